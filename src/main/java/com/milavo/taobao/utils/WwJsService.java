/*
 * Connects a WebView page with native Android features: methods act on values passed in from page
 * script and report back by loading javascript: URLs that call named functions in the page. Much
 * of the work is handed to the shared activity in AppConfig.netWorkActivity, either by direct
 * calls or by posting numbered Messages to its handler, so that field must be set before those
 * methods run. Login state flows through setsession, which writes AccountModel and AppModel rows
 * and sets AppConfig.account; getautologin, getuser and excuprice then read it. Strings that pass
 * through jsString are escaped before being placed inside quoted script literals.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.NetWork;
import com.milavo.taobao.WebViewToolbar;
import com.milavo.taobao.WebViewToolbarNav;
import com.milavo.taobao.WebViewWave;
import com.milavo.taobao.crypto.DesCipher;
import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.db.AppModel;
import com.milavo.taobao.queue.QueueItem;
import com.milavo.taobao.queue.SendQueue;
import com.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WwJsService {

	/**
	 * Used for preferences, system services and starting activities.
	 */
	private Context mContext;
	public Handler handler;
	/**
	 * Target for every javascript: reply; when null, reply methods do their lookups but send
	 * nothing back.
	 */
	private WebView webview;
	public static final int CHANGE_TITLE = 1001;

	public WwJsService(Context mContext, WebView webview) {
		this.mContext = mContext;
		this.webview = webview;
	}

	/**
	 * Leaves webview null, so methods built with this constructor cannot answer the page.
	 */
	public WwJsService(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Calls AppConfig.netWorkActivity without a null check, so that activity must already be
	 * registered.
	 */
	public void setLocateStart(String minTime, int minDistance) {
		AppConfig.netWorkActivity.startLocating(minTime, minDistance);
	}

	public void setLocateStop() {
		AppConfig.netWorkActivity.stopLocating();
	}

	public void seedQzone(String title, String url, String pic, String summary) {
		AppConfig.netWorkActivity.shareToQQ(title, summary, url, pic);
	}

	public void seedrep(String title, String url, String pic, String summary) {
		LogUtil.debug("hmac", "==>getautologin<==sdfsdfsdfgsdfgsd");
		AppConfig.netWorkActivity.shareToWeChat(summary, title, url, pic);
	}

	/**
	 * Sets a process-wide flag held in AppConfig; the next method sets it back to true.
	 */
	public void setisWVTDFalse() {
		AppConfig.sensorEnabled = false;
	}

	public void setisWVTDTrue() {
		AppConfig.sensorEnabled = true;
	}

	/**
	 * Replies with a fixed value and does not read any state.
	 */
	public void getVersion() {
		if (webview != null) {
			webview.loadUrl("javascript:getVersions('9')");
		}
	}

	/**
	 * Result comes back later through comparisonPriceCallBack, not from this call.
	 */
	public void getComparisonPrice(String str) {
		if (AppConfig.netWorkActivity != null) {
			AppConfig.netWorkActivity.queryData(str);
		}
	}

	/**
	 * The JSON object is concatenated through its toString, so the page receives an object literal
	 * rather than a quoted string.
	 */
	public void comparisonPriceCallBack(JSONObject json) {
		if (webview != null) {
			webview.loadUrl("javascript:comparisonPriceCallBack(" + json + ")");
		}
	}

	/**
	 * Reads the value stored under "imei" in the config preferences and hands it to readimei in
	 * single quotes.
	 */
	public void getImei() {
		String imei = PrefUtils.getLocalParam(mContext, AppConfig.configPrefName, "imei");
		if (webview != null) {
			webview.loadUrl("javascript:readimei('" + imei + "')");
		}
	}

	/**
	 * Reads all three values from the shared activity first, then escapes each one before building
	 * the three-argument call.
	 */
	public void getJingwei() {
		String j = AppConfig.netWorkActivity.getLongitude();
		String w = AppConfig.netWorkActivity.getLatitude();
		String c = AppConfig.netWorkActivity.getAddress();
		if (webview != null) {
			webview.loadUrl("javascript:getJingweiBack('" + jsString(j) + "','"
					+ jsString(w) + "','" + jsString(c) + "')");
		}
	}

	public void getWeixinVersion() {
		String version = AppConfig.netWorkActivity.getWxSdkVersion();
		if (webview != null) {
			webview.loadUrl("javascript:getWeixinVersionBack('" + version + "')");
		}
	}

	public void toweb(String url) {
		intentToWeb(url);
	}

	/**
	 * Nothing here catches a failed start, so an exception from startActivity reaches the caller.
	 */
	public void intentToWeb(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(intent);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in without placing the call; a failed
	 * start is only logged.
	 */
	public void callphone(String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + tel));
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.error("GDERROR", "call==", e);
		}
	}

	/**
	 * Looks up the AppModel row for the current account and project, and answers autocallback with
	 * either the login URL or an empty string. With url U and sessionkey K the page receives
	 * U?auth=K; a missing account, missing row, or null url or key all produce the empty second
	 * argument.
	 */
	public void getautologin(final String nick, final String projectid) {
		try {
			LogUtil.debug("getautologin===>", "getautologin===>nick:" + nick
					+ "==>projectid:" + projectid);
			if (AppConfig.account != null) {
				// The account id is concatenated into the SQL while projectid is bound as the
				// single ? parameter.
				String sql = "select * from AppModel where accountid="
						+ AppConfig.account.getId() + " and projectid=?";
				AppModel accountmodel = (AppModel) AppManagerSqlDao.getInstance()
						.getInfobySql(sql, new String[] { String.valueOf(projectid) }, AppModel.class);
				if (accountmodel != null && accountmodel.getUrl() != null
						&& accountmodel.getSessionkey() != null) {
					String url = accountmodel.getUrl() + "?auth="
							+ accountmodel.getSessionkey();
					if (webview != null) {
						webview.loadUrl("javascript:autocallback('"
								+ jsString(projectid) + "','" + jsString(url)
								+ "')");
					}
				} else if (webview != null) {
					webview.loadUrl("javascript:autocallback('"
							+ jsString(projectid) + "','')");
				}
			} else if (webview != null) {
				webview.loadUrl("javascript:autocallback('"
						+ jsString(projectid) + "','')");
			}

		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>getautologin<==", e);
		}
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				// Four lowercase hex digits always suffice because a Java char is 16 bits.
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void getshockstatus(String string) {
		// An unset or empty preference is reported as "ON"; setshockswitch writes this key.
		String str = PrefUtils.getLocalParam(mContext, AppConfig.configPrefName, AppConfig.shocksPrefName);
		if (str == null || str.equals("")) {
			str = "ON";
		}
		if (webview != null) {
			webview.loadUrl("javascript:shockstatusback('" + jsString(str) + "')");
		}
	}

	public void getsoundstatus(String string) {
		// Same default of "ON" for the key that setsoundswitch writes.
		String str = PrefUtils.getLocalParam(mContext, AppConfig.configPrefName, AppConfig.soundsPrefName);
		if (str == null || str.equals("")) {
			str = "ON";
		}
		if (webview != null) {
			webview.loadUrl("javascript:soundstatusback('" + jsString(str) + "')");
		}
	}

	public void openscanning(final String projectid) {
		try {
			LogUtil.debug("openscanning===>", "===>"  + projectid);
			// Stores the project id in a static field of NetWork before the scanner starts, so it
			// is set by the time the scan activity runs.
			NetWork.scanProjectId = projectid;
			Intent intent = new Intent(mContext, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>openscanning<==", e);
		}
	}

	public void stoppush() {
		// Persists the choice first, then cancels the alarm.
		PrefUtils.saveLocalParam(mContext, AppConfig.configPrefName, AppConfig.pushPrefName, "false");
		AlarmScheduler.getInstance(mContext).stopPushAlarm();
	}

	public void startpaush() {
		PrefUtils.saveLocalParam(mContext, AppConfig.configPrefName, AppConfig.pushPrefName, "true");
		// Stops before starting, so the push alarm is scheduled anew instead of layered on an
		// earlier one.
		AlarmScheduler.getInstance(mContext).stopPushAlarm();
		AlarmScheduler.getInstance(mContext).startPushAlarm();
	}

	public void setbackurl(String url) {
		// Null or empty input leaves any cached backurl in place.
		if (url != null && url.length() > 0) {
			AppConfig.urlCache.put("backurl", url);
		}
	}

	public void copy(String id) {
		// Uses the older android.text ClipboardManager, whose setText stores plain text.
		ClipboardManager cmb = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(id);
		Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The type argument is ignored; a non-null status is stored as given and later read by
	 * getsoundstatus.
	 */
	public void setsoundswitch(String type, String status) {
		if (status != null) {
			PrefUtils.saveLocalParam(mContext, AppConfig.configPrefName, AppConfig.soundsPrefName, status);
		}
	}

	/**
	 * Same pattern as setsoundswitch, for the key read by getshockstatus.
	 */
	public void setshockswitch(String type, String status) {
		if (status != null) {
			PrefUtils.saveLocalParam(mContext, AppConfig.configPrefName, AppConfig.shocksPrefName, status);
		}
	}

	/**
	 * A null message is replaced by an empty body; the number goes both into the smsto: URI and
	 * the "address" extra.
	 */
	public void sendsim(String number, String message) {
		if (message == null) {
			message = "";
		}
		try {
			Uri smsToUri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			intent.putExtra("sms_body", message);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("address", number);
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>msg<==", e);
		}
	}

	public void sendplatform() {
		if (webview != null) {
			webview.loadUrl("javascript:getplatform('android')");
		}
	}

	/**
	 * Records a login: upserts the account by nickname, replaces its app row for the project, then
	 * makes it the current account.
	 */
	public void setsession(String nick, String projectid, String url,
			String session, String home) {
		try {
			LogUtil.debug("setsession", "nick:"+ nick+ ",projectid:"+ projectid+ ",url:"+ url+ ",session:***"+ ",home:"+ home);
			PrefUtils.saveLocalParam(mContext, AppConfig.configPrefName, AppConfig.loginNamePrefName,home);
			// 保存帐号和应用登录信息, 该帐号成为当前帐号
			AppManagerSqlDao dao = AppManagerSqlDao.getInstance(mContext);
			long now = System.currentTimeMillis();
			// The update-then-conditional-insert pair acts as an upsert: a new nickname gets one
			// row, a known one only has lastlogintime refreshed.
			dao.saveInfo("update AccountModel set lastlogintime=? where nickname=?", new Object[] { now, nick });
			dao.saveInfo("insert into AccountModel (nickname, lastlogintime) select ?, ?"
					+ " where not exists (select id from AccountModel where nickname=?)", new Object[] { nick, now, nick });
			// Read back after the writes so the account id is known, whether the row was just
			// inserted or already existed.
			AccountModel account = (AccountModel) dao.getInfobySql("select * from AccountModel where nickname=?",
					new String[] { nick }, AccountModel.class);
			// Delete before insert keeps at most one AppModel row per account and project from
			// this method.
			dao.saveInfo("delete from AppModel where accountid=? and projectid=?",
					new Object[] { account.getId(), projectid });
			dao.saveInfo("insert into AppModel (accountid, projectid, url, sessionkey) values (?, ?, ?, ?)",
					new Object[] { account.getId(), projectid, url, session });
			// Set only after all writes succeed; an exception earlier leaves the previous current
			// account in place.
			AppConfig.account = account;
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>setsession<==", e);
		}
	}

	/**
	 * Replies with an empty nick when no account is current.
	 */
	public void getuser() {
		try {
			LogUtil.debug("getuser", "getuser===");
			String nick = "";
			if (AppConfig.account != null) {
				nick = AppConfig.account.getNickname();
			}
			if (webview != null) {
				webview.loadUrl("javascript:calluser('" + jsString(nick) + "')");
			}
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>getuser<==", e);
		}
	}

	public void getsession(String nick, String session) {
		LogUtil.debug("getsession", nick);
		// Writes to a separate "save_file" preference file, not the config preferences used
		// elsewhere.
		PrefUtils.saveLocalParam(mContext, "save_file", "nick", nick);
		PrefUtils.saveLocalParam(mContext, "save_file", "session", session);
	}

	/**
	 * Only posts message code 6 to the activity handler; the nick is used just for logging.
	 */
	public void delaccount(String nick) {
		LogUtil.debug("注销帐号==>", "===>" + nick);
		Message msg = AppConfig.netWorkActivity.handler.obtainMessage();
		msg.what = 6;
		AppConfig.netWorkActivity.handler.sendMessage(msg);
	}

	/**
	 * Message code 7 carries the URL as its obj.
	 */
	public void loadnewurl(String url) {
		LogUtil.debug("打开一个新网页 url", "===>" + url);
		Message msg = AppConfig.netWorkActivity.handler.obtainMessage();
		msg.obj = url;
		msg.what = 7;
		AppConfig.netWorkActivity.handler.sendMessage(msg);
	}

	public void updateprice(String encodepassword, String url) {
		if (AppConfig.netWorkActivity != null)
			AppConfig.netWorkActivity.openAccountUrl(encodepassword, url);
	}

	/**
	 * Starts from AppConfig.context with FLAG_ACTIVITY_NEW_TASK; the extras go in a Bundle under
	 * "msgBund", the key every launcher here uses.
	 */
	public void openWebViewToolbar(String url, String hosturl) {
		Intent intent = new Intent(AppConfig.context, WebViewToolbar.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("hosturl", hosturl);
		intent.putExtra("msgBund", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppConfig.context.startActivity(intent);
	}

	/**
	 * Starts from mContext without NEW_TASK.
	 */
	public void openWebViewToolbarNav(String keywords, String url, String title) {
		LogUtil.debug("openWebViewToolbarNav", url);
		Intent intent = new Intent(mContext, WebViewToolbarNav.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putString("keywords", keywords);
		intent.putExtra("msgBund", bundle);
		mContext.startActivity(intent);
	}

	/**
	 * The title is put in the bundle only when it is non-null and non-empty; other extras are put
	 * even when null.
	 */
	public void openScWebViewToolbar(String id, String auth, String url, String title){
		try {
			LogUtil.debug("openWebViewToolbar", id + " ");
			LogUtil.debug("openWebViewToolbar", auth + " ");
			LogUtil.debug("openWebViewToolbar", url + " ");
			LogUtil.debug("openWebViewToolbar", title + " ");
			Intent intent = new Intent(mContext, WebViewToolbar.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("auth", auth);
			bundle.putString("url", url);
			if (title != null && !"".equals(title)) {
				bundle.putString("title", title);
			}
			intent.putExtra("msgBund", bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>getautologin<==", e);
		}
	}
	
	/**
	 * Same launch as openScWebViewToolbar plus a "commission_rate" extra.
	 */
	public void couponsOpenScWebViewToolbar(String id, String auth, String url, String title,String commissionRate){
		try {
			LogUtil.debug("couponsOpenScWebViewToolbar", id + " ");
			LogUtil.debug("couponsOpenScWebViewToolbar", auth + " ");
			LogUtil.debug("couponsOpenScWebViewToolbar", url + " ");
			LogUtil.debug("couponsOpenScWebViewToolbar", title + " ");
			Intent intent = new Intent(mContext, WebViewToolbar.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("auth", auth);
			bundle.putString("url", url);
			bundle.putString("commission_rate", commissionRate);
			if (title != null && !"".equals(title)) {
				bundle.putString("title", title);
			}
			intent.putExtra("msgBund", bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>getautologin<==", e);
		}
	}

	public void delcache() {
		if (AppConfig.netWorkActivity != null)
			AppConfig.netWorkActivity.clearCache();
	}

	public void toasttk(String s) {
		AppConfig.netWorkActivity.showToast(s);
	}

	/**
	 * Opens a chat in the seller app when NetWork.hasWwSellerApp is set; otherwise asks the
	 * activity to show its dialog.
	 */
	public void totalk(String from, String to) {
		try {
			LogUtil.debug("WwJsService=>", from + "," + to);
			if (NetWork.hasWwSellerApp) {
				if (to != null && !"".equals(to)) {
					Map map = new HashMap<String, String>();
					// Both ids get a "cntaobao" prefix, so from "abc" is sent as "cntaobaoabc".
					map.put("from", "cntaobao" + from);
					map.put("to", "cntaobao" + to);
					AppLauncher.launch(mContext, "com.taobao.wwseller",
							"com.taobao.wwseller.talking.activity.TalkingHelp", map);
				} else {
					// With no target, only the action is set, so the system resolves which
					// activity opens.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.SELLERWW_TALKING");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			} else {
				AppConfig.netWorkActivity.showNoAppDialog();
			}
		} catch (Exception e) {
			LogUtil.error("GDERROR", "totalk==", e);
		}
	}

	/**
	 * Builds the same intent as openScWebViewToolbar; openmainwave also routes here.
	 */
	public void openwebviewtoolbardetails(String id, String auth,
			String url, String title) {
		try {
			LogUtil.debug("openWebViewToolbar", id + " ");
			LogUtil.debug("openWebViewToolbar", auth + " ");
			LogUtil.debug("openWebViewToolbar", url + " ");
			LogUtil.debug("openWebViewToolbar", title + " ");
			Intent intent = new Intent(mContext, WebViewToolbar.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("auth", auth);
			bundle.putString("url", url);
			if (title != null && !"".equals(title)) {
				bundle.putString("title", title);
			}
			intent.putExtra("msgBund", bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.error("GDERROR", "==>getautologin<==", e);
		}
	}

	public void openWebViewWave(String auth, String url) {
		Intent intent = new Intent(mContext, WebViewWave.class);
		Bundle bundle = new Bundle();
		bundle.putString("auth", auth);
		// The URL is passed under "data", not "url" as in the toolbar launchers.
		bundle.putString("data", url);
		intent.putExtra("msgBund", bundle);
		mContext.startActivity(intent);
	}

	/**
	 * callback "1" closes the open WebViewToolbar and loads data in the main activity, but only
	 * when both exist; "0" only closes the toolbar; any other value, including null, does nothing.
	 */
	public void openmain(String data, String callback) {
		if (callback != null && callback.equals("1")) {
			if (AppConfig.netWorkActivity != null && WebViewToolbar.instance != null) {
				WebViewToolbar.instance.finish();
				AppConfig.netWorkActivity.loadPage(data);
			}
		} else if (callback != null && callback.equals("0")) {
			if (WebViewToolbar.instance != null) {
				WebViewToolbar.instance.finish();
			}
		}
	}

	public void openmainwave(String id, String auth, String url,
			String title) {
		// Opens details only while a WebViewWave instance is registered.
		if (AppConfig.netWorkActivity != null && WebViewWave.instance != null) {
			openwebviewtoolbardetails(id, auth, url, title);
		}
	}

	public void autoOrder(String id, String ssos) {
		try {
			// ssos becomes the item name and id its content before the item joins the shared
			// static SendQueue.
			QueueItem item = new QueueItem();
			item.setName(ssos);
			item.setContent(id);
			SendQueue.queue.offer(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes a price in two network steps: fetch a token for the seller and buyer, then call
	 * updateUrl with it. Message code 9 is posted before the network work and 10 after it on every
	 * outcome, including exceptions after the first step, with code 0 carrying the result text.
	 * Runs the network calls on the calling thread.
	 */
	public void excuprice(String cntaoSellerId, String cntaoBuyerId, String webMd5, String updateUrl, String callbackUrl) {
		try {
			//判断参数是否存在
			if(cntaoSellerId==null || cntaoSellerId.equals("")){
				return;
			}
			if(cntaoBuyerId==null || cntaoBuyerId.equals("")){
				return;
			}
			if(webMd5==null || webMd5.equals("")){
				return;
			}
			if(updateUrl==null || updateUrl.equals("")){
				return;
			}
			// The decrypted value is the password passed to getOrderList.
			String desPwd = DesCipher.decrypt(webMd5, "DES_KEY_PLACEHOLDER");
			// Both ids are prefixed here, so the token and price calls receive "cntaobao"-prefixed
			// values.
			cntaoSellerId="cntaobao"+cntaoSellerId;
			cntaoBuyerId="cntaobao"+cntaoBuyerId;
			LogUtil.debug("sellernick==>", "==>"+cntaoSellerId);
			LogUtil.debug("byuernick==>", "==>"+cntaoBuyerId);
			LogUtil.debug("webMd5==>", "==>***");
			LogUtil.debug("uppriceurl==>", "==>"+updateUrl);
			LogUtil.debug("refurl==>", "==>"+callbackUrl);
			boolean fail = false;
			Message msg = AppConfig.netWorkActivity.handler.obtainMessage();
			msg.what = 9;
			AppConfig.netWorkActivity.handler.sendMessage(msg);
			//获取临时token
			OrderListResult result = TaobaoApiClient.getInstance().getOrderList(cntaoSellerId, cntaoBuyerId, desPwd);
			if(result != null){
				// Code 1 marks success; any other code sends the raw response to the error report.
				if(result.getCode() == 1){
					String token = result.getData().getToken();
					PriceResult priceResult = TaobaoApiClient.getInstance().updatePrice(updateUrl,cntaoSellerId,cntaoBuyerId, token);
					if(priceResult != null){
						// Only status "success" counts; on it, code 8 carries callbackUrl and code
						// 0 the success text.
						if(priceResult.getStatus() != null && priceResult.getStatus().equals("success")){
							Message reurl = AppConfig.netWorkActivity.handler.obtainMessage();
							reurl.what = 8;
							reurl.obj = callbackUrl;
							AppConfig.netWorkActivity.handler.sendMessage(reurl);
							Message m = AppConfig.netWorkActivity.handler.obtainMessage();
							m.what = 0;
							m.obj = "修改成功";
							AppConfig.netWorkActivity.handler.sendMessage(m);
						} else {
							// Each failure branch Base64-encodes either the raw reply or a fixed
							// timeout text, reports it with the current nickname, and sets fail;
							// AppConfig.account must be set here.
							String msgCode = Base64.encodeString(priceResult.getRaw());
							NetWork.reportError(AppConfig.errorReportUrl, AppConfig.account.getNickname(), msgCode);
							fail = true;
						}
					} else {
						String msgCode = Base64.encodeString("修改价格时网络超时");
						NetWork.reportError(AppConfig.errorReportUrl, AppConfig.account.getNickname(), msgCode);
						fail = true;
					}
				} else {
					String msgCode = Base64.encodeString(result.getRawResponse());
					NetWork.reportError(AppConfig.errorReportUrl, AppConfig.account.getNickname(), msgCode);
					fail = true;
				}
			} else {
				String msgCode = Base64.encodeString("获取临时TOKEN 网络超时");
				NetWork.reportError(AppConfig.errorReportUrl, AppConfig.account.getNickname(), msgCode);
				fail = true;
			}
			// Sent on every non-exception path, after any success messages and before the failure
			// notice.
			Message progressCloseMsg = AppConfig.netWorkActivity.handler.obtainMessage();
			progressCloseMsg.what = 10;
			AppConfig.netWorkActivity.handler.sendMessage(progressCloseMsg);
		    if(fail){
				Message m3 = AppConfig.netWorkActivity.handler.obtainMessage();
				m3.what = 0;
				m3.obj = "修改失败，请重试";
				AppConfig.netWorkActivity.handler.sendMessage(m3);
		    }
		    
			
		} catch (Exception exception) {
			LogUtil.error("GDERROR", "==>getautologin<==", exception);
			// Mirrors the normal ending so code 10 still follows code 9, then shows the failure
			// text.
			Message progressCloseMsg = AppConfig.netWorkActivity.handler.obtainMessage();
			progressCloseMsg.what = 10;
			AppConfig.netWorkActivity.handler.sendMessage(progressCloseMsg);
			Message m3 = AppConfig.netWorkActivity.handler.obtainMessage();
			m3.what = 0;
			m3.obj = "修改失败，请重试";
			AppConfig.netWorkActivity.handler.sendMessage(m3);
		}
	}
}
