/*
 * Dialog button listener that closes its dialog and does nothing more.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class NoticeListener implements android.content.DialogInterface.OnClickListener {
	final NetWork netWork;
	NoticeListener(NetWork netWork) {
		this.netWork = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
