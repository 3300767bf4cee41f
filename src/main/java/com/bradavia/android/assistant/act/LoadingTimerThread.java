/*
 * Counts down the splash delay off the main thread, then starts MainActivity and finishes
 * LoadingActivity. pause and resumeTimer are called from the activity's onPause and onResume, and
 * they hold the hand-off while the activity is in the background.
 */
package com.bradavia.android.assistant.act;

import android.content.Intent;

import com.tandy.android.fw2.utils.PreferencesUtil;

public class LoadingTimerThread extends Thread {
	final LoadingActivity activity;
	private Object lock = new Object();
	private boolean paused = false;
	
	public LoadingTimerThread(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}

	// 暂停状态下等待，直到被恢复
	private void waitIfPaused() {

		synchronized (lock) {
			// Paused state is checked once, after the sleep. A pause during the sleep still holds
			// the hand-off, and an interrupt while waiting is logged and the hand-off goes ahead.
			if (paused) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void pause() {
		synchronized (lock) {
			paused = true;
		}
	}

	public void resumeTimer() {
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}
	@Override
	public void run() {
		try {
			int loadingTime = PreferencesUtil.getInstance().getInt(
					"KEY_LODING_TIME");
			// A saved time of 0 means 2 seconds; otherwise the value is taken as seconds. For
			// example, 5 sleeps 5000 ms.
			sleep((loadingTime == 0 ? 2 : loadingTime) * 1000);

			waitIfPaused();

			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
