/*
 * Worker thread that posts message 0 to the nav handler, which then reloads nav.url on its own
 * thread.
 */
package com.milavo.taobao;

import android.os.Message;

final class NavRefreshThread extends Thread {

	final WebViewToolbarNav nav;

	NavRefreshThread(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	public final void run() {
		Message msg = this.nav.handler.obtainMessage();
		msg.what = 0;
		this.nav.handler.sendMessage(msg);
	}

}
