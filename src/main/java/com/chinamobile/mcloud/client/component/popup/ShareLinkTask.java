/*
 * Shows a share-link dialog with a link and verification code as a popup with priority 1. The
 * dialog receives the task tag, which is what PopupManager compares on dismissal; this task does
 * not call notifyDimissed itself.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;

import com.chinamobile.mcloud.client.ui.basic.dialog.ShareLinkDailog;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class ShareLinkTask extends PopupTask {

    Activity activity;
    String link;
    String verificationCode;
    String popupTaskTag;

    public ShareLinkTask(Activity activity, String popupTaskTag, String link, String verificationCode) {
        super(popupTaskTag);
        this.popupTaskTag = popupTaskTag;
        this.activity = activity;
        this.link = link;
        this.verificationCode = verificationCode;
        setPriority(1);
    }

    @Override
    public void popup() {
        ShareLinkDailog dialog = new ShareLinkDailog(activity, link, verificationCode, popupTaskTag);
        dialog.show();
        LogUtil.d("PopupTask", "ShareLinkTask");
    }
}
