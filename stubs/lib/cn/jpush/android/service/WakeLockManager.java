/*
 * A single instance holding one lock, which is null until setWakeLock is called.
 */
package cn.jpush.android.service;

import android.os.PowerManager;

/**
 * Stand-in for the push SDK's WakeLockManager: keeps the one wake lock the SDK
 * takes (the push service and its server cannot be had).
 */
public final class WakeLockManager {

	private static final WakeLockManager instance = new WakeLockManager();
	private PowerManager.WakeLock wakeLock;

	private WakeLockManager() {
	}

	public static WakeLockManager getInstance() {
		return instance;
	}

	public synchronized PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}

	public synchronized void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}
}
