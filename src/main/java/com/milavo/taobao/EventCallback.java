/*
 * Receives events as an integer code plus an untyped payload.
 */
package com.milavo.taobao;

public interface EventCallback
{
	void onEvent(int what, Object obj);
}
