package com.milavo.taobao;

import android.view.View;

/**
 * Closes the navigation window.
 */
final class NavCloseListener implements View.OnClickListener {

	final WebViewToolbarNav nav;

	NavCloseListener(WebViewToolbarNav p1) {
		super();
		nav = p1;

	}

	public final void onClick(View p1) {
		nav.finish();
	}

}
