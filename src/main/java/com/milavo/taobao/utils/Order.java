/*
 * Holds one parsed order record: its totals, buyer and seller nicknames, status codes, times and
 * line items. TaobaoApiClient.parseOrderList creates it with itself as owner and fills every field
 * through the setters. Keys missing from the JSON become 0 or the empty string. The class defines
 * only setters, so nothing in this document reads the values back.
 */
package com.milavo.taobao.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Order implements Serializable {
	private long actualTotalFee;
	private int buyerDel;
	private int buyerFlag;
	private String buyerNick;
	private int buyerRateStatus;
	private long createTime;
	private long id;
	private long modifyTime;
	private String sellerMemo;
	private String sellerNick;
	private int sellerFlag;
	private int sellerRateStatus;
	private int status;
	/**
	 * Starts as an empty list, so an order built without setSubOrders still has a non-null list.
	 * setSubOrders stores the caller's list reference itself.
	 */
	private List<SubOrder> subOrders;
	/**
	 * The client that created this object, set once in the constructor.
	 */
	final TaobaoApiClient owner;

	public Order(TaobaoApiClient owner) {
		this.owner = owner;
		this.subOrders = new ArrayList<SubOrder>();
	}

	public final void setActualTotalFee(long actualTotalFee) {
		this.actualTotalFee = actualTotalFee;
	}

	public final void setBuyerDel(int buyerDel) {
		this.buyerDel = buyerDel;
	}

	public final void setBuyerFlag(int buyerFlag) {
		this.buyerFlag = buyerFlag;
	}

	public final void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}

	public final void setBuyerRateStatus(int buyerRateStatus) {
		this.buyerRateStatus = buyerRateStatus;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public final void setSellerFlag(int sellerFlag) {
		this.sellerFlag = sellerFlag;
	}

	public final void setSellerMemo(String sellerMemo) {
		this.sellerMemo = sellerMemo;
	}

	public final void setSellerNick(String sellerNick) {
		this.sellerNick = sellerNick;
	}

	public final void setSellerRateStatus(int sellerRateStatus) {
		this.sellerRateStatus = sellerRateStatus;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setSubOrders(List<SubOrder> subOrders) {
		this.subOrders = subOrders;
	}
}
