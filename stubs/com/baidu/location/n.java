/* Stand-in for the Baidu location SDK's location mode: which Android providers the stand-in client (g) reads. */
package com.baidu.location;

public enum n {
	/** network provider only */
	Battery_Saving,
	/** GPS provider only */
	Device_Sensors,
	/** GPS, then network */
	Hight_Accuracy
}
