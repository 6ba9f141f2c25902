/*
 * Dialog button handler bound to one WebViewWave; a click ends in that activity's exitApp, and no
 * request is retried.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Dismisses the dialog before exiting the app.
 */
final class WaveRetryListener implements DialogInterface.OnClickListener {

	final WebViewWave wave;

	WaveRetryListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		wave.exitApp();
	}

}
