package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog.
 */
final class NavDismissListener implements DialogInterface.OnClickListener {

	final WebViewToolbarNav nav;

	NavDismissListener(WebViewToolbarNav p1) {
		super();
		nav = p1;

	}

	public final void onClick(DialogInterface p1, int p2) {
		p1.dismiss();
	}

}
