/*
 * A popup task that hands the gift dialog to the new-user gift logic, using the tag it was queued
 * under.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;

import com.chinamobile.mcloud.client.logic.newUserGift.INewUserGiftLogic;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class GiftTask extends PopupTask {

	Activity activity;
	INewUserGiftLogic giftLogic;
	String giftTaskTag;
	public GiftTask(Activity activity, INewUserGiftLogic giftLogic,String giftTaskTag) {
		super(giftTaskTag);
		this.activity = activity;
		this.giftLogic = giftLogic;
		this.giftTaskTag = giftTaskTag;
		setPriority(3);
	}

	@Override
	public void popup() {
		// The activity and tag are passed through unchanged. The task's own tag is the same
		// string.
		giftLogic.showGiftDialog(activity, giftTaskTag);
		LogUtil.d("PopupTask", "GiftTask");
	}
}
