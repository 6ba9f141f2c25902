package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void reset() throws Exception {
		TestSupport.resetStatics();
	}

	@Test
	public void firstRunOpensGuide() throws Exception {
		com.milavo.hyh.Main main = Robolectric.buildActivity(com.milavo.hyh.Main.class).setup().get();
		Thread.sleep(2300);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
	}
}
