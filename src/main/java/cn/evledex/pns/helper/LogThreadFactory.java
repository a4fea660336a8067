/*
 * Creates daemon threads with a fixed name, so log-writing threads do not keep the JVM from
 * exiting.
 */
package cn.evledex.pns.helper;

import java.util.concurrent.ThreadFactory;

/**
 * 日志打印线程工厂.<br>
 */
final class LogThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "PNS log Processor");
		thread.setDaemon(true);
		return thread;
	}

}
