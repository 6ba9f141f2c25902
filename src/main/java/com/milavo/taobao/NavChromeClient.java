/*
 * Chrome client for WebViewToolbarNav that replaces a page's JavaScript alert with a
 * non-cancelable dialog titled 提示. Returning true marks the alert as handled, and only the ok
 * button, through JsResultConfirmListener, releases the page.
 */
package com.milavo.taobao;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NavChromeClient extends WebChromeClient {

	final WebViewToolbarNav nav;

	NavChromeClient(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this.nav)
				.setTitle("提示").setMessage(message)
				.setPositiveButton("ok", new JsResultConfirmListener(this, result));

		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;

	}

}
