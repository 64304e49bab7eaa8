/*
 * Renders a mixed feed of questions and answers using a single row layout. getItemViewType turns
 * each entry's question_type into view type 0 or 1. getView inflates or recycles the row, then
 * bindAnswerItem fills it for type 1 and bindQuestionItem for every other type. Each binder
 * switches section visibility, because rows of either kind are recycled into each other.
 * Afterwards getView writes the shared title and prize, and users whose id matches the signed-in
 * id from UserInfoManager get first-person labels.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.found.question.other.SubAnsAnswerViewList;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.CircleImageView;

import java.util.ArrayList;

import format.TimeFormatter;
import base.ContextListAdapter;

public class SubAnsQuestionAdapter extends ContextListAdapter<SubAnsHomepageListbean.SubAnsHomepageListbean_info> {
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> questions;
    public Context context;

    public SubAnsQuestionAdapter(ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> datas, Context context) {
        super(datas, context);
        this.context = context;
        this.questions = datas;
    }

    /**
     * Must match the range getItemViewType returns, 0 and 1, so the list keeps recycled rows of
     * the two kinds in separate pools.
     */
    @Override
    public int getViewTypeCount() {
        // 两个item, 问题或者是回答
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // question_type 1 maps to view type 0 (question) and 2 maps to view type 1 (answer); the
        // list requires a value from 0 to getViewTypeCount() - 1, so any other question_type falls
        // outside that range.
        return questions.get(position).question.question_type - 1;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewgroup) {
        int type = getItemViewType(position);
        QuestionViewHolder viewHolder = null;

        // Both view types inflate the same layout and look up every section, so the binders only
        // need to toggle visibility.
        if (convertview == null) {
            convertview = LayoutInflater.from(context)
                    .inflate(R.layout.sub_ans_found_question_list_item_item, null);
            viewHolder = new QuestionViewHolder();
            viewHolder.titleText = convertview.findViewById(R.id.title_text);
            viewHolder.prizeText = convertview.findViewById(R.id.prize_text);
            viewHolder.countText = convertview.findViewById(R.id.count_text);
            viewHolder.askerText = convertview.findViewById(R.id.asker_text);
            viewHolder.answererNameText = convertview.findViewById(R.id.answerer_name_text);
            viewHolder.answererDetailText = convertview.findViewById(R.id.answerer_detail_text);
            viewHolder.answererAvatar = convertview.findViewById(R.id.answererAvatar);
            viewHolder.timeText = convertview.findViewById(R.id.time_text);
            viewHolder.answerCountText = convertview.findViewById(R.id.answer_count_text);
            viewHolder.answersList = convertview.findViewById(R.id.answers_list);
            viewHolder.answererDescText = convertview.findViewById(R.id.answerer_desc_text);
            viewHolder.avatar = convertview.findViewById(R.id.avatar);
            viewHolder.bestAnswerSection = convertview.findViewById(R.id.bestAnswerSection);
            viewHolder.questionSection = convertview.findViewById(R.id.questionSection);
            viewHolder.answerSection = convertview.findViewById(R.id.answerSection);
            viewHolder.questionFooter = convertview.findViewById(R.id.questionFooter);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (QuestionViewHolder) convertview.getTag();
        }


        // 获取到数据
        if (type == 1) {
            // 类型是answer
            // 表示是回答
            // 绑定回答的 item
            bindAnswerItem(questions.get(position), viewHolder);
        } else {
            // 表示是提问
            // 类型是question 或者其他
            // 绑定问题的 item
            bindQuestionItem(questions.get(position), viewHolder, position);
        }

        // Title and prize are bound after either binder, so both row types show them.
        String title = questions.get(position).question.title;

        // 赏金的话不精确展示
        viewHolder.prizeText.setText("￥ " + NumUtils.formatDoubleLoose(
                questions.get(position).question
                        .prize_money));

        viewHolder.titleText.setText(title);
        return convertview;
    }


    // 绑定回答
    public final void bindAnswerItem(SubAnsHomepageListbean.SubAnsHomepageListbean_info data, QuestionViewHolder viewHolder) {
        // Returns before touching any view when the question is missing, which leaves the recycled
        // row's previous content in place.
        if (data.question == null) {
            return;
        }
        //在回答的时候隐藏 bestAnswerSection
        viewHolder.bestAnswerSection.setVisibility(View.GONE);
        viewHolder.questionFooter.setVisibility(View.GONE);
        //显示回答的内容
        viewHolder.answerSection.setVisibility(View.VISIBLE);
        viewHolder.questionSection.setVisibility(View.GONE);
        // 给内容部分进行绑定
        // 没有回答时按匿名展示
        if (data.answer == null) {
            // With no answer, the row falls back to the anonymous name, the placeholder
            // description and the default avatar. It also hides the answer list and stats so a
            // recycled row shows none of them.
            viewHolder.answererNameText.setText("匿名用户");
            viewHolder.answererDescText.setText("暂无介绍");
            viewHolder.avatar.setImageResource(R.drawable.default_face);
            viewHolder.answersList.setVisibility(View.GONE);
            viewHolder.answerCountText.setVisibility(View.GONE);
        } else {
            // Own answers are recognised by matching the signed-in id with the author's id.
            // Anonymity only swaps the label for the anonymous first-person form; the real avatar
            // and description still show.
            if (UserInfoManager.INS().getUserId()
                    == data.answer.user.id) {
                // 自己的回答
                viewHolder.answererNameText.setText("我");
                viewHolder.answererDescText.setText(data.answer.user.description);
                Glide.with(context)
                        .load(data.answer.user.avatar).error(R.drawable.default_face).dontAnimate()
                        .into(viewHolder.avatar);
                if (data.answer.user.is_anonymous) {
                    // 自己的回答 是匿名
                    viewHolder.answererNameText.setText("我(匿名)");
                }
                // An empty description is replaced by the placeholder after being set, while a
                // null one is left as set.
                if ("".equals(data.answer.user.description)) {
                    viewHolder.answererDescText.setText("暂无介绍");
                }
            } else {
                // 别人的回答
                if (data.answer.user.is_anonymous) {
                    // Another user's anonymous answer hides the name, description and avatar
                    // alike.
                    viewHolder.answererNameText.setText("匿名用户");
                    viewHolder.answererDescText.setText("暂无介绍");
                    Glide.with(context).load(R.drawable.default_face).dontAnimate()
                            .into(viewHolder.avatar);
                } else {
                    viewHolder.answererNameText.setText(data.answer.user.name);
                    Glide.with(context)
                            .load(data.answer.user.avatar).error(R.drawable.default_face).dontAnimate()
                            .into(viewHolder.avatar);
                    viewHolder.answererDescText.setText(data.answer.user.description);
                    if ("".equals(data.answer.user.description)) {
                        viewHolder.answererDescText.setText("暂无介绍");
                    }
                }
            }

            // The second argument tells the list whether the signed-in user asked this question;
            // this adapter always passes true as the third.
            viewHolder.answersList.setData(data.answer, data.question.user.id == UserInfoManager
                    .INS()
                    .getUserId(), true);
            viewHolder.answersList.setVisibility(View.VISIBLE);

            // 显示回答消息
            viewHolder.answerCountText.setVisibility(View.VISIBLE);
            // Stats combine the answer with the question's view count, using 0 when question is
            // null.
            viewHolder.answerCountText.setText(TimeFormatter.formatAnswerStats(data.answer, data
                    .question == null ? 0
                    :
                    data.question.view_count));
        }
    }


    // 绑定问题
    public final void bindQuestionItem(SubAnsHomepageListbean.SubAnsHomepageListbean_info data, QuestionViewHolder viewHolder, int position) {
        // 在绑定问题的时候
        viewHolder.answersList.setVisibility(View.GONE);
        // 展示问题的样式
        viewHolder.questionSection.setVisibility(View.VISIBLE);
        // 问题的底部
        viewHolder.questionFooter.setVisibility(View.VISIBLE);
        // Every section is set explicitly, with the best answer block hidden by default, because a
        // recycled row may last have shown an answer or a best answer.
        viewHolder.answerSection.setVisibility(View.GONE);
        viewHolder.answerCountText.setVisibility(View.GONE);
        viewHolder.bestAnswerSection.setVisibility(View.GONE);

        // 是否多次提问中带有采纳最佳回答的样式
        String deadline = data.question.deadline;
        // Remaining time is derived from the deadline together with whether an answer was accepted
        // or marked best. A negative result marks the question as expired, which gates the best
        // answer block below.
        long timeRemaining = TimeFormatter.getRemainingTime(deadline, data.question
                .has_accepted || data.question.has_best);
        // 试用于所有样式
        viewHolder.timeText.setText(TimeFormatter.formatDeadline(data.question, timeRemaining));
        boolean expired = timeRemaining < 0;
        //在这里区别一下是否自己的提问
        String askerName = "";
        // Anonymous and self gives the anonymous first-person label, and anonymous and someone
        // else gives the anonymous label. Named and self gives the first-person label; otherwise
        // the user's name is shown.
        if (data.question.user.is_anonymous) {
            if (data.question.user.id == UserInfoManager.INS().getUserId()) {
                askerName = "我(匿名)";
            } else {
                askerName = "匿名用户";
            }
        } else {
            askerName += data.question.user.name;
            if (data.question.user.id == UserInfoManager.INS().getUserId()) {
                askerName = "我";
            }
        }

        // Joins the asker label, a space, the relative time parsed from create_time and the asking
        // suffix.
        viewHolder.askerText.setText(askerName + " " + TimeFormatter.formatRelativeTime(TimeFormatter
                .parseTime(data.question
                        .create_time)
        ) + "提问");


        // The best answer block appears only when the question has expired, has at least one
        // answer, is flagged has_best and carries an answer object; otherwise it stays hidden from
        // above.
        if (expired) {
            // 如果回答的话展示最佳回答
            if (data.question.answer_count > 0 && data.question.has_best && data.answer != null) {
                // 展示最佳回答的 区域
                viewHolder.bestAnswerSection.setVisibility(View.VISIBLE);
                // The answerer is masked only when anonymous and not the signed-in user, so your
                // own anonymous best answer shows your name and avatar.
                if (data.answer.user.is_anonymous && data.answer.user.id != UserInfoManager.INS()
                        .getUserId
                                ()) {
                    // 匿名头像
                    viewHolder.answererDetailText.setText("匿名用户");
                    viewHolder.answererAvatar.setImageResource(R.drawable.default_face);
                } else {
                    viewHolder.answererDetailText.setText(data.answer.user.name + " · " + data
                            .answer
                            .user.description);
                    // With an empty description the detail is just the name: name A with
                    // description "" shows "A" rather than "A · ".
                    if ("".equals(data.answer.user.description)) {
                        viewHolder.answererDetailText.setText(data.answer.user.name);
                    }
                    Glide.with(context).load(data.answer.user.avatar).error(R.drawable.default_face)
                            .dontAnimate().into(viewHolder.answererAvatar);
                }
            }

        }
    }


    /**
     * Holds the views found once per inflated row, stored as the row's tag, so recycled rows skip
     * the lookups.
     */
    public class QuestionViewHolder {
        // 问题的标题
        public TextView titleText;
        // 赏金
        public TextView prizeText;
        // title第一行右侧的数量
        public TextView countText;
        // xxx提问的时间
        public TextView askerText;
        // 回答者名字
        public TextView answererNameText;
        // 最佳回答者信息
        public TextView answererDetailText;
        // 最佳回答者头像
        public CircleImageView answererAvatar;
        // 时间
        public TextView timeText;
        // 回答数
        public TextView answerCountText;
        // 回答的listview
        public SubAnsAnswerViewList answersList;
        // 回答者描述
        public TextView answererDescText;
        // 回答者头像
        public CircleImageView avatar;
        // 最佳回答的布局
        public RelativeLayout bestAnswerSection;
        // 问题的layout
        public RelativeLayout questionSection;
        // 回答的layout
        public RelativeLayout answerSection;
        // 问题的底部
        public LinearLayout questionFooter;
    }
}
