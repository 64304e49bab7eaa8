// Stand-in for the artplayer video library's player (org.salient.artplayer, not served). Nothing
// plays here, so there is no full screen to leave on a back press.
package org.salient.artplayer;

import android.content.Context;

public final class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    /** Stops and lets go of the current player; nothing plays here. */
    public void x() {
    }

    public Object dataSource;
    public java.util.Map<String, String> headers;
    public Object data;
    public VideoView currentView;

    /** Sets what the player is to play. */
    public void C(Object dataSource, java.util.Map<String, String> headers) {
        this.dataSource = dataSource;
        this.headers = headers;
    }

    public void B(Object data) {
        this.data = data;
    }

    /** Readies the player surface; there is none here. */
    public void d(Context context) {
    }

    /** Readies the player; nothing decodes here. */
    public void o(Context context) {
    }

    /** The view now playing. */
    public void b(VideoView view) {
        currentView = view;
    }

    /** True when the back press was taken (leaving full screen); false lets the screen close. */
    public boolean backPress() {
        return false;
    }

    public void pause() {
    }

    public void releasePlayerAndView(Context context) {
    }
}
