/*
 * Encodes a string's UTF-8 bytes with android.util.Base64 and no line breaks. UTF-8 is always
 * supported, so the catch only rethrows.
 */
package com.milavo.taobao.utils;

import java.io.UnsupportedEncodingException;

/** Base64 编码 (UTF-8 字节, 不换行) */
public final class Base64 {
	private Base64() {
	}

	public static String encodeString(String str) {
		try {
			return android.util.Base64.encodeToString(str.getBytes("UTF-8"),
					android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
