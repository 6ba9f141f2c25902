/*
 * Click handler that finishes the WebViewToolbar activity it was created for; no other cleanup
 * happens here.
 */
package com.milavo.taobao;

import android.view.View;

final class ToolbarCloseListener implements View.OnClickListener {

	final WebViewToolbar toolbar;

	ToolbarCloseListener(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;

	}

	public final void onClick(View v) {
		toolbar.finish();
	}

}
