/*
 * Wraps a parsed order-list reply: the numeric code, the message, the optional data section and
 * the raw reply text. getOrderList sets rawResponse after parsing. data stays null unless the code
 * was 1 and the data field had content.
 */
package com.milavo.taobao.utils;

import java.io.Serializable;

public final class OrderListResult implements Serializable {
	private int code;
	private OrderListData data;
	private String msg;
	private String rawResponse;
	final TaobaoApiClient owner;

	public OrderListResult(TaobaoApiClient owner) {
		this.owner = owner;
	}

	public final int getCode() {
		return this.code;
	}

	public final OrderListData getData() {
		return this.data;
	}

	public final String getRawResponse() {
		return this.rawResponse;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setData(OrderListData data) {
		this.data = data;
	}

	public final void setMsg(String msg) {
		this.msg = msg;
	}

	public final void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}
}
