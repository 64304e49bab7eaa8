/*
 * Reads a list of text items aloud in the background through a speech engine built in onCreate,
 * steered by start intents and by a floating player widget. onStartCommand takes the list from
 * "datas" and the start position from "current", hands the widget controlCallback and speaks that
 * item. When an item finishes, speechListener chains to the next one if loop is set, otherwise
 * marks the widget stopped. currentIndex and paused are shared by the intent path, the engine
 * listener and the widget buttons.
 */
package com.lanlenix.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.lanlenix.utils.FloatingPlayer;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tts.SpeechEngine;
import tts.TtsFactory;

public class NewsAudioService extends Service {
    public SpeechEngine speechEngine;

    //循环播放
    public boolean loop = true;
    /**
     * Set only by pause() and cleared by start() or skipToNext(); it decides whether start()
     * resumes the engine or speaks the current item again.
     */
    public boolean paused;
    public List<String> playlist;
    /**
     * Index into playlist of the item being read; loadAndPlay does nothing when it is at or past
     * the list size.
     */
    public int currentIndex;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Engine events come back through speechListener, which is where moving to the next item
        // happens.
        speechEngine = TtsFactory.create(this, speechListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no playlist to read, so the service stops itself.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        ArrayList<String> list = intent.getStringArrayListExtra("datas");
        playlist = list;
        // Example: "datas" of three items with "current" 1 starts at the second item; a missing
        // "current" starts at 0.
        currentIndex = intent.getIntExtra("current", 0);

        FloatingPlayer.getInstance().attach(this, controlCallback);
        loadAndPlay();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatingPlayer.getInstance().dismiss();
        if (speechEngine != null) {
            speechEngine.release();
        }
    }

    public SpeechSynthesizerListener speechListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String s) {

        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

        }

        @Override
        public void onSynthesizeFinish(String s) {

        }

        @Override
        public void onSpeechStart(String s) {
            FloatingPlayer.getInstance().setPlaying(true);
        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {

        }

        @Override
        public void onSpeechFinish(String s) {
            // With loop off, reading stops after each item; with loop on it chains until
            // skipToNext reaches the last item.
            if (loop) {
                skipToNext();
            } else {
                FloatingPlayer.getInstance().setPlaying(false);
            }
        }

        @Override
        public void onError(String s, SpeechError speechError) {
            FloatingPlayer.getInstance().setPlaying(false);
        }
    };

    public FloatingPlayer.PlayerControl controlCallback = new FloatingPlayer.PlayerControl() {
        @Override
        public void start() {
            // After pause() the engine keeps its place, so resume continues the same item;
            // otherwise the current item is spoken from its start.
            if (paused) {
                speechEngine.resume();
                paused = false;
            } else {
                loadAndPlay();
            }
        }

        @Override
        public void setLoop(boolean loop) {
            // The parameter shadows the field, so the outer instance must be named.
            NewsAudioService.this.loop = loop;
        }

        @Override
        public void pause() {
            paused = true;
            speechEngine.pause();
        }

        @Override
        public void next() {
            skipToNext();
        }

        @Override
        public void close() {
            // Stopping the service leads to onDestroy, which dismisses the widget and releases the
            // engine.
            stopSelf();
        }
    };

    public final void loadAndPlay() {
        // The factory in onCreate can leave the engine null; reading is then impossible, so the
        // user is told and the widget is removed.
        if (speechEngine == null) {
            ToastUtils.show("阅读功能异常");
            FloatingPlayer.getInstance().dismiss();
            return;
        }
        if (ListUtils.isNotEmpty(playlist)) {
            if (currentIndex < playlist.size()) {
                // Stops any item still being spoken so two texts never overlap.
                speechEngine.stop();
                speechEngine.speak(playlist.get(currentIndex));
                FloatingPlayer.getInstance().setPlaying(true);
            }
        }
    }

    public final void skipToNext() {
        // Example: with 3 items and currentIndex 1 it moves to 2 and speaks it; at index 2 it
        // stays put, shows the end-of-list toast and marks the widget stopped.
        if (currentIndex + 1 < playlist.size()) {
            currentIndex++;
            speechEngine.stop();
            speechEngine.speak(playlist.get(currentIndex));
            // Cleared so a later start() speaks the new item rather than resuming an old pause.
            paused = false;
            FloatingPlayer.getInstance().setPlaying(true);
        } else {
            FloatingPlayer.getInstance().setPlaying(false);
            ToastUtils.show("已读到最后一条");
        }
    }
}
