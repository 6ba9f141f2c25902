/* Stand-in for the Baidu location SDK's client: reads android.location.LocationManager's last known fix
   (per the option's mode) and hands it to the registered listeners on the main thread, once per request
   and, while started, every scan span. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class g {
	private static final String TAG = "LocationClient";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<d> listeners = new ArrayList<d>();
	private l option = new l();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			deliverFix();
		}
	};

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliverFix();
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public g(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** register a listener */
	public void b(d listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void a(l option) {
		this.option = option != null ? option : new l();
	}

	/** is started */
	public boolean c() {
		return started;
	}

	/** start */
	public void d() {
		if (started) {
			return;
		}
		started = true;
		if (option.scanSpan > 0) {
			handler.postDelayed(repeat, option.scanSpan);
		}
	}

	/** stop */
	public void e() {
		started = false;
		handler.removeCallbacks(repeat);
		handler.removeCallbacks(deliver);
	}

	/** request one fix now (delivered on the main thread) */
	public void b() {
		if (started) {
			handler.post(deliver);
		}
	}

	private void deliverFix() {
		Location fix = lastKnownFix();
		// Reads only the last fix Android already holds, unlike the Baidu client, which runs its
		// own positioning.
		if (fix == null) {
			// Without a fix no listener is called here, unlike the Baidu client, which still
			// reports a failed request through an error location type.
			return;
		}
		BDLocation location = new BDLocation(fix, option.needAddress);
		for (d listener : new ArrayList<d>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		boolean useGps = option.openGps && option.mode != n.Battery_Saving;
		boolean useNetwork = option.mode != n.Device_Sensors;
		Location fix = null;
		try {
			if (useGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null && useNetwork) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission", e);
			return null;
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "no such location provider", e);
			return null;
		}
		return fix;
	}
}
