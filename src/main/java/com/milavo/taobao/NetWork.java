/*
 * Hosts the app's main WebView screen and the helpers that other classes and the page's JavaScript
 * call into. onCreate builds the home URL from intent extras or saved preferences, sets up the
 * WebView with a JavaScript bridge named wwseller, loads stored accounts from the local database,
 * starts location updates and registers the share SDKs. Static helpers post form-encoded,
 * DesCipher-encrypted JSON to a server and return the decoded reply text. The newest instance is
 * kept in activeInstance and AppConfig.netWorkActivity, and creating a new one finishes the
 * previous one. Back-key presses and dialogs hand their actions to the handler or to separate
 * listener classes.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.taobao.crypto.DesCipher;
import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.model.KeyValue;
import com.milavo.taobao.model.SystemParams;
import com.milavo.taobao.service.MjzlService;
import com.milavo.taobao.state.AppState;
import com.milavo.taobao.utils.AlarmScheduler;
import com.milavo.taobao.utils.JsonUtil;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PackageUtils;
import com.milavo.taobao.utils.PrefUtils;
import com.milavo.taobao.utils.TaobaoApiClient;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.c;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetWork extends Activity {
	/**
	 * Holds the most recently created instance; onCreate finishes whatever instance was stored
	 * here before replacing it.
	 */
	public static NetWork activeInstance;
	private Button netSettingButton, resetButton;
	/**
	 * Set in onCreate from a package-installed check for com.taobao.wwseller; it stays false if
	 * onCreate fails before that step.
	 */
	public static boolean hasWwSellerApp = false;
	private com.tencent.mm.sdk.openapi.b_2 wxApi; // IWXAPI 是第三方app和微信通信的openapi接口

	Context context;
	c tencentApi; // 实例化API的时候记得把参数改成自己的APP ID
	AlertDialog dialog;
	private DisplayMetrics displayMetrics;
	private List accounts;
	/**
	 * MODE_BACK and MODE_EXIT are sent as handler message codes from onKeyDown, while MODE_FINISH
	 * serves as both the id and the order of the single options-menu item.
	 */
	static final int MODE_NONE = 0, MODE_BACK = 1, MODE_EXIT = 2,
			MODE_FINISH = 3;
	public boolean isDzdpIndex = false;

	private boolean pendingLoad = false;

	public WebView webView = null;

	RelativeLayout tipLayout = null, notFoundLayout = null;

	private int screenWidth, screenHeight;

	public ProgressDialog progressDialog = null;
	public ProgressBar progressBar = null;

	boolean isReceivedError = false;
	private boolean firstVisit = true;
	private TextView titleView = null;
	private TextView subtitleView = null;
	NotificationManager notificationManager = null;
	public boolean autoRefresh = false;
	private boolean firstRun = true;
	/**
	 * onKeyDown treats any value at or below 0 or at or above 100 as no page load in progress; a
	 * value in between routes the back key to MODE_EXIT.
	 */
	int progress = 0;

	public Boolean runEvent = false;

	public com.baidu.location.g locationClient = null;

	/**
	 * Built during field initialisation with this activity, then registered with locationClient in
	 * onCreate before startLocating runs.
	 */
	public com.baidu.location.d locationListener = new LocationListener(this);

	/* 配置数据 */
	static public String scanProjectId = null;

	/**
	 * These start empty and are replaced in onCreate with the values saved under the lat, lng and
	 * addr preference keys; the getters below return them as stored.
	 */
	String longitude = "", latitude = "", address = "";
	/**
	 * Receives the MODE_BACK and MODE_EXIT messages that onKeyDown posts.
	 */
	public Handler handler = new NetWorkHandler(this);

	/**
	 * Posts requestData as one form field named content to action, with connect and read timeouts
	 * from AppConfig.networkTimeout, and returns the reply text only for HTTP 200; any other
	 * status returns null. A gzip reply is decompressed and read as GBK, and any other reply is
	 * read whole as GBK. Errors while reading a gzip body give null, but errors while building or
	 * executing the request are thrown to the caller.
	 */
	public static String postRequest(String action, String requestData) throws Exception {
		String strResult = null;
		LogUtil.info("请求的链接===>", "action==>" + action);
		HttpPost request = new HttpPost();

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				AppConfig.networkTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, AppConfig.networkTimeout);
		request.setParams(httpParameters);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		// Only a Content-Encoding value of exactly gzip is unpacked below; any other encoding goes
		// to the plain EntityUtils branch.
		request.addHeader("Accept-Encoding", "gzip,deflate");

		/* 以post方式请求 */
		request.setURI(URI.create(action));
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// The map holds one entry, so the loop below adds the single pair content=requestData, for
		// example content={"value":"..."}.
		Map param = new HashMap();
		param.put("content", requestData);

		// 设置参数
		if (param.size() > 0) {
			Iterator it = param.keySet().iterator();
			// 循环增加参数
			while (it.hasNext()) {
				String key = (String) it.next();
				String val = param.get(key).toString();
				LogUtil.debug("key====>", key);
				LogUtil.debug("value===>", val);
				nvps.add(new BasicNameValuePair(key, val));
			}
		}
		request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		HttpResponse response = httpClient.execute(request);
		String contentEncoding = null;
		Header header = response.getFirstHeader("Content-Encoding");
		if (header != null)
			contentEncoding = header.getValue();

		LogUtil.info("httpResponse.getStatusLine().getStatusCode()", response
				.getStatusLine().getStatusCode());
		// Any status other than 200 leaves strResult null, and null is returned.
		if (response.getStatusLine().getStatusCode() == 200) {
			if (PrefUtils.isNotEmpty(contentEncoding)
					&& contentEncoding.equals("gzip")) {
				BufferedReader reader = null;
				GZIPInputStream gzInput = null;
				InputStream input = null;
				strResult = "200";
				try {
					final HttpEntity entity = response.getEntity();

					input = entity.getContent();
					gzInput = new GZIPInputStream(input);
					reader = new BufferedReader(new InputStreamReader(
							gzInput, "GBK"));
					strResult = "200";
					StringBuffer sb = new StringBuffer();
					String line = null;
					// readLine drops line terminators, so a multi-line body comes back joined into
					// one line with no separators.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					strResult = sb.toString();
					LogUtil.info("strResult11", "==>" + strResult);
				} catch (Throwable e) {
					LogUtil.info("getXML  Exception==>", e);
					strResult = null;
				} finally {
					if (reader != null) {
						reader.close();
					}
					if (gzInput != null) {
						gzInput.close();
					}
					if (input != null) {
						input.close();
					}
				}
			} else {
				LogUtil.info("strResult22", "==>" + 200);
				// The entity is decoded as GBK regardless of any charset in the Content-Type
				// header.
				strResult = EntityUtils.toString(response.getEntity(), "GBK");

			}
		}
		return strResult;
	}

	/**
	 * Returns at once and runs a PriceUpdateTask on a new thread; the task's constructor receives
	 * nick, msg and url in that order, which differs from this method's parameter order.
	 */
	public static void reportError(String url, String nick, String msg) {
		PriceUpdateTask task = new PriceUpdateTask(nick, msg, url);
		new Thread(task).start();
	}

	/**
	 * Returns true only when the active network's type name is MOBILE and a non-empty default
	 * proxy host is set. WIFI, no active network, any other type, or an exception all give false.
	 */
	private static boolean isWapConnection(Context context) {
		try {
			ConnectivityManager con = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = con.getActiveNetworkInfo();
			if (networkInfo == null) {
				return false;
			}
			String netWorkType = networkInfo.getTypeName();
			if (netWorkType.equalsIgnoreCase("WIFI")) {
				return false;
			} else if (netWorkType.equalsIgnoreCase("MOBILE")) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				if (proxyHost != null && !proxyHost.equals("")) {
					LogUtil.info("wap接入点", "proxyHost==>" + proxyHost);
					return true;
				}
			}
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>isWifiWap<==", e);
		}
		return false;
	}

	/**
	 * Wraps id and auth in a JSON string, stores it in the sdkVersion property of a SystemParams
	 * object, serialises that object, encrypts it with DesCipher under AppConfig.appKey, puts the
	 * cipher text into a KeyValue, serialises again and posts the result through postRequest. For
	 * id 42 and auth abc, the inner text is {"id":"42","auth":"abc"}. Any failure is logged and
	 * rethrown wrapped in a new Exception.
	 */
	public static String requestWithAuth(String url, String id, String auth) throws Exception {
		String strResult = null;

		try {
			SystemParams systemParms = new SystemParams();
			StringBuilder bussinData = new StringBuilder();
			// The values are concatenated without escaping, so they must not contain a double
			// quote or a backslash if the JSON is to stay valid.
			bussinData.append("{\"id\":\"").append(id).append("\"")
					.append(",\"auth\":\"").append(auth).append("\"").append("}");
			// the auth code is not written to the log
			LogUtil.info("bussinData===>", "===>" + id);
			systemParms.setSdkVersion(bussinData.toString());

			KeyValue request = new KeyValue();
			String reqJson = JsonUtil.toJson(systemParms);
			LogUtil.info("reqJson====>", "===>" + reqJson.length());
			String reqEcriptJson = DesCipher.encrypt(reqJson, AppConfig.appKey);
			request.setValue(reqEcriptJson);
			String reqJsonData = JsonUtil.toJson(request);
			LogUtil.info("request====>", "===>" + reqJsonData);
			strResult = postRequest(url, reqJsonData);
			LogUtil.info("response==>", "response===>" + strResult);

		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>requestLoginBean<==", e);
			throw new Exception(e);
		}
		return strResult;

	}	
	
	/**
	 * Any exit dialog still held in the dialog field is dismissed first, so repeated back presses
	 * show only one at a time. The Yes button is handled by RetryDialogListener and the No button
	 * by CancelListener.
	 */
	private void showExitDialog() {
		try {
			if (this.dialog != null) {
				this.dialog.dismiss();
				this.dialog = null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否退出程序？");
			builder.setTitle("提示");
			builder.setPositiveButton("是", new RetryDialogListener(this));
			builder.setNegativeButton("否", new CancelListener(this));

			this.dialog = builder.create();
			this.dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every stored account, newest lastlogintime first, and makes the first one
	 * AppConfig.account. A null or empty result becomes an empty list and clears
	 * AppConfig.account. On an exception, both values keep what they held before.
	 */
	private void loadLocalAccounts() {
		try {
			accounts = AppManagerSqlDao.getInstance().getInfosbySql(
					"select * from AccountModel order by lastlogintime desc",
					new String[0], AccountModel.class);
			if (accounts != null && accounts.size() > 0) {
				AppConfig.account = (AccountModel) accounts.get(0);
			} else {
				accounts = new ArrayList();
				AppConfig.account = null;
			}
			LogUtil.info("getlocalAccounts", accounts.size());

		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>getlocalAccounts<==", e);
		}
	}

	/**
	 * Calls e() on locationClient only when c() returns true; startLocating guards its work with
	 * the opposite test.
	 */
	public final void stopLocating() {
		if (this.locationClient.c()) {
			this.locationClient.e();
		}
	}

	/**
	 * Removes the account's AppModel rows before its AccountModel row, then reloads
	 * AppConfig.indexUrl and re-reads the accounts, so AppConfig.account moves to the next most
	 * recent login or to null. A null argument does nothing.
	 */
	public final void deleteAccount(AccountModel accountModel) {
		if (accountModel != null) {
			try {
				String sql = "delete from AccountModel where id="
						+ accountModel.getId();
				String flowSql = "delete from AppModel where accountid="
						+ accountModel.getId();
				AppManagerSqlDao.getInstance().delInfo(flowSql);
				AppManagerSqlDao.getInstance().delInfo(sql);
				if (this.webView != null) {
					this.webView.loadUrl(AppConfig.indexUrl);
				}
				loadLocalAccounts();
			} catch (Exception e) {
				LogUtil.error("GDERROR", "==>delAccount<==", e);
			}
		}
	}

	/**
	 * Calls the page's showscanid function with the scanned text and scanProjectId.
	 */
	public final void notifyScanId(String scanId) {
		if (this.webView != null) {
			// escape the scanned text so it stays inside the JavaScript string literal
			String safeScanId = scanId == null ? null
					: scanId.replace("\\", "\\\\").replace("'", "\\'");
			this.webView.loadUrl("javascript:showscanid('" + safeScanId + "','"
					+ scanProjectId + "')");
		}
	}

	/**
	 * Does nothing when locationClient.c() already returns true. Otherwise it picks Battery_Saving
	 * and shows a toast when the GPS provider is off, picks Device_Sensors when GPS is on but no
	 * SIM is present, and picks Hight_Accuracy in all other cases. It then applies coorType and
	 * scanSpan (onCreate passes bd09ll and 5000) before handing the option to the client.
	 */
	public final void startLocating(String coorType, int scanSpan) {
		if (!this.locationClient.c()) {
			com.baidu.location.l option = new com.baidu.location.l();
			LocationManager alm = (LocationManager) super
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gpsState = alm
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!gpsState) {
				Toast.makeText(this.context, "打开GPS能提高定位精度", Toast.LENGTH_LONG)
						.show();
				option.a(com.baidu.location.n.Battery_Saving);
			} else {
				TelephonyManager tm = (TelephonyManager) super
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (TelephonyManager.SIM_STATE_ABSENT == tm.getSimState()) {
					option.a(com.baidu.location.n.Device_Sensors);
				} else {
					option.a(com.baidu.location.n.Hight_Accuracy);
				}
			}
			option.a(coorType);
			option.a(scanSpan);
			option.a(true);
			option.b();
			this.locationClient.a(option);
			this.locationClient.d();
			if (this.locationClient != null && this.locationClient.c()) {
				this.locationClient.b();
			}
		}
	}

	/**
	 * Builds a webpage message for the WeChat SDK from the given text and URL. The thumbnail is
	 * downloaded through WebViewWave.downloadBitmap on the calling thread, so this call waits for
	 * that download. The current time in milliseconds is stored as a string on the request.
	 */
	public final void shareToWeChat(String shareContent, String shareTitle,
			String shareUrl, String forImageUrl) {
		WXWebpageObject webpage = new WXWebpageObject(shareUrl);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.description = shareContent;
		msg.title = shareTitle;
		msg.setThumbImage(WebViewWave.downloadBitmap(forImageUrl));
		com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
		req.c_3 = 1;
		req.a = String.valueOf(System.currentTimeMillis());
		req.b = msg;
		this.wxApi.a(req); // req就是一个对你想要分享的内容的封装
	}

	public final String getLatitude() {
		return latitude;
	}

	public final void loadPage(String url) {
		try {
			if (this.webView != null) {
				webView.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs AppConfig.account to be non-null, because the nickname is read outside the try block.
	 * It decrypts encodepassword, builds a login URL from url, the nickname and the decrypted
	 * text, and loads that URL. An empty or null result falls back to url itself, and any
	 * exception leaves the page unchanged.
	 */
	public final void openAccountUrl(String encodepassword, String url) {
		String nickName = AppConfig.account.getNickname();
		try {
			String sign = DesCipher.decrypt(encodepassword, "CHANGEME");
			String result = TaobaoApiClient.buildLoginUrl(
					url, nickName, sign);
			if (this.webView != null) {
				if (result != null && result.length() > 0) {
					webView.loadUrl(result);
				} else {
					webView.loadUrl(url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Packs the title, summary, target URL and a one-element image URL list into a Bundle, then
	 * hands it to a ShareTask on a new thread so the caller does not wait.
	 */
	public final void shareToQQ(String shareTitle, String shareContent,
			String shareUrl, String forImageUrl) {
		Bundle params2 = new Bundle();
		params2.putInt("req_type", 1);
		params2.putString("title", shareTitle);
		params2.putString("summary", shareContent);
		params2.putString("targetUrl", shareUrl);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(forImageUrl);
		params2.putStringArrayList("imageUrl", arrayList);
		new Thread(new ShareTask(this, this, params2)).start();
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void showToast(String toastMsg) {
		Toast.makeText(this.context, toastMsg, Toast.LENGTH_SHORT).show();
	}

	public final String getAddress() {
		return address;
	}

	/**
	 * Passes apiName and a ComparisonPriceCallback bound to this activity to
	 * com.thinkland.b.a_2.a; results arrive through that callback.
	 */
	public final void queryData(String apiName) {
		LogUtil.info("取数据。。。。", "_进入数据。。。。。。=" + apiName);
		com.thinkland.b.a_2.a(this.context, apiName, new ComparisonPriceCallback(this));
	}

	/**
	 * Each call builds and shows a new dialog without storing it, unlike showExitDialog, so
	 * repeated calls can stack dialogs.
	 */
	public final void showNoAppDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("系统检测到您还没有安装阿里旺旺软件，赶快去下载体验吧。");
			builder.setTitle("提示");
			builder.setPositiveButton("下载卖家版旺旺", new OpenWebListener(this));
			builder.setNegativeButton("取消", new CloseListener(this));
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The confirm button is handled by ClearCacheListener and the cancel button by
	 * DismissListener.
	 */
	public final void showLogoutDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("注销账户后需要重新登录，确定注销吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new ClearCacheListener(this));
			builder.setNegativeButton("取消", new DismissListener(this));
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void showModifyFailedDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("修改失败");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new RetryDialogListener(this));
			builder.setNegativeButton("取消", new OkListener(this));
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes AppConfig.mainActivity when it is set, stops MjzlService and finishes this screen.
	 * The process is killed only when AppState.connectionCount is 0; otherwise it keeps running.
	 */
	public final void exitApp() {
		if (AppConfig.mainActivity != null) {
			AppConfig.mainActivity.finish();
		}
		stopService(new Intent(this, MjzlService.class));
		finish();
		if (AppState.connectionCount == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Deletes the files directly inside the WebView cache directory and then the directory itself.
	 * File.delete does not remove a non-empty subdirectory, so nested content stays. The success
	 * toast is shown even when no cache directory exists.
	 */
	public final void clearCache() {
		File cacheDir = CacheManager.getCacheFileBaseDir();
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
			for (File item : cacheDir.listFiles()) {
				item.delete();
			}
			cacheDir.delete();
		}

		Toast.makeText(getApplicationContext(), "缓存清除成功！",
				Toast.LENGTH_LONG).show();
	}

	public final String getWxSdkVersion() {
		return String.valueOf(this.wxApi.a());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当屏幕为横屏时的样式
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当屏幕为竖屏时的样式
		}
	}

	/* Initialize the user interface */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the try block, so it is set even if the rest of setup fails.
		AppConfig.sensorEnabled = true;
		try {
			// requestWindowFeature must run before setContentView, which comes later in this
			// method.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The DAO is given this context before loadLocalAccounts uses the no-argument
			// getInstance.
			AppManagerSqlDao.getInstance(this);
			this.context = this;
			String appid = PrefUtils.getLocalParam(this.context,
					AppConfig.configPrefName, AppConfig.pushPrefName);
			// When the push preference is missing, empty or "true", the push alarm is stopped and
			// then started again; any other stored value leaves it alone.
			if (appid == null || appid.equals("") || appid.equals("true")) {
				AlarmScheduler.getInstance(this.context).stopPushAlarm();
				AlarmScheduler.getInstance(this).startPushAlarm();
			}
			AppConfig.netWorkActivity = this;
			// Only one instance is kept alive through activeInstance; the older one is finished
			// before this one takes its place.
			if (activeInstance != null) {
				activeInstance.finish();
			}
			activeInstance = this;
			latitude = PrefUtils.getLocalParam(this.context,
					AppConfig.configPrefName, AppConfig.latPrefName);
			longitude = PrefUtils.getLocalParam(this.context,
					AppConfig.configPrefName, AppConfig.lngPrefName);
			address = PrefUtils.getLocalParam(this.context,
					AppConfig.configPrefName, AppConfig.addrPrefName);

			this.displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = this.displayMetrics.widthPixels;
			screenHeight = this.displayMetrics.heightPixels;
			setContentView(R.layout.taologin);
			notificationManager = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			String centerUrl = null;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				centerUrl = extras.getString(AppConfig.extraCenterUrl);
			}
			// An intent-supplied URL is expected to contain a query already, because "&sy=1&rand="
			// is appended directly. The random part is a double, for example rand=417.23....
			if (centerUrl != null && !centerUrl.equals("")) {
				AppConfig.homeUrl = centerUrl;
				AppConfig.homeUrl = AppConfig.homeUrl
						+ "&sy=1"
						+ "&rand=" + Math.random() * 1000;
			} else {
				LogUtil.info("GDERROR", "==>getautologin<==" + AppConfig.homeUrl);
				if (AppConfig.homeUrl.indexOf("?") != -1) {
					// a stored address replaces the default one when present
					String savedUrl = PrefUtils.getLocalParam(this, AppConfig.configPrefName,
							AppConfig.loginNamePrefName);
					if (PrefUtils.isNotEmpty(savedUrl)) {
						AppConfig.homeUrl = savedUrl + "&"
								+ "rand=" + Math.random() * 1000;
					} else {
						AppConfig.homeUrl = AppConfig.homeUrl + "&" + "rand="
								+ Math.random() * 1000;
					}
				} else {
					AppConfig.homeUrl = AppConfig.homeUrl + "?" + "sy=1"
							+ "&rand=" + Math.random() * 1000;
				}
				LogUtil.info("GDERROR", "==>getautologin<==" + AppConfig.homeUrl);
			}

			this.progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
			webView = (WebView) findViewById(R.id.webview);
			tipLayout = (RelativeLayout) findViewById(R.id.ts);
			notFoundLayout = (RelativeLayout) findViewById(R.id.notfound);
			netSettingButton = (Button) findViewById(R.id.intnetSet);
			resetButton = (Button) findViewById(R.id.reset);
			netSettingButton.setOnClickListener(clickListener);
			resetButton.setOnClickListener(clickListener);
			// Subtracts 25 dp converted to pixels; at density 2.0, a height of 1920 becomes 1870.
			screenHeight -= (int) (25 * this.displayMetrics.density);
			loadLocalAccounts();
			try {
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				// The agent string set next replaces the one chosen by setUserAgent(0), as the log
				// line after it shows.
				webView.getSettings().setUserAgent(0);
				webView.getSettings().setUserAgentString("Android");
				LogUtil.info(
						"useragent==>",
						"===>" + webView.getSettings().getUserAgent() + "*****"
								+ webView.getSettings().getUserAgentString());
				LogUtil.info("wap 接入点的代理", "===>" + android.net.Proxy.getDefaultHost());
				// Only on a mobile connection with a proxy host, as decided by isWapConnection.
				if (isWapConnection(this)) {
					webView.enablePlatformNotifications();
					webView.setHttpAuthUsernamePassword("10.0.0.172", "", "",
							"");
				}
				webView.getSettings().setJavaScriptEnabled(true);
				// With JavaScript enabled, page scripts can call the WwJsService methods through
				// the name wwseller.
				webView.addJavascriptInterface(
						new WwJsService(this, webView), "wwseller");
				webView.requestFocus();
				// appMode 1 serves cached pages before the network; any other mode bypasses the
				// cache.
				if (AppConfig.appMode == 1) {
					webView.getSettings().setCacheMode(
							WebSettings.LOAD_CACHE_ELSE_NETWORK);
				} else {
					webView.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
				}
				webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setSupportZoom(false);
				// This has its own try block, so a failure here is only logged and the remaining
				// settings still apply.
				try {
					webView.getSettings().setDomStorageEnabled(true);
				} catch (Exception e) {
					LogUtil.error(
							"NetWork",
							"setDomStorageEnabled==>",
							e);
				}
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setLoadsImagesAutomatically(true);
				webView.setWebViewClient(new NetWorkWebViewClient(this));
				webView.setWebChromeClient(new NetWorkChromeClient(this));
				// The page starts loading while the WebView is hidden behind tipLayout and the
				// progress bar; nothing in this method makes the WebView visible again.
				webView.loadUrl(AppConfig.homeUrl);
				progressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				tipLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				LogUtil.error(
						"GDERROR",
						"==>getautologin<==", e);
			}
			hasWwSellerApp = PackageUtils.isPackageInstalled(this,
					"com.taobao.wwseller");
			// The listener is registered before startLocating, so the first update reaches
			// locationListener.
			this.locationClient = new com.baidu.location.g(this);
			this.locationClient.b(this.locationListener);
			startLocating("bd09ll", 5000);
			this.wxApi = com.tencent.mm.sdk.openapi.e.a(this,
					AppConfig.wxAppId);
			this.wxApi.a(AppConfig.wxAppId);
			this.tencentApi = com.tencent.tauth.c.a(AppConfig.qqAppId, this);

		} catch (Exception e) {
			LogUtil.error(
					"GDERROR",
					"==>onCreate<==", e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu has one exit item, and onOptionsItemSelected matches it by MODE_FINISH.
		menu.add(Menu.NONE, MODE_FINISH, MODE_FINISH, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles only the first back press, with repeat count 0. On the isDzdpIndex page it shows the
	 * exit dialog. With no load in progress, it shows the exit dialog when there is no history and
	 * otherwise posts MODE_BACK. During a load, for example progress 50, it posts MODE_EXIT. These
	 * branches and any exception skip super.onKeyDown, so the default back handling never runs;
	 * other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean callBaseResult = true;
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				LogUtil.info("isRunEvent", this.runEvent);
				if (this.isDzdpIndex) {
					showExitDialog();
					return true;
				} else if (this.progress <= 0
						|| this.progress >= 100) {
					if (this.webView == null || !this.webView.canGoBack()) {
						showExitDialog();
						callBaseResult = false;
					} else {
						LogUtil.info("onKeyDown==>", "web.goBack()");
						Message msg = this.handler.obtainMessage();
						msg.what = MODE_BACK;
						this.handler.sendMessage(msg);
						callBaseResult = false;
					}
				} else {
					Message msg = this.handler.obtainMessage();
					msg.what = MODE_EXIT;
					this.handler.sendMessage(msg);
					callBaseResult = false;
				}
			}
		} catch (Exception e) {
			LogUtil.info("onKeyDown", e);
			callBaseResult = false;
		}
		if (callBaseResult) {
			return super.onKeyDown(keyCode, event);
		} else {
			return false;
		}
	}

	/**
	 * Field initialisers run before onCreate even though this one appears later, so the listener
	 * exists when onCreate attaches it to both buttons.
	 */
	private View.OnClickListener clickListener = new ButtonClickListener(this);

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MODE_FINISH:
			showExitDialog();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with enablePlatformNotifications in onResume, so platform notifications are on
		// only while the screen is resumed.
		WebView.disablePlatformNotifications();
		LogUtil.info("NetWork==>", "==>onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info("NetWork==>", "==>onResume");
		WebView.enablePlatformNotifications();
		// windowShowKey is saved as "true" in onStart and onResume and as "false" in onStop, so
		// the preference shows whether this screen is currently visible.
		PrefUtils.saveLocalParam(this,
				AppConfig.configPrefName, AppConfig.windowShowKey, "true");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.info("NetWork==>", "==>onStart");
		PrefUtils.saveLocalParam(this,
				AppConfig.configPrefName, AppConfig.windowShowKey, "true");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.info("NetWork==>", "==>onStop");
		PrefUtils.saveLocalParam(this,
				AppConfig.configPrefName, AppConfig.windowShowKey, "false");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
