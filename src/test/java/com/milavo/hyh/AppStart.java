package com.milavo.hyh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.push.server.PushServerStub;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.NavigationActivity;
import com.milavo.tyhfl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webserver.PortalServer;

/**
 * The host's part for the README's start command (not in the plain test run): starts the stand-in
 * servers on 127.0.0.1, points AppConfig at them, starts the launcher activity and follows each
 * activity it starts, printing each screen and the URL its WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		PortalServer portal = new PortalServer(0, AppConfig.appKey);
		PushServerStub push = new PushServerStub(0);
		PortalServer.pointAppConfigAt(portal.getBaseUrl());
		AppConfig.pushHost = "127.0.0.1";
		AppConfig.pushPort = push.getPort();
		Activity screen = Robolectric.buildActivity(Main.class).setup().get();
		System.out.println("screen: " + screen.getClass().getName() + " (splash)");
		Thread.sleep(2200);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("intent: " + next);
				continue;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			WebView web = screen.findViewById(R.id.webview);
			System.out.println("screen: " + type.getName() + (web == null ? "" : " loaded " + shadowOf(web).getLastLoadedUrl()));
			if (screen instanceof NavigationActivity) {
				screen.findViewById(R.id.startBtn).performClick();
			}
		}
		push.close();
		portal.close();
	}
}
