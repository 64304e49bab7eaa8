/*
 * Renders one answer to a question as either an audio bubble or a text block, gated by a paywall.
 * setData resets the view, then takes one of three paths: a blocked notice, bindAudioAnswer or
 * bindTextAnswer. The binder that runs sets seeable and state, and sets the bubble theme through
 * setQipao. setData then copies state onto actionLayout's tag, and the click listener reads that
 * tag to choose between paying and playing. Playback goes through the VoicePlayer singleton.
 * playerCallback and applyPlayIcon keep the label, the icon animation and the ShadowX progress
 * sweep on yuyinLayout in step with the player.
 */
package com.lanlenix.found.question.other;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanlenix.R;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.question.activity.SubAns_pingbiActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.question.SubansAnswerBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AppStorage;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.StringEncoder;

import java.io.File;

import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class SubAnsAnswerView extends LinearLayout {

    public static final int DEFAULT_SHOW_TEXTNUM = 30;
    public static final int DEFAULT_SEE_TEXTNUM = 150;

    /**
     * Kept from initView and used for toasts, the login screen, the pay dialog and starting the
     * player.
     */
    public Context context;
    public LinearLayout blockedLayout;
    public LinearLayout actionLayout;
    /**
     * Its theme follows qipaoMine, and its "ShadowX" property is what shadowAnimator drives as the
     * progress sweep, where 1.03 means reset or full.
     */
    public SubAnsYuyinLayout yuyinLayout;
    public ImageView playIcon;
    public TextView playText;

    public SubAnsImageShowView textImageView;
    public SubAnsImageShowView audioImageView;

    public TextView previewAudioText; // 预览语音提示
    public RelativeLayout yuyinContainer;

    public LinearLayout textLayout; // 答案文字、图文布局
    public TextView contentText; // 文字答案
    public TextView expandText; // 展开查看文字答案事件

    // 点击状态
    public int state = 1; // 1 充值， 2 语音播放， 3 文字查看
    // 支付播放默认值
    public String playLabel = "立即播放"; // 立即播放，免费收听
    /**
     * True picks theme 1 and the purple playing animation; false picks theme 2 and the red
     * animation.
     */
    public boolean qipaoMine = false;
    /**
     * Read by applyPlayIcon, which multiplies it by 1000 to get the animator duration in
     * milliseconds, and by triggerPlay for widthRatio.
     */
    public int audioDuration = 0;
    public float widthRatio = 0;
    public int scrollState = 0;

    /**
     * At most one animator drives ShadowX at a time; each path that replaces it cancels the old
     * one and nulls it first.
     */
    public ObjectAnimator shadowAnimator;
    public VoicePlayer.PlaybackListener playerCallback;
    /**
     * True after triggerDownload starts the preview audio; the callbacks then leave playText
     * alone, and onStart shows a toast instead.
     */
    public boolean isDownload = false;
    // 是否可听
    public boolean seeable = true;

    /**
     * handleMessage is empty, so the message 1 queued on playback start does nothing when it
     * arrives; onComplete only removes it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public SubAnsAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public SubAnsAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubAnsAnswerView(final Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Every constructor calls this; it inflates the layout into this view, caches the child views
     * and builds the single callback passed to the player.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.smm_subans_answer_view, this);

        playIcon = findViewById(R.id.im_answer_biubiu);
        actionLayout = findViewById(R.id.lt_action);
        blockedLayout = findViewById(R.id.lt_blocked);
        yuyinLayout = findViewById(R.id.ll_yuyin);
        playText = findViewById(R.id.tv_answer_state);
        textImageView = findViewById(R.id.subans_answer_show1);
        audioImageView = findViewById(R.id.subans_answer_show2);
        previewAudioText = findViewById(R.id.tv_preview_audio);
        textLayout = findViewById(R.id.ll_answer_text);
        yuyinContainer = findViewById(R.id.rl_container_yuyin);
        contentText = findViewById(R.id.tv_answer_text);
        expandText = findViewById(R.id.tv_answer_expand);
        // One listener instance is shared by triggerPlay and triggerDownload, so any behaviour
        // added here applies to both full and preview playback.
        playerCallback = new VoicePlayer.PlaybackListener() {

            @Override
            public void onComplete() {
                Logger.info("语音   onPlayerComplete  :: " + playLabel);
                // On completion it restores the idle label and icon, and resetProgress=true sets
                // ShadowX back to 1.03.
                if (playText != null && !isDownload) {
                    handler.removeMessages(1);
                    playText.setText(playLabel);
                    applyPlayIcon(playIcon, false, true);
                }
            }

            @Override
            public void onStart() {
                Logger.info("语音   onPlayerStart  :: ");
                if (playText != null && !isDownload) {
                    playText.setText("正在播放");
                    // Preview playback skips this branch and falls through to the toast below.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }
                ToastUtils.show(context, "正在播放");
            }

            @Override
            public void onError() {
                Logger.info("语音   onPlayerError  :: ");
            }
        };
    }

    // 答案
    private void setListener(final SubansAnswerBean answer) {
        // The tag holds the state copied in setData: 1 opens login when the user is signed out and
        // the pay dialog otherwise, 2 plays the full audio, and 3 (text) does nothing here.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == 1) { // 充值
                    // An empty token is how the code tells that the user is not logged in.
                    if ("".equals(SpUtils.token)) {
                        LoginActivity.startLogin(context, 2);
                    } else {
                        Dialog_SubAnsGiveMoney.launch(context, answer.id, answer.view_money, 3);
                    }
                } else if ((int) v.getTag() == 2) { // 查看语音
                    triggerPlay(answer.audio, answer.id);
                }
            }
        });
        // Tapping the preview hint plays preview_audio with isDownload set, so the main play label
        // is not changed.
        previewAudioText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerDownload(answer.preview_audio);
            }
        });

    }


    /**
     * Stores the flag that applyPlayIcon also reads, so the bubble colour and the playing
     * animation colour stay matched.
     */
    private void setQipao(boolean isQipao) {
        qipaoMine = isQipao;
        yuyinLayout.setTheme(qipaoMine ? 1 : 2);
    }

    /**
     * 是否可以直接查看
     */
    public boolean canSee() {
        return seeable;
    }

    /**
     * showPlayingIndicator swaps in the coloured animation and starts it; otherwise the static
     * icon is shown. resetProgress moves ShadowX to 1.03. When playing, the sweep runs from the
     * current fraction to 1.03 over the remaining time. Example: audioDuration 10 gives 10000 ms,
     * and a shadow at 0.4 animates 0.4→1.03 over 10000−4000 = 6000 ms. A shadow at 1.03 gives −300
     * ms, so the full 10000 ms is used and the sweep starts at 0.
     */
    public final void applyPlayIcon(
            ImageView imageBbq,
            boolean showPlayingIndicator,
            boolean resetProgress) {
        if (showPlayingIndicator) {
            imageBbq.setImageResource(qipaoMine ? R.drawable.qp_bbq_purple : R.drawable.qp_bbq_red);
            ((AnimationDrawable) imageBbq.getDrawable()).start();
        } else {
            imageBbq.setImageResource(R.mipmap.bubiu01);
        }

        // Cancelled on every call, including start and pause, so a stopped or restarted clip never
        // leaves an older sweep still moving.
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
            shadowAnimator = null;
        }

        if (resetProgress) {
            yuyinLayout.setShadowX(1.03f);
        }

        if (showPlayingIndicator) {
            long totalPlaySpace = audioDuration * 1000;
            float progressedFraction = yuyinLayout.getShadowx();
            long remainingTime = totalPlaySpace - (long) ((float) totalPlaySpace * progressedFraction);
            if (remainingTime <= 0) {
                remainingTime = totalPlaySpace;
            }
            if (progressedFraction >= 1) {
                progressedFraction = 0;
            }
            shadowAnimator = ObjectAnimator
                    .ofFloat(yuyinLayout, "ShadowX", progressedFraction, 1.03f)
                    .setDuration(remainingTime);
            shadowAnimator.setInterpolator(new LinearInterpolator());
            shadowAnimator.start();
        }
    }

    /**
     * With enable true, it decides whether to collapse the text to 3 lines behind an "展开" toggle
     * or show it whole with its images. With enable false, the toggle becomes a pay button.
     */
    public final void updateExpandState(final SubansAnswerBean answer, boolean enable) {
        if (enable) { // 可查看
            contentText.setMaxLines(Integer.MAX_VALUE);
            // TextView.getLineCount returns 0 while no Layout exists yet, which is why that case
            // is put off with post below.
            int lineLength = contentText.getLineCount();
            contentText.setMaxLines(3);

            if (lineLength == 0) { // 数据计算失败
                textImageView.setVisibility(GONE);
                // The posted check runs after the pending layout pass, when getLayout can report
                // real line and ellipsis counts.
                contentText.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = contentText.getLayout();
                        if (layout != null) {
                            final int lineCount = layout.getLineCount();
                            // 最后一行被截断了，或者行数大于3行
                            if ((lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) || lineCount > 3) {
                                textImageView.setVisibility(GONE);
                                expandText.setVisibility(VISIBLE);
                                expandText.setText("展开");
                            } else {
                                expandText.setVisibility(GONE);
                                if (textImageView.isHaveData()) {
                                    textImageView.setVisibility(VISIBLE);
                                } else {
                                    textImageView.setVisibility(GONE);
                                }
                            }
                        }
                    }
                });

            } else {
                Layout layout = contentText.getLayout();
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    // 超出默认行数显示展开文本
                    if (lineLength > 3) {
                        textImageView.setVisibility(GONE);
                        expandText.setVisibility(VISIBLE);
                        expandText.setText("展开");
                    } else {
                        int idx = lineCount - 1;
                        // For 3 lines or fewer, an ellipsis on the last line still means text was
                        // cut, so the toggle is shown.
                        if (layout.getEllipsisCount(idx) > 0) { // 最后一行被截断了，显示展开文本
                            textImageView.setVisibility(GONE);
                            expandText.setVisibility(VISIBLE);
                            expandText.setText("展开");
                        } else { // 不显示展开
                            expandText.setVisibility(GONE);
                            if (textImageView.isHaveData()) {
                                textImageView.setVisibility(VISIBLE);
                            } else {
                                textImageView.setVisibility(GONE);
                            }
                        }
                    }
                }
            }

            // The listener is rebuilt on each bind so that it captures the current answer's view
            // state.
            expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.infoTagged("答案 ", textImageView.getImageCount() + "   " + textImageView.getWidth() + "   " + textImageView.getChirdWidth());
                    // The toggle direction is read from the label itself, so the strings "展开" and
                    // "收起" set elsewhere must match this text exactly.
                    if (expandText.getText().toString().trim().equals("展开")) {
                        // 展开
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        expandText.setText("收起");
                        if (textImageView.isHaveData()) {
                            textImageView.setVisibility(VISIBLE);
                            // The images stay hidden while the text is collapsed and are refreshed
                            // when shown.
                            textImageView.shuaxin();
                        }
                    } else {
                        // 收起
                        textImageView.setVisibility(GONE);
                        contentText.setMaxLines(3);
                        expandText.setText("展开");
                    }
                }
            });

        } else { // 不可查看，显示付费查看
            // The toggle now works as the same login-or-pay action as tag 1; its label is the
            // price text that bindTextAnswer set.
            textImageView.setVisibility(GONE);
            expandText.setVisibility(VISIBLE);

            expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(SpUtils.token)) {
                        LoginActivity.startLogin(context, 2);
                    } else {
                        Dialog_SubAnsGiveMoney.launch(context, answer.id, answer.view_money, 3);
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the process-wide VoicePlayer instance, not a player owned by this view.
        VoicePlayer.getInstance().release();
    }

    /**
     * 绑定文本类型的答案
     *
     * @param answer 解答数据
     */
    public final void bindTextAnswer(SubansAnswerBean answer, boolean showSelf) {
        playIcon.setImageResource(R.mipmap.chongzhi);
        textLayout.setVisibility(View.VISIBLE);

        // Hidden here; only the locked, no-preview branch below shows it again as the pay bar.
        actionLayout.setVisibility(View.GONE); // 充值区域
        // Because && binds tighter than ||, visible means: paid and already viewed, or the author
        // is the current user, or free, or showSelf. Example: view_money 2, has_viewed false,
        // another author and showSelf false gives the locked branch.
        if (answer.view_money > 0 && answer.has_viewed || answer.user.id == UserInfoManager.INS().getUserId() || answer.view_money == 0 || showSelf) { // 可见
            // A paid answer by someone else gets the white bubble; a free or own answer gets the
            // purple one.
            if (answer.view_money != 0 && answer.user.id != UserInfoManager.INS().getUserId()) { // 可播放的白色气泡
                setQipao(false);
            } else { // 可播放的紫色气泡
                setQipao(true);
            }
            seeable = true;
            state = 3;
            // setData has already cleared the image list, so skipping an empty list leaves no
            // stale images.
            if (ListUtils.isNotEmpty(answer.image_list)) {
                textImageView.setImageList(answer.image_list, false);
            }
            contentText.setText(answer.content);
        } else {
            setQipao(false);
            // 不能访问文字内容，显示预览文字
            if (answer.preview_content_length > 0) { // 显示收费查看
                contentText.setText(answer.preview_content + "...");
                expandText.setText(NumUtils.formatDoubleLoose(answer.view_money) + "元查看");
            } else { // 显示充值条
                // With no preview text, the text area is hidden and the action bar with tag 1 acts
                // as the pay button.
                state = 1;

                actionLayout.setVisibility(View.VISIBLE);

                previewAudioText.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
            }
        }
        // This price label is set on every path, but it is only visible when actionLayout is
        // shown.
        playText.setText(NumUtils.formatDoubleLoose(answer.view_money) + "元偷看");

        // seeable is still false from setData on the locked paths, so this selects the pay
        // behaviour.
        updateExpandState(answer, seeable);
    }

    /**
     * 绑定语音类答案
     *
     * @param answer 语音答案数据
     */
    public final void bindAudioAnswer(final SubansAnswerBean answer, boolean showSelf) {
        // 非充值
        actionLayout.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.mipmap.bubiu01);
        textImageView.setVisibility(GONE);
        textLayout.setVisibility(GONE);

        // If the shared player has an unfinished clip, it is released and the sweep is reset
        // before this answer is bound, so no earlier progress carries over.
        if (!VoicePlayer.getInstance().finished) {
            if (shadowAnimator != null) {
                shadowAnimator.cancel();
                shadowAnimator = null;
            }
            VoicePlayer.getInstance().release();
            yuyinLayout.setShadowX(1.03f);
        }

        // Stored before any playback so that triggerPlay and applyPlayIcon use this answer's
        // length.
        audioDuration = answer.audio_duration;

        // Same visibility rule as bindTextAnswer; state 2 makes the action bar play the audio
        // instead of opening the pay dialog.
        if (answer.view_money > 0 && answer.has_viewed || answer.user.id == UserInfoManager.INS().getUserId() || answer.view_money == 0 || showSelf) {
            // 可见
            seeable = true;
            state = 2;
            if (ListUtils.isNotEmpty(answer.image_list)) {
                audioImageView.setImageList(answer.image_list, false);
                audioImageView.setVisibility(View.VISIBLE);
            }
            // The cache path is built from the encoded URL plus ".mp3" and is used only to check
            // whether the player's current file is this answer's audio.
            String fileName = StringEncoder.encode(answer.audio) + ".mp3";
            File file = new File(AppStorage.getAudioDir(), fileName);
            if (answer.view_money != 0 && answer.user.id != UserInfoManager.INS().getUserId()) { // 可播放的白色气泡
                setQipao(false);
                playLabel = "立即播放";
            } else { // 可播放的紫色气泡
                // Each bubble path sets playLabel itself; it is what onComplete writes back when
                // playback ends.
                setQipao(true);
                // playLabel is a field, so each bubble path sets it explicitly rather than
                // keeping the value left by an earlier bind.
                playLabel = "免费收听";

                if (answer.user.id == UserInfoManager.INS().getUserId()) { // 题主
                    playLabel = "立即播放";
                }
            }
            playText.setText(playLabel);

            // 重置按钮状态
            if (file.exists() && VoicePlayer.getInstance().getCurrentFile() != null && VoicePlayer.getInstance().getCurrentFile().equals(file) && VoicePlayer.getInstance().playing) {
                playText.setText("正在播放");
            }

        } else {
            setQipao(false);
            // 不可见，显示充值内容
            state = 1;
            // Locked audio shows the price, and the preview hint appears only when there is
            // preview audio to play.
            playText.setText(NumUtils.formatDoubleLoose(answer.view_money) + "元偷听");
            if (answer.preview_audio_duration > 0) {
                previewAudioText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs a network connection and a non-empty URL, and shows a toast otherwise. The same URL
     * while playing is stopped with its progress kept. A label starting with "暂停" resumes the clip
     * without the callback. Any other case starts a buffered play with playerCallback.
     */
    public final void triggerPlay(String audioUrl, int questionId) {
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            isDownload = false;
            if ("".equals(audioUrl)) {
                Logger.info("下载 ");
                ToastUtils.show(context, "数据错误");
                return;
            }

            // If audioDuration is 0, this float division gives Infinity (or NaN when the width is
            // also 0) instead of throwing.
            widthRatio = (float) yuyinLayout.getWidth() / audioDuration;
            VoicePlayer player = VoicePlayer.getInstance();

            if (VoicePlayer.playing && player.getCurrentUrl().equals(audioUrl)) { // 停止播放
                player.stopPlayback();
                // resetProgress is false, so a later resume continues the sweep from the current
                // ShadowX rather than from zero.
                applyPlayIcon(playIcon, false, false);
                playText.setText("暂停播放");
            } else {
                if (playText.getText().toString().trim().startsWith("暂停")) {
                    playText.setText("正在播放");
                    player.play(audioUrl, context);
                    applyPlayIcon(playIcon, true, false);
                } else {
                    playText.setText("正在缓冲");
                    player.playWithListener(audioUrl, context, playerCallback);
                    applyPlayIcon(playIcon, true, false);
                }
            }
        } else {
            ToastUtils.show(context, "网络异常，请稍后重试。");
        }
    }

    /**
     * Starts playback of the given preview URL through the shared player with isDownload set, so
     * the callbacks show toasts instead of editing the play label.
     */
    public final void triggerDownload(String audioUrl) {
        if (NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext())) {
            isDownload = true;
            if ("".equals(audioUrl)) {
                Logger.info("下载 ");
                ToastUtils.show(context, "数据错误");
                return;
            }
            VoicePlayer player = VoicePlayer.getInstance();
            player.playWithListener(audioUrl, context, playerCallback);
        } else {
            ToastUtils.show(context, "网络异常，请稍后重试。");
        }
    }

    public void setData(SubansAnswerBean data, boolean showSelfEnable) {
        // Same as the three-argument form with showSelfDel false, so a blocked answer always shows
        // the blocked notice.
        setData(data, showSelfEnable, false);
    }

    /**
     * The main entry point. A null answer leaves the view unchanged. Otherwise the view is reset,
     * one display path is chosen, and the resulting state is copied to the action tag before the
     * listeners are attached.
     */
    public void setData(final SubansAnswerBean answer, boolean showSelf, boolean showSelfDel) {
        // Cleared before binding so that only a binder's visible branch can mark the answer as
        // viewable.
        seeable = false;
        if (answer != null) {
            // showSelfDel only takes effect when the current user wrote the answer; for anyone
            // else it is forced false.
            showSelfDel = answer.user.id == UserInfoManager.INS().getUserId() && showSelfDel;
            blockedLayout.setVisibility(GONE);
            textImageView.clearImageList();
            audioImageView.clearImageList();
            audioImageView.setVisibility(GONE);
            previewAudioText.setVisibility(GONE);

            // A status of 2 is treated as blocked; it hides both content areas and opens the
            // blocked-reason screen when tapped.
            if (answer.status == 2 && !showSelfDel) { // 被屏蔽的数据
                actionLayout.setVisibility(GONE);
                textLayout.setVisibility(GONE);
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
                // A non-zero audio_duration is what marks an audio answer; zero falls through to
                // the text binder.
                if (answer.audio_duration != 0) { // 语音答案
                    bindAudioAnswer(answer, showSelf);
                } else { // 文字类的答案
                    bindTextAnswer(answer, showSelf);
                }
            }

            // The click listener unboxes this tag as an int, so it must be set before any tap.
            actionLayout.setTag(state);
            setListener(answer);
        }
    }


}
