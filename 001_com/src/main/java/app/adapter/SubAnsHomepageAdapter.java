/*
 * Binds the rows of a question list, one per asked question, each with its title, prize, age, a
 * status sentence and action buttons. getView reuses a holder, resets the status label, calls
 * bindStatus, and attaches click handlers for re-asking and deleting. bindStatus first hides every
 * action view. It then builds the status text from remaining time, answer count, question type and
 * status, and shows only the views that case needs. A delete click stores its row in the position
 * field and opens a confirmation dialog whose second button runs the listener set by
 * setDeleteListener. That listener can read the row through getPosition().
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsQuestionActivity;
import com.lanlenix.model.found.question.SubansQuestionBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.other.CircleImageView;

import java.util.ArrayList;

import base.ContextListAdapter;
import format.TimeFormatter;
import com.lanlenix.utils.Logger;

/**
 * 问答适配器
 */
public class SubAnsHomepageAdapter extends ContextListAdapter<SubAnsHomepageListbean.SubAnsHomepageListbean_info> {

    public boolean operationsVisible = false;

    /**
     * 问题集合
     */
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> questions;

    public Context context;

    /**
     * Runs from the confirmation dialog's second button. It is null until setDeleteListener is
     * called, and is passed to each dialog when it opens.
     */
    public View.OnClickListener deleteListener;

    /**
     * 被点击delete的position
     */
    public int position = -1;

    public SubAnsHomepageAdapter(ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> lis, Context context) {
        super(lis, context);
        this.questions = lis;
        this.context = context;
    }

    /**
     * 缩略文字
     */
    public final String abbreviate(String s) {
        // Keeps the first six characters and appends "...". For example, "12345678" becomes
        // "123456...", while a six-character name is returned unchanged. A null argument throws
        // NullPointerException.
        if (s.length() > 6) {
            return s.substring(0, 6) + "...";
        }
        return s;
    }

    /**
     * Returns -1 until a delete button is clicked, then the row of the most recent click. It keeps
     * that value after the dialog closes.
     */
    public int getPosition() {
        return position;
    }

    public void setOperationsVisible(boolean operationsVisible) {
        this.operationsVisible = operationsVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubAnsViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_ans, null);
            holder = new SubAnsViewHolder();
            holder.title = convertView.findViewById(R.id.item_sub_ans_title);
            holder.status = convertView.findViewById(R.id.item_home_qes_lv_status);
            holder.deleteButton = convertView.findViewById(R.id.item_home_qes_lv_delete);
            holder.reaskButton = convertView.findViewById(R.id.item_home_qes_lv_reask);
            holder.answerButton = convertView.findViewById(R.id.item_home_qes_lv_answer);
            holder.refundLabel = convertView.findViewById(R.id.tv_qes_lv_refunds);
            holder.answerLayout = convertView.findViewById(R.id.item_home_qes_lv_answer_layout);

            holder.prize = convertView.findViewById(R.id.item_sub_ans_prize);
            holder.stateText = convertView.findViewById(R.id.item_home_qes_lv_status_text);
            holder.timeText = convertView.findViewById(R.id.item_home_qes_lv_time_text);
            holder.answererName = convertView.findViewById(R.id.item_sub_homepage_answerer_name);
            holder.answererAvatar = convertView.findViewById(R.id.item_sub_homepage_answerer_avatar);
            holder.bestAnswerLayout = convertView.findViewById(R.id.item_sub_homepage_best_layout);

            convertView.setTag(holder);
        } else {
            holder = (SubAnsViewHolder) convertView.getTag();
        }

        final SubAnsHomepageListbean.SubAnsHomepageListbean_info info = questions.get(position);
        // Rows with no info or no question get no fields bound and no click handlers attached.
        if (info == null || info.question == null) {
            return convertView;
        }

        // Reset on every bind because views are recycled. bindStatus sets text and colour here
        // only for status -2.
        holder.status.setTextColor(0xFF999999);
        holder.status.setText("");
        bindStatus(holder, questions.get(position), position);

        String title = info.question.title;
        holder.title.setText(title);

        // 重新提问
        holder.reaskButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (info.question.question_type == 1) {
                    SubAnsQuestionActivity.doSendQuestionStart(context);
                } else {
                    if (info.question.user != null) {
                        SubAnsQuestionActivity.startWithType(context, info.question.user.id);
                    }
                }
            }
        });

        holder.deleteButton.setTag(position);
        // 删除
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //记录当前点击了哪个delete
                SubAnsHomepageAdapter.this.position = position;
                // The confirmation callback is a plain click listener that gets no row, so it must
                // read getPosition() to learn which question to delete.
                new ButtonDialog(context).setTitleText("是否删除该提问").setSecondClickListener(deleteListener).show();
                // The delete event is logged only when the category is present. Type-1 questions
                // log the id and category name. Other types also append the invitee id, and log
                // nothing when the invitee is null.
                if (info != null && info.question != null && info.question.category != null) {
                    if (info.question.question_type == 1) {
                        AnalyticsTracker.getInstance().trackEvent("问答", "删除问题", "（" + info.question.id + ")" + "(" + info.question.category.name + ")");
                    } else {
                        if (info.question.invitee != null) {
                            AnalyticsTracker.getInstance().trackEvent("问答", "删除问题", "（" + info.question.id + ")" + "(" + info.question.category.name + ")"
                                    + "(" + info.question.invitee.id + ")");
                        }
                    }
                }
            }
        });

        // 重新提问
        holder.reaskButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the question screen for this question's id with true. It then logs a 重新提问
                // event, following the same label rules as the delete event.
                SubAnsQuestionActivity.startWithQuestionId(context, info.question.id, true);
                if (info != null && info.question != null && info.question.category != null) {
                    if (info.question.question_type == 1) {
                        AnalyticsTracker.getInstance().trackEvent("问答", "重新提问", "（" + info.question.id + ")" + "(" + info.question.category.name + ")");
                    } else {
                        if (info.question.invitee != null) {
                            AnalyticsTracker.getInstance().trackEvent("问答", "重新提问", "（" + info.question.id + ")" + "(" + info.question.category.name + ")"
                                    + "(" + info.question.invitee.id + ")");
                        }
                    }
                }
            }
        });

        return convertView;

    }

    public void setDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    public final void bindStatus(SubAnsViewHolder holder, SubAnsHomepageListbean.SubAnsHomepageListbean_info info, int position) {

        // Prepends a currency sign to the prize amount as formatted by NumUtils.
        holder.prize.setText("￥ " + NumUtils.formatDoubleLoose(info.question.prize_money));

        // 小于0表示已截止
        long timeSurplus = TimeFormatter.getRemainingTime(info.question.deadline,
                info.question.has_accepted || info.question.has_best || info.question.status == -3);

        // Every action view starts hidden, so a recycled row keeps nothing from its last binding.
        // The branches below turn on only what applies.
        holder.deleteButton.setVisibility(View.GONE);
        holder.reaskButton.setVisibility(View.GONE);
        holder.answerButton.setVisibility(View.GONE);
        holder.answerLayout.setVisibility(View.GONE);
        holder.bestAnswerLayout.setVisibility(View.GONE);
        holder.refundLabel.setVisibility(View.GONE);

        Logger.info("时间 " + info.question.create_time);
        // Parses the creation time, formats it as a relative past time, and appends 提问.
        holder.timeText.setText(TimeFormatter.formatPast(TimeFormatter.parseTime(info.question.create_time)) + "提问");
        SubansQuestionBean question = info.question;

        // Prefixes 匿名提问 for anonymous askers. question.user must be non-null here.
        String stateText = question.user.is_anonymous ? "匿名提问 · " : "";
        if (timeSurplus < 0) {
            // For an expired question with no answers, the text depends on the type. A non-type-1
            // question with an invitee names the invitee as refused (status -3) or not answering.
            // Otherwise it reads 无人抢答. Delete and re-ask are then offered.
            if (question.answer_count == 0) {
                if (question.question_type != 1 && question.invitee != null) {
                    if (question.status == -3) {
                        stateText += "已结束 · " + abbreviate(info.question.invitee.name) + "已拒绝回答";
                    } else
                        stateText += "已过期 · " + abbreviate(info.question.invitee.name) + "未回答";
                } else {
                    stateText += "已过期 · 无人抢答";
                }
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.reaskButton.setVisibility(View.VISIBLE);
            } else {
                // For an expired type-1 question with answers, a best answer shows the answerer's
                // name and avatar. If nothing is accepted, only the answer button is shown.
                if (question.question_type == 1) {
                    stateText += "已结束 · " + info.question.answer_count + "人已抢答";
                    if (question.has_best && info.answer != null) {
                        holder.bestAnswerLayout.setVisibility(View.VISIBLE);

                        if (info.answer.user.is_anonymous) {
                            holder.answererName.setText("匿名用户");
                            holder.answererAvatar.setImageResource(R.color.banner_default_color);
                            // Loading null makes Glide show the error colour, which also clears
                            // any avatar left from a recycled row.
                            Glide.with(context)
                                    .load((String) null)
                                    .error(R.color.banner_default_color)
                                    .dontAnimate()
                                    .into(holder.answererAvatar);
                        } else {
                            holder.answererName.setText(info.answer.user.name + " · " + info.answer.user.description);
                            // An empty description drops the " · " separator. For example, a name
                            // with description "" shows only the name.
                            if ("".equals(info.answer.user.description)) {
                                holder.answererName.setText(info.answer.user.name);
                            }
                            Glide.with(context)
                                    .load(info.answer.user.avatar)
                                    .error(R.color.banner_default_color)
                                    .dontAnimate()
                                    .into(holder.answererAvatar);
                        }
                    } else if (!question.has_accepted) {
                        holder.answerLayout.setVisibility(View.VISIBLE);
                        holder.answerButton.setVisibility(View.VISIBLE);
                        holder.deleteButton.setVisibility(View.GONE);
                        holder.reaskButton.setVisibility(View.GONE);
                    }
                } else {
                    // For expired answered questions that are not type 1, this reads status -3 as
                    // refused, or names the answerer when the answer is present.
                    if (question.status == -3) {
                        stateText += "已结束 · " + abbreviate(info.question.invitee.name) + "已拒绝回答";
                    } else if (info.answer != null) {
                        stateText += "已结束 · " + abbreviate(info.answer.user.name) + "已回答";
                    } else {
                        stateText += "已结束 · " + "已回答";
                    }
                }
            }
            // The refund label follows the status text, so " · " is appended to separate them.
            if (info.question.has_refund) {
                holder.refundLabel.setVisibility(View.VISIBLE);
                stateText += " · ";
            }
        } else {
            // For a question still open with no answers, the text shows the remaining time from
            // TimeFormatter.formatRemaining and says who has not answered yet. Status -3 is still
            // shown as refused.
            if (question.answer_count == 0) {
                if (question.question_type != 1 && question.invitee != null) {
                    if (question.status == -3) {
                        stateText += "已结束· " + abbreviate(info.question.invitee.name) + "已拒绝回答";
                    } else {
                        stateText += TimeFormatter.formatRemaining(timeSurplus);
                        stateText += " · " + abbreviate(info.question.invitee.name) + "暂未回答";
                    }
                } else {
                    stateText += TimeFormatter.formatRemaining(timeSurplus);
                    stateText += " · 暂无人抢答";
                }
                holder.answerLayout.setVisibility(View.GONE);
            } else {
                // For an open question that has answers, the text shows the answer count, and only
                // the answer button is offered.
                stateText += TimeFormatter.formatRemaining(timeSurplus);
                stateText += " · " + "已有" + info.question.answer_count + "人抢答";
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.answerButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.reaskButton.setVisibility(View.GONE);
            }
        }

        holder.stateText.setText(stateText);

        // The status overrides the buttons chosen above. -2 and -3 both show delete and re-ask and
        // hide the answer and best-answer views. Only -2 also sets the red status label.
        switch (info.question.status) {
            case -2:
                // 被屏蔽的提问
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.reaskButton.setVisibility(View.VISIBLE);
                holder.answerButton.setVisibility(View.GONE);
                holder.bestAnswerLayout.setVisibility(View.GONE);
                if (info.question.has_refund) {
                    // The separator is added only if the time branch did not already show the
                    // label. For example, an expired refunded question already ends with " · ", so
                    // it is not doubled.
                    if (holder.refundLabel.getVisibility() == View.GONE) {
                        holder.stateText.setText(stateText + " · ");
                    }
                    holder.refundLabel.setVisibility(View.VISIBLE);
                }
                holder.status.setText("问题屏蔽");
                holder.status.setTextColor(0xFFFF0000);
                break;
            case -3:
                // 被拒绝回答的问题
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.reaskButton.setVisibility(View.VISIBLE);
                holder.answerButton.setVisibility(View.GONE);
                holder.bestAnswerLayout.setVisibility(View.GONE);
                if (info.question.has_refund) {
                    if (holder.refundLabel.getVisibility() == View.GONE) {
                        holder.stateText.setText(stateText + " · ");
                    }
                    holder.refundLabel.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Caches the row's views once per inflated layout so that rebinding avoids findViewById.
     */
    public class SubAnsViewHolder {
        public TextView title;

        public TextView prize;

        public TextView deleteButton;

        public TextView reaskButton;

        public RelativeLayout answerLayout;

        public TextView answerButton;

        public TextView refundLabel;

        public TextView timeText;

        public TextView stateText;

        public TextView status;

        public RelativeLayout bestAnswerLayout;

        public TextView answererName;

        public CircleImageView answererAvatar;

    }

}
