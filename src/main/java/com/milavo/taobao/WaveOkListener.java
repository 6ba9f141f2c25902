/*
 * Dialog button handler that dismisses the dialog and stops the wave's shake controller, without
 * resetting the wave.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class WaveOkListener implements DialogInterface.OnClickListener {

	final WebViewWave wave;

	WaveOkListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		wave.shakeController.stop();

	}

}
