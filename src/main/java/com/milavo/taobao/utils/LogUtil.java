/*
 * Thin wrappers over android.util.Log. debug and info accept any object and print it through
 * String.valueOf, so null prints as "null".
 */
package com.milavo.taobao.utils;

import android.util.Log;

/** 日志输出, 经 android.util.Log */
public final class LogUtil {
	private LogUtil() {
	}

	public static void debug(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
