/*
 * Static helpers that check for a null or empty string and that read or write single string values
 * in a named private SharedPreferences file.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtils {
	/**
	 * sendRequest uses this to test the Content-Encoding header, which may be null.
	 */
	public static final Boolean isNotEmpty(String str) {
		if (str == null || "".equals(str)) {
			return false;
		}
		return true;
	}

	public static String getLocalParam(Context mContext, String name, String key) {
		// Returns the empty string when the key is absent. It returns null only when an exception
		// was caught and logged.
		String value = null;
		try {
			SharedPreferences mPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
			value = mPrefs.getString(key, "");
		} catch (Exception e) {
			LogUtil.info("getSaveMap", e.getMessage());
		}
		return value;
	}

	public static void saveLocalParam(Context mContext, String name,
			String key, String value) {
		// A null value is ignored, so any value already stored under the key stays.
		if (value == null) {
			return;
		}
		try {
			SharedPreferences mPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor mEditor = mPrefs.edit();
			mEditor.putString(key, value);
			// commit writes synchronously, and its boolean success result is not checked.
			mEditor.commit();
		} catch (Exception e) {
			LogUtil.info("saveLocalPrams", e.getMessage());
		}

	}

}
