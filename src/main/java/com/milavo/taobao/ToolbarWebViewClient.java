/*
 * WebView client for WebViewToolbar. It shows the progress bar when a page starts and hides it
 * when the page finishes, and it cancels loads that meet SSL errors. A load error sets
 * toolbar.receivedError and posts 404, which ToolbarHandler ignores. That flag is what
 * ToolbarChromeClient checks when progress reaches 100.
 */
package com.milavo.taobao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;

final class ToolbarWebViewClient extends android.webkit.WebViewClient {

	final WebViewToolbar toolbar;

	ToolbarWebViewClient(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;

	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.toolbar.progressBar.setVisibility(View.GONE);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.toolbar.progressBar.setVisibility(View.VISIBLE);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		LogUtil.debug("onReceivedError", "errorCode==>" + errorCode
				+ "==description===>" + description);
		this.toolbar.receivedError = true;
		Message msg = this.toolbar.handler.obtainMessage();
		msg.what = 404;
		this.toolbar.handler.sendMessage(msg);
	}

	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		LogUtil.debug("onReceivedSslError", "onReceivedSslError");
		handler.cancel();
	}

	/**
	 * Always returns true, so the WebView never navigates by itself. Urls starting with "http" are
	 * reloaded here in the same view; other schemes, null and empty urls are dropped.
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
