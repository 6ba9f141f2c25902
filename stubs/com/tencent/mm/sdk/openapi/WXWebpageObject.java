/* Stand-in for the WeChat SDK's web page object: the URL being shared. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public final String webpageUrl;

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}
}
