// Stand-in for the MP3 stream player library (not served): it plays nothing; play() reports the
// start and, at once, the end of the (empty) playback.
package com.piterwilson.audio;

import java.io.IOException;
import java.util.List;

public class MP3RadioStreamPlayer {
    private String url;
    private PlayerListener listener;
    private boolean playing;

    public void setUrlString(String url) {
        this.url = url;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** The list the wave views draw from, and how many samples it keeps. */
    public void setDataList(List<Short> dataList, int maxSize) {
    }

    public void play() throws IOException {
        if (url == null) {
            throw new IOException("no url");
        }
        playing = true;
        if (listener != null) {
            listener.onPlayerStart(this);
        }
        stop();
    }

    public void stop() {
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onPlayerStop(this);
            }
        }
    }
}
