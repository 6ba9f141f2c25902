/*
 * Holds the push connection as static state that ReloginThread shares: the socket, its streams,
 * the current reader and sender, and one dispatcher. login opens the connection, starts the reader
 * and sender threads, and queues a login packet. The reader, the sender and the handler call
 * reconnect on failure, which runs ReloginThread to tear everything down with stop and build it
 * again.
 */
package app.push.net;

import android.os.Handler;

import app.protocol.message.LoginPacket;

import com.milavo.taobao.EventCallback;
import com.milavo.taobao.AppConfig;
import com.milavo.taobao.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public final class PushClient {

	/**
	 * 外界回调   
	 */
	private static EventCallback callback;
	
	public static Boolean enabled = true;
	
	/**
	 * 是否在重新登录中,避免重复登录
	 */
	public static volatile Boolean reloginInProgress = false;
	
	/**
	 * socket连接
	 */
	public static Socket socket = null;
	
	/**
	 * 与server交互的数据流
	 */
	public static OutputStream output = null;
	public static InputStream input = null;
	
	/**
	 * 消息读取器
	 */
	public static PacketReader reader = null;

	/**
	 * 消息发送器
	 */
	public static PacketSender sender = null;
	
	/**
	 * 消息分发器
	 */
	public static MessageDispatcher dispatcher = null;

	/**
	 * 延时重连处理
	 */
	static Handler reconnectHandler = new ReconnectHandler();

	/**
	 * 退出推送
	 */
	public static void stop() {
		try {
			LogUtil.debug("stopPush","start");
			
			// The reader is detached and flagged first, so when the socket closes next, its
			// failing read neither dispatches nor reconnects.
			if (reader != null) {
				reader.setListener(null);
				reader.stop();
			} else {
				LogUtil.debug("stopPush","READER==null");
			}
			reader = null;
			
			if (socket != null) {
				socket.close();
			} else {
				LogUtil.debug("stopPush","s==null");
			}
			socket = null;
			
			if (sender != null) {
				sender.stop();
			} else {
				LogUtil.debug("stopPush","SENDER==null");
			}
			sender = null;
			
			LogUtil.debug("stopPush","end");

		} catch (Exception e) {
			LogUtil.error("stopPushError", "stopPush", e);
		}
	}

	/**
	 * 自动重连
	 */
	public static void reconnect(final int reason) {
		// Each call starts a new thread; ReloginThread drops duplicates while a relogin is in
		// progress.
		final ReloginThread rt = new ReloginThread(reason);
		rt.start();
	}

	/**
	 * 绑定回调
	 * @param callback
	 */
	public static void setCallback(EventCallback callback) {
		PushClient.callback = callback;
	}
	
	/**
	 * 登录Server
	 */
	public static void login(String name) {
		try {
			// A null or empty name does nothing. The name is saved so that ReloginThread can log
			// in with it again.
			if (name != null && !name.equals("")) {
				PushQueues.parameters.put("username", name);
				socket = new Socket(AppConfig.pushHost, AppConfig.pushPort);
				socket.setSoTimeout(25000);
				output = socket.getOutputStream();
				input = socket.getInputStream();
				
				PacketReader packetReader = new PacketReader(input);
				PacketSender packetSender = new PacketSender(output, PushQueues.queue);
				
				// The dispatcher is created only once and then reused by every reconnect, so it
				// keeps whatever callback was set before the first login.
				if(dispatcher == null)dispatcher = new MessageDispatcher(callback);
				packetReader.setListener(dispatcher);
				
				PushClient.reader = packetReader;
				PushClient.sender = packetSender;
				
				Thread rthread = new Thread(packetReader,"read thread");
				Thread sthread = new Thread(packetSender,"send thread");
				rthread.start();
				sthread.start();
				
				LoginPacket lp = new LoginPacket();
				lp.setMessage(name);
				PushQueues.queue.put(lp);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException  e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
