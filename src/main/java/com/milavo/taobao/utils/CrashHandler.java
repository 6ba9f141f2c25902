/*
 * init installs this as the default uncaught-exception handler. It logs the exception with the
 * thread name, then passes both to whichever handler was the default before.
 */
package com.milavo.taobao.utils;

import android.content.Context;

/** 未捕获异常处理: 记录日志后交给原来的处理器 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 已安装过则不再重复挂接, 免得交给自己
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.error("CrashHandler", "uncaught in " + thread.getName(), ex);
		// With no earlier handler, nothing more happens after logging.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
