/*
 * Worker thread that posts message 0 to the toolbar handler, which then reloads toolbar.url on the
 * handler's thread.
 */
package com.milavo.taobao;

import android.os.Message;

final class ToolbarRefreshThread extends Thread {

	final WebViewToolbar toolbar;

	ToolbarRefreshThread(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;

	}

	public final void run() {
		Message msg = this.toolbar.handler.obtainMessage();
		msg.what = 0;
		this.toolbar.handler.sendMessage(msg);
	}

}
