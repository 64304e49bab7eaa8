package com.lanlenix.view.other;

import android.content.Context;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

public class SmmVideoView extends VideoView {

    public SmmVideoView(Context context) {
        super(context);
    }

    public void startPlay() {
        g();
    }

    public void releasePlayer() {
        MediaPlayerManager.p().release(getContext());
    }

    /**
     * Does nothing without a data source object; otherwise the manager calls run in this order,
     * passing this view last.
     */
    @Override
    public void g() {
        if (getDataSourceObject() != null) {
            Context context = getContext();
            MediaPlayerManager.p().x();
            MediaPlayerManager.p().C(getDataSourceObject(), getHeaders());
            MediaPlayerManager.p().B(getData());
            MediaPlayerManager.p().d(context);
            MediaPlayerManager.p().o(context);
            MediaPlayerManager.p().b(this);
        }
    }
}
