package com.milavo.taobao;

import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.tyhfl.R;

final class ToolbarChromeClient extends android.webkit.WebChromeClient {

	final WebViewToolbar toolbar;

	ToolbarChromeClient(WebViewToolbar p1) {
		super();
		toolbar = p1;

	}

	public final void onProgressChanged(WebView p1, int p2) {

		LogUtil.debug("setWebChromeClient==>", "onProgressChanged==>" + p2);
		// At 100%, a load that raised onReceivedError posts 404 and clears the flag for the next
		// load. A clean load reveals and focuses the WebView.
		if (p2 == 100) {
			this.toolbar.progress = 100;
			LogUtil.debug("setWebChromeClient==>",
					"isReceivedError==>" + this.toolbar.receivedError);
			if (this.toolbar.receivedError) {
				this.toolbar.receivedError = false;
				Message msg = this.toolbar.handler.obtainMessage();
				msg.what = 404;
				this.toolbar.handler.sendMessage(msg);
			} else {
				this.toolbar.webView.setVisibility(View.VISIBLE);
				this.toolbar.webView.requestFocus();
				this.toolbar.progressBar.setVisibility(View.GONE);
			}

		} else {
			// Below 100% the bar and the stored progress follow the page.
			this.toolbar.progressBar.setProgress(p2);
			this.toolbar.progress = p2;
		}

	}

	public final void onReceivedTitle(WebView p1, String p2) {

		// The page title replaces the header only when titleEnabled is set.
		if (this.toolbar.titleEnabled) {
			((TextView) this.toolbar.findViewById(R.id.webview_title))
					.setText(p2);
		}
		super.onReceivedTitle(p1, p2);
	}

	/**
	 * Returning true suppresses the default alert dialog; confirming the result lets the page's
	 * alert() call return.
	 */
	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		result.confirm();
		return true;
	}

}
