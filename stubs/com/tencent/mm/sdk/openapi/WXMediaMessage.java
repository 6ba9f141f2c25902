/* Stand-in for the WeChat SDK's media message: the shared object, title, description and thumbnail. */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	/** the thumbnail as given (null when the image could not be fetched) */
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		this.thumbImage = bitmap;
	}
}
