/*
 * Plays voice clips from URLs through one shared AudioPlayer, tracking the current URL and play
 * state in static fields. playWithListener either resumes the same unfinished URL, or stops the
 * previous clip, sends its listener onComplete, and starts the new one. The player's main-thread
 * handler turns its messages into listener callbacks and state updates. recoverPlayback rebuilds
 * the player and replays currentUrl.
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlenix.base.SmmApplication;

import java.io.File;

import audio.AudioPlayer;
import audio.AudioSource;
import com.lanlenix.utils.Logger;

public class VoicePlayer {

	public static String currentUrl = "";
	public static boolean playing = false;
	public static File currentFile;
	public static VoicePlayer instance;
	public AudioPlayer player;
	public PlaybackListener listener;

	public Context context;
	/**
	 * Starts false, so the first play call releases and rebuilds the player made in the
	 * constructor before playing.
	 */
	public static boolean finished =false;

	public VoicePlayer() {
		initPlayer();
	}

	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}

	public void release() {
		if (player != null) {
			// The listener gets onComplete before the player is freed, so callers see playback end
			// even on an explicit release.
			if (listener != null) {
				listener.onComplete();
			}
			player.release();
			// With the player set to null, the next playWithListener builds a new one.
			player = null;
			finished = true;
			playing = false;
			currentUrl = "";
		}
	}

	public final void initPlayer() {
		player = new AudioPlayer(SmmApplication.getInstance(), new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					Logger.info("播放语音  HANDLER_PREPARED");
					break;
				case 0:
					Logger.info("语音  HANDLER_COMPLETE  播放结束");
					currentFile = null;
					playing = false;
					finished = true;
					if (listener != null) {
						listener.onComplete();
					}
					break;
					case -28:
						Logger.info("语音  HANDLER_ERROR  播放出错");
						currentFile = null;
						if(listener != null) {
							listener.onError();
						}
						playing = false;
						finished = true;
						break;
				// Message 100 leads to a full rebuild and a replay of currentUrl.
				case 100:
					recoverPlayback();
					break;
				default:
					break;
				}
			}
		});
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}


	public void play(String url, Context context) {
		// Keeps whatever listener is already set, so that listener also receives this clip's
		// callbacks.
		playWithListener(url, context, listener);
	}


	
	public void playWithListener(String url, Context context, PlaybackListener playbacklistener) {
		Logger.info("语音url "+ url+"   内存 "+currentUrl+"  end "+finished);
		// The same URL with finished still false resumes in place. A clip paused by stopPlayback
		// matches this case, since pausing leaves finished false.
		if (currentUrl.equals(url) && !finished) {
			player.resume();
			playing= true;
		} else {
			if (!finished) {
				if (listener != null) {
					listener.onComplete();
				}
				// The old listener is told the clip is complete before the new listener replaces
				// it below.
				player.release();
				initPlayer();
			}
			if (player == null) {
				initPlayer();
			}
			listener = playbacklistener;
			finished = false;
			playing = true;
			currentUrl = url;
			String source = AudioSource.from(context).resolve(url);
			try {
				player.play(source);
			}catch (NullPointerException e){
				recoverPlayback();
			}
			if (playbacklistener!=null) {
				playbacklistener.onStart();
			}
		}
	}

	public void recoverPlayback(){
		Logger.info("语音  ---------------------------------- 异常");
		player.release();
		initPlayer();
		finished = false;
		playing = true;
		String source = AudioSource.from(context).resolve(currentUrl);
		player.play(source);
		if (listener !=null) {
			listener.onStart();
		}
	}

	/**
	 * Only pauses: finished stays as it was, so a later call with the same URL resumes rather than
	 * restarts.
	 */
	public void stopPlayback() {
		if (player != null) {
			playing = false;
			player.pause();
		}
	}

	public interface PlaybackListener {

		void onStart();

		void onError();

		void onComplete();
	}

}
