/*
 * Base Runnable for background service jobs whose run only lowers the calling thread to background
 * priority. It tracks two flags that both start true: a sync-complete flag held in an
 * AtomicBoolean so other threads can read and set it, and a running flag switched by startJob and
 * stopJob.
 */
package cn.evledex.calendar.sync;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台服务任务
 */
public class IServiceJob implements Runnable {

	/**
	 * 是否同步完成
	 */
	protected AtomicBoolean isSyncComplete = new AtomicBoolean(true);
	
	/**
	 * 是否正在运行
	 */
	private boolean isRunning = true;
	
	/**
	 * 是否同步完成
	 * @return
	 */
	public boolean isComplete() {
		return this.isSyncComplete.get();
	}
	
	/**
	 * 是否运行中
	 * @return
	 */
	public boolean isRunning() {
		return this.isRunning;
	}
	
	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); 
	}

	/**
	 * 设置同步标志
	 * @param isComplete
	 */
	public void setComplete(boolean isComplete) {
		this.isSyncComplete.set(isComplete);
	}
	
	/**
	 * 开始任务
	 */
	public void startJob() {
		isRunning = true;
	}
	
	/**
	 * 停止任务
	 */
	public void stopJob() {
		isRunning = false;
	}
	
}
