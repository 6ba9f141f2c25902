package com.milavo.taobao.utils;

import java.io.Serializable;

public final class OrderListData implements Serializable {
	private boolean canModifyOrder;
	private String couldnotModifyReason;
	private Order order;
	private PayOrder payOrder;
	private ShippingInfo logisticsOrder;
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

	public final void setCanModifyOrder(boolean paramBoolean) {
		this.canModifyOrder = paramBoolean;
	}

	public final void setCouldnotModifyReason(String paramString) {
		this.couldnotModifyReason = paramString;
	}

	public final void setLogisticsOrder(ShippingInfo paramShippingInfo) {
		this.logisticsOrder = paramShippingInfo;
	}

	public final void setOrder(Order paramOrder) {
		this.order = paramOrder;
	}

	public final void setPayOrder(PayOrder paramPayOrder) {
		this.payOrder = paramPayOrder;
	}

	public final void setToken(String paramString) {
		this.token = paramString;
	}

	public final void setTotalCount(int paramInt) {
		this.totalCount = paramInt;
	}
	public final void setPageNo(int paramInt) {
		this.pageNo = paramInt;
	}
}
