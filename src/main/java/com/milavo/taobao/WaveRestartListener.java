package com.milavo.taobao;

import android.view.View;

final class WaveRestartListener implements View.OnClickListener {

	final WebViewWave wave;

	WaveRestartListener(WebViewWave p1) {
		super();
		wave = p1;

	}

	/**
	 * Stop comes first so the old run ends before the wave restarts from the saved start and end
	 * points.
	 */
	public final void onClick(View p1) {
		wave.controller.stop();
		WebViewWave.resetWave(wave);
		wave.dialog.dismiss();
		wave.initWave(wave.startX, wave.startY, wave.endX, wave.endY);
	}

}
