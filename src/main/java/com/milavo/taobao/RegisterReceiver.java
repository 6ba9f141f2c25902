/*
 * Handles three broadcasts. Removal or installation of one fixed package sets
 * NetWork.hasWwSellerApp to false or true. "ACTION_REFRESH_PAGE" clears the notifications and then
 * takes one of two paths. With no NetWork activity registered in AppConfig, it launches Main with
 * the center URL as the request-URL extra. Otherwise it brings NetWork to the front and posts
 * message 7 carrying the URL to that activity's handler.
 */
package com.milavo.taobao;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.milavo.taobao.utils.Base64;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;

public class RegisterReceiver extends BroadcastReceiver{
    private final String packageName = "com.taobao.wwseller";

	public void onReceive(Context context, Intent intent) {
        try {
        	String action = intent.getAction();
        	LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "===>ACTION_REFRESH_PAGE");
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // The data URI has the form "package:x", and the scheme-specific part is just "x",
                // compared against packageName.
                String ss = intent.getData().getSchemeSpecificPart();
                if (ss.equals(packageName)) {
                    NetWork.hasWwSellerApp = false;
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                String ss = intent.getData().getSchemeSpecificPart();
                if (ss.equals(packageName)) {
                    NetWork.hasWwSellerApp = true;
                }
            } else if ("ACTION_REFRESH_PAGE".equals(action)) {
            	LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "===>ACTION_REFRESH_PAGE");
    			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    			// Cancels all notifications this app has posted before acting on the URL.
    			nm.cancelAll();
    			
    			// A broadcast without extras fails here and is only logged by the catch below.
    			Bundle bundle = intent.getExtras();
    			String requesturl = bundle.getString(AppConfig.extraRequestUrl);
    			String centerurl = bundle.getString(AppConfig.extraCenterUrl);
    			
    			LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "requesturl"+requesturl);
    			LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "centerurl"+centerurl);
                LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "===>"+AppConfig.netWorkActivity);
    			// Starting from a receiver context needs FLAG_ACTIVITY_NEW_TASK; Main receives
    			// centerurl under the request-URL key, and requesturl is only logged.
    			if (AppConfig.netWorkActivity == null) {
    				LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "===>NetWork.netWork == null");
    				Intent i = new Intent(context,Main.class);
    				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				Bundle b = new Bundle();
    				b.putString(AppConfig.extraRequestUrl, centerurl);
    				LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "Config.REQUESTURL"+centerurl);
    				i.putExtras(b);
                    context.startActivity(i);
    			} else {
    				LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "===>ACTION_REFRESH_PAGE");
    				Intent i = new Intent(context,NetWork.class);
    				// CLEAR_TOP brings an existing NetWork activity to the front, removing
    				// activities above it.
    				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				context.startActivity(i);
                    
                    // The saved login-name value serves as the base URL for the refresh.
                    String url1 = PrefUtils.getLocalParam(context, AppConfig.configPrefName, AppConfig.loginNamePrefName);
                    
                    LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "url1111111111111s"+url1);
                	
                    // With a base such as "u?a=1", the result is "u?a=1&pushurl=" followed by the
                    // Base64-encoded center URL; with no saved value, the raw center URL is sent.
                    if (PrefUtils.isNotEmpty(url1)) {
                    	centerurl = url1 + "&pushurl=" + Base64.encodeString(centerurl);
                    }
                    
                    LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "222222222222222222222222222222===>"+centerurl);
                    
                	// The message is delivered on the thread of NetWork's handler, with code 7 and
                	// the URL in obj.
                	Message m = AppConfig.netWorkActivity.handler.obtainMessage();

                	m.obj = centerurl;
                    LogUtil.debug("NetWork.ACTION_REFRESH_PAGE==>", "Config.centerurl"+centerurl);
                	m.what = 7;
                    AppConfig.netWorkActivity.handler.sendMessage(m);
    			}
            }
        } catch (Exception e) {
            LogUtil.error("GDERROR","==>onReceive<==", e);
        }
	}
}
