package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then stops the controller.
 */
final class WaveOkListener implements DialogInterface.OnClickListener {

	final WebViewWave wave;

	WaveOkListener(WebViewWave p1) {
		super();
		wave = p1;

	}

	public final void onClick(DialogInterface p1, int p2) {
		p1.dismiss();
		wave.shakeController.stop();

	}

}
