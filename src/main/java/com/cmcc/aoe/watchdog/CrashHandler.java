/*
 * Installs itself as a thread's uncaught-exception handler and keeps the thread, its ThreadTag and
 * the last throwable. isTimedOut compares elapsed uptime against timeoutMillis.
 */
package com.cmcc.aoe.watchdog;

import android.os.SystemClock;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	public Thread thread;
	public ThreadTag callback;
	public Throwable lastError;

	private long startTime;
	private long timeoutMillis;

	public CrashHandler(Thread t, ThreadTag type) {
		lastError = null;
		callback = type;
		thread = t;
		thread.setUncaughtExceptionHandler(this);
		timeoutMillis = -1;
		startTime = SystemClock.uptimeMillis();
	}

	/**
	 * A timeoutMillis of zero or less, including the initial -1, means never timed out. If uptime
	 * has dropped below startTime, startTime resets to 0 and the call returns false. Example:
	 * start 1000, timeout 5000, now 7000 gives 6000 > 5000, so true.
	 */
	public final boolean isTimedOut() {
		synchronized (this) {
			if (timeoutMillis <= 0) {
				return false;
			}

			long now = SystemClock.uptimeMillis();

			if (now < startTime) {
				startTime = 0;
				return false;
			}

			if ((now - startTime) > timeoutMillis) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		lastError = e;
	}
}
