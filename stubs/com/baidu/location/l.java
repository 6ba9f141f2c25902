/* Stand-in for the Baidu location SDK's client option: mode, coordinate type, scan span, GPS use, address text. */
package com.baidu.location;

public class l {
	n mode = n.Hight_Accuracy;
	/** kept only: this stand-in does not convert coordinates, fixes stay as Android gives them (WGS84) */
	String coorType;
	/** milliseconds between fixes while started; 0 = one fix per request */
	int scanSpan;
	boolean openGps;
	boolean needAddress;

	public void a(n mode) {
		this.mode = mode;
	}

	public void a(String coorType) {
		this.coorType = coorType;
	}

	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** use the GPS provider */
	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	/** give each fix an address text (BDLocation.getAddrStr) */
	public void b() {
		this.needAddress = true;
	}
}
