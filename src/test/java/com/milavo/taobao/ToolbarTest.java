/*
 * Drives WebViewToolbar and WebViewToolbarNav with Robolectric. start packs key/value strings into
 * a "msgBund" bundle, launches the activity and polls the main looper until its web view has
 * loaded a URL. The tests check which title is shown, the host button's visibility, alert
 * handling, keyword tab colours and URLs, the load-error toast and the close buttons. menuExit is
 * shared with WaveTest: it confirms the exit dialog and checks that the screen and both main
 * screens held in AppConfig are finishing.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.tyhfl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The item screen (WebViewToolbar) and the keyword tabs (WebViewToolbarNav). */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {
	private static final String URL = "http://127.0.0.1:1/list?a=1";

	@Before
	public void reset() throws Exception {
		TestSupport.resetStatics();
	}

	// the refresh thread posts the first load: wait for it (bounded)
	private static <T extends Activity> T start(Class<T> cls, String... kv) throws Exception {
		Bundle b = new Bundle();
		// Arguments are read in pairs. An odd count leaves the last key without a value, and
		// indexing it throws.
		for (int i = 0; i < kv.length; i += 2) {
			b.putString(kv[i], kv[i + 1]);
		}
		T a = Robolectric.buildActivity(cls, new Intent().putExtra("msgBund", b)).setup().get();
		// At most 100 polls of 20 ms. If nothing loads, start returns anyway and the tests' URL
		// assertions fail.
		for (int i = 0; i < 100 && lastUrl(a) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String lastUrl(Activity a) {
		return shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	// menu 退出 → yes finishes the screen and the main screens behind it
	static void menuExit(Activity a) {
		// Both screens are only built, not set up. The assertions below just need real instances
		// whose isFinishing can be checked.
		AppConfig.mainActivity = Robolectric.buildActivity(com.milavo.taobao.Main.class).get();
		AppConfig.netWorkActivity = Robolectric.buildActivity(NetWork.class).get();
		shadowOf(a).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertTrue(AppConfig.mainActivity.isFinishing());
		assertTrue(AppConfig.netWorkActivity.isFinishing());
	}

	@Test
	public void itemScreenShowsBundleTitleLoadsUrlAndCloses() throws Exception {
		WebViewToolbar t = start(WebViewToolbar.class, "url", URL, "title", "T1", "id", "7");
		assertEquals(URL, lastUrl(t));
		// The bundle gave "T1", so a page title arriving later must not replace it.
		shadowOf(t.webView).getWebChromeClient().onReceivedTitle(t.webView, "page");
		assertEquals("T1", text(t, R.id.webview_title));
		boolean[] answered = { false };
		// The callback runs when the alert is confirmed or cancelled. answered shows the activity
		// resolved it, and getResult shows it was confirmed.
		JsResult alert = new JsResult(r -> answered[0] = true);
		assertTrue(shadowOf(t.webView).getWebChromeClient().onJsAlert(t.webView, URL, "hi", alert));
		assertTrue(answered[0] && alert.getResult()); // the page's alert() returns
		// The bundle had an "id" here. Without one, the next test expects the host button to be
		// INVISIBLE.
		assertEquals(View.VISIBLE, t.findViewById(R.id.tohostwebview).getVisibility());
		t.findViewById(R.id.closewebviewtoolbard).performClick();
		assertTrue(t.isFinishing());
	}

	@Test
	public void itemScreenWithoutTitleTakesPageTitleAndHidesHost() throws Exception {
		WebViewToolbar t = start(WebViewToolbar.class, "url", URL);
		shadowOf(t.webView).getWebChromeClient().onReceivedTitle(t.webView, "page");
		assertEquals("page", text(t, R.id.webview_title));
		assertEquals(View.INVISIBLE, t.findViewById(R.id.tohostwebview).getVisibility());
		menuExit(t);
	}

	@Test
	public void keywordTabsHighlightAndLoadKeyword() throws Exception {
		WebViewToolbarNav n = start(WebViewToolbarNav.class, "url", URL, "keywords", "k1,k2,k3", "title", "N");
		assertEquals("N", text(n, R.id.webview_title));
		LinearLayout menu = (LinearLayout) n.findViewById(R.id.linearLayoutMenu);
		assertEquals(3, menu.getChildCount());
		TextView k1 = (TextView) menu.getChildAt(0);
		TextView k3 = (TextView) menu.getChildAt(2);
		assertEquals("k3", k3.getText().toString());
		// Opaque ARGB colours: the orange marks the selected tab, the grey the others. The first
		// keyword is selected on start.
		assertEquals(0xFFF4800F, k1.getCurrentTextColor());
		assertEquals(0xFF666666, k3.getCurrentTextColor());
		// URL already has a query, so the keyword is added with '&'.
		assertEquals(URL + "&keyword=k1", lastUrl(n));

		k3.performClick();
		assertEquals(0xFFF4800F, k3.getCurrentTextColor());
		assertEquals(0xFF666666, k1.getCurrentTextColor());
		assertEquals(URL + "&keyword=k3", lastUrl(n));

		n.findViewById(R.id.closewebviewtoolnav).performClick();
		assertTrue(n.isFinishing());
	}

	@Test
	public void keywordTabsLoadErrorToastsAndMenuExits() throws Exception {
		WebViewToolbarNav n = start(WebViewToolbarNav.class, "url", URL, "keywords", "k1", "title", "");
		// The error callback is called directly. Idling the looper lets the posted toast run.
		shadowOf(n.webView).getWebViewClient().onReceivedError(n.webView, -2, "x", URL);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接异常...", ShadowToast.getTextOfLatestToast());
		// A load error leaves the screen open.
		assertFalse(n.isFinishing());
		menuExit(n);
	}
}
