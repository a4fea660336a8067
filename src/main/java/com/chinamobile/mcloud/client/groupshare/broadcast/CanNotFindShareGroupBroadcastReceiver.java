/*
 * Broadcast receiver that tells a listener a share group could not be found. Any broadcast it
 * receives triggers the listener, because onReceive does not check the action.
 */
package com.chinamobile.mcloud.client.groupshare.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 群组不存在广播
 */
public class CanNotFindShareGroupBroadcastReceiver extends BroadcastReceiver {
	private ShareGroupNotFindListener shareGroupNotFindListener;

	public static final String INTENT_FILTER = "com.chinamobile.mcloud.client.groupshare.broadcast.CanNotFindShareGroupBroadcastReceiver";

	public CanNotFindShareGroupBroadcastReceiver(ShareGroupNotFindListener listener) {
		shareGroupNotFindListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null listener, the broadcast has no effect.
		if (shareGroupNotFindListener != null) shareGroupNotFindListener.onShareGroupNotFind();
	}

	public interface ShareGroupNotFindListener {
		void onShareGroupNotFind();
	}
}
