/*
 * Shows a web page under a horizontally scrolling row of keyword tabs. `onCreate` reads `url`,
 * `keywords` and `title` from the `msgBund` bundle, keeps the unmodified url in `baseUrl` and
 * splits the keywords on commas. It adds the first keyword, URI-encoded, to `url` as a `keyword`
 * parameter, then sets up the `WebView`, `WwJsService`, clients, refresh thread and close
 * listener. The activity registers itself as `AppConfig.navBar`, which lets
 * `WebViewToolbar.exitApp` finish it. `buildMenu` then adds one tab per keyword, all sharing one
 * click listener, with the first tab highlighted and recorded in `previousTab`.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.taobao.state.AppState;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;

/**
 * 带左右滚动条的工具条
 * 
 */
public class WebViewToolbarNav extends Activity {

	private final int exitMenuId = 3;

	/**
	 * Set in `onCreate` to the most recently created instance; nothing in this class clears it.
	 */
	public static WebViewToolbarNav instance;

	private Context context;

	WebView webView;
	/**
	 * `baseUrl` keeps the url as received; `url` gains the first keyword's parameter in
	 * `onCreate`.
	 */
	String url, baseUrl;

	/**
	 * Built at construction, before `onCreate` passes it to `WwJsService`.
	 */
	Handler handler = new NavHandler(this);

	private HorizontalScrollView menuScroll = null;
	TextView selectedTab = null;
	/**
	 * `buildMenu` points this at the first tab, the one drawn highlighted.
	 */
	TextView previousTab = null;
	private String keywords;
	private String[] keywordList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A missing `msgBund`, a null `keywords` value or a failing view lookup throws. The
		// exception is logged below, and the steps after it, `buildMenu` included, do not run.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.webviewtoolbarnav);
			instance = this;
			// Recorded so that `WebViewToolbar.exitApp` can finish this activity too.
			AppConfig.navBar = this;
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			Bundle msgBund = bundle.getBundle("msgBund");
			url = msgBund.getString("url");
			// Copied before the keyword is appended, so `baseUrl` never carries the `keyword`
			// parameter.
			baseUrl = url;
			keywords = msgBund.getString("keywords");
			// `String.split` drops trailing empty entries. For `keywords` `"shoes,bags"` this
			// gives two tabs, and `url` becomes `url` plus `"&keyword=shoes"`. The `&` join
			// expects the incoming url to already hold a query string.
			keywordList = keywords.split(",");
			// `Uri.encode` percent-encodes reserved and non-ASCII characters, so `"red bag"` is
			// sent as `"red%20bag"`.
			url += "&keyword=" + Uri.encode(keywordList[0]);
			String title = msgBund.getString("title");
			if (PrefUtils.isNotEmpty(title)) {
				TextView txtTitle = (TextView) this.findViewById(R.id.webview_title);
				txtTitle.setText(title);
			}

			LogUtil.debug("GDERROR", "==>getautologin<==" + title);
			webView = (WebView) this.findViewById(R.id.webview);

			WebSettings websetting = webView.getSettings();
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			LogUtil.debug("useragentString", webView.getSettings().getUserAgentString());			
			websetting.setJavaScriptEnabled(true);
			// Credentials are stored only when `isWapConnection` finds a mobile network with a
			// proxy host.
			if (isWapConnection(this)) {
				webView.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");
			}
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAllowFileAccess(true);

			// Registered before any page loads, so page scripts can call it as `wwseller`; it
			// shares `handler` with this activity.
			WwJsService ww = new WwJsService(this, webView);
			ww.handler = handler;
			webView.addJavascriptInterface(ww, "wwseller");
			webView.getSettings().setLoadsImagesAutomatically(true);

			webView.requestFocus();
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.setWebViewClient(new NavWebViewClient(this));
			webView.setWebChromeClient(new NavChromeClient(this));
			// Started once the `WebView` and both clients are attached; the thread receives this
			// activity.
			NavRefreshThread refreshThread = new NavRefreshThread(this);
			refreshThread.start();
			RelativeLayout closeLayout = (RelativeLayout) this.findViewById(R.id.closewebviewtoolnav);
			closeLayout.setClickable(true);
			closeLayout.setFocusable(true);

			closeLayout.setOnClickListener(new NavCloseListener(this));

			menuScroll = (HorizontalScrollView) this.findViewById(R.id.horizonMenu);
			// Runs last, after `keywordList` is filled, since it builds one tab per entry.
			buildMenu();
		}
		catch (Exception e) {
			LogUtil.error("WebViewToolbar", "打开带工具条的webview错误", e);
		}
	}

	/**
	 * A single listener instance serves every tab. As a field initialiser it exists before
	 * `buildMenu` attaches it.
	 */
	View.OnClickListener tabClickListener = new NavTabClickListener(this);

	private void buildMenu() {
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		// One params object with weight 1 is shared by all tabs. Passing it to `addView` replaces
		// the 30-by-30 params each `TextView` gets first.
		LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		linLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		LogUtil.debug("WebViewToolbar", "打开带工具条的webview错误ddddddddddddddd" + keywordList.length);
		// Tabs follow `keywordList` order, so tab index i matches `keywordList[i]`. Only index 0
		// receives the highlight colour and `menu_bg` background.
		for (int i = 0; i < keywordList.length; i++) {
			TextView tvTitle = new TextView(this);
			tvTitle.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			tvTitle.setPadding(30, 14, 30, 10);
			tvTitle.setText(keywordList[i]);
			tvTitle.setTextSize(16);
			if (i == 0) {
				tvTitle.setTextColor(0xFFF4800F);
				tvTitle.setBackgroundResource(R.drawable.menu_bg);
				previousTab = tvTitle;
			}
			else {
				tvTitle.setTextColor(0xFF666666);
			}
			tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			menuLayout.addView(tvTitle, linLayoutParam);
			tvTitle.setOnClickListener(tabClickListener);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * True only for a `MOBILE` network type (any case) with a non-null, non-empty default proxy
	 * host. No network, Wi-Fi, other types or an exception give false. The argument is also stored
	 * in `context`.
	 */
	private boolean isWapConnection(Context activity) {
		try {
			context = activity;

			// 通过ConnectivityManager获取具体的接入点信息

			ConnectivityManager cManager = (ConnectivityManager) activity
			        .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cManager.getActiveNetworkInfo();
			if (netInfo == null) {
				return false;
			}
			String netInfoName = netInfo.getTypeName();
			// 移动网络下存在代理主机时视为wap接入点
			if (netInfoName.equalsIgnoreCase("WIFI")) {
				return false;
			}

			else if (netInfoName.equalsIgnoreCase("MOBILE")) {

				String proxyHost = android.net.Proxy.getDefaultHost();
				if (proxyHost != null && !proxyHost.equals("")) {
					LogUtil.debug("wap接入点", "proxyHost==>" + proxyHost);
					return true;
				}
			}
		}
		catch (Exception e) {

			LogUtil.error("GDERROR", "==>isWifiWap<==", e);
		}

		return false;

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, exitMenuId, exitMenuId, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// The sole case, so control falls through to `super.onOptionsItemSelected`, which runs
			// for every item.
			case exitMenuId:
				try {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("是否退出程序？");
					dialog.setTitle("提示");
					dialog.setPositiveButton("是", new NavOkListener(this));
					dialog.setNegativeButton("否", new NavDismissListener(this));
					dialog.create().show();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Finishes the main, network and wave activities recorded in `AppConfig` when non-null, then
	 * this one. The process is killed only when `AppState.connectionCount` is zero.
	 */
	public final void exitApp() {
		if (AppConfig.mainActivity != null) {
			AppConfig.mainActivity.finish();
		}

		if (AppConfig.netWorkActivity != null) {
			AppConfig.netWorkActivity.finish();
		}

		if (AppConfig.waveView != null) {
			AppConfig.waveView.finish();
		}
		
		finish();
		if (AppState.connectionCount == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public ProgressDialog progressDialog = null;
	boolean menuReady = false;

	/**
	 * 页面加载出错时提示用户.
	 */
	static void handleLoadError(WebViewToolbarNav nav) {
		// `Toast.makeText` needs a thread with a `Looper`, so this is meant to be called on the
		// main thread.
		Toast.makeText(nav, "网络连接异常...", Toast.LENGTH_LONG).show();
	}
}
