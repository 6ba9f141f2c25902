/*
 * Starts another app's activity by explicit package and class name. Each map entry is added as a
 * string extra through String.valueOf, so a null key or value becomes "null".
 */
package com.milavo.taobao.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

/** 按包名和类名启动其他应用的界面, extras 作为字符串参数 */
public final class AppLauncher {
	private AppLauncher() {
	}

	public static void launch(Context context, String pkg, String cls, Map extras) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, cls));
		if (extras != null) {
			Iterator it = extras.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				intent.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		// NEW_TASK lets a context that is not an activity start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
