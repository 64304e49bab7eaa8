// Stand-in for Tencent LiteAV's SuperPlayer (com.tencent.liteav.demo.superplayer), not served: a plain
// view that keeps the model it is asked to play and its settings; it decodes no video.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperPlayerView extends FrameLayout {
    public SuperPlayerModel model;
    public boolean mute;
    public boolean playing;

    public SuperPlayerView(Context context) { super(context); }

    public SuperPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void playWithModelNeedLicence(SuperPlayerModel model) { this.model = model; playing = true; }

    public void showFull(boolean show) {}

    public void showPlayChange(boolean show) {}

    public void setMute(boolean mute) { this.mute = mute; }

    public void onPause() { playing = false; }

    public void onResume() { playing = model != null; }

    public void stopPlay() { playing = false; }

    public OnSuperPlayerViewCallback callback;

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) { this.callback = callback; }

    public void showPIPIV(boolean show) {}

    public void release() { playing = false; model = null; }

    public SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    public long startTime;

    /** Playing while a model plays, paused once one was given, else not started. */
    public SuperPlayerDef.PlayerState getPlayerState() {
        return playing ? SuperPlayerDef.PlayerState.PLAYING : model == null ? SuperPlayerDef.PlayerState.INIT : SuperPlayerDef.PlayerState.PAUSE;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() { return playerMode; }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) { playerMode = mode; }

    /** Where playback starts (seconds); nothing advances it. */
    public void setStartTime(long seconds) { startTime = seconds; }

    public long getProgress() { return startTime; }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onClickFloatCloseBtn();

        void onPlaying();

        void onPlayEnd();

        void onError(int code);

        void onShowCacheListClick();
    }
}
