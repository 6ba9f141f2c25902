/*
 * Single-method callback that receives progress as an integer current position.
 */
package com.milavo.taobao;

public interface IntCallback {
	public void onProgress(int curPos);
}
