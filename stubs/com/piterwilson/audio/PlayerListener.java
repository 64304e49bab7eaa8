// Stand-in for the listener of the MP3 stream player library (not served): the player's events.
package com.piterwilson.audio;

public interface PlayerListener {
    void onPlayerStart(MP3RadioStreamPlayer player);

    void onPlayerStop(MP3RadioStreamPlayer player);

    void onPlayerError(MP3RadioStreamPlayer player);

    void onPlayerBuffering(MP3RadioStreamPlayer player);
}
