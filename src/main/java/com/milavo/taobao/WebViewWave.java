/*
 * Shake-to-draw screen. `onCreate` reads `auth` and a title text (`data`) from the `msgBund`
 * bundle and registers as `AppConfig.waveView`. It also builds a `ShakeController` with
 * `WaveShakeListener`, loads a sound and starts a `WaveAnimThread`. Shake detection runs from
 * `onStart` to `onStop`; `onDestroy` clears the thread's `running` flag and releases the sound
 * pool. `drawPrize` sends `auth` to the lucky-draw URL and reads `dj` from the JSON answer. It
 * then shows a toast and resumes shaking, a prize popup, or a text popup. `popupShowing` lets the
 * back key close an open popup before it closes the screen.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.taobao.state.AppState;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 摇一摇
 * 
 */
public class WebViewWave extends Activity {

	private final int exitMenuId = 3;
	private int attemptCount = 0;
	private boolean firstBack = true;

	/**
	 * Set in `onCreate` to the most recently created instance; nothing in this class clears it.
	 */
	public static WebViewWave instance;
	RelativeLayout contentLayout;

	/**
	 * Builds a new `WwJsService` without a `WebView` for each call and passes the four values
	 * straight to `openmainwave`, sharing this activity's `handler`.
	 */
	protected final void openMainWave(String id, String auth, String url, String title) {

		WwJsService ww = new WwJsService(this);
		ww.handler = handler;
		ww.openmainwave(id, auth, url, title);

	}

	/**
	 * Blocks the calling thread, and only a 6-second connect timeout is set. Returns null when the
	 * URL is malformed, the connection fails or `BitmapFactory` cannot decode the bytes.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

			is.close();
		}
		catch (Exception e) {

			e.printStackTrace();
		}
		finally {
			// also closes the stream that an error left open
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.webviewwave);
			instance = this;
			AppConfig.waveView = this;
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			Bundle msgBund = bundle.getBundle("msgBund");
			contentLayout = (RelativeLayout) this.findViewById(R.id.content_one);
			// Kept for the `auth` argument of every `drawPrize` request.
			auth = msgBund.getString("auth");

			context = this;
			LogUtil.debug("WebViewToolbar====>", auth);
			// Only built here; shake detection begins when `onStart` calls `start`.
			shakeController = new ShakeController(this);
			shakeController.setOnShakeListener(new WaveShakeListener(this));
			// Up to 10 sounds can play at once on the system stream; the sound is loaded with
			// priority 2.
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			soundPool.load(this, R.raw.www, 2);
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			RelativeLayout closeLayout = (RelativeLayout) this.findViewById(R.id.closewebviewwave);
			closeLayout.setClickable(true);
			closeLayout.setFocusable(true);

			closeLayout.setOnClickListener(new WaveCloseListener(this));

			titleView = (TextView) this.findViewById(R.id.chance_title);
			String title = msgBund.getString("data");
			titleView.setText(title);

			// Stopped in `onDestroy` through its `running` flag.
			refreshThread = new WaveAnimThread(this);
			refreshThread.start();
		}
		catch (Exception e) {
			LogUtil.error("WebViewWave", "打开带工具条的webview错误", e);
		}
	}

	ShakeController shakeController = null;
	WaveAnimThread refreshThread;
	SoundPool soundPool;
	Vibrator vibrator;   
	 
	protected void onStart() {
		super.onStart();
		// `onStart` and `onStop` pair `start` and `stop`, so shakes are listened for only while
		// the screen is visible.
		shakeController.start();
	}

	protected void onStop() {
		super.onStop();
		shakeController.stop();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Null when `onCreate` failed before assigning it; the same holds for `soundPool`.
		if (refreshThread != null) {
			refreshThread.running = false;
		}
		if (soundPool != null) {
			// Releasing frees every sound loaded into the pool; it must not be used afterwards.
			soundPool.release();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, exitMenuId, exitMenuId, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { // 重写方法
																											// 监听安卓手机的物理键盘
		try {
			// Only the first press of the back key is handled; auto-repeat events are ignored.
			if (keyCode == KeyEvent.KEYCODE_BACK
			        && event.getRepeatCount() == 0) {

				// An open popup is closed and shaking restarted instead of finishing the activity.
				// `popupShowing` must be cleared first so the next back press finishes.
				if (popupShowing) {
					popupShowing = false;
					popup.dismiss();
					this.shakeController.start();
				}
				else {
					finish();
				}				
			}
		}
		catch (Exception e) {
			LogUtil.debug("onKeyDown", e);
		}

		// Returns false for every key, including the back key it handled.
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case exitMenuId:
				try {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage("是否退出程序？");
					dialog.setTitle("提示");
					dialog.setPositiveButton("是", new WaveRetryListener(this));
					dialog.setNegativeButton("否", new WaveDismissListener(this));
					dialog.create().show();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
		}
		return super.onOptionsItemSelected(item);
	}

	boolean toggle = true;
	boolean popupShowing = false;
	/**
	 * `prizeId`, `prizeUrl` and `prizeMark` are filled only in the `noprize` branch of
	 * `drawPrize`.
	 */
	String auth, prizeId, prizeUrl, prizeMark;

	TextView titleView = null;

	Handler handler = new WaveHandler(this);

	public ProgressDialog progressDialog = null;

	/**
	 * Shown whenever `drawPrize` fails; the `ok` button is handled by `WaveOkListener`.
	 */
	public final void showBusyDialog() {
		try {
			AlertDialog.Builder popBuilder = new AlertDialog.Builder(this);
			popBuilder.setMessage("网络繁忙，请稍后再试！");
			popBuilder.setTitle("提示");
			popBuilder.setNegativeButton("ok", new WaveOkListener(this));
			Dialog dialog = popBuilder.create();
			dialog.show();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * False when there is no active network; otherwise the active network's availability.
	 */
	public final boolean isNetworkAvailable() {
		if (this != null) {
			ConnectivityManager mgr = (ConnectivityManager) this
			        .getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo ni = mgr.getActiveNetworkInfo();
			if (ni != null) {
				return ni.isAvailable();
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Replaced by each popup `drawPrize` shows; `onKeyDown` dismisses the current one.
	 */
	PopupWindow popup;
	private Context context;

	/**
	 * 弹出框关闭后清除其状态, 返回键不再去关它.
	 */
	static void resetWave(WebViewWave wave) {
		// Only the flag changes; the popup and `shakeController` are left as they are.
		wave.popupShowing = false;
	}

	/**
	 * Finishes the main and network activities when recorded, then this one. The process is killed
	 * only when `AppState.connectionCount` is zero.
	 */
	public final void exitApp() {
		if (AppConfig.mainActivity != null) {
			AppConfig.mainActivity.finish();
		}

		if (AppConfig.netWorkActivity != null) {
			AppConfig.netWorkActivity.finish();
		}
		
		finish();
		if (AppState.connectionCount == 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public final void drawPrize() {
		try {
			// The `rand` value is a double, for example `"?rand=523481.22"`, so each request URL
			// differs. The request runs on the calling thread.
			String response = NetWork.requestWithAuth(
			        AppConfig.luckyDrawUrl + "?rand=" + Math.random() * 1000000, "", auth);
			// A null answer, invalid JSON or a missing key throws, and the catch below shows the
			// busy dialog.
			JSONObject json = new JSONObject(response);
			String dj = json.getString("dj");
			// With no draws left, the server text in `mz` is shown and shaking resumes at once,
			// since no popup is opened.
			if (dj.equals("notimes")) {
				String mz = json.getString("mz");
				Toast.makeText(context, mz, Toast.LENGTH_LONG).show();
				this.shakeController.start();
			}
			else if (dj.equals("noprize")) {
				prizeId = json.getString("id");
				prizeUrl = json.getString("itemurl");
				prizeMark = json.getString("mark");

				String prizeImg = json.getString("pic");
				String prizePrice = json.getString("price");
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_baby, null);
				// 加载弹出框的布局： XML-> View，所以又叫做填充
				popup = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				        LayoutParams.FILL_PARENT);

				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.setAnimationStyle(R.style.dialog_anim);

				ImageView pr = (ImageView) layout.findViewById(R.id.img);
				pr.setScaleType(ScaleType.CENTER_CROP);
				// Download runs before the popup is shown; a null bitmap leaves the image empty.
				pr.setImageBitmap(downloadBitmap(prizeImg));

				TextView jg = (TextView) layout.findViewById(R.id.jg);
				jg.setText(prizePrice);

				TextView fl = (TextView) layout.findViewById(R.id.fl);
				fl.setText(prizeMark);

				popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
				// Set after the popup is shown so that `onKeyDown` dismisses it on back.
				popupShowing = true;

				RelativeLayout closeLayout = (RelativeLayout) layout.findViewById(R.id.closepop);

				closeLayout.setClickable(true);
				closeLayout.setFocusable(true);

				// Closing goes through `WaveResetListener`, and `ck` through
				// `WaveRestartListener`.
				closeLayout.setOnClickListener(new WaveResetListener(this));

				RelativeLayout restartLayout = (RelativeLayout) layout.findViewById(R.id.ck);

				restartLayout.setClickable(true);
				restartLayout.setFocusable(true);

				restartLayout.setOnClickListener(new WaveRestartListener(this));
			}
			else {

				// Any other `dj` value reaches this branch, which shows the `ubis` text in a plain
				// popup.
				String mz = json.getString("ubis");

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_layout, null);
				// 加载弹出框的布局： XML-> View，所以又叫做填充
				popup = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				        LayoutParams.FILL_PARENT);

				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.setAnimationStyle(R.style.dialog_anim);

				TextView txtMz = (TextView) layout.findViewById(R.id.chance_title);
				txtMz.setText(mz);

				popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
				popupShowing = true;

				RelativeLayout closeLayout = (RelativeLayout) layout.findViewById(R.id.closepop);

				closeLayout.setClickable(true);
				closeLayout.setFocusable(true);

				closeLayout.setOnClickListener(new WaveClearListener(this));
			}
			// Read after every branch, so it replaces the initial `data` title. If `zs` is
			// missing, the popup stays open and the busy dialog is shown as well.
			String zs = json.getString("zs");
			titleView.setText(zs);
		}
		catch (Exception e) {

			e.printStackTrace();
			showBusyDialog();
		}
	}

}
