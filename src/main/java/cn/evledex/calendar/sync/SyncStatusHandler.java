/*
 * Base Handler that unpacks sync status Messages into five abstract callbacks for subclasses. It
 * keeps a running total of synced items between MSG_SYNC_TOTAL messages. Unknown what values are
 * ignored.
 */
package cn.evledex.calendar.sync;

import android.os.Handler;
import android.os.Message;

public abstract class SyncStatusHandler extends Handler {
	public static final int MSG_SYNC_ACCOUNT_ERROR = 1;
	public static final int MSG_SYNC_FAILURE = 2;
	public static final int MSG_SYNC_COMPLETE = 3;
	public static final int MSG_SYNC_TOTAL = 4;
	public static final int MSG_SYNCED_COUNT = 5;

	static final String TAG = "SyncStatusHandler";
	/**
	 * Reset by MSG_SYNC_TOTAL and increased by each MSG_SYNCED_COUNT, so callbacks get a running
	 * total rather than a batch size.
	 */
	private int mSyncedCount = 0;

	public void handleMessage(Message message) {
		switch (message.what) {
		// Forwarded to onSyncAccountError.
		case MSG_SYNC_ACCOUNT_ERROR:
			onSyncAccountError();
			break;
		case MSG_SYNC_FAILURE:
			// obj must be Object[]{Integer, String} as built by SyncJob.fireSyncFailure; any other
			// shape throws ClassCastException here.
			Object failureParams[] = (Object[]) message.obj;
			onSyncFailure(((Integer) failureParams[0]).intValue(),
					((String) failureParams[1]));
			break;
		case MSG_SYNC_COMPLETE:
			Object completeParams[] = (Object[]) message.obj;
			boolean result = ((Boolean) completeParams[0]).booleanValue();
			onSyncComplete(result);
			break;
		case MSG_SYNC_TOTAL: 
			onSyncTotal((Integer)message.obj);
			mSyncedCount = 0;
			break;
		case MSG_SYNCED_COUNT:
			// Example: after a total of 10, counts of 3 and then 4 call onSyncedCount(3) and then
			// onSyncedCount(7).
			int count = (Integer)message.obj;
			mSyncedCount += count;
			onSyncedCount(mSyncedCount);
			break;
		default:
			break;
		}
	}

	public abstract void onSyncAccountError();
	
	public abstract void onSyncComplete(boolean result);

	public abstract void onSyncFailure(int resultCode, String descString);

	public abstract void onSyncTotal(int count);
	
	public abstract void onSyncedCount(int count);

}
