/*
 * Shows a web page in a window with a title bar, a close button and an optional button that
 * `ToolbarHomeListener` handles. `onCreate` reads `url`, `auth`, `id` and `title` from the
 * `msgBund` bundle of the launching intent. It then configures the `WebView` and exposes a
 * `WwJsService` that shares this activity's `handler`. It also attaches the client, chrome client,
 * refresh thread and click listeners, each built around this activity. `exitApp` finishes the
 * activities recorded in `AppConfig` before this one and kills the process only when
 * `AppState.connectionCount` is zero. `collect` posts `itemId` with `auth` and reports the answer
 * in a toast.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.taobao.state.AppState;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;

/**
 * 工具条
 * 
 */
public class WebViewToolbar extends Activity {

	/**
	 * A constant-initialised final field, so it can serve both as the menu item id and as a `case`
	 * label in `onOptionsItemSelected`.
	 */
	private final int exitMenuId = 3;

	/**
	 * Set in `onCreate` to the most recently created instance; nothing in this class clears it.
	 */
	public static WebViewToolbar instance;

	int progress = 0;

	private Context context;

	WebView webView;
	/**
	 * Stays true only when the intent carries no title `PrefUtils.isNotEmpty` accepts; `onCreate`
	 * clears it otherwise.
	 */
	boolean titleEnabled = true;
	String url, auth;
	private String itemId, title;
	/**
	 * Built when the object is constructed, so it already exists when `onCreate` hands it to
	 * `WwJsService`.
	 */
	Handler handler = new ToolbarHandler(this);
	RelativeLayout hostLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the intent lacks extras or the `msgBund` bundle, the exception is caught below and
		// logged, and the activity keeps whatever views were set up before the failure.
		try{			
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewtoolbar);
		instance = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// All four values come from the nested bundle under `msgBund`, not from the top-level
		// extras.
		Bundle msgBund = bundle.getBundle("msgBund");
		url = msgBund.getString("url");
		auth = msgBund.getString("auth");
		itemId = msgBund.getString("id");
		title = msgBund.getString("title");
		
		
		if (PrefUtils.isNotEmpty(title)) {
			titleEnabled = false;
			TextView txtTitle = (TextView) this.findViewById(R.id.webview_title);
			txtTitle.setText(title);
		}
		 
		progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		webView = (WebView) this.findViewById(R.id.webview);		 
		WebSettings websetting = webView.getSettings();
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		LogUtil.debug("useragentString", webView.getSettings().getUserAgentString());
		// ---js调用
		websetting.setJavaScriptEnabled(true);
		// Only when `isWapConnection` reports a mobile network with a proxy host are the HTTP auth
		// credentials stored for that host.
		if (isWapConnection(this)) {
			webView.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");
		}
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);

		// The service shares this activity's `handler` and is registered before any page is
		// loaded, so page scripts can reach it as `wwseller`.
		WwJsService ww = new WwJsService(this, webView);
		ww.handler = handler;
		webView.addJavascriptInterface(ww, "wwseller");
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.requestFocus();
		// With `LOAD_NO_CACHE`, every page load goes to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new ToolbarWebViewClient(this));
		webView.setWebChromeClient(new ToolbarChromeClient(this));
		// Started after the `WebView` and both clients are attached; the thread receives this
		// activity.
		ToolbarRefreshThread refreshThread = new ToolbarRefreshThread(this);
		refreshThread.start();
		RelativeLayout closeLayout = (RelativeLayout) this.findViewById(R.id.closewebviewtoolbard);
		closeLayout.setClickable(true);
		closeLayout.setFocusable(true);

		closeLayout.setOnClickListener(new ToolbarCloseListener(this));
		hostLayout = (RelativeLayout) this.findViewById(R.id.tohostwebview);
		// With `View.INVISIBLE` the button keeps its place in the layout, unlike `GONE`.
		if (PrefUtils.isNotEmpty(itemId)) {
			hostLayout.setVisibility(View.VISIBLE);
		}
		else {
			hostLayout.setVisibility(View.INVISIBLE);
		}

		hostLayout.setClickable(true);
		hostLayout.setFocusable(true);
		hostLayout.setOnClickListener(new ToolbarHomeListener(this));
		}
		catch(Exception e){
			LogUtil.error("WebViewToolbar", "打开带工具条的webview错误", e);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * Returns true only when the active network's type name is `MOBILE` (any case) and the default
	 * proxy host is non-null and non-empty. No active network, Wi-Fi, any other type, or an
	 * exception all give false. It also stores its argument in `context`.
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
		// `exitMenuId` is used as both the item id and its order.
		menu.add(0, exitMenuId, exitMenuId, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// The only case, so with no `break` control falls to the `super` call, which runs for
			// every item, including after the dialog is shown.
			case exitMenuId:
				try{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage("是否退出程序？");
				dialog.setTitle("提示");
				dialog.setPositiveButton("是", new ToolbarOkListener(this));
				dialog.setNegativeButton("否", new ToolbarDismissListener(this));
				dialog.create().show();				
				}
				catch(Exception e){
					e.printStackTrace();
				}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each of the four recorded activities is finished only if non-null, then this one. When
	 * `AppState.connectionCount` is non-zero, the process keeps running with those activities
	 * finished.
	 */
	public final void exitApp() {
		if (AppConfig.mainActivity != null) {
			AppConfig.mainActivity.finish();
		}

		if (AppConfig.netWorkActivity != null) {
			AppConfig.netWorkActivity.finish();
		}
		
		if (AppConfig.navBar != null) {
			AppConfig.navBar.finish();
		}
		
		if (AppConfig.waveView != null) {
			AppConfig.waveView.finish();
		}

		finish();
		if (AppState.connectionCount == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * The request runs on the calling thread. The answer is matched by substring, and `1` is
	 * tested before `2`. So `"12"` gives the success toast, while `"2"` alone gives the
	 * already-collected toast. A null or empty answer, or any exception, gives the failure toast.
	 */
	public final void collect() {
		try {
			String result = NetWork.requestWithAuth(AppConfig.collectionUrl, itemId, auth);

			if (PrefUtils.isNotEmpty(result) && result.indexOf("1") != -1) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
			else if (PrefUtils.isNotEmpty(result) && result.indexOf("2") != -1) {
				Toast.makeText(this, "您已收藏过了", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
		}

	}

	public ProgressDialog progressDialog = null;
	/**
	 * Assigned from the layout in `onCreate`; null before that.
	 */
	public ProgressBar progressBar = null;
	boolean receivedError = false;
}
