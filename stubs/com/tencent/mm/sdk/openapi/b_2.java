/* Stand-in for the WeChat SDK's API object. The WeChat app is not on the device, so this answers as an
   absent app does: registering and sending fail, the app's SDK version is 0. It keeps the last request
   sent (lastRequest) so a run or a test can see what would have gone to WeChat. */
package com.tencent.mm.sdk.openapi;

import android.util.Log;

public class b_2 {
	/** the last request handed to a(d), whatever the outcome */
	public static volatile d lastRequest;

	private String appId;

	b_2(String appId) {
		this.appId = appId;
	}

	/** register the app id with WeChat: there is no WeChat app to register with */
	public boolean a(String appId) {
		this.appId = appId;
		return false;
	}

	/** SDK version of the installed WeChat app: 0 when there is none */
	public int a() {
		return 0;
	}

	/** send a request to WeChat: kept in lastRequest, not delivered (no app) */
	public boolean a(d req) {
		lastRequest = req;
		Log.i("WXApi", "no WeChat app to send to (app id " + appId + ")");
		return false;
	}
}
