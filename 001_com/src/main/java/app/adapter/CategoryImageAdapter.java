/*
 * Shows category rows with a name, a description and a rounded image loaded by Glide, recycling
 * each row through a holder kept in its view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.question.SubAnsHomePage_category;
import com.lanlenix.view.other.RoundImageView;

import java.util.ArrayList;

import base.ContextListAdapter;

public class CategoryImageAdapter extends ContextListAdapter<SubAnsHomePage_category> {
    public ArrayList<SubAnsHomePage_category> items;
    public Context context;
    public int selectedPosition = -1;

    public CategoryImageAdapter(ArrayList<SubAnsHomePage_category> items, Context context) {
        super(items, context);
        this.items = items;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryImageViewHolder holder;
        if (null == convertView) {
            // Inflated against the parent without attaching, so the parent supplies the row's
            // layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subans_category_img, parent, false);
            holder = new CategoryImageViewHolder();
            holder.nameText = convertView.findViewById(R.id.item_subans_category_img_name);
            holder.descText = convertView.findViewById(R.id.item_subans_category_img_desc);
            holder.imageView = convertView.findViewById(R.id.item_subans_category_img_text);
            // The holder rides on the row's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CategoryImageViewHolder) convertView.getTag();
        }
        // Name and description are set on every bind, replacing the text a recycled row still
        // holds.
        holder.nameText.setText(items.get(position).name);
        holder.descText.setText(items.get(position).description);

        // Each bind starts a new Glide load into this row's image view; a failed load shows
        // activity_default_img instead.
        Glide.with(context)
                .load(items.get(position).image)
                .error(R.drawable.activity_default_img)
                .dontAnimate()
                .into(holder.imageView);
        return convertView;
    }


    public class CategoryImageViewHolder {
        public TextView nameText;
        public TextView descText;
        public RoundImageView imageView;
    }

}
