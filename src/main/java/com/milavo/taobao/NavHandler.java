package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.tyhfl.R;

/**
 * Runs navigation-bar UI work on its creating thread. 404 is ignored, 1001 sets the title from a
 * String in msg.obj, and anything else reloads nav.url.
 */
final class NavHandler extends Handler {

	final WebViewToolbarNav nav;

	NavHandler(WebViewToolbarNav p1) {
		super();
		nav = p1;

	}

	public final void handleMessage(android.os.Message p1) {
		super.handleMessage(p1);

		switch (p1.what) {
		case 404:
			break;
		case 1001:
			((TextView) this.nav.findViewById(R.id.webview_title))
					.setText((String) p1.obj);
			break;
		default:
			// Failures from loadUrl are logged and swallowed.
			try {
				this.nav.webView.loadUrl(this.nav.url);
				LogUtil.debug("导航栏==>url", this.nav.url);
			} catch (Exception e) {
				LogUtil.error("Main==>", "handleMessage", e);
			}
			break;
		}
	}

}
