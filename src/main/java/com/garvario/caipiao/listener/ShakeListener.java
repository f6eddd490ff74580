/*
 * Registers itself for accelerometer events as soon as it is constructed and calls onShake when a
 * change between samples is fast enough. Samples that arrive within 70 ms of the last accepted one
 * are dropped. Each accepted sample replaces lastX, lastY and lastZ, so speed is always measured
 * against the previous accepted sample. stop() unregisters, and start() can register again.
 */
package com.garvario.caipiao.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：创建后即开始监听加速度传感器，晃动足够快时回调 onShake，stop() 停止监听。
 */
public class ShakeListener implements SensorEventListener {

	/** 速度阈值，超过即认为摇动 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** 两次检测的最小时间间隔(毫秒) */
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context mContext;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// With no sensor service or no accelerometer nothing is registered, and onShake never
		// fires.
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		// On the first event lastUpdateTime is 0, so the interval is huge: the sample is accepted,
		// but its speed comes out near 0 and cannot trigger a shake.
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// The change in acceleration is divided by the interval in ms and scaled by 10000. A total
		// change of 3 over 100 ms gives 300, well under 3000; a change of 21 over 70 ms gives
		// exactly 3000 and fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		public void onShake();
	}
}
