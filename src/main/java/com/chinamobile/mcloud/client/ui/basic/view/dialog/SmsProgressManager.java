/*
 * Holds SMS backup and restore progress, plus success, failure and total counts, in one shared
 * instance, and pushes progress changes to every Handler registered through setHandler. The backup
 * and restore setters write the same progress field and post it in arg1 under two different
 * message codes, so receivers tell the two apart by what. updateSmsBackupProgress and
 * clearProgress change the value without notifying anyone. Handlers stay registered until
 * removeHandler or removeHandlers is called.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class SmsProgressManager {
	private static SmsProgressManager instance;
	private static final int MAX_PROGRESS = 100;

	private int progress;
	/**
	 * Registered receivers in insertion order; setHandler adds each handler at most once.
	 */
	private List<Handler> handlers;

	private int allBackupToal = 0;
	private int allBackupFailed = 0;
	private int allBackupSucced = 0;

	private int allRestoreToal = 0;
	private int allRestoreFailed = 0;
	private int allRestoreSucced = 0;

	private SmsProgressManager() {
		handlers = new ArrayList<Handler>();
	}

	public synchronized static SmsProgressManager getInstance() {
		if (instance == null) {
			instance = new SmsProgressManager();
		}
		return instance;
	}

	public void clearProgress() {
		progress = 0;
	}

	public int getAllBackupFailed() {
		return allBackupFailed;
	}

	public int getAllBackupSucced() {
		return allBackupSucced;
	}

	public int getAllBackupToal() {
		return allBackupToal;
	}

	public int getAllRestoreFailed() {
		return allRestoreFailed;
	}

	public int getAllRestoreSucced() {
		return allRestoreSucced;
	}

	public int getAllRestoreToal() {
		return allRestoreToal;
	}

	/**
	 * Returns the first registered handler, or null when none is registered.
	 */
	public Handler getHandler() {
		if (handlers != null && handlers.size() > 0) {
			return handlers.get(0);
		}

		return null;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * The handler's pending messages and callbacks are cleared before it is dropped, so it gets no
	 * late progress updates; handlers not in the list are ignored.
	 */
	public void removeHandler(Handler handler) {
		if (handlers.contains(handler)) {
			handler.removeCallbacksAndMessages(null);
			handlers.remove(handler);
		}
	}

	/**
	 * Only empties the list; messages already queued on the removed handlers are still delivered.
	 */
	public void removeHandlers() {
		handlers.clear();
	}

	/**
	 * Posts the same bare code to every registered handler.
	 */
	public void sendEmptyMessage(int value) {
		if (handlers == null) {
			return;
		}

		for (Handler h : handlers) {
			h.sendEmptyMessage(value);
		}
	}

	public void setAllBackupFailed(int allBackupFailed) {
		this.allBackupFailed = allBackupFailed;
	}

	public void setAllBackupSucced(int allBackupSucced) {
		this.allBackupSucced = allBackupSucced;
	}

	public void setAllBackupToal(int allBackupToal) {
		this.allBackupToal = allBackupToal;
	}

	public void setAllRestoreFailed(int allRestoreFailed) {
		this.allRestoreFailed = allRestoreFailed;
	}

	public void setAllRestoreSucced(int allRestoreSucced) {
		this.allRestoreSucced = allRestoreSucced;
	}

	public void setAllRestoreToal(int allRestoreToal) {
		this.allRestoreToal = allRestoreToal;
	}

	public void setHandler(Handler taskHandler) {
		if (handlers != null && !handlers.contains(taskHandler)) {
			handlers.add(taskHandler);
		}
	}

	/**
	 * 设置备份进度，并通知所有注册的handler开始更新操作
	 * @param progress
	 */
	public void setSmsBackupProgress(int progress) {
		// Stored and sent as given; for example 120 is sent as 120, whereas setSmsRecoverProgress
		// would send 100.
		this.progress = progress;
		if(handlers != null){
			for (Handler taskHandler : handlers) {
				if (taskHandler != null) {
					Message msg = new Message();
					msg.what = -2147483638;
					msg.arg1 = this.progress;
					taskHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 设置恢复进度，并通知所有注册的handler开始更新操作
	 * @param progress
	 */
	public void setSmsRecoverProgress(int progress) {
		this.progress = progress;
		// Capped at 100 before notifying, so receivers get at most 100 from this method.
		if (this.progress > MAX_PROGRESS) {
			this.progress = MAX_PROGRESS;
		}
		if(handlers != null){
			for (Handler taskHandler : handlers) {
				if (taskHandler != null) {
					Message msg = new Message();
					msg.what = -2147483637;
					msg.arg1 = this.progress;
					taskHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 只更新进度，不通知handler
	 * @param progress
	 */
	public void updateSmsBackupProgress(int progress) {
		this.progress = progress;
	}

}
