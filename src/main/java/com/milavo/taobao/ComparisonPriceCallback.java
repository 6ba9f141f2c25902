/*
 * When method a receives non-null JSON, it builds a WwJsService from the activity's context and
 * web view, gives it the activity's handler, and passes the data to comparisonPriceCallBack. Null
 * data is ignored.
 */
package com.milavo.taobao;

import com.milavo.taobao.utils.WwJsService;

import org.json.JSONObject;

final class ComparisonPriceCallback implements com.thinkland.a.b_2 {
	final NetWork netWork;
	
	ComparisonPriceCallback(NetWork netWork){
		this.netWork=netWork;
	}
	
	@Override
	public final void a(JSONObject data) {
		if (data != null) {
			WwJsService wwJsService = new WwJsService(
					netWork.context,
					netWork.webView);
			// 获取到主线程的句柄
			wwJsService.handler = netWork.handler;
			wwJsService.comparisonPriceCallBack(data);
		}
	}
}
