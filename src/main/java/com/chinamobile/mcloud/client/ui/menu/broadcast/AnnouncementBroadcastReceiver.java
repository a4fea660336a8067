/*
 * Relays announcement-check results to a listener: broadcasts are matched by action, and the
 * AdvertInfo carried in the HOMEPAGE_ANNOUNCEMENT extra is handed to OnNewAnnouncementListener.
 */
package com.chinamobile.mcloud.client.ui.menu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

public class AnnouncementBroadcastReceiver extends BroadcastReceiver {
    public static final String HOMEPAGE_ANNOUNCEMENT = "homepage_announcement";
    public static final String CHECK_ANNOUNCEMENT_RESULT_BROADCAST = "check_announcement_result";

    private OnNewAnnouncementListener listener;

    public AnnouncementBroadcastReceiver(OnNewAnnouncementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts whose action equals CHECK_ANNOUNCEMENT_RESULT_BROADCAST are handled; a
        // null intent or any other action is ignored.
        if (intent != null && TextUtils.equals(intent.getAction(), CHECK_ANNOUNCEMENT_RESULT_BROADCAST)) {
            // A missing extra, or one that is not an AdvertInfo, makes the broadcast a no-op, so
            // the cast below cannot fail.
            if (intent.getSerializableExtra(HOMEPAGE_ANNOUNCEMENT) != null
                    && intent.getSerializableExtra(HOMEPAGE_ANNOUNCEMENT) instanceof AdvertInfo) {
                listener.onNewAnnouncement((AdvertInfo) intent.getSerializableExtra(HOMEPAGE_ANNOUNCEMENT));
            }
        }
    }

    public interface OnNewAnnouncementListener{
        void onNewAnnouncement(AdvertInfo advertInfo);
    }
}
