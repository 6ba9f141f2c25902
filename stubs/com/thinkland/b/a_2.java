/* Stand-in for the data-query SDK's request call: fetches the URL `api` over HTTP on a background thread
   and hands the parsed JSON object to the callback on the main thread; on any failure it hands null. */
package com.thinkland.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
	private static final String TAG = "DataQuery";
	private static final int TIMEOUT_MS = 15000;

	private a_2() {
	}

	public static void a(Context context, final String api, final com.thinkland.a.b_2 callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject result = fetch(api);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.a(result);
					}
				});
			}
		}, "data-query").start();
	}

	private static JSONObject fetch(String api) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(api).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				Log.w(TAG, "HTTP " + status + " from " + api);
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "query failed: " + api, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
