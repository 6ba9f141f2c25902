/*
 * Serializes any object to JSON, using a new Gson on each call.
 */
package com.milavo.taobao.utils;

import com.google.gson.Gson;

/** 对象转 JSON */
public final class JsonUtil {
	private JsonUtil() {
	}

	public static String toJson(Object obj) {
		return new Gson().toJson(obj);
	}
}
