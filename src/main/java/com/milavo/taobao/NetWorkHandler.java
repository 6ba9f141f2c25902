/*
 * Dispatches messages posted to the activity's handler by listeners and web clients, mapping each
 * what code to one UI action on NetWork. Codes 6 and 11 show dialogs, 7 and 8 load msg.obj as a
 * URL, and 5 reloads. MODE_BACK navigates back, 12 clears runEvent, 0 shows msg.obj as a toast,
 * and MODE_EXIT stops loading. Codes 9 and 10 show and hide a progress dialog, and 404 shows the
 * not-found layout. Each case runs inside one try, so a failing case is logged rather than thrown
 * out of the handler.
 */
package com.milavo.taobao;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.milavo.taobao.utils.LogUtil;

final class NetWorkHandler extends Handler {
	final NetWork netWork;
	NetWorkHandler(final NetWork netWork) {
		this.netWork = netWork;
	}


	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 6:
				LogUtil.debug("handlemessage==>",
						"NetWork.netWork==>" + AppConfig.netWorkActivity);
				netWork.showLogoutDialog();
				break;
			case 7:
				String url7 = (String) msg.obj;
				if (netWork.webView != null) {
					netWork.webView.loadUrl(url7);
				}
				break;
			case 11:
				netWork.showModifyFailedDialog();
				break;
			case 8:
				// Unlike code 7, a null URL is skipped here.
				String url = (String) msg.obj;
				if (url != null) {
					if (netWork.webView != null) {
						netWork.webView.loadUrl(url);
					}
				}
				break;
			case 5:
				if (netWork.webView != null) {
					netWork.webView.reload();
					netWork.progressBar.setVisibility(View.VISIBLE);
				}
				break;
			// Nothing happens unless the web view can go back. A cached "backurl" takes priority
			// over history: with "p?x=1" cached, it loads "p?x=1&rndtst=<millis>" and sets
			// isDzdpIndex from the path. It then removes the entry, so the next back uses history.
			case NetWork.MODE_BACK:
				if (netWork.webView != null && netWork.webView.canGoBack()) {
					String loadingUrl = (String) AppConfig.urlCache.get("backurl");
					if (loadingUrl == null || loadingUrl.length() == 0) {
						netWork.webView.goBack();
					} else {
						loadingUrl = loadingUrl + "&rndtst="
								+ System.currentTimeMillis();
						if (loadingUrl.indexOf("hyh/dzdpindex?") != -1) {
							netWork.isDzdpIndex = true;
						} else {
							netWork.isDzdpIndex = false;
						}
						netWork.webView.loadUrl(loadingUrl);
						AppConfig.urlCache.remove("backurl");
					}

				}
				break;
			case 12:
				netWork.runEvent = false;
				LogUtil.debug("isRunEvent", netWork.runEvent);
				break;
			case 0:
				if (msg.obj != null) {
					Toast.makeText(netWork, (String) msg.obj, Toast.LENGTH_LONG)
							.show();
				}
				break;
			case NetWork.MODE_EXIT:
				// 隐藏
				if (netWork.webView != null) {
					netWork.webView.stopLoading();
					netWork.progressBar.setVisibility(View.GONE);
				}
				break;
			case 9:
				// The dialog is created once and reused. Later code 9 messages only show it again,
				// and code 10 dismisses it without discarding it.
				if (netWork.progressDialog == null) {
					netWork.progressDialog = new ProgressDialog(
							netWork.context);
					netWork.progressDialog.setTitle("提示");
					netWork.progressDialog.setMessage("正在加载数据请稍候...");
					netWork.progressDialog.setCancelable(true);
					netWork.progressDialog.setCanceledOnTouchOutside(false);
					netWork.progressDialog.show();
				} else {
					netWork.progressDialog.show();
				}
				break;
			case 10:
				if (netWork.progressDialog != null) {
					netWork.progressDialog.dismiss();
				}
				break;
			case 404:
				// This is the opposite of the successful load state: the web view, tip and
				// progress bar are hidden and notFoundLayout is shown.
				if (netWork.webView != null) {
					netWork.webView.setVisibility(View.GONE);
					netWork.webView.requestFocus();
				}
				if (netWork.tipLayout != null) {
					netWork.tipLayout.setVisibility(View.GONE);
				}
				if (netWork.notFoundLayout != null) {
					netWork.notFoundLayout.setVisibility(View.VISIBLE);
				}
				if (netWork.progressBar != null) {
					netWork.progressBar.setVisibility(View.GONE);
				}

				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.error("GDERROR", "handler", e);
		}
	}

}
