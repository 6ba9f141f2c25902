/*
 * Keeps one scheduler that uses AlarmManager to start MjzlService repeatedly, and a daemon Timer
 * that queues a HeartbeatPacket on PushQueues every ten seconds. The alarm methods read the stored
 * context, so getInstance(Context) must be called before startPushAlarm or stopPushAlarm. The
 * heartbeat methods and stopNotifyService do not need a context.
 */
package com.milavo.taobao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.protocol.message.HeartbeatPacket;
import app.push.net.PushClient;
import app.push.net.PushQueues;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.service.MjzlService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 推送定时器: 定时启动推送服务, 并在连接期间定时发送心跳.
 */
public final class AlarmScheduler {

	/** 心跳间隔(毫秒), 远小于socket的25秒读超时. */
	private static final long HEALTH_CHECK_PERIOD = 10 * 1000;

	private static AlarmScheduler instance = null;

	private Context context;

	private Timer healthTimer = null;

	private AlarmScheduler() {
	}

	/**
	 * 取单例并记下上下文(用其Application上下文).
	 */
	public static synchronized AlarmScheduler getInstance(Context context) {
		AlarmScheduler scheduler = getInstance();
		Context app = context.getApplicationContext();
		// Falls back to the given context when it has no application context.
		scheduler.context = app != null ? app : context;
		return scheduler;
	}

	/**
	 * 取单例; 心跳不需要上下文, 定时启动服务需要先调用 getInstance(Context).
	 */
	public static synchronized AlarmScheduler getInstance() {
		if (instance == null) {
			instance = new AlarmScheduler();
		}
		return instance;
	}

	/**
	 * The intent, request code and flags are the same on every call, so the PendingIntent built
	 * for stopPushAlarm matches the one startPushAlarm set, and cancel removes it.
	 */
	private PendingIntent servicePendingIntent() {
		Intent intent = new Intent(context, MjzlService.class);
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 每隔 AppConfig.refreshInterval 启动一次推送服务(首次立即).
	 */
	public final void startPushAlarm() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts time from boot and wakes the device; the first trigger is
		// now.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
				AppConfig.refreshInterval, servicePendingIntent());
	}

	/**
	 * 取消定时启动推送服务.
	 */
	public final void stopPushAlarm() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(servicePendingIntent());
	}

	/**
	 * 断开推送连接.
	 */
	public final void stopNotifyService() {
		PushClient.stop();
	}

	/**
	 * 开始定时心跳(先立即发一次).
	 */
	public final synchronized void startHealthCheck() {
		// Cancelling the old timer first keeps repeated calls from running two heartbeat timers at
		// once.
		stopHealthCheck();
		// As a daemon thread, the timer does not keep the JVM alive.
		healthTimer = new Timer("health check", true);
		healthTimer.schedule(new HealthCheckTask(), 0, HEALTH_CHECK_PERIOD);
	}

	/**
	 * 停止定时心跳.
	 */
	public final synchronized void stopHealthCheck() {
		if (healthTimer != null) {
			healthTimer.cancel();
			healthTimer = null;
		}
	}

	/**
	 * 把心跳包放入当前的发送队列.
	 */
	private static final class HealthCheckTask extends TimerTask {
		@Override
		public final void run() {
			PushQueues.queue.offer(new HeartbeatPacket());
		}
	}
}
