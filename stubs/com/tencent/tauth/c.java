/* Stand-in for the QQ SDK's entry object. The QQ app is not on the device, so a share is answered as an
   absent app does: the listener gets an error. The last share's params are kept (lastParams) so a run or
   a test can see what would have gone to QQ. */
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class c {
	/** code of the error a share gets: no QQ app */
	private static final int ERROR_NO_APP = -1;

	/** the params of the last share */
	public static volatile Bundle lastParams;

	private final String appId;

	private c(String appId) {
		this.appId = appId;
	}

	public static c a(String appId, android.content.Context context) {
		return new c(appId);
	}

	/** share to QQ: kept in lastParams, answered with an error (no app) */
	public void a(Activity activity, Bundle params, b_2 listener) {
		lastParams = params;
		if (listener != null) {
			listener.a(new d(ERROR_NO_APP, "no QQ app to share with (app id " + appId + ")"));
		}
	}
}
