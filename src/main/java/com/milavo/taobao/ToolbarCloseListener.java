package com.milavo.taobao;

import android.view.View;

/**
 * Closes the toolbar window.
 */
final class ToolbarCloseListener implements View.OnClickListener {

	final WebViewToolbar toolbar;

	ToolbarCloseListener(WebViewToolbar p1) {
		super();
		toolbar = p1;

	}

	public final void onClick(View p1) {
		toolbar.finish();
	}

}
