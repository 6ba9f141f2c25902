/*
 * Runnable that SoundPlayer starts on a new thread to play one notification sound. It releases any
 * previous shared MediaPlayer, creates a new one for its mode and starts it. Every access to the
 * shared player is locked on SoundPlayer.audioManager.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.milavo.tyhfl.R;

final class PlaySoundTask implements Runnable {
	private final int mode;
	private final Context context;

	@Override
	public final void run() {
		int soundId;
		// playSystemSound sets audioManager before it starts this thread; synchronizing on a null
		// reference would throw NullPointerException.
		synchronized (SoundPlayer.audioManager) {
			if (SoundPlayer.mediaPlayer != null) {
				SoundPlayer.mediaPlayer.release();
			}
		}

		// The constructor always sets mode 1, which selects the systemmessage resource. Any other
		// mode gives 0, and no player is created.
		switch (mode) {
		case 1:
			soundId =  R.raw.systemmessage;
			break;
		default:
			soundId = 0;
			break;
		}
		if (soundId > 0) {
			synchronized (SoundPlayer.audioManager) {
				SoundPlayer.mediaPlayer = MediaPlayer.create(context, R.raw.systemmessage);
				if (SoundPlayer.mediaPlayer != null) {
					SoundPlayer.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
				}
			}
		}

		synchronized (SoundPlayer.audioManager) {
			if (SoundPlayer.mediaPlayer != null) {
				SoundPlayer.mediaPlayer.start();
			}
		}
	}

	PlaySoundTask(Context context) {
		this.mode = 1;
		this.context = context;
	}
}
