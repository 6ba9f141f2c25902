/*
 * Message handler for WebViewToolbarNav. Code 404 is ignored, and WwJsService.CHANGE_TITLE sets
 * the title view from a String payload. Any other code reloads nav.url and logs failures; 0 from
 * NavRefreshThread is one such code.
 */
package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;

final class NavHandler extends Handler {

	final WebViewToolbarNav nav;

	NavHandler(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 404:
			break;
		case WwJsService.CHANGE_TITLE:
			((TextView) this.nav.findViewById(R.id.webview_title))
					.setText((String) msg.obj);
			break;
		default:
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
