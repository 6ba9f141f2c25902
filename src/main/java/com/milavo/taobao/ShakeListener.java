/*
 * Single no-argument callback; WaveShakeListener implements it to run a prize draw.
 */
package com.milavo.taobao;

public interface ShakeListener
{
	void onShake();
}
