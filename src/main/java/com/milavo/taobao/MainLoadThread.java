/*
 * Background splash work: waits two seconds, picks the start page, stores it in AppConfig.homeUrl,
 * then posts message 1 to Main's handler, in the catch block too, so the splash advances even on
 * error.
 */
package com.milavo.taobao;

import android.os.Bundle;
import android.os.Message;

import com.milavo.taobao.utils.Base64;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;

/**
 * Splash后台处理Thread.
 */
final class MainLoadThread extends Thread {

	final Main main;

	MainLoadThread(Main main) {
		super();
		this.main = main;

	}

	public final void run() {
		String url = null;
		super.run();
		try {
			sleep(2000);
			// Reads extras from AppConfig.mainActivity rather than this.main, so that field must
			// be set before the thread runs.
			Bundle bundle = AppConfig.mainActivity.getIntent().getExtras();
			if (bundle != null) {
				url = bundle.getString(AppConfig.extraRequestUrl);
			}
			String loginName = PrefUtils.getLocalParam(this.main,
					AppConfig.configPrefName, AppConfig.loginNamePrefName);
			// A cached login name wins. With name "N" and pushed url "U", the url becomes
			// "N&pushurl=" plus Base64 of U. With no name, U is kept as is. With neither, homeUrl
			// stays unchanged.
			if (PrefUtils.isNotEmpty(loginName) && PrefUtils.isNotEmpty(url)) {
				loginName += "&pushurl=" + Base64.encodeString(url);
			}
			if (!PrefUtils.isNotEmpty(url) || PrefUtils.isNotEmpty(loginName)) {
				url = loginName;
			}
			if (PrefUtils.isNotEmpty(url)) {
				AppConfig.homeUrl = url;
			}

			Message msg = this.main.handler.obtainMessage();
			msg.what = 1;
			this.main.handler.sendMessage(msg);
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>onStart<==", e);
			Message msg = this.main.handler.obtainMessage();
			msg.what = 1;
			this.main.handler.sendMessage(msg);
		}
	}

}
