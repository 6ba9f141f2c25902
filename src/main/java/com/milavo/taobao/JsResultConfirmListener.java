/*
 * Dialog button handler that confirms a pending JavaScript alert result, letting the page's
 * blocked alert() return; NavChromeClient attaches it to its ok button.
 */
package com.milavo.taobao;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultConfirmListener implements DialogInterface.OnClickListener {

	final NavChromeClient chromeClient;
	private final JsResult jsResult;

	JsResultConfirmListener(NavChromeClient client, final JsResult result) {
		super();
		chromeClient = client;
		jsResult = result;

	}

	public final void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();

	}

}
