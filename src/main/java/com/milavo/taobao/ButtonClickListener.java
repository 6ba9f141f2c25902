/*
 * Handles taps on two buttons by view id. The settings button opens the system wireless settings
 * screen, and the reload button posts message 5 to the activity's handler.
 */
package com.milavo.taobao;

import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.milavo.tyhfl.R;

final class ButtonClickListener implements View.OnClickListener {

	final NetWork netWork;
	
	ButtonClickListener(NetWork netWork) {
		this.netWork = netWork;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 网络情况差 点击设置按钮
		case R.id.intnetSet:
			netWork.startActivityForResult(new Intent(
					Settings.ACTION_WIRELESS_SETTINGS), 0);
			break;
		// 重新加载
		case R.id.reset:
			// NetWorkHandler's case 5 reloads the web view and shows the progress bar. A view id
			// other than the two buttons does nothing.
			Message myMessage = netWork.handler.obtainMessage();
			myMessage.what = 5;
			netWork.handler.sendMessage(myMessage);
			break;
		}
	}
}
