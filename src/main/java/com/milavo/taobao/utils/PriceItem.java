/*
 * Holds one entry from a price-update reply: an identifier, amount, single and discount figures,
 * full and trimmed titles, image and link, and any per-item error text. parsePriceResponse creates
 * one for each element of the items array and fills every field, using 0 or the empty string for
 * absent keys. Only setters are defined.
 */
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

	public final void setAmount(int amount) {
		this.amount = amount;
	}

	public final void setDiscount(int discount) {
		this.discount = discount;
	}

	public final void setError(String error) {
		this.error = error;
	}

	public final void setHref(String href) {
		this.href = href;
	}

	public final void setImg(String img) {
		this.img = img;
	}

	public final void setSid(String sid) {
		this.sid = sid;
	}

	public final void setSingle(int single) {
		this.single = single;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTrimTitle(String trimTitle) {
		this.trimTitle = trimTitle;
	}
}
