/*
 * Holds one line item of an order: its id, item id, SKU id, title, quantity, price and picture
 * URL. parseOrderList creates one for each subOrderList element and fills all fields, using 0 or
 * the empty string for missing keys. Only setters are defined.
 */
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

	public final void setAuctionPrice(long auctionPrice) {
		this.auctionPrice = auctionPrice;
	}

	public final void setBuyAmount(int buyAmount) {
		this.buyAmount = buyAmount;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public final void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
