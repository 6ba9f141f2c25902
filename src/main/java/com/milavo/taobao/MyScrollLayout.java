/*
 * Horizontal pager: every child is measured to this container's full size and laid side by side,
 * one page per width. onInterceptTouchEvent takes the gesture once a horizontal move passes the
 * touch slop, or at once if a snap is still animating; onTouchEvent then drags the scroll
 * position, clamped to the pages. On release, snapToScreen picks a page, animates there with the
 * Scroller stepped by computeScroll, records curScreen and reports the index to the callback.
 */
package com.milavo.taobao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 导航容器: 子视图并排, 每个一页(宽度同本容器); 拖动或甩动后停在某一页, 并通知 IntCallback.
 */
public class MyScrollLayout extends ViewGroup {
	/** 甩动速度(像素/秒)超过它就翻到相邻页 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private boolean dragging;
	private int curScreen;
	private IntCallback callback;

	public MyScrollLayout(Context context) {
		this(context, null);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallback(IntCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// EXACTLY specs force each child to fill one whole page.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// A GONE child takes no slot, so the children after it shift left into the gap.
				child.layout(left, 0, left + width, b - t);
				left += width;
			}
		}
		if (changed) {
			// After a size change the old offset would point mid-page, so this re-scrolls to the
			// current page at the new width; for example, page 2 at width 480 is scrollX 960.
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A touch that lands while a snap is animating is taken at once, so the user can catch
			// the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			// 不拖出第一页和最后一页之外
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// Example: with 3 pages of width 480, maxX is 960, so a drag that would reach 1000
			// stops at 960.
			int target = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A velocity above +600 px/s is a swipe to the right and goes back one page; the units
			// are pixels per second because of computeCurrentVelocity(1000).
			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				snapToDestination();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	/** 停在离当前滚动位置最近的一页 */
	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Adding half a width rounds to the nearest page: at width 480, scrollX 700 gives
			// (700+240)/480 = 1 and 730 gives 2.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration in milliseconds is twice the pixel distance, so 240 px takes 480 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		// The callback fires even when the page does not change.
		curScreen = whichScreen;
		if (callback != null) {
			callback.onProgress(whichScreen);
		}
	}
}
