package com.milavo.taobao.model;

/** 请求业务参数, 以 JSON 发送 */
public class SystemParams {
	private String sdkVersion;

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}
