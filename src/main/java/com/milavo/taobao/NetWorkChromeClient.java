/*
 * Chrome client for the activity's web view that shows JavaScript alerts as native dialogs and
 * turns load progress into view state. At 100 percent there are two paths. If NetWorkWebViewClient
 * has flagged an error, it posts message 404. Otherwise it shows and focuses the web view and
 * hides the tip, not-found and progress views. All progress handling is inside one try, so a
 * failure is only logged.
 */
package com.milavo.taobao;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milavo.taobao.utils.LogUtil;

final class NetWorkChromeClient extends WebChromeClient {
	final NetWork netWork;

	NetWorkChromeClient(final NetWork netWork) {
		this.netWork = netWork;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Returning true tells WebView the alert is handled. The JsResult stays pending until
		// JsConfirmListener confirms it.
		new AlertDialog.Builder(netWork).setTitle("提示")
				.setMessage(message)
				.setPositiveButton("ok", new JsConfirmListener(this, result))
				.setCancelable(false).create().show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		try {
			LogUtil.debug("setWebChromeClient==>", "onProgressChanged==>"
					+ newProgress);
			if (newProgress == 100) {
				netWork.progress = 100;
				LogUtil.debug("isReceivedError==>", "isReceivedError==>"
						+ netWork.isReceivedError);
				// The flag is cleared before posting so the next load starts clean. The handler's
				// 404 case then shows the not-found layout.
				if (netWork.isReceivedError) {

					netWork.isReceivedError = false;
					Message myMessage = netWork.handler.obtainMessage();
					myMessage.what = 404;
					netWork.handler.sendMessage(myMessage);
				} else {
					LogUtil.debug("webview==>", "webview==>" + netWork.webView);

					if (netWork.webView != null) {
						netWork.webView.setVisibility(View.VISIBLE);
						netWork.webView.requestFocus();
					}
					LogUtil.debug("ts==>", "ts==>" + netWork.tipLayout);
					if (netWork.tipLayout != null) {
						netWork.tipLayout.setVisibility(View.GONE);
					}
					LogUtil.debug("nofound==>", "nofound==>" + netWork.notFoundLayout);
					if (netWork.notFoundLayout != null) {
						netWork.notFoundLayout.setVisibility(View.GONE);
					}
					LogUtil.debug("mProgressBar==>", "mProgressBar==>"
							+ netWork.progressBar);
					if (netWork.progressBar != null) {
						netWork.progressBar.setVisibility(View.GONE);
					}
				}
			} else {
				// A value below 100, such as 40, sets the bar to 40 before recording 40 in
				// netWork.progress.
				netWork.progressBar.setProgress(newProgress);
				netWork.progress = newProgress;
			}
		} catch (Exception e) {
			LogUtil.error("onProgressChanged", "onProgressChanged==>", e);
		}
	}

}
