/*
 * Task that reports a nick and optional error text to a given URL. The JSON body is put in
 * SystemParams' sdkVersion field and the params are serialized. That JSON is encrypted by
 * DesCipher with AppConfig.appKey into a KeyValue, which is serialized in turn and posted. The
 * response is only logged.
 */
package com.milavo.taobao;

import com.milavo.taobao.model.KeyValue;
import com.milavo.taobao.model.SystemParams;
import com.milavo.taobao.crypto.DesCipher;
import com.milavo.taobao.utils.JsonUtil;
import com.milavo.taobao.utils.LogUtil;

import org.json.JSONObject;

final class PriceUpdateTask implements Runnable {
	private final String nick;
	
	private final String error;
	
	private final String url;
	
	PriceUpdateTask(String nick,String error,String url){
		this.nick=nick;
		this.error=error;
		this.url=url;
	}
	
	@Override
	public final void run() {
		try {
			SystemParams params = new SystemParams();
			// JSONObject.quote escapes the text, so nick a"b yields {"l":"a\"b"}. A non-empty
			// error adds an "error" key.
			String bussiesedata="{\"l\":" + JSONObject.quote(nick)
			+ "}";
			
			if(error!=null&&!error.equals("")){
			 bussiesedata="{\"l\":" + JSONObject.quote(nick)
					+ ",\"error\":"+JSONObject.quote(error)+"}";
			}
			
			LogUtil.debug("bussiesedata===>","===>"+bussiesedata);
			params.setSdkVersion(bussiesedata);
			KeyValue kv = new KeyValue();
			String reqJson = JsonUtil
					.toJson(params);
			LogUtil.debug("reqJson====>","===>"+reqJson);
			kv.setValue(DesCipher.encrypt(reqJson,
					AppConfig.appKey));

			reqJson = JsonUtil.toJson(kv);
			LogUtil.debug("request====>","===>"+reqJson);
			// Any exception from building, encrypting or posting is logged and dropped.
			String response = NetWork.postRequest(
					url, reqJson);
			LogUtil.debug("response==>","response===>"+response);
		} catch (Exception e) {
			LogUtil.error("GDERROR",
					"==>requestUpdatePrice<==", e);
		}
	
	}

}
