/*
 * Tests the first-run guide in NavigationActivity by sending synthetic drags to its MyScrollLayout
 * and checking the page that snaps into view. Every check compares the horizontal scroll with page
 * × layout width, reads the indicator dots, where the current page is the disabled one, and makes
 * sure the dot row gives way to the start bar on the last page. The start button must open NetWork
 * and finish the guide.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import com.milavo.tyhfl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	private NavigationActivity guide;
	private MyScrollLayout pages;
	private int width;

	@Before
	public void open() throws Exception {
		TestSupport.resetStatics();
		guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		pages = guide.findViewById(R.id.ScrollLayout);
		// Read after idling, once layout has run, so page offsets are whole multiples of this
		// width.
		width = pages.getWidth();
	}

	/** Drags from x0 to x1 over the given time, then lifts the finger. */
	private void swipe(float x0, float x1, long millis) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x0);
		for (int i = 1; i <= 4; i++) {
			// Four evenly spaced moves share the down time t, so the layout sees one gesture whose
			// speed is distance over millis.
			touch(t, t + millis * i / 4, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4);
		}
		touch(t, t + millis + 10, MotionEvent.ACTION_UP, x1);
		// a frame after the snap animation ends (Robolectric draws none)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Called by hand because Robolectric draws no frames, and only this applies the finished
		// scroll.
		pages.computeScroll();
	}

	private void touch(long down, long at, int action, float x) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, 100, 0);
		pages.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Asserts the page shown, which indicator is the current (disabled) one and which bar shows. */
	private void assertPage(int page) {
		assertEquals(page * width, pages.getScrollX());
		ViewGroup dots = guide.findViewById(R.id.llayout);
		for (int i = 0; i < dots.getChildCount(); i++) {
			assertEquals("indicator " + i, i != page, dots.getChildAt(i).isEnabled());
		}
		boolean last = page == dots.getChildCount() - 1;
		assertEquals(last ? View.GONE : View.VISIBLE, dots.getVisibility());
		assertEquals(last ? View.VISIBLE : View.GONE, guide.findViewById(R.id.llayouts).getVisibility());
	}

	@Test
	public void swipingMovesIndicatorAndLastPageStarts() {
		assertPage(0);
		// A slow 3 s drag covering width/2 + 20 px, more than half a page, still turns the page.
		swipe(width - 10, width / 2 - 30, 3000);
		assertPage(1);
		swipe(width - 10, width - 60, 50);
		assertPage(2);
		swipe(10, 60, 50);
		assertPage(1);
		swipe(width - 10, width - 60, 50);
		assertPage(2);
		guide.findViewById(R.id.startBtn).performClick();
		assertEquals(NetWork.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
