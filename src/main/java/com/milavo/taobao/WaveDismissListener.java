/*
 * Dialog button handler that only dismisses its dialog; the held WebViewWave is never used.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class WaveDismissListener implements DialogInterface.OnClickListener {

	final WebViewWave wave;

	WaveDismissListener(WebViewWave wave) {
		super();
		this.wave = wave;

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
