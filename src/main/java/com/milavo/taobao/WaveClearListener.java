/*
 * Click handler that resets the wave screen, dismisses its popup, then stops the shake controller.
 */
package com.milavo.taobao;

import android.view.View;

final class WaveClearListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveClearListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void onClick(View v) {
		WebViewWave.resetWave(wave);
		wave.popup.dismiss();
		wave.shakeController.stop();

	}

}
