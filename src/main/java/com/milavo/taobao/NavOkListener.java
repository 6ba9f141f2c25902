package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then exits the app.
 */
final class NavOkListener implements DialogInterface.OnClickListener {

	final WebViewToolbarNav nav;

	NavOkListener(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		nav.exitApp();
	}

}
