/*
 * Handler for WebViewWave: code 1 sets the content background to high1 and code 2 to high2, as
 * WaveAnimThread posts them alternately; other codes are ignored.
 */
package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;

import com.milavo.tyhfl.R;

final class WaveHandler extends Handler {
	final WebViewWave wave;

	WaveHandler(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			wave.contentLayout.setBackgroundResource(R.drawable.high1);
			break;
		case 2:
			wave.contentLayout.setBackgroundResource(R.drawable.high2);
			break;
		default:
			break;

		}
	}

}
