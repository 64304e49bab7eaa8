/*
 * A VideoView whose start hands the current data source, headers and data to the shared
 * MediaPlayerManager instance and registers this view with it, while releasePlayer lets the same
 * manager release the player and view for this context.
 */
package com.lanlenix.view.other;

import android.content.Context;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

public class SmmVideoView extends VideoView {

    public SmmVideoView(Context context) {
        super(context);
    }

    public void startPlay() {
        start();
    }

    public void releasePlayer() {
        MediaPlayerManager.instance().releasePlayerAndView(getContext());
    }

    @Override
    public void start() {
        // Without a data source, start does nothing.
        if (getDataSourceObject() != null) {
            Context context = getContext();
            MediaPlayerManager.instance().x();
            MediaPlayerManager.instance().C(getDataSourceObject(), getHeaders());
            MediaPlayerManager.instance().B(getData());
            MediaPlayerManager.instance().d(context);
            MediaPlayerManager.instance().o(context);
            MediaPlayerManager.instance().b(this);
        }
    }
}
