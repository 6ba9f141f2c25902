/*
 * Background thread that calls PushClient.reconnect(1) for NetCheckReceiver, keeping that call off
 * the receiver's thread.
 */
package com.milavo.taobao;

import app.push.net.PushClient;

final class NetCheckThread extends Thread {

	final NetCheckReceiver receiver;

	NetCheckThread(NetCheckReceiver receiver) {
		super();
		this.receiver = receiver;

	}

	public final void run() {
		super.run();
		PushClient.reconnect(1);

	}

}
