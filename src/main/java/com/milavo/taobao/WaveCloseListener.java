/*
 * Click handler that finishes the WebViewWave activity it holds; nothing else is stopped here.
 */
package com.milavo.taobao;

import android.view.View;

final class WaveCloseListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveCloseListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void onClick(View v) {
		wave.finish();
	}

}
