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
	private List<SubOrder> subOrders;
	final TaobaoApiClient owner;

	public Order(TaobaoApiClient owner) {
		this.owner = owner;
		this.subOrders = new ArrayList<SubOrder>();
	}

	public final void setActualTotalFee(long paramLong) {
		this.actualTotalFee = paramLong;
	}

	public final void setBuyerDel(int paramInt) {
		this.buyerDel = paramInt;
	}

	public final void setBuyerFlag(int paramInt) {
		this.buyerFlag = paramInt;
	}

	public final void setBuyerNick(String paramString) {
		this.buyerNick = paramString;
	}

	public final void setBuyerRateStatus(int paramInt) {
		this.buyerRateStatus = paramInt;
	}

	public final void setCreateTime(long paramLong) {
		this.createTime = paramLong;
	}

	public final void setId(long paramLong) {
		this.id = paramLong;
	}

	public final void setModifyTime(long paramLong) {
		this.modifyTime = paramLong;
	}

	public final void setSellerFlag(int paramInt) {
		this.sellerFlag = paramInt;
	}

	public final void setSellerMemo(String paramString) {
		this.sellerMemo = paramString;
	}

	public final void setSellerNick(String paramString) {
		this.sellerNick = paramString;
	}

	public final void setSellerRateStatus(int paramInt) {
		this.sellerRateStatus = paramInt;
	}

	public final void setStatus(int paramInt) {
		this.status = paramInt;
	}

	public final void setSubOrders(List<SubOrder> paramList) {
		this.subOrders = paramList;
	}
}
