package com.milavo.taobao.model;

/** 加密后的请求体, 以 JSON 发送 */
public class KeyValue {
	private String value;

	public void setValue(String value) {
		this.value = value;
	}
}
