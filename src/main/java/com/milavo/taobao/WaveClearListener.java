package com.milavo.taobao;

import android.view.View;

/**
 * Same steps and order as WaveResetListener.
 */
final class WaveClearListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveClearListener(WebViewWave p1) {
		super();
		wave = p1;

	}

	public final void onClick(View p1) {
		WebViewWave.resetWave(wave);
		wave.popup.dismiss();
		wave.shakeController.stop();

	}

}
