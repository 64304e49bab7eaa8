/*
 * Shows category rows with a name and a description, and marks at most one row with a check icon:
 * the row whose position equals selectedPosition. Rows are recycled through a holder kept in the
 * view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.question.SubAnsHomePage_category;

import java.util.ArrayList;

import base.ContextListAdapter;

public class CategoryAdapter extends ContextListAdapter<SubAnsHomePage_category> {
    public ArrayList<SubAnsHomePage_category> items;
    public Context context;
    /**
     * -1 matches no position, so no row is checked until setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public CategoryAdapter(ArrayList<SubAnsHomePage_category> items, Context context) {
        super(items, context);
        this.items = items;
        this.context = context;

    }

    /**
     * Only stores the position; the check moves when rows are next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (null == convertView) {
            // Inflated against the parent without attaching, so the parent supplies the row's
            // layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subans_category, parent, false);
            holder = new CategoryViewHolder();
            holder.nameText = convertView.findViewById(R.id.item_subans_category_name);
            holder.descText = convertView.findViewById(R.id.item_subans_category_desc);
            holder.checkIcon = convertView.findViewById(R.id.item_subans_category_check);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).name);
        holder.descText.setText(items.get(position).description);

        // Both branches set visibility because a recycled row may still show the previous row's
        // check.
        if (position == selectedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class CategoryViewHolder {
        public TextView nameText;
        public TextView descText;
        public ImageView checkIcon;
    }

}
