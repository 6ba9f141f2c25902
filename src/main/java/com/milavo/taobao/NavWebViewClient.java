package com.milavo.taobao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;

final class NavWebViewClient extends WebViewClient {

	final WebViewToolbarNav nav;

	NavWebViewClient(WebViewToolbarNav p1) {
		super();
		nav = p1;

	}

	public final void onPageFinished(WebView p1, String p2) {
		super.onPageFinished(p1, p2);
		LogUtil.debug("onPageFinished==>", "url==>" + p2);

	}

	public final void onPageStarted(WebView p1, String p2, Bitmap p3) {
		LogUtil.debug("Main3==>url", p2);
		super.onPageStarted(p1, p2, p3);
	}

	public final void onReceivedError(WebView p1, int p2, String p3, String p4) {
		super.onReceivedError(p1, p2, p3, p4);

		LogUtil.debug("onReceivedError", "errorCode==>" + p2
				+ "==description===>" + p3);
		// Error handling runs before the 404 message. NavHandler ignores that message.
		WebViewToolbarNav.handleLoadError(this.nav);
		Message msg = this.nav.handler.obtainMessage();
		msg.what = 404;
		this.nav.handler.sendMessage(msg);
	}

	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		LogUtil.debug("onReceivedSslError", "onReceivedSslError");
		// Any certificate error cancels the load.
		handler.cancel();
	}

	public final boolean shouldOverrideUrlLoading(WebView p1, String p2) {
		LogUtil.debug("Main2==>url", p2);
		if (PrefUtils.isNotEmpty(p2)) {
			// Only http and https links load, in this view. Returning true keeps the WebView from
			// following links itself.
			if (p2.startsWith("http") || p2.startsWith("https")) {
				p1.loadUrl(p2);
			}
		}

		return true;
	}

}
