/*
 * Launcher activity that, when created, registers itself and the application context in the shared
 * AppConfig fields, loads the main layout and starts the send queue. Each onStart gathers device
 * details into AppConfig: an identifier used as the access token, the carrier name, the network
 * type and the screen size. It then initializes the crash handler, restores a saved push URL, and
 * starts a MainLoadThread unless AppConfig.isUpdating is set. Each stage sits in its own try
 * block, so a failure is logged instead of escaping the lifecycle callback.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebView;

import com.milavo.taobao.model.SystemParams;
import com.milavo.taobao.queue.SendQueue;
import com.milavo.taobao.utils.CrashHandler;
import com.milavo.taobao.utils.JsonUtil;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;
import com.milavo.tyhfl.R;

import java.util.Random;

public class Main extends Activity {
	private WebView webView = null;
	private boolean firstStart = true;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
		}
	}
	
	Handler handler = new MainHandler(this);
		
	/**
	 * Always returns false.
	 */
	public static boolean isDebugMode() {
		return false;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	try {
	        // Only the first created instance is registered here; onStart later overwrites
	        // AppConfig.mainActivity regardless.
	        if (AppConfig.mainActivity == null) {
	        	AppConfig.mainActivity = this;
	        }
	        
	        if (AppConfig.context == null) {
	        	// The application context is stored rather than the activity, so the shared
	        	// reference is not tied to this activity's lifetime.
	        	AppConfig.context = getApplicationContext();
	        }
	        
	        setContentView(R.layout.main);
	        
            SendQueue.start();
        } catch (Exception e) {
            LogUtil.error("Main==>","onCreate", e);
        }
    }
    
    @Override
    protected void onStart() {
		super.onStart();
		try {
			try {
				try {
					TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						// 获取设备imei
						String devImei = tm.getDeviceId();
						// When the device reports an identifier, it becomes the access token and
						// is persisted under the "imei" key, replacing any value generated
						// earlier.
						if (PrefUtils.isNotEmpty(devImei)) {//设备可以获取到IMEI则不做处理直接赋值为IMEI
							AppConfig.accessToken = devImei;
							PrefUtils.saveLocalParam(Main.this, AppConfig.configPrefName, "imei", devImei);
						} else {//当设备没有IMEI时则动态生成一个随机字符串
							// Without a device identifier, a previously saved value is reused so
							// the token stays stable across starts; only when none is saved is a
							// new one generated.
							String preSavedImei = PrefUtils.getLocalParam(this, AppConfig.configPrefName, "imei");
							if (!PrefUtils.isNotEmpty(preSavedImei)) {
								StringBuffer sb1 = new StringBuffer();
								Random ran = new Random();
								// Builds a 30-character string, each character picked at random
								// from the 62 letters and digits; the assignment inside the loop
								// leaves preSavedImei holding the full string after the last pass.
								for (int i = 0; i < 30; i++) {
									sb1.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(ran.nextInt(62)));
									preSavedImei = sb1.toString();
								}
								PrefUtils.saveLocalParam(Main.this, AppConfig.configPrefName, "imei", preSavedImei);
							}
							AppConfig.accessToken = preSavedImei;
						}
						
						// The carrier name is written to AppConfig.latitude only when non-empty;
						// otherwise the field keeps its previous value.
						String carrierName = tm.getNetworkOperatorName();
						if (PrefUtils.isNotEmpty(carrierName)) {//将运营商信息存入此字段
							AppConfig.latitude = carrierName;
						}
						
						ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						if (cManager != null) {
							NetworkInfo nInfo = cManager.getActiveNetworkInfo();
							if (nInfo != null) {
								// Wi-Fi is recorded as "3" and mobile as "2"; any other type, or
								// no active network, leaves AppConfig.longitude unchanged.
								if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
									AppConfig.longitude = "3";
								} else if (nInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
									AppConfig.longitude = "2";
								}
							}
						}
						
						// For a token "abc" this gives "androidabc"; it runs only when the
						// telephony service was available.
						AppConfig.address = "android" + AppConfig.accessToken;
					}
				} catch (Throwable e) {
					LogUtil.debug("inItTelInfoError", e);
				}
				
				try{
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm); 
					AppConfig.screenWidth = dm.widthPixels;
					AppConfig.screenHeight = dm.heightPixels;
				} catch (Exception e) {
					LogUtil.error("Main==>","initWidthHight", e);
				}
				
				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.init(getApplicationContext());
			
				// The saved push URL overrides AppConfig.pushUrl only when it is non-null and
				// non-empty.
				String purl = PrefUtils.getLocalParam(this, AppConfig.configPrefName, AppConfig.purlPrefName);
				if (purl != null && !purl.equals("")) {
					AppConfig.pushUrl = purl;
				}
				
				// The parameters are serialized only to be written to the debug log.
				SystemParams goParam = new SystemParams();
				String reqJson = JsonUtil.toJson(goParam);
				LogUtil.debug("reqJson===>", "===>"+reqJson);
	        } catch (Exception e) {
	            LogUtil.error("Main==>","init", e);
	        }
            
            // Set outside the inner try so the current instance is registered even if the
            // initialization above failed.
            AppConfig.mainActivity = this;
            // No load thread is started while an update is in progress.
            if (!AppConfig.isUpdating) {
            	new MainLoadThread(this).start(); 	
            }
        } catch (Exception e) {
        	LogUtil.error("GDERROR","==>onStart<==", e);
        }
    }
}
