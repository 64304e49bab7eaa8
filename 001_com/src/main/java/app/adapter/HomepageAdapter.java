/*
 * Binds question entries to rows of a list, showing who asked and how long ago, an optional prize,
 * the title and, when an answer exists, the answer widget, a status marker and a view count. Each
 * row's views are found once on inflation and kept in a holder in the view's tag. Every call
 * resets the text and visibility of the parts it touches, so a recycled row never keeps the
 * previous entry's prize or answer. The logged-in user's id from UserInfoManager decides how
 * anonymous askers are shown and is passed on to the answer widget.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.found.question.other.SubAnsAnswerViewList;
import com.lanlenix.model.found.question.SubAnsUserBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;

import java.util.ArrayList;

import format.TimeFormatter;
import base.ContextListAdapter;

public class HomepageAdapter extends ContextListAdapter<SubAnsHomepageListbean.SubAnsHomepageListbean_info> {
    /**
     * getView indexes this list directly by position, so it must hold at least as many entries as
     * the list reports rows.
     */
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> items;
    public Context context;
    public boolean expanded = true;

    public HomepageAdapter(ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> items, Context context) {
        super(items, context);
        this.items = items;
        this.context = context;
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomepageHolder holder;
        // A new row is inflated with no parent, and its holder is built once; later calls for a
        // recycled row only read the holder back from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(this.context).inflate(R.layout.subans_homepage_item, (ViewGroup) null);
            holder = new HomepageHolder();
            holder.titleView = convertView.findViewById(R.id.homepage_item_question_title);
            holder.nameView = convertView.findViewById(R.id.homepage_item_name);
            holder.prizeView = convertView.findViewById(R.id.homepage_item_prize);
            holder.answerView = convertView.findViewById(R.id.homepage_item_answer);
            holder.viewCountView = convertView.findViewById(R.id.homepage_item_viewcount);
            holder.statusView = convertView.findViewById(R.id.homepage_item_status);

            convertView.setTag(holder);
        }else {
            holder = (HomepageHolder) convertView.getTag();
        }

        SubAnsHomepageListbean.SubAnsHomepageListbean_info data = this.items.get(position);
        // The creation time string becomes a numeric time here so that formatRelativeTime can turn
        // it into an "asked N ago" phrase.
        long dataTime = TimeFormatter.parseTime(data.question.create_time);

        SubAnsUserBean user = data.question.user;

        // An anonymous question shows the anonymous label to everyone except the asker. If the
        // asker's id equals the logged-in user's id, the asker sees their own name.
        if (user.is_anonymous && user.id != UserInfoManager.INS().getUserId().intValue()) {
            holder.nameView.setText("匿名用户 " + TimeFormatter.formatRelativeTime(dataTime) + "提问");
        } else {
            holder.nameView.setText(data.question.user.name);
            holder.nameView.setText(data.question.user.name + " " + TimeFormatter.formatRelativeTime(dataTime) + "提问");
        }


        // The prize shows only when it is above zero. For zero or a negative amount the text is
        // cleared and the view hidden, so a recycled row does not show an old amount.
        if (data.question.prize_money > 0) {
            holder.prizeView.setText("￥ " + NumUtils.formatMoney(data.question.prize_money));
            holder.prizeView.setVisibility(View.VISIBLE);
        } else {
            holder.prizeView.setText("");
            holder.prizeView.setVisibility(View.GONE);
        }


        String title = data.question.title;

        holder.titleView.setText(title);

        // With no answer, the answer widget and status marker are hidden and the view count is
        // cleared.
        if (data.answer != null) {

            Logger.info("list 中 是否付钱的值： " + data.answer.has_viewed);

            // 第二个参数: 提问者是否为当前登录用户
            holder.answerView.setData(data.answer, data.question.user.id == UserInfoManager.INS().getUserId().intValue(), true);
            holder.answerView.setVisibility(View.VISIBLE);

            // The status marker is shown only when the answer status is exactly 2. Every other
            // value hides it.
            if (data.answer.status == 2) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }

            holder.viewCountView.setText(TimeFormatter.formatViewCount(data.answer, data.question != null ? data.question.view_count : 0));
        } else {
            holder.answerView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.viewCountView.setText("");
        }


        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class HomepageHolder {
        public TextView titleView;
        public TextView prizeView;
        public SubAnsAnswerViewList answerView;
        public TextView nameView;
        public TextView statusView;

        public TextView viewCountView;
    }
}
