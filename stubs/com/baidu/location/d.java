/* Stand-in for the Baidu location SDK's listener interface: told each fix the stand-in client (g) finds. */
package com.baidu.location;

public interface d {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
