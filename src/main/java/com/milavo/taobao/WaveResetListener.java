/*
 * Click handler with the same three steps as WaveClearListener: reset the wave, dismiss the popup,
 * stop the shake controller.
 */
package com.milavo.taobao;

import android.view.View;

final class WaveResetListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveResetListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void onClick(View v) {
		WebViewWave.resetWave(wave);
		wave.popup.dismiss();
		wave.shakeController.stop();

	}

}
