/*
 * Builds explicit intents that open one of two web page activities and starts them from the given
 * context. The external page variant copies a fixed set of boolean flags from an optional bundle
 * into the intent under the same keys, and fills in defaults when the bundle or a key is absent.
 * The common variant puts the URL under the key URL.
 */
package com.obletec.sdk.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MgSdkWebManager {


    /**
     * Every flag defaults to false except supportRefresh. That one defaults to true both when the
     * bundle is null and when the bundle lacks the key. For example, a bundle holding only
     * hide_title_bar=true yields an intent with hide_title_bar true, supportRefresh true and every
     * other flag false.
     */
    public static void launchExternalWebPage(Context context, String url, Bundle bundle) {
        boolean isFromMyspace = false;
        boolean isComeFromOffline = false;
        boolean isNeedCache = false;
        boolean isSupportRefresh = true;
        boolean isLoadNoInternetHtml = false;
        boolean isNeedHideTitleBar = false;
        boolean isFromSettingPage = false;
        boolean isFromWelcomePage = false;
        boolean isFromPersonalPage = false;
        if (bundle != null) {
            isComeFromOffline = bundle.getBoolean("COME_FROM_OFFLINE");
            isFromMyspace = bundle.getBoolean("isFromMyspace");
            isNeedCache = bundle.getBoolean("LOADING_URL_NEEDCACHE_TAG");
            isSupportRefresh = bundle.getBoolean("supportRefresh",true);
            isLoadNoInternetHtml = bundle.getBoolean("load_nointernethtml");
            isNeedHideTitleBar = bundle.getBoolean("hide_title_bar");
            isFromSettingPage = bundle.getBoolean("isFromSettingPage");
            isFromWelcomePage = bundle.getBoolean("isFromWelcomePage");
            isFromPersonalPage = bundle.getBoolean("is_from_personal_page");
        }
        Intent intent = new Intent(context, ExternalWebPage.class);
        // The external page reads its address from LOADING_URL_TAG, a different key from the one
        // launchWebPage uses.
        intent.putExtra("LOADING_URL_TAG", url);
        intent.putExtra("isFromMyspace", isFromMyspace);
        intent.putExtra("COME_FROM_OFFLINE", isComeFromOffline);
        intent.putExtra("LOADING_URL_NEEDCACHE_TAG", isNeedCache);
        intent.putExtra("supportRefresh", isSupportRefresh);
        intent.putExtra("hide_title_bar", isNeedHideTitleBar);
        intent.putExtra("isFromSettingPage", isFromSettingPage);
        intent.putExtra("load_nointernethtml", isLoadNoInternetHtml);
        intent.putExtra("isFromWelcomePage", isFromWelcomePage);
        intent.putExtra("is_from_personal_page", isFromPersonalPage);
        context.startActivity(intent);
    }

    public static void launchWebPage(Context context, String webUrl, Bundle bundle){
        Intent intent = new Intent(context, CommonWebPage.class);
        intent.putExtra("URL", webUrl);
        context.startActivity(intent);
    }
}
