package com.milavo.taobao;

import android.view.View;

/**
 * Closes the wave window.
 */
final class WaveCloseListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveCloseListener(WebViewWave p1) {
		super();
		wave = p1;

	}

	public final void onClick(View p1) {
		wave.finish();
	}

}
