/* Stand-in for the Baidu location SDK's BDLocation: one fix, built from an android.location.Location. */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	/** fix from the GPS provider */
	public static final int TypeGpsLocation = 61;
	/** fix from the network provider */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final long time;
	private final String addrStr;

	BDLocation(Location fix, boolean needAddress) {
		locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? TypeGpsLocation : TypeNetWorkLocation;
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		radius = fix.hasAccuracy() ? fix.getAccuracy() : 0f;
		time = fix.getTime();
		addrStr = needAddress ? addressOf(fix) : null;
	}

	/** the address a provider put in the fix's extras ("address"), else the position as "lat,lng" */
	private static String addressOf(Location fix) {
		Bundle extras = fix.getExtras();
		String address = extras == null ? null : extras.getString("address");
		if (address != null && address.length() > 0) {
			return address;
		}
		return fix.getLatitude() + "," + fix.getLongitude();
	}

	public int getLocType() {
		return locType;
	}

	public float getRadius() {
		return radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	/** no point-of-interest service behind this stand-in */
	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
