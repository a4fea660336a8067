/*
 * Receiver that notifies its listener when an invite card is closed, reacting only to the
 * "invite_card_close" action.
 */
package com.chinamobile.mcloud.client.groupshare.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 邀请卡片消失广播
 */
public class InviteCardDismissBroadcastReceiver extends BroadcastReceiver {
	private OnInviteCardDismissListener dismissListener;
	private static final String TAG = "InviteCardBroadcast";

	public InviteCardDismissBroadcastReceiver(OnInviteCardDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast is logged, including those with other actions that are then ignored.
		LogUtil.i(TAG, "onReceive");
		if (TextUtils.equals(intent.getAction(), "invite_card_close")) {
			// The listener must be non-null, because, unlike in the not-found receiver, there is
			// no null check here.
			dismissListener.onInviteCardDismiss();
		}
	}

	public interface OnInviteCardDismissListener {
		void onInviteCardDismiss();
	}
}
