/*
 * Robolectric tests for the "wwseller" bridge object that NetWork puts on its WebView: each call
 * is checked by the javascript: URL it loads back, by the activity it starts with its "msgBund"
 * bundle, or by the preferences, alarms and share or scan classes it touches. setUp resets shared
 * statics and starts a local HTTP server on a free port that answers /price with JSON and any
 * other path with 404. It then points AppConfig at that server, grants location permissions and
 * seeds a network fix, all before building NetWork, so they are in place when it starts. Each test
 * builds its own activity and bridge.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.milavo.taobao.utils.WwJsService;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.tauth.c;
import com.zxing.CaptureActivity;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Bridge screens and services, and the kept location: the page calls NetWork's "wwseller" bridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgeServicesTest {
	private Application app;
	private LocationManager lm;
	private HttpServer server;
	private String base;
	/**
	 * Built fresh in every setUp; ww is the object the WebView exposes to the page under
	 * "wwseller".
	 */
	private NetWork net;
	private WwJsService ww;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		// The share and scan classes record their last input in statics. Clearing them keeps a
		// value from an earlier test from ending the poll in shareHandsThePageTextToTheApps at
		// once, or from reaching the scanner.
		c.lastParams = null;
		b_2.lastRequest = null;
		CaptureActivity.queued.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "{\"price\":\"9.9\"}".getBytes("UTF-8");
			boolean found = ex.getRequestURI().getPath().equals("/price");
			// A length of -1 sends headers with no body, so only /price returns the 17-byte JSON
			// and every other path gets an empty 404.
			ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		AppConfig.homeUrl = base + "/index.php/hyh/dzdpindex";
		AppConfig.userUrl = base + "/index.php/hyhs/user";
		app = RuntimeEnvironment.getApplication();
		AppConfig.context = app;
		// Without these grants, last-known-location reads would be refused and getJingwei would
		// have no fix to report.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The fix carries its address in the "address" extra; getJingweiBack later receives
		// longitude first, then latitude, then this address.
		fix(LocationManager.NETWORK_PROVIDER, 30.25, 120.125, "西湖区");
		net = Robolectric.buildActivity(NetWork.class).setup().get();
		ww = (WwJsService) shadowOf(net.webView).getJavascriptInterface("wwseller");
		// Runs the tasks NetWork posted to the main looper while starting, so each test begins
		// with its first page load done.
		idle();
	}

	@After
	public void tearDown() {
		// stop(0) closes the server at once, so the port is freed before the next test's setUp.
		server.stop(0);
	}

	/**
	 * Replaces the last known location of one provider with a 20 m accurate fix whose extras hold
	 * the address text.
	 */
	private void fix(String provider, double lat, double lng, String addr) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(20f);
		Bundle extras = new Bundle();
		extras.putString("address", addr);
		l.setExtras(extras);
		shadowOf(lm).setLastKnownLocation(provider, l);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The bridge answers by loading javascript: URLs, so the last loaded URL is the latest answer.
	 */
	private String page() {
		return shadowOf(net.webView).getLastLoadedUrl();
	}

	/**
	 * Each call consumes one started intent, so the calls must come in the order the bridge
	 * started the screens.
	 */
	private Bundle opened(Class<?> screen) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i.getBundleExtra("msgBund");
	}

	@Test
	public void jingweiIsTheKeptFixAndLocateStopStart() {
		ww.getJingwei();
		assertEquals("javascript:getJingweiBack('120.125','30.25','西湖区')", page());
		ww.setLocateStop();
		// A newer GPS fix with an empty address is seeded while updates are stopped.
		fix(LocationManager.GPS_PROVIDER, 31.5, 121.5, "");
		// Six seconds of main-looper time pass, so a scheduled update would have run; the second
		// answer still shows the network fix, 120.125 / 30.25.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		ww.getJingwei();
		assertEquals("javascript:getJingweiBack('120.125','30.25','西湖区')", page());
		// After restarting, the answer moves to the GPS position 121.5 / 31.5 but keeps the
		// address text, because the GPS fix carries an empty one.
		ww.setLocateStart("bd09ll", 1000);
		idle();
		ww.getJingwei();
		// a GPS fix moves the position and keeps the last address
		assertEquals("javascript:getJingweiBack('121.5','31.5','西湖区')", page());
	}

	@Test
	public void screensOpenWithTheirBundles() {
		ww.openWebViewToolbar(base + "/u", base + "/h");
		Intent i = shadowOf(app).getNextStartedActivity();
		// Checked because the bridge can start activities from outside an activity stack.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(base + "/u", i.getBundleExtra("msgBund").getString("url"));
		assertEquals(base + "/h", i.getBundleExtra("msgBund").getString("hosturl"));

		ww.openScWebViewToolbar("7", "au", base + "/i", "T");
		Bundle b = opened(WebViewToolbar.class);
		assertEquals(Arrays.asList("7", "au", base + "/i", "T"), Arrays.asList(b.getString("id"),
				b.getString("auth"), b.getString("url"), b.getString("title")));
		ww.couponsOpenScWebViewToolbar("8", "au", base + "/c", "", "0.3");
		b = opened(WebViewToolbar.class);
		assertEquals("8", b.getString("id"));
		assertEquals("0.3", b.getString("commission_rate"));
		assertTrue(!b.containsKey("title"));
		ww.openwebviewtoolbardetails("9", "au", base + "/d", "D");
		b = opened(WebViewToolbar.class);
		assertEquals(base + "/d", b.getString("url"));
		assertEquals("D", b.getString("title"));
		ww.openWebViewToolbarNav("a,b", base + "/n", "N");
		b = opened(WebViewToolbarNav.class);
		assertEquals(Arrays.asList("a,b", base + "/n", "N"),
				Arrays.asList(b.getString("keywords"), b.getString("url"), b.getString("title")));

		ww.openmainwave("5", "au", base + "/p", "P");
		// With no shake screen open, openmainwave starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		ww.openWebViewWave("au", "chance");
		Intent wave = shadowOf(app).getNextStartedActivity();
		assertEquals("chance", wave.getBundleExtra("msgBund").getString("data"));
		// the shake screen is open (WaveTest covers its onCreate)
		WebViewWave.instance = Robolectric.buildActivity(WebViewWave.class, wave).get();
		// Once WebViewWave.instance is set, the same call opens WebViewToolbar with id "5".
		ww.openmainwave("5", "au", base + "/p", "P");
		assertEquals("5", opened(WebViewToolbar.class).getString("id"));
	}

	@Test
	public void pushAndSensorSwitches() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		String push = AppConfig.pushPrefName;
		// stoppush stores "false" under the push key and leaves no alarm scheduled.
		ww.stoppush();
		assertEquals("false", app.getSharedPreferences(AppConfig.configPrefName, 0).getString(push, ""));
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		// startpaush stores "true" and schedules exactly one repeating alarm whose interval is
		// AppConfig.refreshInterval.
		ww.startpaush();
		assertEquals("true", app.getSharedPreferences(AppConfig.configPrefName, 0).getString(push, ""));
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(AppConfig.refreshInterval, shadowOf(am).getScheduledAlarms().get(0).interval);

		// These two calls only flip AppConfig.sensorEnabled.
		ww.setisWVTDFalse();
		assertTrue(!AppConfig.sensorEnabled);
		ww.setisWVTDTrue();
		assertTrue(AppConfig.sensorEnabled);
	}

	@Test
	public void shareHandsThePageTextToTheApps() throws Exception {
		ww.seedQzone("T", base + "/s", base + "/pic.png", "S");
		// The QQ-zone share arrives on another thread, so this waits up to 100 × 50 ms = 5 s for
		// c.lastParams.
		for (int n = 0; n < 100 && c.lastParams == null; n++) {
			Thread.sleep(50);
		}
		Bundle q = c.lastParams;
		assertEquals(Arrays.asList("T", "S", base + "/s"),
				Arrays.asList(q.getString("title"), q.getString("summary"), q.getString("targetUrl")));
		assertEquals(Arrays.asList(base + "/pic.png"), q.getStringArrayList("imageUrl"));

		// The WeChat request is checked right after the call, with no wait, since it is recorded
		// before seedrep returns.
		ww.seedrep("T", base + "/s", base + "/pic.png", "S");
		assertEquals("T", b_2.lastRequest.b.title);
		assertEquals("S", b_2.lastRequest.b.description);
		assertEquals(base + "/s", ((WXWebpageObject) b_2.lastRequest.b.mediaObject).webpageUrl);
	}

	@Test
	public void scanningComesBackToThePage() {
		// The queued scan result holds a quote; CaptureActivity finishes on setup and hands it
		// back escaped as \' so the JavaScript string literal stays closed.
		CaptureActivity.queued.add("ab'c");
		ww.openscanning("p9");
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get().isFinishing());
		assertEquals("javascript:showscanid('ab\\'c','p9')", page());
	}

	@Test
	public void comparisonPriceAnswersThePage() throws Exception {
		// The fetch runs off the main thread; the loop waits up to 200 × 50 ms = 10 s, idling each
		// time so the posted callback URL gets loaded.
		ww.getComparisonPrice(base + "/price");
		String want = "javascript:comparisonPriceCallBack({\"price\":\"9.9\"})";
		for (int n = 0; n < 200 && !want.equals(page()); n++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(want, page());
	}

	@Test
	public void totalkOpensTheChatAppOrTheInstallDialog() {
		// Without the chat app an install dialog shows and nothing starts. With hasWwSellerApp
		// set, the chat screen opens with "cntaobao" put before both names, and an empty "to"
		// switches to the SELLERWW_TALKING action instead.
		ww.totalk("me", "you");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		NetWork.hasWwSellerApp = true;
		ww.totalk("me", "you");
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals("com.taobao.wwseller/com.taobao.wwseller.talking.activity.TalkingHelp",
				i.getComponent().flattenToString());
		assertEquals("cntaobaome", i.getStringExtra("from"));
		assertEquals("cntaobaoyou", i.getStringExtra("to"));
		ww.totalk("me", "");
		assertEquals("android.intent.action.SELLERWW_TALKING",
				shadowOf(app).getNextStartedActivity().getAction());
	}
}
