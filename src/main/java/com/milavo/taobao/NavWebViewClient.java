/*
 * WebView client for WebViewToolbarNav that logs page starts and finishes. On a load error it
 * calls WebViewToolbarNav.handleLoadError and then posts 404, which NavHandler ignores. It cancels
 * each load that meets an SSL error and keeps link navigation inside the same WebView.
 */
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

	NavWebViewClient(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtil.debug("onPageFinished==>", "url==>" + url);

	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.debug("Main3==>url", url);
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		LogUtil.debug("onReceivedError", "errorCode==>" + errorCode
				+ "==description===>" + description);
		WebViewToolbarNav.handleLoadError(this.nav);
		Message msg = this.nav.handler.obtainMessage();
		msg.what = 404;
		this.nav.handler.sendMessage(msg);
	}

	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		LogUtil.debug("onReceivedSslError", "onReceivedSslError");
		// cancel() aborts the load instead of continuing past the certificate error.
		handler.cancel();
	}

	/**
	 * Always returns true, so the WebView never navigates by itself. Only urls beginning with
	 * "http" are loaded here; any other scheme, for example "tel:", is dropped silently, and so
	 * are null or empty urls.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.debug("Main2==>url", url);
		if (PrefUtils.isNotEmpty(url)) {
			if (url.startsWith("http") || url.startsWith("https")) {
				view.loadUrl(url);
			}
		}

		return true;
	}

}
