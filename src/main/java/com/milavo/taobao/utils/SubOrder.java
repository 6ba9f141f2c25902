package com.milavo.taobao.utils;

import java.io.Serializable;

public final class SubOrder implements Serializable {
	private long auctionPrice;
	private int buyAmount;
	private long id;
	private long itemId;
	private String picUrl;
	private String skuId;
	private String title;
	final TaobaoApiClient owner;

	public SubOrder(TaobaoApiClient owner) {
		this.owner = owner;
	}

	public final void setAuctionPrice(long paramLong) {
		this.auctionPrice = paramLong;
	}

	public final void setBuyAmount(int paramInt) {
		this.buyAmount = paramInt;
	}

	public final void setId(long paramLong) {
		this.id = paramLong;
	}

	public final void setItemId(long paramLong) {
		this.itemId = paramLong;
	}

	public final void setPicUrl(String paramString) {
		this.picUrl = paramString;
	}

	public final void setSkuId(String paramString) {
		this.skuId = paramString;
	}

	public final void setTitle(String paramString) {
		this.title = paramString;
	}
}
