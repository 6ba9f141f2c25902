package com.milavo.taobao;

import android.view.View;

final class WaveRestartListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveRestartListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	/**
	 * Stop comes first so the old run ends before the prize details open (openMainWave with the
	 * prize id, auth, item url and mark).
	 */
	public final void onClick(View v) {
		wave.shakeController.stop();
		WebViewWave.resetWave(wave);
		wave.popup.dismiss();
		wave.openMainWave(wave.prizeId, wave.auth, wave.prizeUrl, wave.prizeMark);
	}

}
