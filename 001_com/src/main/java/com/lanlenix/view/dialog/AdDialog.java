/*
 * Shows a centred ad with a title, a description and a muted stream preview from the topic's
 * rtmp_play_url. The constructor sizes the window and stores the context, ad and topic before
 * initViews wires the views, because initViews reads ad and topic at once. Playback is prepared in
 * initViews but starts only in showAndPlay, after the dialog is shown. Tapping the open button or
 * the player stops playback, reports a click for the ad, opens the topic's live page and
 * dismisses; the close button only stops and dismisses.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.live.activity.BusinessLiveActivity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.quotelive.AdTopicResult;
import com.lanlenix.utils.ImageLoader;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import app.api.AdvertCenterApi;

import com.lanlenix.utils.RxSchedulers;

import org.salient.artplayer.MediaPlayerManager;

public class AdDialog extends Dialog {

    public Context context;
    public AdList.Ad ad;
    public AdTopicResult.DataBean topic;

    public TextView titleText;
    public TextView descriptionText;
    public ImageView coverImage;
    public SuperPlayerView playerView;

    public SuperPlayerModel playerModel;

    public AdDialog(Context context, AdList.Ad ad, AdTopicResult.DataBean topic) {
        super(context, R.style.PickerDialog);
        setContentView(R.layout.dialog_ad);

        Window window = getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);

        // Outside taps do not close it; the back key can still cancel it, which runs
        // onDialogCancel.
        setCanceledOnTouchOutside(false);

        this.context = context;
        this.topic = topic;
        this.ad = ad;

        initViews();
    }

    public final void initViews() {
        playerView = findViewById(R.id.player_view);

        titleText = findViewById(R.id.title_text);
        descriptionText = findViewById(R.id.description_text);
        coverImage = findViewById(R.id.cover_image);

        titleText.setText(ad.title);
        descriptionText.setText(ad.description);

        // The cover always gets a fixed drawable, not an image taken from the ad.
        ImageLoader.loadContextImage(context, coverImage, R.mipmap.ic_live_now_white);

        playerModel = new SuperPlayerModel();
        playerModel.url = topic.rtmp_play_url;

        // The preview is muted, and its full-screen and play-change controls are hidden; a tap on
        // the player does the same as the open button.
        playerView.showFull(false);
        playerView.showPlayChange(false);
        playerView.setMute(true);

        // Both listeners are static, so the cancel handler checks the type before it stops this
        // dialog's player.
        setOnCancelListener(AdDialog::onDialogCancel);
        setOnDismissListener(AdDialog::onDialogDismiss);

        findViewById(R.id.tv_open).setOnClickListener(this::onOpenLiveClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        playerView.setOnClickListener(this::onPlayerClick);
    }

    public static void onDialogCancel(DialogInterface dialogInterface) {
        if (dialogInterface instanceof AdDialog) {
            ((AdDialog) dialogInterface).playerView.stopPlay();
        }
        MediaPlayerManager.instance().x();
    }

    public static void onDialogDismiss(DialogInterface dialogInterface) {
        MediaPlayerManager.instance().x();
    }

    private void onOpenLiveClick(View view) {
        playerView.stopPlay();
        // The click is reported with an empty subscriber, so its result and any error are not
        // acted on here.
        AdvertCenterApi.clickCount(ad.id).subscribe(RxSchedulers.emptySubscriber());
        BusinessLiveActivity.launchTopic(context, topic.id);
        dismiss();
    }

    private void onCloseClick(View view) {
        playerView.stopPlay();
        dismiss();
    }

    private void onPlayerClick(View view) {
        playerView.stopPlay();
        AdvertCenterApi.clickCount(ad.id).subscribe(RxSchedulers.emptySubscriber());
        BusinessLiveActivity.launchTopic(context, topic.id);
        dismiss();
    }

    public void showAndPlay() {
        show();
        // Playback starts only here, after show; building the dialog does not play the stream.
        playerView.playWithModelNeedLicence(playerModel);
    }

    public void pausePlayback() {
        System.out.println("暂停直播广告");
        playerView.onPause();
    }
}
