package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.utils.WwJsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Bridge page data and navigation: the page calls the "wwseller" bridge of NetWork and gets its answer or its screen. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private static final String BASE = "http://127.0.0.1:9/index.php";
	private Application app;
	private SharedPreferences prefs;
	private NetWork net;
	private WwJsService ww;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		AppConfig.homeUrl = BASE + "/hyh/dzdpindex";
		AppConfig.userUrl = BASE + "/hyhs/user";
		AppConfig.indexUrl = BASE + "/c/indexs";
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(AppConfig.configPrefName, Context.MODE_PRIVATE);
		net = Robolectric.buildActivity(NetWork.class).setup().get();
		ww = bridge(net);
		idle();
	}

	private static WwJsService bridge(NetWork n) {
		return (WwJsService) shadowOf(n.webView).getJavascriptInterface("wwseller");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String page() {
		return shadowOf(net.webView).getLastLoadedUrl();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pageDataAndSwitches() {
		ww.getVersion();
		assertEquals("javascript:getVersions('9')", page());
		ww.sendplatform();
		assertEquals("javascript:getplatform('android')", page());
		prefs.edit().putString("imei", "dev42").commit();
		ww.getImei();
		assertEquals("javascript:readimei('dev42')", page());
		ww.getWeixinVersion();
		assertEquals("javascript:getWeixinVersionBack('0')", page());

		ww.getsoundstatus("");
		assertEquals("javascript:soundstatusback('ON')", page());
		ww.getshockstatus("");
		assertEquals("javascript:shockstatusback('ON')", page());
		ww.setsoundswitch("sound", "OFF");
		ww.getsoundstatus("");
		assertEquals("javascript:soundstatusback('OFF')", page());
		ww.getshockstatus("");
		assertEquals("javascript:shockstatusback('ON')", page());
		ww.setshockswitch("shock", "OFF");
		ww.getshockstatus("");
		assertEquals("javascript:shockstatusback('OFF')", page());
		ww.setsoundswitch("sound", "it's off"); // stored text goes back as a string
		ww.getsoundstatus("");
		assertEquals("javascript:soundstatusback('it\\u0027s off')", page());
	}

	@Test
	public void setsessionHomeIsNextStartsHome() throws Exception {
		String home = BASE + "/hyh/dzdpindex?nick=seller1";
		ww.setsession("seller1", "p1", "u", "s", home);
		prefs.edit().putString(AppConfig.guidPrefName, "1").commit();
		Robolectric.buildActivity(com.milavo.hyh.Main.class).setup();
		Thread.sleep(2300);
		idle();
		Intent next = started();
		assertEquals(NetWork.class.getName(), next.getComponent().getClassName());
		NetWork second = Robolectric.buildActivity(NetWork.class, next).setup().get();
		assertTrue(shadowOf(second.webView).getLastLoadedUrl().startsWith(home + "&rand="));
	}

	@Test
	public void navigationCalls() {
		ww.loadnewurl(BASE + "/a?x=1");
		idle();
		assertEquals(BASE + "/a?x=1", page());
		shadowOf(net.webView).pushEntryToHistory(AppConfig.homeUrl);
		shadowOf(net.webView).pushEntryToHistory(BASE + "/a?x=1");
		ww.setbackurl(BASE + "/b?y=2");
		net.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(page(), page().startsWith(BASE + "/b?y=2&rndtst="));

		Bundle b = new Bundle();
		b.putString("url", BASE + "/item");
		WebViewToolbar item = Robolectric.buildActivity(WebViewToolbar.class,
				new Intent(app, WebViewToolbar.class).putExtra("msgBund", b)).setup().get();
		ww.openmain(BASE + "/shop", "1");
		assertTrue(item.isFinishing());
		assertEquals(BASE + "/shop", page());

		ww.toweb("http://127.0.0.1:9/w");
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1:9/w", i.getDataString());
		ww.callphone("10086");
		i = started();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:10086", i.getDataString());
		ww.sendsim("10086", null);
		i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("vnd.android-dir/mms-sms", i.getType());
		assertEquals("10086", i.getStringExtra("address"));
		assertEquals("", i.getStringExtra("sms_body"));
	}

	@Test
	public void copyToastAndCacheMessages() {
		ww.copy("T123");
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("T123", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ww.toasttk("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		ww.delcache();
		assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void delaccountLogsOut() {
		ww.setsession("seller1", "p1", BASE + "/a1", "sk1", BASE + "/hyh/dzdpindex?nick=seller1");
		assertEquals("seller1", AppConfig.account.getNickname());
		ww.delaccount("seller1");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(prefs.getString(AppConfig.loginNamePrefName, null));
		assertTrue(page(), page().startsWith(AppConfig.userUrl + "?rand="));
		assertNull(AppConfig.account);
		SQLiteDatabase db = AppManagerSqlDao.getInstance(app).getReadableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "AccountModel"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "AppModel"));
		ww.getuser();
		assertEquals("javascript:calluser('')", page());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
}
