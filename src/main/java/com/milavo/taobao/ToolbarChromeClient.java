/*
 * Chrome client for WebViewToolbar that drives its progress bar, its title and the outcome of a
 * failed load. Progress below 100 updates the bar and toolbar.progress. At 100 it checks
 * receivedError, which ToolbarWebViewClient sets on a load error. If the flag is set, it clears it
 * and posts 404. Otherwise it shows and focuses the web view and hides the bar.
 */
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

	ToolbarChromeClient(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;

	}

	public final void onProgressChanged(WebView view, int newProgress) {

		LogUtil.debug("setWebChromeClient==>", "onProgressChanged==>" + newProgress);
		if (newProgress == 100) {
			this.toolbar.progress = 100;
			LogUtil.debug("setWebChromeClient==>",
					"isReceivedError==>" + this.toolbar.receivedError);
			if (this.toolbar.receivedError) {
				// Clearing the flag here means the next load that completes without error reveals
				// the page instead of posting 404 again.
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
			this.toolbar.progressBar.setProgress(newProgress);
			this.toolbar.progress = newProgress;
		}

	}

	public final void onReceivedTitle(WebView view, String title) {

		// With titleEnabled false, page titles are ignored, and the title view changes only
		// through other writers such as ToolbarHandler's CHANGE_TITLE.
		if (this.toolbar.titleEnabled) {
			((TextView) this.toolbar.findViewById(R.id.webview_title))
					.setText(title);
		}
		super.onReceivedTitle(view, title);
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
