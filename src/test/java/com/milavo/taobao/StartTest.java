/*
 * Checks the launch screen: each launch builds the splash with Robolectric, waits for the activity
 * it starts, and asserts that at least two seconds passed and the splash finished itself. Before
 * each test, reset restores the app's static state and points AppConfig.homeUrl at a local
 * address, so a test can tell whether a launch left homeUrl alone or overwrote it.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.milavo.taobao.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final String HOME = "http://127.0.0.1:9/index.php/hyh/dzdpindex";
	private Application app;

	@Before
	public void reset() throws Exception {
		TestSupport.resetStatics();
		AppConfig.homeUrl = HOME;
		app = RuntimeEnvironment.getApplication();
	}

	/** Launches the splash, waits (bounded) for the screen it opens and returns its class name. */
	private String launch(Intent intent) throws Exception {
		long t0 = System.nanoTime();
		com.milavo.hyh.Main main = Robolectric.buildActivity(com.milavo.hyh.Main.class, intent).setup().get();
		Intent next = null;
		// At most 200 polls of 50 ms each, about 10 s. If nothing is started, next stays null and
		// the return line fails the test.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(main).getNextStartedActivity();
		}
		// 2000000000 ns is 2 s. t0 is taken before setup, so the wait itself counts toward it.
		assertTrue("2 s splash", System.nanoTime() - t0 >= 2000000000L);
		assertTrue(main.isFinishing());
		return next.getComponent().getClassName();
	}

	private String pref(String key) {
		return PrefUtils.getLocalParam(app, AppConfig.configPrefName, key);
	}

	@Test
	public void firstRunOpensGuideLaterRunsNetWork() throws Exception {
		// With fresh state the splash opens the guide screen and stores a device id. The second
		// launch must go to NetWork and keep that same id.
		assertEquals(NavigationActivity.class.getName(), launch(null));
		String imei = pref("imei");
		assertFalse(imei.isEmpty());
		assertEquals(HOME, AppConfig.homeUrl);
		assertEquals(NetWork.class.getName(), launch(null));
		assertEquals("device id kept", imei, pref("imei"));
	}

	@Test
	public void launchUrlOrCachedLoginNameBecomesHomeUrl() throws Exception {
		String url = "http://127.0.0.1:9/p?id=1";
		launch(new Intent().putExtra("requesturl", url));
		assertEquals(url, AppConfig.homeUrl);
		// With a cached login name, homeUrl becomes that name plus "&pushurl=" and the Base64 of
		// the request URL's UTF-8 bytes. Without one, the request URL is used as it stands.
		String login = HOME + "?u=a";
		PrefUtils.saveLocalParam(app, AppConfig.configPrefName, AppConfig.loginNamePrefName, login);
		launch(new Intent().putExtra("requesturl", url));
		assertEquals(login + "&pushurl=" + java.util.Base64.getEncoder().encodeToString(url.getBytes("UTF-8")),
				AppConfig.homeUrl);
	}
}
