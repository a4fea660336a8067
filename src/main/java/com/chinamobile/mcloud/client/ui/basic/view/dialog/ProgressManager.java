/*
 * Singleton that forwards time progress to the single Handler chosen via setTimeHandler, as a
 * Message with what 0 and the progress in arg1.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.os.Handler;
import android.os.Message;

public class ProgressManager {
	private static ProgressManager instances;
	public static final int MAX_PROGRESS = 100;
	private Handler timeHandler;
	private ProgressManager() {
	}
	/**
	 * 获取单例
	 */
	public synchronized static ProgressManager getInstances() {
		if (instances == null) {
			instances = new ProgressManager();
		}
		return instances;
	}	
	/**
	 * A null handler drops the update silently, so progress set before setTimeHandler is lost.
	 */
	private void sendProgressMsg(Handler handler,int what,int progress) {
		if(handler == null){
			return ;
		}
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

	/**
	 * 获得handler
	 */
	public Handler getTimeHandler() {
		return timeHandler;
	}

	/**
	 * 设置handler
	 */
	public void setTimeHandler(Handler handler) {
		// Replaces any earlier handler; passing null stops further updates.
		this.timeHandler = handler;
	}

	/**
	 * 设置进度，并通知timeHandler更新
	 * @param progress 进度
	 */
	public void setTimeProgress(int progress) {
		sendProgressMsg(this.timeHandler, 0, progress);
	}
}
