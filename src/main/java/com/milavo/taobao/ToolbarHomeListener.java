package com.milavo.taobao;

import android.view.View;

import com.milavo.taobao.utils.PrefUtils;

final class ToolbarHomeListener implements View.OnClickListener {

	final WebViewToolbar toolbar;

	ToolbarHomeListener(WebViewToolbar toolbar) {
		super();
		this.toolbar = toolbar;

	}

	public final void onClick(View v) {
		// With an auth, collect the item. Otherwise reload the user centre in
		// the main NetWork view and close this window.
		if (PrefUtils.isNotEmpty(toolbar.auth)) {
			toolbar.collect();
		} else {
			// The random query varies the URL on every tap, for example "?rand=412.63...".
			// AppConfig.netWorkActivity must be non-null here.
			String url = String.valueOf(AppConfig.userUrl) + "?rand="
                    + (1000 * Math.random());
			AppConfig.netWorkActivity.webView.loadUrl(url);
			toolbar.finish();
		}

	}

}
