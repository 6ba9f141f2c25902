/*
 * Animation loop for WebViewWave: every 750 ms it flips wave.toggle and posts 1 or 2 to
 * WaveHandler, which swaps the background. It runs until running is cleared; volatile lets that
 * write from another thread reach the loop.
 */
package com.milavo.taobao;

import android.os.Message;

public final class WaveAnimThread extends Thread {

	final WebViewWave wave;
	volatile boolean running = true;

	public WaveAnimThread(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void run() {
		while (running) {
			try {
				Thread.sleep(750);
				if (wave.toggle) {
					wave.toggle = false;
					Message msg = wave.handler.obtainMessage();
					msg.what = 2;
					wave.handler.sendMessage(msg);
				} else {
					wave.toggle = true;
					Message msg = wave.handler.obtainMessage();
					msg.what = 1;
					wave.handler.sendMessage(msg);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

}
