package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog.
 */
final class WaveDismissListener implements DialogInterface.OnClickListener {

	final WebViewWave wave;

	WaveDismissListener(WebViewWave p1) {
		super();
		wave = p1;

	}

	public final void onClick(DialogInterface p1, int p2) {
		p1.dismiss();
	}

}
