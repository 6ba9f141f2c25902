/*
 * Holds a parsed price-update reply: status and message, postage, a token, the item list and the
 * raw reply text. parsePriceResponse fills the parsed fields, and updatePrice then sets raw. Only
 * status and raw have getters.
 */
package com.milavo.taobao.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PriceResult implements Serializable {
	private String message;
	private int postage;
	private String raw;
	private String status;
	private String token;
	private List<PriceItem> items;
	final TaobaoApiClient owner;

	public PriceResult(TaobaoApiClient owner) {
		this.owner = owner;
		// Empty by default. setItems replaces this reference with the parsed list.
		this.items = new ArrayList<PriceItem>();
	}

	public final String getStatus() {
		return this.status;
	}

	public final void setItems(List<PriceItem> items) {
		this.items = items;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setPostage(int postage) {
		this.postage = postage;
	}

	public final String getRaw() {
		return this.raw;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setRaw(String raw) {
		this.raw = raw;
	}

}
