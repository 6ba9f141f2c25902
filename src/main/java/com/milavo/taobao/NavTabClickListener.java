package com.milavo.taobao;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.milavo.tyhfl.R;

/**
 * Moves the highlight to the tapped tab and loads results for its text.
 */
final class NavTabClickListener implements View.OnClickListener {

	final WebViewToolbarNav nav;

	NavTabClickListener(WebViewToolbarNav nav) {
		super();
		this.nav = nav;

	}

	public final void onClick(View v) {
		// Only clickable views act. The view must be a TextView.
		if (v.isClickable()) {
			this.nav.selectedTab = (TextView) v;
			// The previous tab is restored to the normal background and opaque grey text before
			// the new one is highlighted in orange.
			if (this.nav.previousTab != null) {
				this.nav.previousTab
						.setBackgroundResource(R.drawable.top_bg);
				this.nav.previousTab.setTextColor(0xff666666);
			}
			this.nav.previousTab = this.nav.selectedTab;
			this.nav.selectedTab
					.setBackgroundResource(R.drawable.menu_bg);
			this.nav.selectedTab.setTextColor(0xfff4800f);

			// baseUrl must already hold a query string, since "&" is appended. For example,
			// "...?a=1" with tab "a b" gives "...?a=1&keyword=a%20b".
			this.nav.webView
					.loadUrl(this.nav.baseUrl + "&keyword="
							+ Uri.encode(this.nav.selectedTab.getText().toString()));

		}
	}

}
