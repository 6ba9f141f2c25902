package com.milavo.taobao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;

/**
 * Keeps the progress bar in step with page loads and routes every link through this view.
 */
final class ToolbarWebViewClient extends android.webkit.WebViewClient {

	final WebViewToolbar toolbar;

	ToolbarWebViewClient(WebViewToolbar p1) {
		super();
		this.toolbar = p1;

	}

	public final void onPageFinished(WebView p1, String p2) {
		super.onPageFinished(p1, p2);
		this.toolbar.progressBar.setVisibility(View.GONE);
	}

	public final void onPageStarted(WebView p1, String p2, Bitmap p3) {
		super.onPageStarted(p1, p2, p3);
		this.toolbar.progressBar.setVisibility(View.VISIBLE);
	}

	public final void onReceivedError(WebView p1, int p2, String p3, String p4) {
		super.onReceivedError(p1, p2, p3, p4);

		LogUtil.debug("onReceivedError", "errorCode==>" + p2
				+ "==description===>" + p3);
		// Set before posting 404. ToolbarChromeClient checks this flag at 100% progress and keeps
		// the page hidden instead of revealing it.
		this.toolbar.receivedError = true;
		Message msg = this.toolbar.handler.obtainMessage();
		msg.what = 404;
		this.toolbar.handler.sendMessage(msg);
	}

	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		LogUtil.debug("onReceivedSslError", "onReceivedSslError");
		// Cancels the load on any certificate error, so such pages are never shown.
		handler.cancel();
	}

	public final boolean shouldOverrideUrlLoading(WebView p1, String p2) {
		LogUtil.debug("Main2==>url", p2);
		if (PrefUtils.isNotEmpty(p2)) {
			// Only http and https links are loaded, in this same view. Other schemes and empty
			// URLs are dropped.
			if (p2.startsWith("http") || p2.startsWith("https")) {
				p1.loadUrl(p2);
			}
		}

		// Returning true means the WebView never follows a link on its own.
		return true;
	}

}
