/*
 * Holds the shipping record from an order-list reply: recipient name, mobile and landline numbers,
 * province, city, area, postal code, postage fee and a shipping code. parseOrderList builds it
 * from the logisticsOrder object. It maps the JSON key prov to province and post to postalCode,
 * and uses the empty string or 0 for missing keys.
 */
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

	public final void setArea(String area) {
		this.area = area;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public final void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public final void setPostFee(long postFee) {
		this.postFee = postFee;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final void setShipping(int shipping) {
		this.shipping = shipping;
	}
}
