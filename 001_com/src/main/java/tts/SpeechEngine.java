/*
 * Wraps a platform TextToSpeech and forwards its progress callbacks to a
 * SpeechSynthesizerListener, tagging each utterance with a fresh id from a counter. Text given
 * before the engine's init callback is held, then spoken when the callback reports success or
 * reported as an error when it fails.
 */
package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Reads texts aloud, one at a time, with the device's text-to-speech engine, and reports each
 * utterance's start, end and errors to the listener. pause stops the current text; resume reads it
 * again from its start.
 */
public class SpeechEngine {
    public final TextToSpeech textToSpeech;
    public final SpeechSynthesizerListener listener;
    public String currentText;
    /**
     * Counter behind the utterance ids "1", "2" and so on; the init failure also takes a number,
     * so its id is not reused.
     */
    private int utterances;
    private boolean ready;
    /**
     * Set when speak arrives before init; only currentText is kept, so several early calls speak
     * just the last text.
     */
    private boolean pending;

    public SpeechEngine(Context context, SpeechSynthesizerListener listener) {
        this.listener = listener;
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            ready = status == TextToSpeech.SUCCESS;
            if (pending) {
                pending = false;
                if (ready) speak(currentText);
                else listener.onError(String.valueOf(++utterances), new SpeechError(-1, "speech failed"));
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onSpeechStart(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onSpeechFinish(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                listener.onError(utteranceId, new SpeechError(-1, "speech failed"));
            }
        });
    }

    public void speak(String text) {
        currentText = text;
        if (!ready) {
            pending = true;
            return;
        }
        // QUEUE_FLUSH drops anything queued or playing, so each call replaces the previous text.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(++utterances));
    }

    public void stop() {
        // A text still waiting for init is dropped; currentText stays, so resume can speak it
        // again from the start.
        pending = false;
        textToSpeech.stop();
    }

    public void pause() {
        pending = false;
        textToSpeech.stop();
    }

    public void resume() {
        if (currentText != null) speak(currentText);
    }

    public void release() {
        textToSpeech.shutdown();
    }
}
