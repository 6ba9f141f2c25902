/*
 * Web view client that shows the progress bar when a page starts and hides it when the page
 * finishes. It reports load errors by setting isReceivedError and posting 404 to the handler. It
 * cancels loads with SSL errors and loads every navigated URL itself after rewriting its path.
 * NetWorkChromeClient reads the same error flag when progress reaches 100.
 */
package com.milavo.taobao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavo.taobao.utils.LogUtil;

final class NetWorkWebViewClient extends WebViewClient {
	final NetWork netWork;

	NetWorkWebViewClient(final NetWork netWork) {
		this.netWork = netWork;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtil.debug("onPageFinished==>", "url==>" + url);
		// progressBar must be non-null before any page event arrives.
		netWork.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.debug("setWebViewClient==>", "onPageStarted");
		super.onPageStarted(view, url, favicon);
		netWork.progressBar.setVisibility(View.VISIBLE);
		LogUtil.debug("onPageStarted==>", "url==>" + url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.debug("onReceivedError", "errorCode==>" + errorCode + "==description===>"
				+ description);
		// Setting the flag before posting lets NetWorkChromeClient post its own 404 at 100 percent
		// and then clear the flag.
		netWork.isReceivedError = true;
		Message myMessage = netWork.handler.obtainMessage();
		myMessage.what = 404;
		netWork.handler.sendMessage(myMessage);
	}

	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		LogUtil.debug("onReceivedSslError", "onReceivedSslError");
		// Cancelling aborts loading the page whose certificate failed.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {		
		try {
			LogUtil.debug("正常的url==>","=====>"+url);
			
			// isDzdpIndex is recomputed on every navigation, using the same path test as the
			// handler's back case.
			if(url.indexOf("hyh/dzdpindex?")!=-1){
				netWork.isDzdpIndex=true;
			}else{
				netWork.isDzdpIndex=false;
			}
			
			// ".../zzgdweb/a" becomes ".../mjzlweb/a". Returning true means the web view does not
			// also load the original URL.
			url=url.replace("/zzgdweb/", "/mjzlweb/");
			view.loadUrl(url);
			return true;

		} catch (Exception e) {
			LogUtil.error("NetWork", "setWebViewClient==>", e);
		}
		return true;
	}
}
