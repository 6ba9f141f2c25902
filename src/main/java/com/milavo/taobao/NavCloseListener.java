/*
 * Click handler that finishes the WebViewToolbarNav activity it was built with.
 */
package com.milavo.taobao;

import android.view.View;

final class NavCloseListener implements View.OnClickListener {

	final WebViewToolbarNav nav;

	NavCloseListener(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	public final void onClick(View v) {
		nav.finish();
	}

}
