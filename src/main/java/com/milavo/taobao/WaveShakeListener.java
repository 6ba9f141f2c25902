/*
 * Shake callback for WebViewWave that first starts the shake controller. If the network is
 * available, it vibrates once for 800 ms, draws a prize and plays sound id 1 at full volume.
 * Otherwise it shows the busy dialog.
 */
package com.milavo.taobao;

import com.milavo.taobao.utils.LogUtil;

final class WaveShakeListener implements ShakeListener {
	final WebViewWave wave;

	WaveShakeListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	@Override
	public final void onShake() {
		wave.shakeController.start();
		LogUtil.debug("time", "==>摇动事件响应<==");
		if (wave.isNetworkAvailable()) {
			LogUtil.debug("time", "==>网络检查完毕<==");
			// Pattern {0, 800, 0, 0} with repeat -1 means no delay, one 800 ms pulse, and no
			// repetition.
			wave.vibrator.vibrate(new
					long[]{0, 800, 0, 0}, -1);
			wave.drawPrize();
			wave.soundPool.play(1, 1, 1, 0, 0, 1);
		} else {
			wave.showBusyDialog();
		}

	}

}
