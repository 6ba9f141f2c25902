package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then exits the app.
 */
final class ToolbarOkListener implements DialogInterface.OnClickListener {

	final WebViewToolbar toolbar;

	ToolbarOkListener(WebViewToolbar p1) {
		super();
		toolbar = p1;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		toolbar.exitApp();
	}

}
