/*
 * Shows hot questions as rows with a title, a cover image and one summary line built by joining
 * facts with " · ". Reward questions (question_cat 1) list the answer count, the prize and, while
 * time remains, a countdown from TimeFormatter; other questions list who answered and a view
 * count. Rows are recycled through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.question.homepager.SubAnsHomePage_index.SubAnsHomePage_hot;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.RoundImageView;

import format.TimeFormatter;

import java.util.List;

import base.ContextListAdapter;

public class HotQuestionAdapter extends ContextListAdapter<SubAnsHomePage_hot> {
    public List<SubAnsHomePage_hot> items;
    public Context context;

    public HotQuestionAdapter(List<SubAnsHomePage_hot> items, Context context) {
        super(items, context);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotQuestionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subans_hot_question, null);
            holder = new HotQuestionViewHolder();
            holder.titleText = convertView.findViewById(R.id.item_subans_hot_question_title);
            holder.infoText = convertView.findViewById(R.id.item_subans_hot_question_info);
            holder.coverImage = convertView.findViewById(R.id.item_subans_hot_question_cover);
            convertView.setTag(holder);
        } else {
            holder = (HotQuestionViewHolder) convertView.getTag();
        }

        SubAnsHomePage_hot item = items.get(position);
        // Every segment after the category label is added with its own " · " separator, so skipped
        // facts leave no stray separators.
        StringBuffer buffer = new StringBuffer();
        buffer.append(item.question_cat == 1 ? "悬赏问答" : "专家问答");
        // Used only in the reward branch: a negative value switches the answer-count wording, and
        // only a positive value adds the countdown, so 0 gets neither; e.g. answer_count 3 at 0
        // gives 悬赏问答 · 3人已抢答 · 赏金…元.
        long remainingTime = TimeFormatter.getRemainingTime(item.deadline, item.has_accepted);
        if (item.question_cat == 1) { // 悬赏问答
            buffer.append(" · ");
            buffer.append(remainingTime < 0 ? "累计" + item.answer_count + "人抢答" : item.answer_count + "人已抢答");
            buffer.append(" · ");
            buffer.append("赏金" + NumUtils.formatDoubleLoose(item.prize_money) + "元");
            if (remainingTime > 0) {
                buffer.append(" · ");
                buffer.append(TimeFormatter.formatRemaining(remainingTime));
            }
        } else {
            // A named replyer adds their name, an anonymous one a fixed anonymous text, and a null
            // replyer adds nothing.
            if (item.replyer != null && !item.replyer.is_anonymous) {
                buffer.append(" · ");
                buffer.append(item.replyer.name + "已回答");
            } else if (item.replyer != null) {
                buffer.append( " · ");
                buffer.append( "匿名用户已回答");
            }
            // When answer_view_money is positive, answer_view_count is shown, otherwise
            // view_count; either count is left out when it is 0 or below.
            if (item.answer_view_money > 0) {
                if (item.answer_view_count > 0) {
                    buffer.append(" · ");
                    buffer.append(item.answer_view_count + "人已查看");
                }
            } else {
                if (item.view_count > 0) {
                    buffer.append(" · ");
                    buffer.append(item.view_count + "人已查看");
                }
            }
        }
        holder.infoText.setText(buffer.toString());
        holder.titleText.setText(item.title);
        // A failed cover load shows default_cover.
        Glide.with(context).load(item.cover_image)
                .dontAnimate()
                .error(R.drawable.default_cover)
                .into(holder.coverImage);
        return convertView;
    }

    public class HotQuestionViewHolder {
        public TextView titleText;
        public TextView infoText;
        public RoundImageView coverImage;
    }
}
