/*
 * Shows a series of swipeable intro pages, each with an indicator image, and offers a start button
 * on the last page. onCreate sizes the indicator array from the scroll layout's child count and
 * registers itself as that layout's callback. The scroll layout then reports page changes through
 * onProgress, which swaps visibility between the indicator row and the start row and moves the
 * disabled state onto the current page's indicator.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milavo.tyhfl.R;

public class NavigationActivity extends Activity implements IntCallback{
	/**
	 * 导航容器
	 */
	private MyScrollLayout scrollLayout;
	
	/**
	 * 导航顶部按钮容器
	 */
	private LinearLayout indicatorLayout;
	
	/**
	 * 最终直接开始使用程序按钮容器
	 */
	private LinearLayout startLayout;
	
	/**
	 * 页面总数
	 */
    private int pageCount;
    
    /**
     * 当前页 
     */
    private int currentPage;
    
    /**
     * 头部按钮数组
     */
    private ImageView[] indicators;
    
    /**
     * 导航页面根容器
     */
    private RelativeLayout root;
    
    /**
     * 开始按钮
     */
    private Button startButton;
    
    /**
     * 处理开始按钮点击事件
     */
    private View.OnClickListener startClickListener = new NavStartListener(this);
    
    /**
     * 当滚动导航时操作方法
     */
	@Override
	public final void onProgress(int position) {
		// Out-of-range positions and the page already shown are ignored; with 4 pages, position 3
		// shows the start row and hides the indicators, while positions 0 to 2 do the reverse.
		if (position >= 0 && position <= pageCount - 1 && currentPage != position) {
			if (position == pageCount - 1) {
				startLayout.setVisibility(View.VISIBLE);
				indicatorLayout.setVisibility(View.GONE);
			} else {
				indicatorLayout.setVisibility(View.VISIBLE);
				startLayout.setVisibility(View.GONE);
			}
			
			// The disabled indicator marks the current page: the old one is re-enabled before the
			// new one is disabled, and currentPage is updated last so the old index is still at
			// hand.
			indicators[currentPage].setEnabled(true);
			indicators[position].setEnabled(false);
			currentPage = position;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.navigation);
        
        scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
		startLayout = (LinearLayout) findViewById(R.id.llayouts);
		root = (RelativeLayout) findViewById(R.id.navigation);
		startButton = (Button) findViewById(R.id.startBtn);
		startButton.setOnClickListener(startClickListener);
		// Needs the indicator layout to hold at least as many ImageView children as the scroll
		// layout has pages, since each page index is looked up there.
		pageCount = scrollLayout.getChildCount();
		indicators = new ImageView[pageCount];
		
		for (int i = 0; i < pageCount; i++) {
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setTag(i);
		}

		// Page 0 starts selected, and the callback is registered only after the indicators are
		// filled, so onProgress sees an initialized array.
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
		scrollLayout.setCallback(NavigationActivity.this);
	}
}
