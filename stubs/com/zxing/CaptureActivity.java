/* Stand-in for the camera scanner Activity: there is no camera scanning here. It takes the text queued
   on it (a run or a test puts it in `queued`), hands it to the live NetWork screen (notifyScanId), and
   finishes at once. With nothing queued it just finishes. */
package com.zxing;

import android.app.Activity;
import android.os.Bundle;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.NetWork;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CaptureActivity extends Activity {
	/** scanned texts waiting to be handed on, one per start of this screen */
	public static final Queue<String> queued = new ConcurrentLinkedQueue<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = queued.poll();
		NetWork netWork = AppConfig.netWorkActivity;
		if (text != null && netWork != null && !netWork.isFinishing()) {
			netWork.notifyScanId(text);
		}
		finish();
	}
}
