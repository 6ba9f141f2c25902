package com.milavo.taobao.utils;

import java.io.Serializable;

public final class PriceItem implements Serializable {
	private int amount;
	private int discount;
	private String error;
	private String href;
	private String img;
	private int single;
	private String sid;
	private String title;
	private String trimTitle;
	final TaobaoApiClient owner;

	public PriceItem(TaobaoApiClient owner) {
		this.owner = owner;
	}

	public final void setAmount(int paramInt) {
		this.amount = paramInt;
	}

	public final void setDiscount(int paramInt) {
		this.discount = paramInt;
	}

	public final void setError(String paramString) {
		this.error = paramString;
	}

	public final void setHref(String paramString) {
		this.href = paramString;
	}

	public final void setImg(String paramString) {
		this.img = paramString;
	}

	public final void setSid(String paramString) {
		this.sid = paramString;
	}

	public final void setSingle(int paramInt) {
		this.single = paramInt;
	}

	public final void setTitle(String paramString) {
		this.title = paramString;
	}

	public final void setTrimTitle(String paramString) {
		this.trimTitle = paramString;
	}
}
