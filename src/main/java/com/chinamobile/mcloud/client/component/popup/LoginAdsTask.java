/*
 * Launches the marketing dialog screen as a queued popup with priority 5. It hands its tag to the
 * launcher intent, and PopupManager matches that same tag when a dismissal arrives.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;

import com.chinamobile.mcloud.client.ui.setting.MarketingDialogActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class LoginAdsTask extends PopupTask {
    Activity activity;
    String popupTaskTag;

    public LoginAdsTask(Activity activity, String popupTaskTag) {
        super(popupTaskTag);
        this.popupTaskTag = popupTaskTag;
        this.activity = activity;
        setPriority(5);
    }

    @Override
    public void popup() {
        activity.startActivity(MarketingDialogActivity.getLauncherIntent(activity, popupTaskTag));
        LogUtil.d("PopupTask", "LoginAdsTask");
    }
}
