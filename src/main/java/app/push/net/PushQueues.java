/*
 * Shared static state: the outbound packet queue, capped at 1000, and a map that holds username
 * and encryptKey.
 */
package app.push.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * push消息队列
 */
public final class PushQueues {
	
	public static BlockingQueue queue = new LinkedBlockingQueue(1000);
	
	public static Map parameters = new HashMap();
	
}
