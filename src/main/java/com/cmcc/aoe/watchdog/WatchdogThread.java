/*
 * Runs ServiceGuard.check about every ten seconds until running is cleared; running is read under
 * the thread's own monitor, so the thread stops within about a second.
 */
package com.cmcc.aoe.watchdog;

final class WatchdogThread extends Thread {
	boolean running;

	WatchdogThread() {
		running = true;
	}

	@Override
	public final void run() {
		boolean isrun;
		synchronized (this) {
			isrun = running;
		}

		int count = 0;
		while (isrun) {
			// wait about ten seconds, stopping early once running is cleared
			for (count = 0; count < 10; count++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				synchronized (this) {
					isrun = running;
				}
				if (!isrun)
					return;
			}

			// Exceptions from a check are swallowed so the watchdog keeps looping.
			try {
				ServiceGuard.check();
			} catch (Exception e) {
			}
		}

	}

}
