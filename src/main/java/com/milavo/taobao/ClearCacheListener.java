/*
 * Signs the user out when the dialog button is pressed. It cancels all notifications and removes
 * the saved login name. It deletes the account and stops a scheduled job chosen by the connection
 * count. It then stops MjzlService, closes the dialog and reloads the user page.
 */
package com.milavo.taobao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.milavo.taobao.service.MjzlService;
import com.milavo.taobao.state.AppState;
import com.milavo.taobao.utils.AlarmScheduler;
import com.milavo.taobao.utils.LogUtil;

final class ClearCacheListener implements android.content.DialogInterface.OnClickListener {
	final NetWork netWork;
	
	ClearCacheListener(NetWork netWork) {
		this.netWork = netWork;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		netWork.notificationManager.cancelAll();

		Context context = netWork.context;
		String prefName = AppConfig.configPrefName;
		String prefKey = AppConfig.loginNamePrefName;
		// The removal is skipped when no login-name key is configured. A failing preference write
		// is only logged, so the rest of the sign-out still runs.
		if (prefKey != null) {
			try {
				SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
						Context.MODE_PRIVATE).edit();
				editor.remove(prefKey);
				editor.commit();
			} catch (Exception e) {
				LogUtil.debug("saveLocalPrams", e.getMessage());
			}
		}

		netWork.deleteAccount(AppConfig.account);
		// Only counts 0 and 1 stop anything; any other count skips this step.
		if (AppState.connectionCount == 0) {
			AlarmScheduler.getInstance(netWork.context)
					.stopPushAlarm();
		} else if (AppState.connectionCount == 1) {
			AlarmScheduler.getInstance(netWork.context)
					.stopNotifyService();
		}

		netWork.context.stopService(new Intent(netWork.context, MjzlService.class));
		dialog.dismiss();
		if (netWork.webView != null) {
			// Math.random() * 1000 gives a value in [0, 1000), such as 523.7, so each reload asks
			// for a different URL.
			netWork.webView.loadUrl(AppConfig.userUrl + "?rand=" + Math.random() * 1000);
		}
	}
	
}
