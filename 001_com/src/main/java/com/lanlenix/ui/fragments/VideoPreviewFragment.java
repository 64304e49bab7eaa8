/*
 * Shows a preview of a remote video: it reads a relative video path from its arguments, grabs one
 * frame of it on a background thread, and posts the outcome to a Handler that hides the progress
 * bar and shows either the frame or a no-video message. newInstance stores the path in the
 * arguments and onCreate reads it back. The same base URL prefix is used for the frame fetch and
 * when the play icon opens VideoActivity. The worker thread and the Handler share the map field:
 * the thread assigns the bitmap before sending message 0, and the Handler reads it when that
 * message arrives.
 */
package com.lanlenix.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.ui.activities.VideoActivity;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.util.AppSpecificUtil;

public class VideoPreviewFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the path and onCreate reads it back.
     */
    private static final String VIDEO_URL = "videoUrl";
    private static final String TAG = VideoPreviewFragment.class.getSimpleName();

    @BindView(R.id.video_image_view)
    ImageView imgVideo;

    @BindView(R.id.play_image_view)
    ImageView imgPlay;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.no_data_text_view)
    TextView noData;

    /**
     * Stays null when the fragment has no arguments or no such key, which sends onCreateView
     * straight to the no-video message.
     */
    private String videoUrl;

    /**
     * Passes the path through arguments rather than a constructor, so it is still there when the
     * system recreates the fragment with its no-arg constructor.
     */
    public static VideoPreviewFragment newInstance(String videoUrl) {

        VideoPreviewFragment fragment = new VideoPreviewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_URL, videoUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            videoUrl = getArguments().getString(VIDEO_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_preview, container, false);

        // Fills the @BindView fields from the inflated view; every view access below depends on
        // this running first.
        bindingButterKnife(this, view);

        // Null and empty paths both take the else branch, so no thread is started and no frame is
        // requested.
        if (!TextUtils.isEmpty(videoUrl)) {

            noData.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);

            // Created on the UI thread, so handleMessage runs there and may touch views; what 0
            // shows the frame and any other value shows the no-video text.
            final Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // The fetch can finish after the fragment is detached; this check keeps
                    // getString and the views from being used then.
                    if (VideoPreviewFragment.this.isAdded()) {

                        if (msg.what == 0 && imgVideo != null) {// 0
                            // 表示
                            // 执行
                            // 成功
                            imgVideo.setBackgroundColor(Color.rgb(255, 255, 255));
                            imgVideo.setImageBitmap(map);
                            progressBar.setVisibility(View.GONE);
                        } else if (noData != null) {
                            noData.setVisibility(View.VISIBLE);
                            noData.setText(getString(R.string.no_video_to_show));
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            };

            new Thread() {

                @Override
                public void run() {

                    // Catching Throwable turns any failure, errors included, into message 1 so the
                    // progress bar is still hidden.
                    try {
                        // 获取视频的一帧并显示

                        map = AppSpecificUtil
                                .retriveVideoFrameFromVideo(AppSpecificUtil
                                        .getBaseApplicationUrl() + videoUrl);

                        // Sent only after map is assigned, so the Handler finds the bitmap when it
                        // handles message 0.
                        handler.sendEmptyMessage(0);
                    } catch (Throwable e) {
                        // String.valueOf turns a null exception message into the text "null".
                        Log.e(TAG, String.valueOf(e.getMessage()), e);
                        handler.sendEmptyMessage(1);
                    }
                }

            }.start();
        } else {
            progressBar.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            noData.setText(getString(R.string.no_video_to_show));
        }

        return view;
    }

    @OnClick(R.id.play_image_view)
    public void playClicked(View view) {
        // Prefixes the path exactly as the frame fetch did, so the player opens the same address
        // that was previewed.
        VideoActivity.open(getActivity(), AppSpecificUtil.getBaseApplicationUrl() + videoUrl);
    }

    /**
     * Written by the worker thread and read by the Handler; null until a fetch succeeds.
     */
    Bitmap map;
}
