/*
 * Reacts to connectivity broadcasts by stopping or reconnecting the push client. Each receiver
 * instance ignores the first broadcast it gets. When connectivity is lost the client is stopped.
 * Otherwise the network is classed as Wi-Fi (0) or mobile (1) and compared with the static preNet
 * from the previous broadcast; the client is then either reconnected or handed to a
 * NetCheckThread. preNet and disconnectCount are static, so they are shared by all receiver
 * instances.
 */
package com.milavo.taobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import app.push.net.PushClient;
import com.milavo.taobao.utils.LogUtil;

public class NetCheckReceiver extends BroadcastReceiver{
	public static NetCheckReceiver instance = null;
	public final int NET_TYPE_MOBILE = 0;
	public final int NET_TYPE_WIFI = 1;
	// 上次网络类型: 0 为 wifi, 1 为移动网络
	public static int preNet = 1;
	public static int lastCode = 0;
	/**
	 * Counts reconnects triggered from this receiver; here it is only incremented and logged.
	 */
	public static int disconnectCount = 0;
	public boolean enabled = true;
	private boolean firstReceive = true;
	public void onReceive(Context context, Intent intent) {
		try {
		    LogUtil.debug("onReceive==>","==>" + intent.getAction());
			// The first broadcast after this instance is created returns without touching the push
			// client.
			if (firstReceive) {
				firstReceive = false;
				return;
			}
			LogUtil.debug("action==>", "==>"+intent.getAction());
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				LogUtil.debug("net==>", intent.getAction());
				// The extra is true only when there is no network at all, in which case the client
				// is stopped rather than reconnected.
				boolean isBreak = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				LogUtil.debug("net==>isBreak", "===>" + isBreak);
				if (isBreak) {
					LogUtil.debug("stopNetWork", isBreak);
					PushClient.stop();
				} else {
					ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					State mobile = mobileInfo == null ? null : mobileInfo.getState();
					State wifi = wifiInfo == null ? null : wifiInfo.getState();
					// nowNet defaults to mobile and Wi-Fi wins when both are connected; if neither
					// is connected the client reconnects and returns before preNet is updated.
					int nowNet = 1;
					if (null != wifi && wifi == State.CONNECTED) {
						nowNet = 0;
					} else if (null != mobile && mobile == State.CONNECTED) {
						nowNet = 1;
					} else {
						PushClient.reconnect(1);
						return;
					}
					LogUtil.debug("net==>", "nownet" + nowNet);
					LogUtil.debug("net==>", "preNet" + preNet);
					// A change from mobile (preNet 1) to connected Wi-Fi always forces a
					// reconnect.
					if (null != wifi && wifi == State.CONNECTED && preNet == 1) {
						LogUtil.debug("net==>", "null != wifi && wifi == State.CONNECTED && preNet == MOBILE");
						preNet = 0;
						disconnectCount++;
						LogUtil.debug("rev_discounTime", "3=>" + disconnectCount);
						LogUtil.debug("net==>", "preNet" + preNet);
						PushClient.reconnect(1);
					} else {
						// Otherwise a missing or unconnected socket triggers a reconnect.
						if (null == PushClient.socket || (!PushClient.socket.isConnected()) || (preNet == -1)) {
							LogUtil.debug("net==>", "null == NetWork.s || !NetWork.s.isConnected()");
							disconnectCount++;
							LogUtil.debug("rev_discounTime", "4=>" + disconnectCount);
							PushClient.reconnect(1);
						} else if (((null != wifi && null != mobile) && (wifi == State.CONNECTED && (mobile == State.CONNECTING || mobile == State.CONNECTED)))) {
							disconnectCount++;
							LogUtil.debug("rev_discounTime", "5=>" + disconnectCount);
							PushClient.reconnect(1);
						} else {
							LogUtil.debug("net==>", "relogin");
							new NetCheckThread(this).start();
						}
					}
					// Records the network for the next broadcast; the early return above skips
					// this.
					preNet = nowNet;
				}	
			}
		} catch (Throwable e) {
			LogUtil.debug("onReceiveError", e);
		}
	}
}
