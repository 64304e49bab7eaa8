/*
 * Shows an ad in a centred, full-width dialog that plays the topic's live stream muted, with the
 * ad's title and description beside it. The constructor stores the ad and topic and then calls
 * initViews, which fills the views, builds the player model and wires the listeners. Playback
 * starts only through showAndPlay. Tapping the video or the enter-live view stops playback,
 * reports a click for the ad, opens the topic's live room and dismisses. The close view only stops
 * playback and dismisses.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.R;

import com.lanlenix.live.activity.BusinessLiveActivity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.quotelive.AdTopicResult;
import com.lanlenix.utils.ImageLoader;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.salient.artplayer.MediaPlayerManager;

import api.AdApi;
import com.lanlenix.utils.RxSchedulers;

public class AdVideoDialog extends Dialog {

    public Context context;
    public SuperPlayerView videoView;
    public TextView titleView;
    public TextView descriptionView;
    public ImageView coverImage;
    public AdTopicResult.DataBean topicData;
    public SuperPlayerModel playerModel;
    public AdList.Ad ad;

    /**
     * The fields are assigned before initViews because initViews reads ad.title, ad.description
     * and topicData.rtmp_play_url, so a null ad or topicData fails there.
     */
    public AdVideoDialog(@NonNull Context context, AdList.Ad ad, AdTopicResult.DataBean topicData) {
        super(context, R.style.DialogNoTitle);

        setContentView(R.layout.dialog_ad_video);

        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);

        // Outside touches are ignored, but the back key still cancels by the Dialog default, which
        // runs both the cancel and the dismiss listeners.
        setCanceledOnTouchOutside(false);

        this.context = context;
        this.topicData = topicData;
        this.ad = ad;

        initViews();
    }

    /**
     * Pauses the player without dismissing, so the dialog stays on screen with the stream paused.
     */
    public void pausePlayback() {
        System.out.println("暂停直播广告");
        videoView.onPause();
    }

    /**
     * Stops playback before leaving, so the stream does not keep running behind the live room. The
     * click report is subscribed with RxSchedulers.emptySubscriber(), and its result is not read
     * here.
     */
    private void onVideoClick(View view) {
        // 先关闭广告播放
        videoView.stopPlay();

        AdApi.clickAd(ad.id)
                .subscribe(RxSchedulers.emptySubscriber());

        // 进入直播间
        BusinessLiveActivity.start(context, topicData.id);

        // 消失
        AdVideoDialog.this.dismiss();
    }

    /**
     * Unlike the other two handlers, closing sends no click report and opens no live room.
     */
    private void onCloseClick(View view) {
        // 先关闭广告播放
        videoView.stopPlay();
        // 然后消失
        AdVideoDialog.this.dismiss();
    }

    private void onEnterLiveClick(View view) {
        // 先关闭广告播放
        videoView.stopPlay();

        AdApi.clickAd(ad.id)
                .subscribe(RxSchedulers.emptySubscriber());

        // 进入直播间
        BusinessLiveActivity.start(context, topicData.id);

        // 消失
        AdVideoDialog.this.dismiss();
    }

    public final void initViews() {
        videoView = findViewById(R.id.video);
        titleView = findViewById(R.id.title_text_11f1);
        descriptionView = findViewById(R.id.description_view_0ec8);
        coverImage = findViewById(R.id.iv_potential_red);

        titleView.setText(ad.title);
        descriptionView.setText(ad.description);

        ImageLoader.loadResourceInContext(context, coverImage, R.mipmap.ic_price_log_open);

        // The model only holds the stream URL here; nothing plays until showAndPlay passes it to
        // the player.
        playerModel = new SuperPlayerModel();
        playerModel.url = topicData.rtmp_play_url;

        // Hides the fullscreen and play-change controls and mutes the player, so the ad plays
        // silently inside the dialog.
        videoView.showFull(false);
        videoView.showPlayChange(false);
        videoView.setMute(true);

        // Dialog.cancel() also leads to dismiss, so on a cancel both listeners run and
        // MediaPlayerManager.instance().x() is called twice.
        setOnCancelListener(dialog -> AdVideoDialog.releaseOnCancel(dialog));
        setOnDismissListener(dialog -> AdVideoDialog.releaseOnDismiss(dialog));

        // Both this view and the video view lead into the live room, while iv_infoExpress only
        // closes the dialog.
        findViewById(R.id.view_12ce).setOnClickListener(this::onEnterLiveClick);
        findViewById(R.id.iv_infoExpress).setOnClickListener(this::onCloseClick);
        videoView.setOnClickListener(this::onVideoClick);
    }

    /**
     * Stops the player only when the dialog is an AdVideoDialog; the dismiss listener does not
     * stop the player, because each click handler calls stopPlay itself.
     */
    public static void releaseOnCancel(DialogInterface dialog) {
        if (dialog instanceof AdVideoDialog) {
            ((AdVideoDialog) dialog).videoView.stopPlay();
        }
        MediaPlayerManager.instance().x();
    }

    public static void releaseOnDismiss(DialogInterface dialog) {
        MediaPlayerManager.instance().x();
    }

    /**
     * show() runs before playback starts, so the video view is attached to a visible window;
     * playerModel comes from initViews in the constructor.
     */
    public void showAndPlay() {
        show();
        videoView.playWithModelNeedLicence(playerModel);
    }
}
