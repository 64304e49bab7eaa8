/*
 * Binds rows of a person's answered-question list. Each row shows an asker line, a prize shown
 * only when positive, the title and, when the row carries an answer, that answer. The answer is
 * handed to a `SubAnsAnswerViewList` through the holder's `setAnswerData`, together with a flag
 * saying whether the logged-in user asked the question. Every view that is changed is set in both
 * branches of its condition, so a recycled row never keeps text or visibility from the item it
 * showed before.
 */
package com.lanlenix.found.question.adapter;

import com.lanlenix.R;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.found.question.other.SubAnsAnswerViewList;
import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.NumUtils;

import java.util.List;

import format.TimeFormatter;

import com.lanlenix.utils.Logger;

public class SubAnsPeopleAnswerRecyleAdapter extends BaseQuickAdapter<SubAnsHomepageListbean.SubAnsHomepageListbean_info, SubAnsPeopleAnswerRecyleAdapter.AnswerViewHolder> {

    public SubAnsPeopleAnswerRecyleAdapter(int layoutResId, @Nullable List<SubAnsHomepageListbean.SubAnsHomepageListbean_info> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(AnswerViewHolder helper, SubAnsHomepageListbean.SubAnsHomepageListbean_info item) {
        //  时间
        long createTime = TimeFormatter.parseTime(item.question.create_time);

        // The asker is hidden as "匿名用户" only when anonymous and not the logged-in user. The
        // logged-in user sees their own name even on an anonymous question.
        if (item.question.user.is_anonymous && item.question.user.id != UserInfoManager.INS().getUserId()) {
            // 提问者字段 处理
            helper.setText(R.id.text_1174, "匿名用户" + " " + TimeFormatter.formatTime(createTime) + "提问");
        } else {
            helper.setText(R.id.text_1174, item.question.user.name);
            helper.setText(R.id.text_1174, item.question.user.name + " " + TimeFormatter.formatTime(createTime) + "提问");
        }

        // Only a positive prize is shown, for example "￥ " plus the formatted amount. Zero or a
        // negative prize clears the text and hides the view as GONE.
        if (item.question.prize_money > 0) {
            helper.setText(R.id.text_1172, "￥ " + NumUtils.formatDoubleLoose(item.question.prize_money));
            helper.setVisible(R.id.text_1172, true);
        } else {
            helper.setText(R.id.text_1172, "");
            helper.setGone(R.id.text_1172, false);
        }

        helper.setText(R.id.text_1171, item.question.title);

        // A row with an answer gets the answer view, the status text and, when needed, the
        // accepted marker. A row without one hides both views and blanks the status.
        if (item.answer != null) {
            Logger.info("list 中 是否付钱的值： " + item.answer.has_viewed);
            // 回答显示
            helper.setAnswerData(R.id.detail_label3, item.answer,
                 item.question.user.id == UserInfoManager.INS().getUserId().intValue() ? true : false,
                true);
            // `setVisible(true)` is called after the data is set, so that a row hidden in the
            // no-answer branch reappears when it is reused.
            helper.setVisible(R.id.detail_label3, true);
            // Answer status 2 marks an accepted answer. Any other status hides the marker as GONE.
            if (item.answer.status == 2) {
                // 采纳回答
                helper.setVisible(R.id.view_1175, true);
            } else {
                helper.setGone(R.id.view_1175, false);
            }

            // 状态显示
            helper.setText(R.id.text_1173, TimeFormatter.formatAnswerStatus(item.answer,
                    null != item.question ? item.question.view_count : 0));

        } else {
            // `setGone` with false sets the view to GONE, so it takes no space instead of just
            // being invisible.
            helper.setGone(R.id.detail_label3, false);
            helper.setGone(R.id.view_1175, false);
            helper.setText(R.id.text_1173, "");
        }
    }

    public class AnswerViewHolder extends BaseViewHolder {

        public AnswerViewHolder(View view) {
            super(view);
        }

        /**
         * The view found under `viewId` must be a `SubAnsAnswerViewList`, because the generic
         * `getView` result is assigned to that type. The method returns the holder so that calls
         * can be chained.
         */
        public BaseViewHolder setAnswerData(@IdRes int viewId, SubansAnswerBean answer, boolean isAskor, boolean hasNoFollow) {
            SubAnsAnswerViewList view = getView(viewId);
            view.setData(answer, isAskor, hasNoFollow);
            return this;
        }
    }
}
