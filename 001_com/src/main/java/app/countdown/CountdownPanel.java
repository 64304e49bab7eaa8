/*
 * Drives the overlay views of a player screen through one MediaPlayerBinding. The constructor runs
 * bindViews, which caches the sub-views and wires their clicks. showState switches the status text
 * and bars among five states. startCountdown prepares a day/hour/minute/second timer that
 * showState(4) starts, and setRemind and onRemindClick request a start reminder through ClubApi.
 * Title, subtitle and time clicks go to an optional CountdownCallback and then hide the info
 * panel.
 */
package app.countdown;

import com.lanlenix.R;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;

import app.album.TopicEvent;
import app.api.ClubApi;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import app.ui.binding.MediaPlayerBinding;
import app.ui.binding.TextGroupBinding;

public class CountdownPanel {
    public Context context;
    public MediaPlayerBinding views;
    public TextGroupBinding timerHolder;

    public boolean busy;
    public boolean hidden = false;
    public boolean shown = false;

    public View panelView, contentView, titleView, subtitleView, timeView, bottomBar, topBar;
    public TextView statusText, remindText;
    public TextView dayText, hourText, minuteText, secondText;
    public TextView countText, likeText, cashButton;

    public AudioManager audioManager;

    public CountDownTimer timer;
    public CountdownCallback listener;
    public TextView progressText;

    public RadiusLinearLayout controlPanel;

    /**
     * Binding has to happen first, because every other method uses the cached fields.
     */
    public CountdownPanel(Context context, MediaPlayerBinding binding) {
        this.views = binding;
        this.context = context;
        bindViews();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Hides the clicked view, which is the cover image, along with the control panel: the same
     * pair that hideBanner hides.
     */
    private void dismissBanner(View v) {
        v.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
    }

    public final void bindViews() {
        this.statusText = views.durationText;
        this.panelView = views.infoPanel;
        this.topBar = views.topBar;
        this.bottomBar = views.bottomBar;
        this.timeView = views.timeText;
        this.subtitleView = views.subtitleText;
        this.titleView = views.titleText;
        this.contentView = views.playerContainer;

        this.cashButton = views.shareButton;
        this.countText = views.countText;
        this.likeText = views.likeButton;

        this.timerHolder = views.infoBlock;
        // The info block's five text slots stand for day, hour, minute, reminder and second, in
        // that order. The reminder slot sits between minute and second.
        this.dayText = timerHolder.firstText;
        this.hourText = timerHolder.secondText;

        this.minuteText = timerHolder.thirdText;
        this.remindText = timerHolder.fourthText;
        this.secondText = timerHolder.fifthText;

        // All three views share clickListener, which tells them apart by view id. The ids in its
        // switch must match these views.
        this.timeView.setOnClickListener(clickListener);
        this.subtitleView.setOnClickListener(clickListener);
        this.titleView.setOnClickListener(clickListener);

        controlPanel = views.controlPanel;
        progressText = views.progressText;
        // SpanBuilder colours the second string where it occurs inside the first, so the two texts
        // must match.
        progressText.setText(SpanBuilder.create("亲爱的用户，您正在观看的是直播或回放视频的免费试看部分，点击此处立即购买，享受完整内容！")
                        .setColor(ColorUtils2.getColor2(R.color.yellow_ff9933), "立即购买").build());
        views.coverImage.setOnClickListener(view -> {
            dismissBanner(view);
        });
    }

    public void hidePanel() {
        this.panelView.setVisibility(View.GONE);
    }

    public void hideContent() {
        this.contentView.setVisibility(View.GONE);
    }

    public void hideTimer() {
        timerHolder.getRoot().setVisibility(View.GONE);
    }

    public void hideBanner() {
        controlPanel.setVisibility(View.GONE);
        views.coverImage.setVisibility(View.GONE);
    }

    public final void setBusy(boolean isBusy) {
        this.busy = isBusy;
    }

    public void setAutoplay(boolean autoplay) {
    }

    public void setListener(CountdownCallback listener) {
        this.listener = listener;
    }

    public void loadImage(String url) {
        Glide.with(context).load(url).into(views.backgroundImage);
    }

    public void setRemind(int remindMinutes, int remindId) {
        // Each call replaces the listener, so the latest remindId is the one sent.
        remindText.setOnClickListener(v -> {
            onRemindClick(remindId, v);
        });
        remindText.setVisibility(View.VISIBLE);
        // A reminder already set (read from the server) is selected, as one just set, so a touch sends no second one.
        remindText.setSelected(remindMinutes > 0);
        if (remindMinutes > 0) {
            remindText.setText("已设置提醒");
        } else {
            remindText.setText("开播提醒");
        }
    }

    /**
     * A successful response (or a reminder setRemind reads as set) marks the button selected, and the selected state is what stops
     * onRemindClick from sending again. The bus event tells other subscribers which id now has a
     * reminder.
     */
    private void onRemindSuccess(int id, BaseEntity entity) {
        if (entity.success()) {
            remindText.setSelected(true);
            remindText.setText("已设置提醒");
            ToastUtils.show("设置提醒成功");
            RxBus.getDefault().post(new TopicEvent(id));
        }
    }

    private void onRemindClick(int id, View v) {
        // Selected means a reminder is already set, so the click only shows a toast and sends no
        // request.
        if (remindText.isSelected()) {
            ToastUtils.show("已设置提醒");
        } else {
            // The result is handled in onRemindSuccess. A response that is not a success leaves
            // the button unselected, so the next click sends the request again.
            ClubApi.recordSubscribeMessage(id)
                    .subscribe(RxSchedulers.subscriber(x -> onRemindSuccess(id, x)));
        }
    }

    /**
     * Each branch calls the listener only if one is set, but always hides the info panel.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_text_0b4b:
                    if (listener != null) {
                        listener.onBuy();
                    }
                    hidePanel();
                    break;
                case R.id.subtitle_text_0b53:
                    if (listener != null) {
                        listener.onClose();
                    }
                    hidePanel();
                    break;
                case R.id.time_text_0b87:
                    if (listener != null) {
                        listener.onFinish();
                    }
                    hidePanel();
                    break;
            }
        }
    };

    /**
     * Every call first hides the background image and clears busy; only state 4 shows the image
     * again. The panel is made visible for any value, and values outside 0 to 4 change nothing
     * else.
     */
    public void showState(int state) {
        views.backgroundImage.setVisibility(View.GONE);
        setBusy(false);
        switch (state) {
            case 0:
                statusText.setText(R.string.live_notice_net);
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusText.setText(R.string.live_notice_data);
                bottomBar.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.GONE);
                break;
            case 2:
                statusText.setText(R.string.live_notice_error);
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusText.setText(R.string.live_notice_end);
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                break;
            case 4:
                statusText.setText(R.string.live_notice_rest);
                // Starts the timer built by startCountdown, if there is one. timer is null until
                // startCountdown gets a positive duration, and null again once the countdown
                // finishes.
                if (timer != null)
                    timer.start();
                bottomBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                views.backgroundImage.setVisibility(View.VISIBLE);
                break;
        }
        panelView.setVisibility(View.VISIBLE);
    }


    /**
     * Only builds the timer; it starts when showState(4) runs. duration is in seconds.
     */
    public void startCountdown(long duration, CountdownEndListener callback) {
        if (duration > 0) {
            this.timerHolder.getRoot().setVisibility(View.VISIBLE);
            // Ticks once per second over duration × 1000 ms; for example, 90061 s becomes 90061000
            // ms.
            timer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 90061000 ms splits into 1 day (86400000 ms), 1 hour, 1 minute
                    // and 1 second, shown as 01, 01, 01 and 01.
                    int day = (int) (millisUntilFinished / (24 * 3600000));
                    int hour = (int) (millisUntilFinished / 3600000 % 24);
                    int minute = (int) (millisUntilFinished / 60000 % 60);
                    int second = (int) (millisUntilFinished / 1000 % 60);
                    // Values below 10 get a leading zero. Days have no upper limit, so 100 days
                    // shows as 100.
                    if (day < 10) {
                        dayText.setText("0" + day);
                    } else {
                        dayText.setText(day + "");
                    }
                    if (hour < 10) {
                        hourText.setText("0" + hour);
                    } else {
                        hourText.setText(hour + "");
                    }
                    if (minute < 10) {
                        minuteText.setText("0" + minute);
                    } else {
                        minuteText.setText(minute + "");
                    }
                    if (second < 10) {
                        secondText.setText("0" + second);
                    } else {
                        secondText.setText(second + "");
                    }
                    if (millisUntilFinished <= 0) {
                        this.onFinish();
                    }
                }


                @Override
                public void onFinish() {
                    // Clearing timer stops a later showState(4) from starting this finished
                    // countdown again.
                    timer = null;
                    timerHolder.getRoot().setVisibility(View.GONE);
                    callback.onCountdownEnd();
                }
            };
        } else {
            // A zero or negative duration builds no timer and leaves the timer field as it was.
            timerHolder.getRoot().setVisibility(View.GONE);
        }
    }

    public void setPrice(double price, View.OnClickListener listener) {
        // The double is joined to the string as it is, so a price of 99.0 shows as ¥99.0.
        this.cashButton.setText("¥" + price);
        // The trial notice text and the count text share the caller's listener. The like button
        // instead opens the fixed target from AppConstants.
        this.progressText.setOnClickListener(listener);
        this.countText.setOnClickListener(listener);
        this.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeChatHelper.open(context, AppConstants.WECHAT_TARGET);
            }
        });
    }

    public void showBanner() {
        controlPanel.setVisibility(View.VISIBLE);
        views.coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Clears busy and shows the player container again after hideContent.
     */
    public void showIcon() {
        setBusy(false);
        contentView.setVisibility(View.VISIBLE);
    }

    public interface CountdownCallback {
        void onFinish();

        void onClose();

        void onBuy();
    }
}
