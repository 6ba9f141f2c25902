/*
 * Tears down the push connection and logs in again with the saved username, making up to three
 * connection attempts. If all three fail, it schedules another reconnect through the handler 15
 * seconds later. The reloginInProgress flag is checked and set under the PushClient class lock, so
 * reconnect requests made while one is running return early.
 */
package app.push.net;

import android.os.Message;

import app.protocol.message.LoginPacket;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.utils.LogUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingQueue;

final class ReloginThread extends Thread {
	
	private final int reason;
	
	ReloginThread(final int reason){
		this.reason = reason;
	}
	
	@Override
	public final void run() {
		super.run();
		final String name = (String)PushQueues.parameters.get("username");
		//当前正在登录中 不允许重复登录
		synchronized (PushClient.class) {
			if(PushClient.reloginInProgress){
				LogUtil.debug("relogin=>","reutrn");
				return;
			}
			PushClient.stop();
			// With no saved name the flag stays false, so the connection is only stopped and no
			// retry is scheduled.
			PushClient.reloginInProgress = name != null && !name.equals("");
		}
		if(name != null && !name.equals("")){
			int retry = 3;
			while (retry > 0) {
				LogUtil.debug("relogin","retry="+retry);
				//重新连接
				try {
					PushClient.socket = new Socket(AppConfig.pushHost, AppConfig.pushPort);
					PushClient.socket.setSoTimeout(25000);
					PushClient.output = PushClient.socket.getOutputStream();
					PushClient.input = PushClient.socket.getInputStream();

					// A fresh queue drops packets left from the old connection; code that puts to
					// PushQueues.queue from here on uses this one.
					PushQueues.queue = new LinkedBlockingQueue(1000);
					PacketReader packetReader = new PacketReader(PushClient.input);
					PacketSender packetSender = new PacketSender(PushClient.output, PushQueues.queue);
					packetReader.setListener(PushClient.dispatcher);
					
					PushClient.reader = packetReader;
					PushClient.sender = packetSender;
					
					Thread rthread = new Thread(packetReader,"read thread");
					Thread sthread = new Thread(packetSender,"send thread");
					rthread.start();
					sthread.start();
					
					LoginPacket lp = new LoginPacket();
					lp.setMessage(name);
					PushQueues.queue.put(lp);
					// Clearing the flag marks success; the check after the loop finds it still
					// true only when every attempt failed.
					PushClient.reloginInProgress = false;
					break;
				} catch (UnknownHostException e) {
					--retry;
					LogUtil.debug("ScoketError","ScoketError");
					e.printStackTrace();
				} catch (IOException e) {
					--retry;
					LogUtil.debug("ScoketError","IOException");
					e.printStackTrace();
				} catch (Exception e) {
					--retry;
					LogUtil.debug("ScoketError","Exception");
					e.printStackTrace();
				}
			}
			LogUtil.debug("relogin",PushClient.reloginInProgress);
			if (!PushClient.reloginInProgress) {
				LogUtil.debug("relogin",PushClient.reloginInProgress);
				LogUtil.debug("relogin=>","ok");
				PushClient.reloginInProgress = false;
				return;
			} else {
				LogUtil.debug("relogin=>","fild");
				PushClient.reloginInProgress = false;
				//15秒后再重新连接
				final Message msg = PushClient.reconnectHandler.obtainMessage();
				PushClient.reconnectHandler.sendMessageDelayed(msg, 15*1000);
			}
			
		}
	}
}
