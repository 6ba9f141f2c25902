/*
 * A row of AppModel; url and sessionkey are the only columns read back.
 */
package com.milavo.taobao.db;

/** 帐号下的应用登录信息 (表 AppModel) */
public class AppModel {
	private String url;
	private String sessionkey;

	public String getUrl() {
		return url;
	}

	public String getSessionkey() {
		return sessionkey;
	}
}
