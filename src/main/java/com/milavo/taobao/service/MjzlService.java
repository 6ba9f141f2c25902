/*
 * On each start, reads the push switch and the saved login name from preferences. Unless push is
 * "false", and only when a name is saved, it sets itself as the PushClient callback and logs in on
 * a new thread. Callbacks arrive off the main thread: event 101 marks the connection as held in
 * AppState, and event 102 carries a NotifyPacket that is posted to the main thread to be shown.
 * onDestroy unregisters the connectivity receiver and tears down the connection, dispatcher and
 * callback.
 */
package com.milavo.taobao.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

import app.protocol.message.NotifyPacket;
import app.push.net.PushClient;
import app.push.net.PushQueues;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.EventCallback;
import com.milavo.taobao.NetCheckReceiver;
import com.milavo.taobao.RegisterReceiver;
import com.milavo.taobao.state.AppState;
import com.milavo.taobao.utils.LogUtil;
import com.milavo.taobao.utils.PrefUtils;
import com.milavo.taobao.utils.SoundPlayer;
import com.milavo.tyhfl.R;

/**
 * 推送服务: 由定时器启动, 用缓存的登录名登录推送服务器, 把推送消息显示为通知.
 */
public class MjzlService extends Service implements EventCallback {

	/** 通知渠道. */
	private static final String CHANNEL_ID = "push";

	/** 通知编号. */
	private static final int NOTIFY_ID = 1;

	/** 主线程Handler, 回调来自读取线程. */
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		// 网络变化时重连推送
		NetCheckReceiver.instance = new NetCheckReceiver();
		registerReceiver(NetCheckReceiver.instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String push = PrefUtils.getLocalParam(this, AppConfig.configPrefName, AppConfig.pushPrefName);
		String name = PrefUtils.getLocalParam(this, AppConfig.configPrefName, AppConfig.loginNamePrefName);
		LogUtil.debug("MjzlService", "start push=" + push + " name=" + name);
		if (!"false".equals(push) && PrefUtils.isNotEmpty(name)) {
			PushClient.setCallback(this);
			new Thread(new LoginTask(name), "push login").start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(NetCheckReceiver.instance);
		NetCheckReceiver.instance = null;
		// 先去掉登录名, 关连接时读取线程触发的重连不再登录
		PushQueues.parameters.remove("username");
		PushClient.stop();
		// 分发器只创建一次并带着回调, 服务销毁后不再收事件
		PushClient.dispatcher = null;
		PushClient.setCallback(null);
		AppState.connectionCount = 0;
		super.onDestroy();
	}

	@Override
	public void onEvent(int what, Object obj) {
		LogUtil.debug("MjzlService", "event " + what);
		if (what == 101) {
			// 101 and 102 are the only event codes acted on; any other code is just logged.
			AppState.connectionCount = 1;
		} else if (what == 102) {
			handler.post(new NotifyTask((NotifyPacket) obj));
		}
	}

	/**
	 * 显示推送通知, 点击时广播 ACTION_REFRESH_PAGE 给 RegisterReceiver; 按声音开关播放提示音, 按震动开关震动.
	 */
	final void showNotification(NotifyPacket packet) {
		String url = packet.getMessageUrl();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// A tap on the notification sends a broadcast to RegisterReceiver with the pushed URL
		// under both extras keys. Because every notification uses request code 0 with
		// FLAG_UPDATE_CURRENT, they share one PendingIntent, and its extras are replaced by the
		// latest push.
		Intent intent = new Intent("ACTION_REFRESH_PAGE");
		intent.setClass(this, RegisterReceiver.class);
		intent.putExtra(AppConfig.extraCenterUrl, url);
		intent.putExtra(AppConfig.extraRequestUrl, url);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8.0 and later require a channel; creating one that already exists again has
			// no effect.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(packet.getMessage())
				.setTicker(packet.getMessage())
				.setContentIntent(pi)
				.setAutoCancel(true);
		// The fixed id means a new push replaces the previous notification instead of adding
		// another.
		nm.notify(NOTIFY_ID, builder.build());

		String sound = PrefUtils.getLocalParam(this, AppConfig.configPrefName, AppConfig.soundsPrefName);
		// Sound and vibration stay on for any value other than exactly "OFF", null included.
		if (!"OFF".equals(sound)) {
			SoundPlayer.playSystemSound(this);
		}
		String shock = PrefUtils.getLocalParam(this, AppConfig.configPrefName, AppConfig.shocksPrefName);
		if (!"OFF".equals(shock)) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(800);
		}
	}

	/**
	 * 在后台线程登录推送服务器; 同一登录名已连接时不重复登录.
	 */
	private static final class LoginTask implements Runnable {
		private final String name;

		LoginTask(String name) {
			this.name = name;
		}

		@Override
		public final void run() {
			// Locking on the class runs concurrent login tasks one at a time, so two starts cannot
			// both open a connection.
			synchronized (LoginTask.class) {
				boolean connected = PushClient.socket != null && !PushClient.socket.isClosed();
				// Returns early when the same name is already connected or relogging; a different
				// name closes the open connection first.
				if ((connected || PushClient.reloginInProgress) && name.equals(AppConfig.lastLoginName)) {
					return;
				}
				if (connected) {
					PushClient.stop();
				}
				// Recording the name before login lets the check above treat a later start with
				// the same name as a duplicate.
				AppConfig.lastLoginName = name;
				PushClient.login(name);
			}
		}
	}

	/**
	 * 主线程上显示通知.
	 */
	private final class NotifyTask implements Runnable {
		private final NotifyPacket packet;

		NotifyTask(NotifyPacket packet) {
			this.packet = packet;
		}

		@Override
		public final void run() {
			try {
				showNotification(packet);
			} catch (Exception e) {
				// Errors are logged so that a failed notification does not crash the main thread.
				LogUtil.error("MjzlService", "notify", e);
			}
		}
	}
}
