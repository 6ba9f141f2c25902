/*
 * Positive-button listener for the JavaScript alert dialog that confirms the pending JsResult.
 */
package com.milavo.taobao;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements android.content.DialogInterface.OnClickListener {
	final NetWorkChromeClient chromeClient;

	private final JsResult result;

	JsConfirmListener(NetWorkChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The alert dialog is built non-cancelable, so this confirm is what lets the page's alert
		// call return.
		result.confirm();
	}
}
