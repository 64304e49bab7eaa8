/*
 * Each play releases the previous MediaPlayer, builds a new one and prepares it asynchronously.
 * The handler gets PREPARED just before playback starts, COMPLETE at the end, and ERROR from the
 * player's error listener or when setting the source fails.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Plays one voice answer at a time and reports to the handler: 2 prepared, 0 finished, -28 failed.
 */
public class AudioPlayer {
    public static final int PREPARED = 2;
    public static final int COMPLETE = 0;
    /**
     * Sent as the message's what, so a handler tells these three results apart by this value.
     */
    public static final int ERROR = -28;

    private final Context context;
    private final Handler handler;
    private MediaPlayer player;

    public AudioPlayer(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void play(String source) {
        // Releasing first means that starting a new answer stops the one playing.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            handler.sendEmptyMessage(PREPARED);
            mp.start();
        });
        player.setOnCompletionListener(mp -> handler.sendEmptyMessage(COMPLETE));
        player.setOnErrorListener((mp, what, extra) -> {
            handler.sendEmptyMessage(ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and send COMPLETE.
            return true;
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be set or prepared is reported like a playback error.
            handler.sendEmptyMessage(ERROR);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            // The field is cleared so that pause, resume and a second release do nothing until
            // play is called again.
            player.release();
            player = null;
        }
    }
}
