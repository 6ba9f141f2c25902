package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; toolbar state is untouched.
 */
final class ToolbarDismissListener implements
		android.content.DialogInterface.OnClickListener {

	final WebViewToolbar toolbar;

	ToolbarDismissListener(WebViewToolbar p1) {
		super();
		toolbar = p1;

	}

	public final void onClick(DialogInterface p1, int p2) {
		p1.dismiss();

	}

}
