/*
 * Gives the log worker a fixed name and marks it daemon, so it never keeps the process alive.
 */
package com.cmcc.aoe.util;

import java.util.concurrent.ThreadFactory;

final class LogThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "AOE Demo log Processor");
		thread.setDaemon(true);
		return thread;
	}

}
