/*
 * Reports whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as not installed.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** 应用包查询 */
public final class PackageUtils {
	private PackageUtils() {
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
