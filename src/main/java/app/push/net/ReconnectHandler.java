/*
 * Every message delivered here triggers a reconnect with reason 2.
 */
package app.push.net;

import android.os.Handler;
import android.os.Message;

final class ReconnectHandler extends Handler {
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		PushClient.reconnect(2);
	}
}
