/*
 * Holds the data section of an order-list reply: paging counts, whether the order may be modified
 * and the reason if not, a token, and the nested order, payment and shipping records.
 * parseOrderList fills it only when the reply code is 1 and data has content. getToken is the one
 * getter.
 */
package com.milavo.taobao.utils;

import java.io.Serializable;

public final class OrderListData implements Serializable {
	private boolean canModifyOrder;
	private String couldnotModifyReason;
	private Order order;
	private PayOrder payOrder;
	private ShippingInfo logisticsOrder;
	/**
	 * parseOrderList stores the empty string here when the reply has no token key.
	 */
	private String token;
	private int totalCount;
	private int pageNo;
	final TaobaoApiClient owner;

	public OrderListData(TaobaoApiClient owner) {
		this.owner = owner;
	}

	public final String getToken() {
		return this.token;
	}

	public final void setCanModifyOrder(boolean canModifyOrder) {
		this.canModifyOrder = canModifyOrder;
	}

	public final void setCouldnotModifyReason(String couldnotModifyReason) {
		this.couldnotModifyReason = couldnotModifyReason;
	}

	public final void setLogisticsOrder(ShippingInfo logisticsOrder) {
		this.logisticsOrder = logisticsOrder;
	}

	public final void setOrder(Order order) {
		this.order = order;
	}

	public final void setPayOrder(PayOrder payOrder) {
		this.payOrder = payOrder;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public final void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
