/*
 * Plays the notification sound at most once every two seconds by starting a PlaySoundTask on a new
 * thread. It holds the shared MediaPlayer and the AudioManager that PlaySoundTask uses as its lock
 * object.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;

/**
 * 音效播放工具类
 */
public final class SoundPlayer {

	// 用于播放音效的MediaPlayer
	static MediaPlayer mediaPlayer;

	static AudioManager audioManager = null;

	private static long lastPlayTime = 0;

	public static void playSystemSound(Context context) {

		// Fetched once, on the first call. After that it serves as the monitor PlaySoundTask
		// synchronizes on.
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		// Example: with a last play at 10000 ms, a call at 11500 gives a difference of 1500 and is
		// dropped. A call at 12000 gives 2000 and plays. A negative difference also plays.
		long curPlayTime = SystemClock.elapsedRealtime();
		// 超过2s播放
		if ((curPlayTime - lastPlayTime) >= 2000
				|| (curPlayTime - lastPlayTime) < 0) {
			lastPlayTime = curPlayTime;

			new Thread(new PlaySoundTask(context))
					.start();
		}
	}
}
