/*
 * When playback ends, releases the player and clears SoundPlayer.mediaPlayer if it still points at
 * that player. Both steps run under the lock on SoundPlayer.audioManager.
 */
package com.milavo.taobao.utils;

import android.media.MediaPlayer;

/**
 * 音效播放完毕后释放播放器.
 */
final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	/**
	 * @param task 启动该播放器的播放任务
	 */
	SoundCompletionListener(PlaySoundTask task) {
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		synchronized (SoundPlayer.audioManager) {
			mp.release();
			if (SoundPlayer.mediaPlayer == mp) {
				SoundPlayer.mediaPlayer = null;
			}
		}
	}
}
