/*
 * Plays a video from the URL that open puts in the intent and hides the progress bar once the
 * player is prepared. When playback completes it shows a toast and closes itself.
 */
package com.lanlenix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;

import com.lanlenix.R;
import com.lanlenix.ui.activities.base.BaseActivity;
import com.lanlenix.util.UiUtil;

public class VideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Extra key shared by open and onCreate, so both sides read and write the same string.
     */
    private static final String VIDEO_URL = "videoUrl";
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        bindingButterKnife(this);
        // onCreate already runs on the UI thread, so this runnable executes at once: the path is
        // set and start is called before the listeners below are attached.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.setVideoPath(getIntent().getStringExtra(VIDEO_URL));
                videoView.start();

            }
        });

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VIDEO_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        UiUtil.showToast(this, getString(R.string.video_completed));
        finish();
    }
}
