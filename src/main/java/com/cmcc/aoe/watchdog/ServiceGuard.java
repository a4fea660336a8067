package com.cmcc.aoe.watchdog;

import android.app.Service;
import android.content.Intent;

import com.cmcc.aoe.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 看护引擎的工作线程：线程异常退出或超时后重启服务
 */
public final class ServiceGuard {

	private static final List<CrashHandler> handlers = new ArrayList<CrashHandler>();
	private static Service service;
	private static WatchdogThread watchdog;

	public static synchronized void init(Service s) {
		service = s;
		if (watchdog == null) {
			watchdog = new WatchdogThread();
			watchdog.setDaemon(true);
			watchdog.start();
		}
	}

	/** 工作线程登记自己 */
	public static void register(Thread thread, ThreadTag tag) {
		synchronized (handlers) {
			handlers.add(new CrashHandler(thread, tag));
		}
	}

	/** 连接线程登记自己 */
	public static void watch(Thread thread, ThreadTag tag) {
		register(thread, tag);
	}

	/** 清掉已结束的线程；有异常退出或超时的，重启服务 */
	static void check() {
		boolean restart = false;
		synchronized (handlers) {
			for (Iterator<CrashHandler> it = handlers.iterator(); it.hasNext(); ) {
				CrashHandler h = it.next();
				if (h.lastError != null || h.isTimedOut()) {
					Log.w("ServiceGuard", "thread " + h.callback + " failed: " + h.lastError);
					restart = true;
					it.remove();
				} else if (!h.thread.isAlive()) {
					it.remove();
				}
			}
		}
		if (restart && service != null) {
			service.startService(new Intent(service, service.getClass()));
		}
	}
}
