package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.tyhfl.R;

/**
 * Runs toolbar UI work on the thread whose looper created it. Background threads post here instead
 * of touching the WebView.
 */
final class ToolbarHandler extends Handler {

	final WebViewToolbar toolbar;

	ToolbarHandler(WebViewToolbar p1) {
		super();
		toolbar = p1;

	}

	public final void handleMessage(android.os.Message p1) {
		super.handleMessage(p1);

		// 404 is ignored here, because the error state is tracked by the clients. 1001 sets the
		// title from msg.obj, which must be a String. Any other code, such as 0 from
		// ToolbarRefreshThread, reloads toolbar.url.
		switch (p1.what) {
		case 404:
			break;
		case 1001:
			((TextView) this.toolbar.findViewById(R.id.webview_title))
					.setText((String) p1.obj);
			break;
		default:
			// Failures from loadUrl are logged and swallowed, so the handler keeps running.
			try {
				this.toolbar.webView.loadUrl(this.toolbar.url);
				LogUtil.debug("Main1==>url", this.toolbar.url);
			} catch (Exception e) {
				LogUtil.error("Main==>", "handleMessage", e);
			}
			break;
		}
	}

}
