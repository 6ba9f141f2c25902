package com.milavo.taobao;

import android.view.View;

/**
 * Resets the wave, closes its dialog, and stops the controller.
 */
final class WaveResetListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveResetListener(WebViewWave p1) {
		super();
		wave = p1;

	}

	public final void onClick(View p1) {
		WebViewWave.resetWave(wave);
		wave.popup.dismiss();
		wave.shakeController.stop();

	}

}
