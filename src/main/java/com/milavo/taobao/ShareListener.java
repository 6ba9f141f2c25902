/*
 * Listener handed to the share call that only logs what it receives. It logs the response text,
 * the b field of a d object, or the held activity when the no-argument method runs.
 */
package com.milavo.taobao;

import android.app.Activity;

import com.milavo.taobao.utils.LogUtil;
import com.tencent.tauth.d;

final class ShareListener implements com.tencent.tauth.b_2 {

	final ShareTask task;
	private final Activity activity;
	
	ShareListener(final ShareTask task, final Activity activity) {
		this.task=task;
		this.activity=activity;
	}

	@Override
	public final void a(Object response) {
		LogUtil.debug("aaaaaa", "onComplete: " + response.toString());
	}

	@Override
	public final void a(d e) {
		LogUtil.debug("aaaaa", "onError: " + e.b);
	}

	@Override
	public final void a() {
		LogUtil.debug("aaaaa", "onCancel: "+this.activity.toString());
	}
}
