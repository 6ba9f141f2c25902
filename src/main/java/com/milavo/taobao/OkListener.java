/*
 * Dialog button listener that just dismisses its dialog on click.
 */
package com.milavo.taobao;

import android.content.DialogInterface;

final class OkListener implements android.content.DialogInterface.OnClickListener {
	final NetWork netWork;
	OkListener(NetWork netWork) {
		this.netWork = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
