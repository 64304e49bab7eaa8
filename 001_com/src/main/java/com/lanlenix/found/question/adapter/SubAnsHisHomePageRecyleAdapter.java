/*
 * Binds each row of a person's homepage list, where one row holds a question and possibly an
 * answer. The branch is chosen by whether the question's asker is the homepage user in `userId`.
 * If so, the answer list is hidden and only the question's own state is shown. Otherwise the
 * answer list, the answer status and an asker label are shown, and the label depends on anonymity
 * and on whether the logged-in user from `UserInfoManager` asked. Call `setUserId` before rows are
 * bound, since an unset `userId` is 0 and compares against real ids.
 */
package com.lanlenix.found.question.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.found.question.other.SubAnsAnswerViewList;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.NumUtils;

import java.util.List;

import format.TimeFormatter;


public class SubAnsHisHomePageRecyleAdapter extends BaseQuickAdapter<SubAnsHomepageListbean.SubAnsHomepageListbean_info, SubAnsHisHomePageRecyleAdapter.ViewHolder> {
    /**
     * Compared against the question's asker id in `convert` to pick between the asker view and the
     * visitor view of each row.
     */
    public int userId;   // 当前主页对应的用户 ID

    public SubAnsHisHomePageRecyleAdapter(int layoutResId, List<SubAnsHomepageListbean.SubAnsHomepageListbean_info> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ViewHolder helper, SubAnsHomepageListbean.SubAnsHomepageListbean_info item) {
        String title = item.question.title;
        // The prize is always shown, even when it is 0, with a "￥ " prefix before the loosely
        // formatted amount.
        helper.prizeText.setText("￥ " + NumUtils.formatDoubleLoose(item.question.prize_money));
        helper.titleText.setText(title);
        long createTime = TimeFormatter.parseTime(item.question.create_time);
        String deadline = item.question.deadline;
        // The last argument is true once the question has an accepted or a best answer, and the
        // result feeds `formatQuestionStatus`.
        long deadlineTime = TimeFormatter.getRemainingTime(deadline, item.question.has_accepted || item.question.has_best);
        // Asker view: the homepage owner asked this question, so no answer list is shown and the
        // asker line carries only the creation time and "提问".
        if (item.question.user.id == userId) {
            helper.answerList.setVisibility(View.GONE);
            helper.askerText.setText(TimeFormatter.formatTime(createTime) + "提问");

            if (item.question.question_type == 1) {
                // 公共问题
                helper.statusText.setText(TimeFormatter.formatQuestionStatus(item.question, deadlineTime));
            } else {
                // 专属问题
                if (item.answer != null) {
                    // An exclusive question with an answer reads "已结束 · " plus the answerer's name
                    // and "已回答". For example, an answerer named "abcdefgh" gives "已结束 ·
                    // abcdef...已回答", and an anonymous answerer is shown as "匿名用户".
                    helper.statusText.setText("已结束 · " + (item.answer.user.is_anonymous ? "匿名用户" : shortenName(item.answer.user.name)) + "已回答");
                } else {
                    helper.statusText.setText(TimeFormatter.formatQuestionStatus(item.question, deadlineTime));
                }
            }
        } else {
            // Visitor view: the answer list is made visible on every bind, so a recycled row
            // hidden by the asker branch shows again.
            helper.answerList.setVisibility(View.VISIBLE);
            // The second argument is true only when the logged-in user is the asker of this
            // question.
            helper.answerList.setData(item.answer, item.question.user.id == UserInfoManager.INS().getUserId() ? true : false);
            helper.statusText.setText(TimeFormatter.formatAnswerStatus(item.answer, null != item.question ? item.question.view_count : 0));

            // Both anonymity branches and both identity branches are needed. The logged-in user
            // always sees "我", with "(匿名)" added when anonymous, while others see either "匿名用户" or
            // the asker's name.
            if (item.question.user.is_anonymous) {
                if (item.question.user.id == UserInfoManager.INS().getUserId()) {
                    helper.askerText.setText("我(匿名)" + " " + TimeFormatter.formatTime(createTime) + "提问");
                } else {
                    helper.askerText.setText("匿名用户" + " " + TimeFormatter.formatTime(createTime) + "提问");
                }
            } else {
                if (item.question.user.id == UserInfoManager.INS().getUserId()) {
                    helper.askerText.setText("我" + " " + TimeFormatter.formatTime(createTime) + "提问");
                } else {
                    helper.askerText.setText(item.question.user.name + " " + TimeFormatter.formatTime(createTime) + "提问");
                }
            }
        }
    }

    /**
     * 字符串过长处理 “...”
     */
    public final String shortenName(String name) {
        // Names longer than 6 characters keep their first 6 and gain "...". For example,
        // "abcdefgh" becomes "abcdef...", while a name of 6 or fewer characters is returned
        // unchanged. A null name throws.
        if (name.length() > 6) {
            return name.substring(0, 6) + "..."; //出现省略号的字符数
        }
        return name;
    }

    /**
     * 设置 userId
     *
     * @param userId userId
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Looks each child view up once, when the holder is created, so that `convert` reads plain
     * fields on every bind.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView titleText;
        public TextView prizeText;
        public TextView askerText;
        public TextView statusText;
        public SubAnsAnswerViewList answerList;
        public RelativeLayout footerLayout;

        public ViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.title_text_1151);
            prizeText = view.findViewById(R.id.prize_text_1152);
            askerText = view.findViewById(R.id.asker_text_1153);
            statusText = view.findViewById(R.id.status_text_1154);
            answerList = view.findViewById(R.id.answer_list);
            footerLayout = view.findViewById(R.id.tab_five_text);
        }
    }
}
