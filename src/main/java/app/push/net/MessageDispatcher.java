/*
 * Turns the packets PacketReader passes in into callback events, mapping command 20000 to event
 * 100, 20001 to 101 and 30001 to 102, and dropping any other command.
 */
package app.push.net;

import com.milavo.taobao.EventCallback;
import com.milavo.taobao.utils.LogUtil;

/**
 * 消息分发器
 * 
 */
public final class MessageDispatcher implements PacketListener {

	private EventCallback callback = null;
	
	public MessageDispatcher(EventCallback callback){
		this.callback = callback;
	}
	
	/**
	 * 消息处理
	 */
	@Override
	public final synchronized void onPacket(final int cmd, final Object object) {
		LogUtil.debug("hanldWWMessage==>","cmd"+cmd);
		// Synchronized, so packets go out one at a time; with a null callback they are dropped,
		// and callback exceptions are only logged.
		try {
			switch (cmd) {
				// 心跳
				case 20000:
					
					if(callback != null)callback.onEvent(100, object);
					
					break;
				// 登录返回
				case 20001:
					
					if(callback != null)callback.onEvent(101, object);
					
					break;
				// 推送消息
				case 30001:
					
					if(callback != null)callback.onEvent(102, object);
					
					break;
				default:
					break;
			}
			
		} catch (final Exception e) {
			LogUtil.debug("hanldMessage","cmd="+cmd+" error="+e.getMessage());
		}
	}
}
