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
		this.items = new ArrayList<PriceItem>();
	}

	public final String getStatus() {
		return this.status;
	}

	public final void setItems(List<PriceItem> paramList) {
		this.items = paramList;
	}

	public final void setStatus(String paramString) {
		this.status = paramString;
	}

	public final void setPostage(int paramInt) {
		this.postage = paramInt;
	}

	public final String getRaw() {
		return this.raw;
	}

	public final void setMessage(String paramString) {
		this.message = paramString;
	}

	public final void setToken(String paramString) {
		this.token = paramString;
	}

	public final void setRaw(String paramString) {
		this.raw = paramString;
	}

}
