package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then exits the app.
 */
final class ToolbarOkListener implements DialogInterface.OnClickListener {

	final WebViewToolbar toolbar;

	ToolbarOkListener(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		toolbar.exitApp();
	}

}
