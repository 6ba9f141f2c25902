/*
 * Dialog button handler that only dismisses its dialog; it keeps a WebViewToolbar reference but
 * never reads it.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class ToolbarDismissListener implements
		android.content.DialogInterface.OnClickListener {

	final WebViewToolbar toolbar;

	ToolbarDismissListener(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
