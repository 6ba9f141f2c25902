/*
 * Handles two message codes on the splash Main activity's thread. Code 1, which MainLoadThread
 * sends after its delay, opens either the guide screen (NavigationActivity) or NetWork and then
 * finishes Main. Code 0 shows a network error toast. Exceptions are logged and not rethrown.
 */
package com.milavo.taobao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;

final class MainHandler extends Handler {

	final Main main;

	MainHandler(Main main) {
		super();
		this.main = main;

	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {
			switch (msg.what) {
			case 1:
				// The guide shows only when guideEnabled is set and the cached guide flag is not
				// "1". A null flag counts as not set.
				boolean isGuid = true;
				if (AppConfig.guideEnabled) {
					String guid = PrefUtils
							.getLocalParam(this.main,
									AppConfig.configPrefName,
									AppConfig.guidPrefName);
					if(guid == null || !guid.equals("1")){
						isGuid = true;
					}else{
						isGuid = false;
					}
				}else{
					isGuid = false;
				}
				if(!isGuid){
					final Intent intent1 = new Intent(main, NetWork.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					main.startActivity(intent1);
					main.finish();
				}else{
					final Intent intent2 = new Intent(main, NavigationActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					main.startActivity(intent2);
					main.finish();
					// Writing "1" marks the guide as seen, so the next launch goes straight to
					// NetWork; finish() above does not end this method, so the save still runs.
					PrefUtils.saveLocalParam(main, AppConfig.configPrefName, AppConfig.guidPrefName, "1");
				}
				break;
			case 0:
				Toast.makeText(this.main, "网络连接异常...", Toast.LENGTH_LONG).show();
				break;
			}
		} catch (Exception e) {
			LogUtil.error("Main==>", "handleMessage", e);
		}
	}

}
