package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import app.push.net.PushClient;
import app.push.net.PushQueues;
import app.push.server.PushServerStub;

import com.milavo.taobao.service.MjzlService;
import com.milavo.taobao.state.AppState;
import com.milavo.taobao.utils.AlarmScheduler;
import com.milavo.taobao.utils.PrefUtils;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String NAME = "http://127.0.0.1/index.php/hyhs/user?nick=seller";
	private PushServerStub server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		resetPush();
		NetCheckReceiver.preNet = 1;
		server = new PushServerStub(0);
		AppConfig.pushHost = "127.0.0.1";
		AppConfig.pushPort = server.getPort();
		AppConfig.homeUrl = "http://127.0.0.1/index.php/hyh/dzdpindex";
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).checkActivities(true);
		PrefUtils.saveLocalParam(app, AppConfig.configPrefName, AppConfig.loginNamePrefName, NAME);
	}

	@After
	public void tearDown() {
		resetPush();
		server.close();
	}

	private static void resetPush() {
		PushQueues.parameters.clear(); // first: a reconnect caused by stop() finds no name
		PushClient.stop(); // also loads PushClient (and its handler) on the main thread
		PushClient.dispatcher = null;
		PushClient.setCallback(null);
		PushClient.reloginInProgress = false;
		AlarmScheduler.getInstance().stopHealthCheck();
	}

	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("timed out: " + what);
	}

	private PendingIntent pushAlarm() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).peekNextScheduledAlarm() == null ? null
				: shadowOf(am).peekNextScheduledAlarm().operation;
	}

	/** Push: alarm → service login → heartbeat → notification → tap → reload; drops reconnect. */
	@Test
	public void pushRoundTrip() throws Exception {
		NetWork netWork = Robolectric.buildActivity(NetWork.class).setup().get();
		PendingIntent alarm = pushAlarm();
		assertTrue(shadowOf(alarm).isServiceIntent());
		ServiceController<MjzlService> service = Robolectric
				.buildService(MjzlService.class, shadowOf(alarm).getSavedIntent()).create().startCommand(0, 1);

		await("login answered", () -> AppState.connectionCount == 1);
		assertEquals(NAME, server.getLoginNames().get(0));
		await("heartbeat", () -> server.getHeartbeatCount() > 0);

		// a pushed message vibrates unless the shake switch is "OFF"
		String url = "http://127.0.0.1/index.php/hyhs/msg?id=7";
		PrefUtils.saveLocalParam(app, AppConfig.configPrefName, AppConfig.shocksPrefName, "OFF");
		assertTrue(server.sendNotify(NAME, 1, "旧订单", url));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await("notification", () -> shadowOf(nm).size() == 1);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		PrefUtils.saveLocalParam(app, AppConfig.configPrefName, AppConfig.shocksPrefName, "ON");
		assertTrue(server.sendNotify(NAME, 1, "新订单", url));
		await("vibration", () -> shadowOf(vibrator).getMilliseconds() > 0);
		PendingIntent tap = shadowOf(nm).getAllNotifications().get(0).contentIntent;
		assertEquals("新订单", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// tap while NetWork runs: NetWork comes to the top and loads the message URL
		tap.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent top = shadowOf(app).getNextStartedActivity();
		assertEquals(NetWork.class.getName(), top.getComponent().getClassName());
		assertTrue((top.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		String pushurl = Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
		assertEquals(NAME + "&pushurl=" + pushurl, shadowOf(netWork.webView).getLastLoadedUrl());
		assertEquals(0, shadowOf(nm).size());

		// tap when NetWork is not running: Main starts with the URL
		AppConfig.netWorkActivity = null;
		tap.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertTrue(main != null && main.getComponent().getClassName().endsWith(".Main"));
		assertEquals(url, main.getStringExtra(AppConfig.extraRequestUrl));

		// the link drops (reader sees EOF): the client logs in again
		PushClient.socket.shutdownInput();
		await("relogin after drop", () -> server.getLoginNames().size() == 2);

		// connectivity change: the first broadcast is skipped, the second reconnects
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await("relogin on connectivity change", () -> server.getLoginNames().size() == 3);

		// a device without a mobile radio: Wi-Fi coming back reconnects
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await("relogin without a mobile radio", () -> server.getLoginNames().size() == 4);

		service.destroy();
		assertEquals(0, AppState.connectionCount);
		assertNull(PushClient.socket);
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	/** Push: a reconnect while a relogin is still connecting leaves that link alone. */
	@Test
	public void reconnectDuringReloginKeepsLink() throws Exception {
		PushClient.login(NAME);
		await("login", () -> server.getLoginNames().size() == 1);
		Socket link = PushClient.socket;
		PushClient.reloginInProgress = true; // as while a relogin thread is connecting
		PushClient.reconnect(1);
		Thread.sleep(300);
		assertSame(link, PushClient.socket);
		assertFalse(link.isClosed());
	}

	/** Push: with push switched off no alarm is set and the service does not log in. */
	@Test
	public void pushOffDoesNotLogIn() throws Exception {
		PrefUtils.saveLocalParam(app, AppConfig.configPrefName, AppConfig.pushPrefName, "false");
		Robolectric.buildActivity(NetWork.class).setup();
		assertNull(pushAlarm());
		Robolectric.buildService(MjzlService.class).create().startCommand(0, 1);
		Thread.sleep(300);
		assertTrue(server.getLoginNames().isEmpty());
		assertNull(PushClient.socket);
	}

	/** Package watch: RegisterReceiver notes the seller chat app being added or removed. */
	@Test
	public void packageWatch() {
		sendPackage(Intent.ACTION_PACKAGE_ADDED, "com.taobao.wwseller");
		assertTrue(NetWork.hasWwSellerApp);
		sendPackage(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
		assertTrue(NetWork.hasWwSellerApp);
		sendPackage(Intent.ACTION_PACKAGE_REMOVED, "com.taobao.wwseller");
		assertFalse(NetWork.hasWwSellerApp);
	}

	// delivered as the system does to a manifest receiver (Robolectric drops the filter's <data>)
	private void sendPackage(String action, String pkg) {
		new RegisterReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
	}
}
