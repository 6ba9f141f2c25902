package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then exits the app.
 */
final class NavOkListener implements DialogInterface.OnClickListener {

	final WebViewToolbarNav nav;

	NavOkListener(WebViewToolbarNav p1) {
		super();
		nav = p1;

	}

	public final void onClick(DialogInterface p1, int p2) {
		p1.dismiss();
		nav.exitApp();
	}

}
