/*
 * Shows a compact summary of an answer for list rows, with labels only and no playback or text
 * expansion. setData hides the blocked and preview views. For a blocked answer (status 2) it shows
 * the blocked notice and hides both action areas; otherwise it calls the audio or text binder.
 * Each binder applies the same visibility rule as the full answer view, then shows either
 * actionLayout with titleText (paid or locked) or lockedLayout with statusText (free or own).
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAns_pingbiActivity;
import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.NumUtils;

public class SubAnsAnswerViewList extends LinearLayout {

    public Context context;
    public LinearLayout blockedLayout;
    public LinearLayout actionLayout;
    /**
     * Shown for free answers or the current user's own answers, with statusText as the label.
     */
    public LinearLayout lockedLayout;
    public ImageView playIcon;
    public ImageView rightIcon;
    public TextView titleText;
    public TextView statusText;
    /**
     * Bound to the preview-audio view and hidden on every setData call; it is not shown again
     * here.
     */
    public TextView expandText;


    public SubAnsAnswerViewList(Context context) {
        super(context);
        initView(context);
    }

    public SubAnsAnswerViewList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubAnsAnswerViewList(final Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.smm_subans_answer_view_list, this);

        blockedLayout = findViewById(R.id.lt_blocked);

        actionLayout = findViewById(R.id.lt_action);
        lockedLayout = findViewById(R.id.lt_locked);
        playIcon = findViewById(R.id.im_answer_biubiu);
        rightIcon = findViewById(R.id.im_answer_right);
        titleText = findViewById(R.id.tv_answer_state);
        statusText = findViewById(R.id.tv_preview_state);
        expandText = findViewById(R.id.tv_preview_audio);
    }


    /**
     * 绑定文本类型的答案
     *
     * @param answer 解答数据
     */
    public final void bindTextAnswer(SubansAnswerBean answer, boolean showSelf) {
        playIcon.setImageResource(R.mipmap.chongzhi);
        rightIcon.setImageResource(R.mipmap.chongzhi);
        // Visible means paid and already viewed, the current user's own answer, free, or showSelf;
        // && binds before ||.
        if (answer.view_money > 0 && answer.has_viewed || answer.user.id == UserInfoManager.INS().getUserId() || answer.view_money == 0 || showSelf) { // 可见
            if (answer.view_money != 0 && answer.user.id != UserInfoManager.INS().getUserId()) {
                titleText.setText("查看答案");
                actionLayout.setVisibility(VISIBLE);
                lockedLayout.setVisibility(GONE);
            } else {
                // Free answers read "免费查看", and this is replaced with "查看答案" when the current user
                // wrote the answer.
                statusText.setText("免费查看");
                if (answer.user.id == UserInfoManager.INS().getUserId()) {
                    statusText.setText("查看答案");
                }
                actionLayout.setVisibility(GONE);
                lockedLayout.setVisibility(VISIBLE);
            }
        } else {
            actionLayout.setVisibility(VISIBLE);
            lockedLayout.setVisibility(GONE);
            // The price label is set first and then replaced by the free-trial label when preview
            // content exists.
            titleText.setText(NumUtils.formatDoubleLoose(answer.view_money) + "元偷看");
            if (answer.preview_content_length > 0) {
                titleText.setText("免费试看25字");
            }
        }
    }

    /**
     * 绑定语音类答案
     *
     * @param answer 语音答案数据
     */
    public final void bindAudioAnswer(final SubansAnswerBean answer, boolean showSelf) {
        playIcon.setImageResource(R.mipmap.bubiu01);
        rightIcon.setImageResource(R.mipmap.bubiu01);

        // Same visibility rule as bindTextAnswer, giving audio labels.
        if (answer.view_money > 0 && answer.has_viewed || answer.user.id == UserInfoManager.INS().getUserId() || answer.view_money == 0 || showSelf) {
            // 可见
            if (answer.view_money != 0 && answer.user.id != UserInfoManager.INS().getUserId()) {
                titleText.setText("立即播放");
                actionLayout.setVisibility(VISIBLE);
                lockedLayout.setVisibility(GONE);
            } else {
                statusText.setText("免费收听");
                if (answer.user.id == UserInfoManager.INS().getUserId()) { // 题主
                    statusText.setText("立即播放");
                }
                actionLayout.setVisibility(GONE);
                lockedLayout.setVisibility(VISIBLE);
            }
        } else {
            // 不可见，显示充值内容
            actionLayout.setVisibility(VISIBLE);
            lockedLayout.setVisibility(GONE);
            // As with text, the price label gives way to the free-trial label when preview audio
            // exists.
            titleText.setText(NumUtils.formatDoubleLoose(answer.view_money) + "元偷听");
            if (answer.preview_audio_duration > 0) {
                titleText.setText("免费试听15秒");
            }
        }
    }

    public void setData(SubansAnswerBean data, boolean showSelfEnable) {
        setData(data, showSelfEnable, false);
    }

    public void setData(final SubansAnswerBean answer, boolean showSelf, boolean showSelfDel) {
        if (answer != null) {
            // showSelfDel only counts for the answer's author; it lets the author still see a
            // blocked answer.
            showSelfDel = answer.user.id == UserInfoManager.INS().getUserId() && showSelfDel;

            blockedLayout.setVisibility(GONE);

            expandText.setVisibility(GONE);

            // Every path below sets the visibility of both actionLayout and lockedLayout, so
            // nothing is inherited from an earlier bind.
            if (answer.status == 2 && !showSelfDel) { // 被屏蔽的数据
                actionLayout.setVisibility(GONE);
                lockedLayout.setVisibility(GONE);
                blockedLayout.setVisibility(VISIBLE);
                blockedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (answer != null && answer.user != null) {
                            SubAns_pingbiActivity.startForAnswer(context, answer.reason, answer.id, answer.user.id);
                        }
                    }
                });
            } else {
                if (answer.audio_duration != 0) { // 语音答案
                    bindAudioAnswer(answer, showSelf);
                } else { // 文字类的答案
                    bindTextAnswer(answer, showSelf);
                }
            }

        }
    }


}
