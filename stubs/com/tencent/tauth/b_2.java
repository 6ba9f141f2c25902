/* Stand-in for the QQ SDK's UI listener: told how a share ended (complete, error or cancel). */
package com.tencent.tauth;

public interface b_2 {
	/** complete */
	void a(Object response);

	/** error */
	void a(d error);

	/** cancel */
	void a();
}
