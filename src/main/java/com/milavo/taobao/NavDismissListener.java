/*
 * Dialog button handler that only dismisses the dialog; the WebViewToolbarNav reference is kept
 * but never read.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class NavDismissListener implements DialogInterface.OnClickListener {

	final WebViewToolbarNav nav;

	NavDismissListener(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
