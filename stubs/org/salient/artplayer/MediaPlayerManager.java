// Stand-in for the artplayer video library's player (org.salient.artplayer, not served). Nothing
// plays here, so there is no full screen to leave on a back press.
package org.salient.artplayer;

import android.content.Context;

public final class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    /** True when the back press was taken (leaving full screen); false lets the screen close. */
    public boolean backPress() {
        return false;
    }

    public void pause() {
    }

    public void release(Context context) {
    }
}
