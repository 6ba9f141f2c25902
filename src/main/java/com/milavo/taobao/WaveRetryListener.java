package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Dismisses the dialog before exiting the app.
 */
final class WaveRetryListener implements DialogInterface.OnClickListener {

	final WebViewWave wave;

	WaveRetryListener(WebViewWave p1) {
		super();
		wave = p1;

	}

	public final void onClick(DialogInterface p1, int p2) {
		p1.dismiss();
		wave.exitApp();
	}

}
