/*
 * Turns one catalog column into the page view shown for it: a column whose type is the string "2"
 * becomes the decor view of an MgdmActivity hosted inside the current activity, and every other
 * column becomes a DiscoveryWebView.
 */
package com.chinamobile.mcloud.client.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.client.discovery.mgdm.MgdmActivity;
import com.chinamobile.mcloud.client.discovery.net.listPrimary.ListPrimaryOutput;
import com.chinamobile.mcloud.client.discovery.recommend.view.DiscoveryRecommendView;
import com.chinamobile.mcloud.client.discovery.web.DiscoveryWebView;
import com.chinamobile.mcloud.client.ui.MenuActivity;

public class DiscoveryManager {

    /**
     * 创建View
     */
    public static View creatView(ListPrimaryOutput.Column column, Context mContext) {

        // TextUtils.equals accepts a null type, which therefore falls through to the web view.
        if (TextUtils.equals(column.type, "2")) {
            //类型为2时创建原生频道页面
            return createMgdmView(column, mContext);
        }

        return createWebView(column, mContext);
    }

    /**
     * 创建WebView
     */
    private static View createWebView(ListPrimaryOutput.Column column, Context mContext) {
        View discoveryWebView = new DiscoveryWebView(mContext, column);
        return discoveryWebView;
    }

    /**
     * 创建本地View
     */
    private static View createLocalView(ListPrimaryOutput.Column column, Context mContext) {

        // Switches on the column title; only a title equal to ID_RECOMMENT yields a
        // DiscoveryRecommendView, and any other title returns null.
        String catalogId = column.title;
        View mDiscoveryRecommendView = null;
        switch (catalogId) {
            case DiscoveryTabConstant.ID_RECOMMENT:
                mDiscoveryRecommendView = new DiscoveryRecommendView(mContext);
                break;
            default:
                break;
        }
        return mDiscoveryRecommendView;
    }

    /**
     * 创建原生的
     */
    private static View createMgdmView(ListPrimaryOutput.Column column, Context mContext) {
        // The cast requires the context to be a MenuActivity, otherwise a ClassCastException is
        // thrown; the embedded activity is started under the id "mgdm" and only its window's decor
        // view is returned.
        View decorView = ((MenuActivity) mContext).getLocalActivityManager()
                .startActivity("mgdm", new Intent(mContext, MgdmActivity.class)).getDecorView();
        return decorView;
    }
}
