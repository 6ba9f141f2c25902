/*
 * Carries the payment total read from the payOrder object of an order-list reply; parseOrderList
 * sets the public field directly.
 */
package com.milavo.taobao.utils;

import java.io.Serializable;

public final class PayOrder implements Serializable {
	public long actualTotalFee;
	final TaobaoApiClient owner;

	public PayOrder(TaobaoApiClient owner) {
		this.owner = owner;
	}
}
