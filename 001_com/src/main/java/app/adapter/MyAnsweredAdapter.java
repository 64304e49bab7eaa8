/*
 * Binds the user's answered-question entries to list rows, each showing a title and the remaining
 * time before its deadline. It uses the same recycling pattern, with the found views held in a tag
 * holder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.question.homepager.SubAnsMyAnsweredBean;

import java.util.ArrayList;

import format.TimeFormatter;
import base.ContextListAdapter;

public class MyAnsweredAdapter extends ContextListAdapter<SubAnsMyAnsweredBean.SubAnsHomepageListbean_dataInfo> {
    public Context context;
    public ArrayList<SubAnsMyAnsweredBean.SubAnsHomepageListbean_dataInfo> items;

    public MyAnsweredAdapter(ArrayList<SubAnsMyAnsweredBean.SubAnsHomepageListbean_dataInfo> items, Context context) {
        super(items, context);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnsweredHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.subans_myanswer_layout, (ViewGroup) null);
            holder = new AnsweredHolder();
            holder.titleView = convertView.findViewById(R.id.myanswer_item_title);
            holder.deadlineView = convertView.findViewById(R.id.myanswer_item_time);
            convertView.setTag(holder);
        } else {
            holder = (AnsweredHolder) convertView.getTag();
        }
        SubAnsMyAnsweredBean.SubAnsHomepageListbean_dataInfo data = this.items.get(position);
        // A null entry skips binding entirely, so a recycled row keeps whatever title and deadline
        // it last showed.
        if (data != null) {
            holder.titleView.setText(data.title);
            // The deadline first goes through getRemainingTime with false as its second argument.
            // The result is formatted by formatDeadline and then followed by a " · " separator.
            holder.deadlineView.setText(TimeFormatter.formatDeadline(TimeFormatter.getRemainingTime(data.deadline, false)) + " · ");
        }

        return convertView;
    }

    public class AnsweredHolder {
        public TextView titleView;
        public TextView deadlineView;
    }
}
