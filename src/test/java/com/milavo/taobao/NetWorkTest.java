/*
 * Robolectric tests for the NetWork screen, run against a PortalServer on a free port that
 * AppConfig is pointed at before the activity is built. They check the first URL loaded, how the
 * WebView, the not-found view and the progress bar swap as the WebChromeClient reports progress or
 * the WebViewClient reports an error, and what the back key does in each state. They also check
 * when the exit dialog is asked and what each of its buttons does. Each test builds one activity
 * in open and closes the server in close.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milavo.taobao.utils.PrefUtils;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;

import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import webserver.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {
	/**
	 * Matches a decimal number the way Java prints a double, including exponent forms such as
	 * 1.0E-4.
	 */
	private static final String RAND = "rand=[\\d.E-]+";
	private PortalServer portal;
	private String base, home;
	private NetWork net;
	private WebView web;
	private ShadowWebView sw;
	private WebChromeClient chrome;

	@Before
	public void open() throws Exception {
		TestSupport.resetStatics();
		portal = new PortalServer(0, AppConfig.appKey);
		base = portal.getBaseUrl();
		PortalServer.pointAppConfigAt(base);
		// Keeps any push connection on the loopback host instead of a real address.
		AppConfig.pushHost = "127.0.0.1";
		home = AppConfig.homeUrl;
		net = start();
		web = net.webView;
		sw = shadowOf(web);
		chrome = sw.getWebChromeClient();
	}

	@After
	public void close() {
		portal.close();
	}

	private NetWork start() {
		NetWork n = Robolectric.buildActivity(NetWork.class).setup().get();
		idle();
		return n;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		// Only ACTION_DOWN is sent, which is enough for the activity's back handling.
		net.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private void progress(int p) {
		// Calls the chrome client directly, as the WebView would while a page loads.
		chrome.onProgressChanged(web, p);
		idle();
	}

	private void assertShown(int webview, int notFound, int bar) {
		assertEquals("webview", webview, web.getVisibility());
		assertEquals("notfound", notFound, net.findViewById(R.id.notfound).getVisibility());
		assertEquals("progress bar", bar, net.progressBar.getVisibility());
	}

	/** Answers the exit dialog the last action opened. */
	private void answerExit(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("exit asked", d != null && d.isShowing());
		d.getButton(button).performClick();
		idle();
		// Clearing the latest dialog means the next answerExit only passes if a new dialog was
		// opened.
		ShadowAlertDialog.reset();
	}

	@Test
	public void loadsHomeUrlWithBridgeAndProgressBar() {
		// The first load is the home URL plus "?sy=1&" and rand. The page stays hidden behind the
		// progress bar until progress reaches 100.
		assertTrue(sw.getLastLoadedUrl(), sw.getLastLoadedUrl().matches(Pattern.quote(home) + "\\?sy=1&" + RAND));
		assertNotNull(sw.getJavascriptInterface("wwseller"));
		assertShown(View.GONE, View.GONE, View.VISIBLE);
		progress(100);
		assertShown(View.VISIBLE, View.GONE, View.GONE);
		// a home URL with a query (the cached login name): the cached one, with rand only
		String login = home + "?u=a";
		PrefUtils.saveLocalParam(net, AppConfig.configPrefName, AppConfig.loginNamePrefName, login);
		AppConfig.homeUrl = login;
		String url = shadowOf(start().webView).getLastLoadedUrl();
		// The second instance sees a home URL that already has a query, so only "&rand=" is added
		// and no sy.
		assertTrue(url, url.matches(Pattern.quote(login) + "&" + RAND));
	}

	@Test
	public void loadErrorShowsNotFoundWithSettingsAndReload() {
		sw.getWebViewClient().onReceivedError(web, -2, "offline", home);
		idle();
		assertShown(View.GONE, View.VISIBLE, View.GONE);
		progress(100);
		// After an error the not-found view stays up even when progress reaches 100; only the
		// reset button reloads (once) and shows the bar again.
		assertShown(View.GONE, View.VISIBLE, View.GONE);
		net.findViewById(R.id.intnetSet).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(net).getNextStartedActivity().getAction());
		net.findViewById(R.id.reset).performClick();
		idle();
		assertEquals(1, sw.getReloadInvocations());
		assertEquals(View.VISIBLE, net.progressBar.getVisibility());
		progress(100);
		assertShown(View.VISIBLE, View.GONE, View.GONE);
	}

	@Test
	public void backGoesBackFollowsBackUrlOrStopsLoading() {
		progress(100);
		sw.setCanGoBack(true);
		// With history, back calls goBack. Once a back URL is set, the next back loads it with
		// "&rndtst=" instead of going back, and the back after that goes back again, so the URL is
		// used once.
		back();
		assertEquals(1, sw.getGoBackInvocations());
		((WwJsService) sw.getJavascriptInterface("wwseller")).setbackurl(base + "/p?id=2");
		back();
		assertTrue(sw.getLastLoadedUrl().startsWith(base + "/p?id=2&rndtst="));
		back();
		assertEquals("back URL used once", 2, sw.getGoBackInvocations());
		String loaded = sw.getLastLoadedUrl();
		sw.getWebViewClient().onPageStarted(web, base + "/q", null);
		progress(40);
		// While a page is still loading at 40%, back stops it: the bar hides, there is no goBack
		// or new load, and the activity stays open.
		back();
		assertEquals(View.GONE, net.progressBar.getVisibility());
		assertEquals(2, sw.getGoBackInvocations());
		assertEquals(loaded, sw.getLastLoadedUrl());
		assertFalse(net.isFinishing());
	}

	@Test
	public void firstPageIndexPageAndMenuAskToExit() {
		back();
		answerExit(DialogInterface.BUTTON_NEGATIVE);
		sw.setCanGoBack(true);
		String index = home + "?u=a";
		// A link to the home URL with a query is taken over and loaded, and back on it asks to
		// exit even though history exists.
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, index));
		assertEquals(index, sw.getLastLoadedUrl());
		back();
		answerExit(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, sw.getGoBackInvocations());
		sw.getWebViewClient().shouldOverrideUrlLoading(web, base + "/zzgdweb/item?id=1");
		// A zzgdweb link is rewritten to the same path under mjzlweb.
		assertEquals(base + "/mjzlweb/item?id=1", sw.getLastLoadedUrl());
		back();
		assertEquals(1, sw.getGoBackInvocations());
		assertFalse(net.isFinishing());
		// The fourth menu entry (index 3) opens the same exit dialog, and its positive button
		// finishes the activity.
		shadowOf(net).clickMenuItem(3);
		answerExit(DialogInterface.BUTTON_POSITIVE);
		assertTrue(net.isFinishing());
	}
}
