/*
 * Dialog button listener that dismisses the dialog and then exits the app through NetWork.exitApp.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class RetryDialogListener implements android.content.DialogInterface.OnClickListener {
	final NetWork netWork;
	
	RetryDialogListener(NetWork netWork) {
		this.netWork = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		netWork.exitApp();
	}
}
