/* Stand-in for the Baidu location SDK's BDLocationListener: the listener type the app implements (see d). */
package com.baidu.location;

public interface BDLocationListener extends d {
}
