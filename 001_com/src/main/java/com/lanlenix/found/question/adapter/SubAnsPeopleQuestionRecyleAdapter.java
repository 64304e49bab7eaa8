/*
 * Binds rows of a list of questions, each with a status line, a prize, a delete button and an
 * ask-again button. `convert` resets the status text and then calls `bindQuestionState`. That
 * method first hides every optional part, then builds the description from the deadline, the
 * answer count, the question type, the invitee, the status and the refund flag. Statuses -2 and -3
 * are applied last and override the earlier visibility choices. The delete button stores the row
 * position as its tag and opens a `ButtonDialog`. The dialog's second button runs the
 * `clickListener` passed to the constructor, which receives that position through `setValueTag`.
 * Taps on either button are also logged to `EventTracker` when the question has a category.
 */
package com.lanlenix.found.question.adapter;

import com.lanlenix.R;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.found.question.activity.SubAnsQuestionActivity;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.other.CircleImageView;

import java.util.List;

import format.TimeFormatter;

import com.lanlenix.utils.Logger;

public class SubAnsPeopleQuestionRecyleAdapter extends BaseQuickAdapter<SubAnsHomepageListbean.SubAnsHomepageListbean_info,
        SubAnsPeopleQuestionRecyleAdapter.ViewHolder> {

    /**
     * Used for Glide loads, for the confirmation dialog and for starting `SubAnsQuestionActivity`,
     * so it must stay usable for as long as rows can be bound or tapped.
     */
    public Context context;
    /**
     * Set as the second-button listener of the delete confirmation dialog.
     */
    public View.OnClickListener clickListener;

    public SubAnsPeopleQuestionRecyleAdapter(int layoutResId,
                                             @Nullable List<SubAnsHomepageListbean.SubAnsHomepageListbean_info> data,
                                             Context context, View.OnClickListener clickListener) {
        super(layoutResId, data);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void convert(final ViewHolder helper, final SubAnsHomepageListbean.SubAnsHomepageListbean_info item) {
        // The position is read before the null check because it becomes the delete button's tag
        // further down.
        int position = helper.getAdapterPosition();
        // Rows without an item or without a question are left exactly as the holder was, with no
        // views reset.
        if (null == item || null == item.question) {
            return;
        }

        // `bindQuestionState` only writes the status text for status -2, in red with "问题屏蔽".
        // Resetting it to grey and empty here stops a recycled row from keeping that label.
        helper.statusText.setTextColor(0xff999999);
        helper.statusText.setText("");
        bindQuestionState(helper, item, position);

        String title = item.question.title;

        helper.titleText.setText(title);

        helper.askAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.question.question_type == 1) {
                    // 其人其题 ,添加公共问题
                    SubAnsQuestionActivity.doSendQuestionStart(context);
                } else {
                    if (item.question.user != null) {
                        // 其题 ， 添加专属问题
                        SubAnsQuestionActivity.startWithType(context, item.question.user.id);
                    }

                }
            }
        });

        // The tag carries the adapter position at bind time, and the dialog reads it back from the
        // tapped view.
        helper.deleteButton.setTag(position);
        helper.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before anything is logged. A public question logs
                // "(id)(category)". An exclusive question logs "(id)(category)(inviteeId)", and
                // only when it has an invitee.
                new ButtonDialog(context).setTitleText("是否删除该提问").setSecondClickListener(clickListener).setValueTag(view.getTag()).show();
                if(null!=item&&null!=item.question&&null!=item.question.category){

                    if (item.question.question_type == 1) {
                        EventTracker.getInstance().trackEvent("问答", "删除问题",
                                "（" + item.question.id + ")(" + item.question.category.name + ")");
                    } else {
                        if (item.question.invitee != null) {
                            EventTracker.getInstance().trackEvent("问答", "删除问题",
                                    "（" + item.question.id + ")(" + item.question.category.name + ")("+item.question.invitee.id+")");
                        }
                    }
                }

            }
        });
        helper.askAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question's id is passed together with `true`. Logging follows the same
                // category and invitee rules as the delete button.
                SubAnsQuestionActivity.startWithQuestionId(context,item.question.id,true);

                if(null!=item&&null!=item.question&&null!=item.question.category){

                    if (item.question.question_type == 1) {
                        EventTracker.getInstance().trackEvent("问答", "重新提问",
                                "（" + item.question.id + ")(" + item.question.category.name + ")");
                    } else {
                        if (item.question.invitee != null) {
                            EventTracker.getInstance().trackEvent("问答", "重新提问",
                                    "（" + item.question.id + ")(" + item.question.category.name + ")("+item.question.invitee.id+")");
                        }
                    }
                }
            }
        });
    }

    /**
     * 字符串过长处理 “...”
     */
    public final String truncateName(String name) {
        // Cuts to 6 characters plus "...". For example, "abcdefgh" becomes "abcdef...", and a null
        // name throws.
        if (name.length() > 6) {
            return name.substring(0, 6) + "..."; //出现省略号的字符数
        }
        return name;
    }

    /**
     * 问题状态逻辑
     */
    public final void bindQuestionState(ViewHolder helper, SubAnsHomepageListbean.SubAnsHomepageListbean_info item, int position) {
        // The prize is shown unconditionally, including 0.
        helper.prizeText.setText("￥ " + NumUtils.formatDoubleLoose(item.question.prize_money));

        String deadline = item.question.deadline;
        // The flag passed is true when the question has an accepted answer, a best answer, or
        // status -3. The sign of the result selects the expired branch below.
        long deadlineTime = TimeFormatter.getRemainingTime(deadline, item.question.has_accepted || item.question.has_best || item.question.status == -3);

        // Every optional part starts hidden on each bind because holders are recycled. The
        // branches below only switch on what the current state needs.
        helper.deleteButton.setVisibility(View.GONE);
        helper.askAgainButton.setVisibility(View.GONE);
        helper.footerLayout.setVisibility(View.GONE);
        helper.noAnswerLayout.setVisibility(View.GONE);
        helper.bestAnswerLayout.setVisibility(View.GONE);
        helper.refundText.setVisibility(View.GONE);

        Logger.info("时间 " + item.question.create_time);
        helper.timeText.setText(TimeFormatter.formatTime(TimeFormatter.parseTime(item.question.create_time)) + "提问");
        // Anonymous questions get the "匿名提问 · " prefix before any state text.
        String text = (item.question.user.is_anonymous ? "匿名提问 · " : "");


        // A negative remaining time is the expired case.
        if (deadlineTime < 0) {
            // Expired with no answers. A public question, or one without an invitee, reads "已过期 ·
            // 无人抢答". An exclusive question names the invitee as not having answered, or as having
            // refused when its status is -3.
            if (item.question.answer_count == 0) {
                // 已过期， 无回答
                if (item.question.question_type == 1 || item.question.invitee == null){
                    text += "已过期 · " + "无人抢答";
                }else{
                    if (item.question.status != -3) {
                        text += "已过期 · " + truncateName(item.question.invitee.name) + "未回答";
                    } else {
                        text += "已结束 · " + truncateName(item.question.invitee.name) + "已拒绝回答";
                    }
                }

                // Expired, unanswered questions offer both delete and ask again.
                helper.noAnswerLayout.setVisibility(View.VISIBLE);
                helper.deleteButton.setVisibility(View.VISIBLE);
                helper.askAgainButton.setVisibility(View.VISIBLE);
            } else {
                // A public question reads, for example, "已结束 · 3人已抢答" when `answer_count` is 3.
                if (item.question.question_type == 1) {
                    text += "已结束 · " + item.question.answer_count + "人已抢答";

                    // The best-answer block needs both `has_best` and an answer object. A question
                    // without a best answer shows the no-answer layout and footer only when
                    // nothing was accepted.
                    if (item.question.has_best && item.answer != null) {
                        // 展示最佳回答者
                        helper.bestAnswerLayout.setVisibility(View.VISIBLE);
                        // An anonymous answerer gets a fixed nickname and the placeholder avatar,
                        // and no image is loaded.
                        if (item.answer.user.is_anonymous) {
                            helper.nicknameText.setText("匿名用户");
                            helper.avatarView.setImageResource(R.mipmap.wps_01);
                        } else {
                            helper.nicknameText.setText(item.answer.user.name + " · " + item.answer.user.description);
                            // An empty description replaces "name · " with the bare name, for
                            // example "Tom" instead of "Tom · ".
                            if ("".equals(item.answer.user.description)) {
                                helper.nicknameText.setText(item.answer.user.name);
                            }
                            // Glide shows the same placeholder while the avatar loads and
                            // center-crops the image into the circle view.
                            Glide.with(context).load(item.answer.user.avatar).
                                    placeholder(R.mipmap.wps_01).centerCrop().
                                    into(helper.avatarView);
                        }
                    } else if (!item.question.has_accepted) {
                        // 无采纳，展示 无回答
                        helper.noAnswerLayout.setVisibility(View.VISIBLE);
                        // The footer appears here, but the delete and ask-again buttons stay
                        // hidden.
                        helper.footerLayout.setVisibility(View.VISIBLE);

                        helper.deleteButton.setVisibility(View.GONE);
                        helper.askAgainButton.setVisibility(View.GONE);
                    }
                } else {
                    // 专属问题
                    if (item.question.status == -3) {
                        text += "已结束 · " + truncateName(item.question.invitee.name) + "已拒绝回答";
                    } else if (item.answer != null) {
                        text += "已结束 · " + truncateName(item.answer.user.name) + "已回答";
                    } else {
                        text += "已结束 · " + "已回答";
                    }
                }

            }

            // Only expired questions reach this refund check. It shows the refund label and
            // appends " · ", so that the description reads, for example, "已过期 · 无人抢答 · " followed
            // by the label.
            if (item.question.has_refund) {
                helper.refundText.setVisibility(View.VISIBLE);
                text += " · ";
            }
        } else {
            // Not yet expired: the description leads with the formatted remaining time.
            if (item.question.answer_count == 0) {
                // 未过期， 无回答
                if (item.question.question_type == 1 || null == item.question.invitee) {
                    // A public question, or one without an invitee, shows the remaining time
                    // followed by "暂无人抢答".
                    text += TimeFormatter.formatRemainingTime(deadlineTime) + " · " + "暂无人抢答";
                } else {
                    if (item.question.status != -3) {
                        // 专属问题 无回答
                        text += TimeFormatter.formatRemainingTime(deadlineTime) + " · " + truncateName(item.question.invitee.name) + "暂未回答";
                    } else {
                        // 已拒绝回答
                        text += "已结束" + "· " + truncateName(item.question.invitee.name) + "已拒绝回答";
                    }
                }
                // An open question with no answers keeps the middle area hidden.
                helper.noAnswerLayout.setVisibility(View.GONE);
            } else {
                // 有回答，未采纳
                text += TimeFormatter.formatRemainingTime(deadlineTime) + " · " + "已有" + item.question.answer_count + "人抢答";
                helper.noAnswerLayout.setVisibility(View.VISIBLE);
                helper.footerLayout.setVisibility(View.VISIBLE);
                helper.deleteButton.setVisibility(View.GONE);
                helper.askAgainButton.setVisibility(View.GONE);
            }
        }
        // The description is written once here. The status overrides below may rewrite it only to
        // add a refund separator.
        helper.descText.setText(text);

        //  问题屏蔽、已拒绝回答 两个状态的显示逻辑
        if (item.question.status == -2) {
            // -2 屏蔽问题
            helper.noAnswerLayout.setVisibility(View.VISIBLE);
            // A blocked question forces delete and ask again on and hides the footer and the best
            // answer, whatever the earlier branches chose.
            helper.deleteButton.setVisibility(View.VISIBLE);
            helper.askAgainButton.setVisibility(View.VISIBLE);
            helper.footerLayout.setVisibility(View.GONE);
            helper.bestAnswerLayout.setVisibility(View.GONE);

            if (item.question.has_refund) {
                // The refund label is already visible only when the expired branch appended " · ".
                // Checking this adds the separator once, so "已过期 · 无人抢答" gains " · " either there
                // or here, never in both places.
                if (helper.refundText.getVisibility() == View.GONE) {
                    helper.descText.setText(text + " · ");
                }
                helper.refundText.setVisibility(View.VISIBLE);
            }
            helper.statusText.setText("问题屏蔽");
            helper.statusText.setTextColor(0xffff0000);

        } else if (item.question.status == -3) {
            // -3 已拒绝回答
            helper.noAnswerLayout.setVisibility(View.VISIBLE);
            // A refused question gets the same button and layout override as a blocked one, but
            // its status text keeps the grey, empty value set in `convert`.
            helper.deleteButton.setVisibility(View.VISIBLE);
            helper.askAgainButton.setVisibility(View.VISIBLE);
            helper.footerLayout.setVisibility(View.GONE);
            helper.bestAnswerLayout.setVisibility(View.GONE);

            if (item.question.has_refund) {
                // The same single-separator rule as for a blocked question.
                if (helper.refundText.getVisibility() == View.GONE) {
                    helper.descText.setText(text + " · ");
                }
                helper.refundText.setVisibility(View.VISIBLE);
            }
        }
    }



    public class ViewHolder extends BaseViewHolder {
        public TextView timeText;
        // 问题部分
        public TextView titleText;
        public TextView prizeText;
        public TextView statusText;
        // 功能按钮
        public TextView askAgainButton;
        public TextView deleteButton;
        // 中间 描述
        public RelativeLayout noAnswerLayout;
        public TextView descText;
        public TextView refundText;
        public CircleImageView avatarView;
        public TextView nicknameText;
        public RelativeLayout bestAnswerLayout;
        public TextView footerLayout;

        public ViewHolder(View view) {
            super(view);

            // The holder looks up all views once, so that `bindQuestionState` can toggle them on
            // every bind without searching the view tree.
            timeText = view.findViewById(R.id.time_text_117d);
            titleText = view.findViewById(R.id.title_text_117a);
            prizeText = view.findViewById(R.id.prize_text_117b);
            statusText = view.findViewById(R.id.status_text_1176);
            askAgainButton = view.findViewById(R.id.ask_again_button);
            deleteButton = view.findViewById(R.id.delete_button);
            noAnswerLayout = view.findViewById(R.id.no_answer_layout);
            footerLayout = view.findViewById(R.id.footer_layout_1177);


            refundText = view.findViewById(R.id.refund_text);
            descText = view.findViewById(R.id.desc_text_117c);
            nicknameText = view.findViewById(R.id.nickname_text);
            avatarView = view.findViewById(R.id.live_refresh_load);
            bestAnswerLayout = view.findViewById(R.id.text_seven);
        }
    }
}
