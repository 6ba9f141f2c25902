/*
 * Tests the shake screen, WebViewWave, against a PortalServer on a free local port. AppConfig is
 * pointed at that server before the activity starts with auth "a1" and data "chances". shake feeds
 * two accelerometer samples with timestamps taken from clockMs, then runs the main looper, so the
 * draw's popup, vibration, sound and title are visible afterwards. Tests cover a winning draw and
 * opening its details, closing the popup, the NetWork page switch that turns shaking off, message
 * and no-times answers, no network, a refused draw, menu exit and the animation frames.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import webserver.PortalServer;

/** The shake screen (WebViewWave) against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WaveTest {
	private PortalServer server;
	private SensorManager sensors;
	/**
	 * Registered with the sensor manager in setUp, before the activity is built, so the activity
	 * can find an accelerometer.
	 */
	private Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private WebViewWave wave;
	/**
	 * Fake sensor clock in milliseconds. It is kept across shakes so that every event is later
	 * than the one before it.
	 */
	private long clockMs = 1000;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		server = new PortalServer(0, AppConfig.appKey);
		PortalServer.pointAppConfigAt(server.getBaseUrl());
		Context app = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accel);
		Bundle b = new Bundle();
		b.putString("auth", "a1");
		b.putString("data", "chances");
		wave = Robolectric.buildActivity(WebViewWave.class, new Intent().putExtra("msgBund", b)).setup().get();
	}

	@After
	public void tearDown() {
		server.close();
	}

	// a still sample, then a jolt 100 ms later; each shake 2 s after the last
	private void shake() {
		// The first sample is at rest, with gravity on z. The second jumps to 25 on x.
		float[][] samples = { { 0, 0, 9.8f }, { 25, 0, 9.8f } };
		for (float[] v : samples) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accel, v).setTimestamp(clockMs * 1000000L).build());
			clockMs += 100;
		}
		// Traced: the first shake sends samples at 1000 and 1100 ms, and the next one at 3200 and
		// 3300 ms.
		clockMs += 2000;
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String popupText(int id) {
		return ((TextView) wave.popup.getContentView().findViewById(id)).getText().toString();
	}

	private void back() {
		// Only a key-down event is sent, with no key-up.
		wave.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void shakeDrawsPrizeAndViewOpensDetails() {
		AppConfig.netWorkActivity = Robolectric.buildActivity(NetWork.class).get();
		assertEquals("chances", ((TextView) wave.findViewById(R.id.chance_title)).getText().toString());
		shake();
		// An Android vibration pattern: wait 0 ms, vibrate 800 ms, then zero-length gaps.
		assertArrayEquals(new long[] { 0, 800, 0, 0 }, shadowOf(wave.vibrator).getPattern());
		assertTrue(shadowOf(wave.soundPool).wasResourcePlayed(R.raw.www));
		assertTrue(wave.popup.isShowing());
		assertEquals("10.00", popupText(R.id.jg));
		assertEquals("a1 第1次抽中", popupText(R.id.fl));
		// titleView reads 1 after one draw. In messageAndNoTimesDraws it reads 2 after two draws,
		// even though the second one had no times left.
		assertEquals("1", wave.titleView.getText().toString());

		// The view button closes the popup and opens the item screen, passing the prize's id,
		// auth, item URL and title in "msgBund".
		wave.popup.getContentView().findViewById(R.id.ck).performClick();
		assertFalse(wave.popup.isShowing());
		Intent next = shadowOf(wave).getNextStartedActivity();
		assertEquals(WebViewToolbar.class.getName(), next.getComponent().getClassName());
		Bundle b = next.getBundleExtra("msgBund");
		assertEquals("1", b.getString("id"));
		assertEquals("a1", b.getString("auth"));
		assertEquals(server.getBaseUrl() + "/item/1", b.getString("url"));
		assertEquals("a1 第1次抽中", b.getString("title"));
	}

	@Test
	public void popupClosesByButtonAndBackThenBackFinishes() {
		shake();
		// The first back only closes the popup, and the screen stays open.
		back();
		assertFalse(wave.popup.isShowing());
		assertFalse(wave.isFinishing());
		shake();
		assertTrue(wave.popup.isShowing());
		// The server counts draws, so this second shake is draw number 2.
		assertEquals("a1 第2次抽中", popupText(R.id.fl));
		wave.popup.getContentView().findViewById(R.id.closepop).performClick();
		assertFalse(wave.popup.isShowing());
		// Closing with the button must also clear the flag, or the next back would be taken as
		// closing a popup.
		assertFalse(wave.popupShowing);
		back();
		assertTrue(wave.isFinishing());
	}

	@Test
	public void pageSwitchTurnsShakeOffAndOn() {
		NetWork net = Robolectric.buildActivity(NetWork.class).setup().get();
		WwJsService ww = (WwJsService) shadowOf(net.webView).getJavascriptInterface("wwseller");
		// With the flag off a shake draws nothing, so the popup is never created.
		ww.setisWVTDFalse();
		shake();
		assertNull(wave.popup);
		ww.setisWVTDTrue();
		shake();
		assertTrue(wave.popup.isShowing());
	}

	@Test
	public void messageAndNoTimesDraws() {
		server.setDrawKind(PortalServer.DRAW_MESSAGE);
		shake();
		assertTrue(wave.popup.isShowing());
		assertEquals("a1 第1次未抽中", popupText(R.id.chance_title));
		back();
		assertFalse(wave.popup.isShowing());
		server.setDrawKind(PortalServer.DRAW_NO_TIMES);
		shake();
		assertEquals("a1 的抽奖次数已用完", ShadowToast.getTextOfLatestToast());
		assertFalse(wave.popup.isShowing());
		assertEquals("2", wave.titleView.getText().toString());
	}

	@Test
	public void withoutNetworkShakeShowsBusyDialog() {
		ConnectivityManager cm = (ConnectivityManager) wave.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: the shake stops before any draw.
		shadowOf(cm).setActiveNetworkInfo(null);
		shake();
		assertEquals("网络繁忙，请稍后再试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(wave.popup);
		// Nothing vibrated either, so no pattern was ever set.
		assertNull(shadowOf(wave.vibrator).getPattern());
	}

	@Test
	public void failedDrawShowsBusyDialogAndShakingGoesOn() {
		String draw = AppConfig.luckyDrawUrl;
		AppConfig.luckyDrawUrl = server.getBaseUrl() + "/refused"; // answers "1", no draw
		shake();
		assertEquals("网络繁忙，请稍后再试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// With the real draw URL restored, the next shake draws normally, which shows a failed
		// draw does not stop shaking.
		AppConfig.luckyDrawUrl = draw;
		shake();
		assertTrue(wave.popup.isShowing());
	}

	@Test
	public void menuExitFinishes() {
		ToolbarTest.menuExit(wave);
	}

	@Test
	public void framesAlternate() throws Exception {
		View content = wave.findViewById(R.id.content_one);
		// Background frames in the order they are expected. Each one is polled up to 100 times at
		// 20 ms.
		int[] frames = { R.drawable.high2, R.drawable.high1 };
		for (int frame : frames) {
			for (int i = 0; i < 100 && frameOf(content) != frame; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(frame, frameOf(content));
		}
	}

	private static int frameOf(View v) {
		// No background yet reads as 0, which matches neither frame, so the polling keeps waiting.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
