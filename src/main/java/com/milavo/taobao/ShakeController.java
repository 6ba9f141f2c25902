/*
 * Detects shakes from the accelerometer: start registers this listener and stop unregisters it.
 * Each sensor event is compared with the last kept sample. The first event only seeds that sample,
 * and events closer than 70 ms to it are dropped. Otherwise the acceleration change per second is
 * computed, and the listener is told when it is above the threshold, outside the quiet period and
 * the sensor switch is on.
 */
package com.milavo.taobao;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.milavo.taobao.utils.LogUtil;

/**
 * 摇一摇: 监听加速度传感器, 两次采样间的变化速度超过阈值即为一次摇动, 通知 ShakeListener.
 */
public class ShakeController implements SensorEventListener {
	/** 变化速度阈值: 加速度变化量(m/s²) / 采样间隔(秒) */
	private static final float SPEED_THRESHOLD = 200f;
	/** 两次采样的最小间隔(毫秒), 更密的采样跳过 */
	private static final long SAMPLE_INTERVAL_MS = 70;
	/** 一次摇动后这段时间(毫秒)内不再报告, 免得一次摇动报告多次 */
	private static final long QUIET_MS = 1000;

	private final SensorManager sensorManager;
	private ShakeListener onShakeListener;
	private boolean started;
	private boolean hasSample;
	private float lastX, lastY, lastZ;
	private long lastSampleMs;
	/**
	 * The quiet period starts in the past so the very first shake can be reported.
	 */
	private long lastShakeMs = -QUIET_MS;

	public ShakeController(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(ShakeListener listener) {
		this.onShakeListener = listener;
	}

	public void start() {
		if (started || sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			LogUtil.info("ShakeController", "no accelerometer");
			return;
		}
		// Clearing the sample on each start keeps a reading from before a stop from being compared
		// with the first new one.
		hasSample = false;
		started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		if (started) {
			sensorManager.unregisterListener(this);
			started = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.values == null || event.values.length < 3) {
			return;
		}
		// event.timestamp: 纳秒
		long nowMs = event.timestamp / 1000000L;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (!hasSample) {
			hasSample = true;
			lastSampleMs = nowMs;
			lastX = x;
			lastY = y;
			lastZ = z;
			return;
		}
		long interval = nowMs - lastSampleMs;
		if (interval < SAMPLE_INTERVAL_MS) {
			return;
		}
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastSampleMs = nowMs;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: a change of 20 m/s² over 80 ms gives 20 / 80 * 1000 = 250, which is above the
		// 200 threshold.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 1000;
		// 加速器开关关闭时不报告摇动
		if (AppConfig.sensorEnabled && speed >= SPEED_THRESHOLD && nowMs - lastShakeMs >= QUIET_MS) {
			// The quiet period restarts only when a shake passes every check, the sensor switch
			// included.
			lastShakeMs = nowMs;
			if (onShakeListener != null) {
				onShakeListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
