package com.milavo.taobao.utils;

import java.io.Serializable;

public final class ShippingInfo implements Serializable {
	private String area;
	private String city;
	private String fullName;
	private String mobilePhone;
	private String phone;
	private String postalCode;
	private long postFee;
	private String province;
	private int shipping;
	final TaobaoApiClient owner;

	public ShippingInfo(TaobaoApiClient owner) {
		this.owner = owner;
	}

	public final void setArea(String paramString) {
		this.area = paramString;
	}

	public final void setCity(String paramString) {
		this.city = paramString;
	}

	public final void setFullName(String paramString) {
		this.fullName = paramString;
	}

	public final void setMobilePhone(String paramString) {
		this.mobilePhone = paramString;
	}

	public final void setPhone(String paramString) {
		this.phone = paramString;
	}

	public final void setPostalCode(String paramString) {
		this.postalCode = paramString;
	}

	public final void setPostFee(long paramLong) {
		this.postFee = paramLong;
	}

	public final void setProvince(String paramString) {
		this.province = paramString;
	}

	public final void setShipping(int paramInt) {
		this.shipping = paramInt;
	}
}
