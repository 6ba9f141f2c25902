/* Stand-in for the QQ SDK's error: a code and a message. */
package com.tencent.tauth;

public class d {
	public final int a;
	public final String b;

	public d(int code, String message) {
		this.a = code;
		this.b = message;
	}
}
