/* Stand-in for the WeChat SDK's "send message" request: scene, transaction id and the message. */
package com.tencent.mm.sdk.openapi;

public class d {
	/** scene (the app sets 1) */
	public int c_3;
	/** transaction id */
	public String a;
	/** the message */
	public WXMediaMessage b;
}
