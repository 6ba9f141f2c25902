/*
 * Runnable that, when run, calls netWork.tencentApi.a with the stored activity and bundle and a
 * new ShareListener created for this task.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.os.Bundle;

final class ShareTask implements Runnable {
	final NetWork netWork;

	private final Activity activity;

	private final Bundle bundle;

	ShareTask(final NetWork netWork, final Activity activity, final Bundle bundle) {
		this.netWork = netWork;
		this.activity = activity;
		this.bundle = bundle;
	}
	
	@Override
	public final void run() {
		netWork.tencentApi.a(activity,
				bundle, new ShareListener(this,activity));
	}

}
