package com.lanlenix.view.live;

import android.content.Context;
import android.view.View;

/**
 * Controller of a live room's control layer: keeps the title, online text, play state and screen
 * mode that the room sets, and shows or hides the layer.
 */
public class LiveMediaController {
    public final Context context;
    public final MediaControlView controlView;
    public ControlListener controlListener;
    public CharSequence title;
    public CharSequence onlineText;
    public int state;
    public boolean liveMode;
    public boolean fullScreen;
    public boolean playing;

    public LiveMediaController(Context context, MediaControlView controlView) {
        this.context = context;
        this.controlView = controlView;
    }

    public void setControlListener(ControlListener listener) {
        this.controlListener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setOnlineText(CharSequence text) {
        this.onlineText = text;
    }

    /** 0..4 as the room reports it (e.g. 1 loading, 2 error). */
    public void showState(int state) {
        this.state = state;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void onPlayStart() {
        playing = true;
    }

    public void updatePlayState() {
    }

    public void show() {
        if (controlView != null) controlView.setVisibility(View.VISIBLE);
    }

    public void release() {
        playing = false;
        controlListener = null;
    }

    /** Callbacks from the controls to the room. */
    public interface ControlListener {
    }
}
