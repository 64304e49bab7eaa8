package tts;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Builds the speech engine that reads the news aloud.
 */
public class TtsFactory {
    public static SpeechEngine create(Context context, SpeechSynthesizerListener listener) {
        return new SpeechEngine(context, listener);
    }
}
