/*
 * Click handler for the guide screen: tapping startBtn opens NetWork with FLAG_ACTIVITY_CLEAR_TOP,
 * then finishes NavigationActivity; taps on any other view do nothing.
 */
package com.milavo.taobao;

import android.content.Intent;
import android.view.View;

import com.milavo.tyhfl.R;

final class NavStartListener implements android.view.View.OnClickListener {
	final NavigationActivity activity;

	NavStartListener(NavigationActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			final Intent intent = new Intent(activity, NetWork.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			break;

		}
	}

}
