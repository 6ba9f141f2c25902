/*
 * On click, it asks the system to view a fixed web address with an ACTION_VIEW intent started from
 * the activity, then dismisses the dialog.
 */
package com.milavo.taobao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.milavo.taobao.utils.LogUtil;

final class OpenWebListener implements android.content.DialogInterface.OnClickListener {
	final NetWork netWork;
	
	OpenWebListener(NetWork netWork) {
		this.netWork = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.intentToWeb(netWork);
		dialog.dismiss();
	}
	
	private void intentToWeb(Context context) {
		try {
			Uri parsed = Uri.parse("http://ma.m.taobao.com/ndtyb");
			Intent intentWapDz = new Intent("android.intent.action.VIEW",
					parsed);
			context.startActivity(intentWapDz);
		} catch (Exception e) {
			// If no app handles the intent, the exception is logged and the dialog still closes.
			LogUtil.error("GDERROR", "intentToWeb==", e);
		}

	}
}
