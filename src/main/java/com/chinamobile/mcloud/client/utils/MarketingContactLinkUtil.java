package com.chinamobile.mcloud.client.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;

/**
 * 营销活动的应用内链接：交给能处理该链接的页面（本应用的 scheme 链接由启动页解析）
 */
public class MarketingContactLinkUtil {
    private static final String TAG = "MarketingContactLinkUtil";

    public static void linkTo(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            CCloudApplication.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "linkTo: no page for " + link);
        }
    }
}
