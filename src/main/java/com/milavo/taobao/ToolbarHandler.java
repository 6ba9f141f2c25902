/*
 * Message handler for WebViewToolbar. Code 404 is ignored, and WwJsService.CHANGE_TITLE sets the
 * title view from a String payload. Any other code reloads toolbar.url and logs failures; 0 from
 * ToolbarRefreshThread is one such code.
 */
package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;

final class ToolbarHandler extends Handler {

	final WebViewToolbar toolbar;

	ToolbarHandler(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;

	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 404:
			break;
		case WwJsService.CHANGE_TITLE:
			((TextView) this.toolbar.findViewById(R.id.webview_title))
					.setText((String) msg.obj);
			break;
		default:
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
