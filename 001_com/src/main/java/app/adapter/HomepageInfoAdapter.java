/*
 * Shows one title per row, taken from each item's nested question, and reuses rows through a
 * holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean.SubAnsHomepageListbean_info;

import java.util.ArrayList;

import base.ContextListAdapter;

public class HomepageInfoAdapter extends ContextListAdapter<SubAnsHomepageListbean_info> {
    public Context context;
    public ArrayList<SubAnsHomepageListbean_info> items;

    public HomepageInfoAdapter(ArrayList<SubAnsHomepageListbean_info> items, Context context) {
        super(items, context);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomepageInfoViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so no parent supplies layout parameters for the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subans_homepage_info, null);
            holder = new HomepageInfoViewHolder();
            holder.titleText = convertView.findViewById(R.id.item_subans_homepage_info_title);
            convertView.setTag(holder);
        } else {
            holder = (HomepageInfoViewHolder) convertView.getTag();
        }
        // The nested question is read without a null check, so each item must carry a question
        // before it is shown.
        String title = items.get(position).question.title;
        holder.titleText.setText(title);
        return convertView;
    }

    public class HomepageInfoViewHolder {
        public TextView titleText;
    }

}
