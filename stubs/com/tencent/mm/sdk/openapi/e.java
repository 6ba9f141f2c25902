/* Stand-in for the WeChat SDK's API factory: makes the stand-in api (b_2) for an app id. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
	private e() {
	}

	public static b_2 a(Context context, String appId) {
		return new b_2(appId);
	}
}
