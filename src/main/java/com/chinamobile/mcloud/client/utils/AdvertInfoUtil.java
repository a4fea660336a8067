package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

/**
 * 营销广告的跳转：网页广告在应用内网页打开，linkType 为 "0" 的为应用内链接，非 http 链接交给第三方应用
 */
public class AdvertInfoUtil {
    private static final String TAG = "AdvertInfoUtil";

    /** 抽奖专区 */
    private static final String PRIZE_AREA_URL =
            "http://portal.provider.example:7070/portal/getprize/getprize.jsp?token=#rcsToken#&account=#account#&source=#source#";

    private static final String DEFAULT_SOURCE = "android";

    /**
     * 替换地址中的 #account#、#rcsToken#、#source# 占位
     */
    public static String packUrl(String url, Context context) {
        return packUrl(url, context, DEFAULT_SOURCE);
    }

    public static String packUrl(String url, Context context, String source) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String account = ConfigUtil.getPhoneNumber(context);
        String token = McsConfig.get("user_token");
        return url.replace("#account#", account == null ? "" : account)
                .replace("#rcsToken#", token == null ? "" : token)
                .replace("#source#", TextUtils.isEmpty(source) ? DEFAULT_SOURCE : source);
    }

    private static WebEntry.EntryBuilder builder(String url, String title, String content, String imgUrl,
                                                 int id, boolean share, boolean ssoToken) {
        return WebEntry.newBuilder()
                .advertId(String.valueOf(id))
                .url(url)
                .title(title)
                .content(content)
                .imgUrl(imgUrl)
                .share(share)
                .needSsoToken(ssoToken);
    }

    public static void goMarketWebPage(Context context, AdvertInfo info) {
        goMarketWebPage(context, info, false);
    }

    /**
     * 在应用内网页打开广告；needShowLockScreen 为 true 时网页遵从应用锁
     */
    public static void goMarketWebPage(Context context, AdvertInfo info, boolean needShowLockScreen) {
        if (context == null || info == null || TextUtils.isEmpty(info.linkUrl)) {
            return;
        }
        builder(info.linkUrl, info.title, info.content, info.imgUrl, info.id, info.enableShare == 1,
                "1".equals(info.ssotoken)).needShowLockScreen(needShowLockScreen).build().go(context);
    }

    public static void goMarketWebPage(Context context, MarketAdvertInfo info) {
        goMarketWebPage(context, convertMarketToAdver(info), false);
    }

    public static void goMarketWebPage(Context context, MarketAdvertInfo info, boolean needShowLockScreen) {
        goMarketWebPage(context, convertMarketToAdver(info), needShowLockScreen);
    }

    /**
     * 广告点击：第三方应用链接、应用内链接或网页
     */
    public static void jump(Activity activity, AdvertInfo info) {
        if (activity == null || info == null || TextUtils.isEmpty(info.linkUrl)) {
            return;
        }
        if (checkGotoThirdSdk(activity, info)) {
            return;
        }
        if ("0".equals(info.linkType)) {
            MarketingContactLinkUtil.linkTo(info.linkUrl);
        } else {
            goMarketWebPage(activity, info);
        }
    }

    /**
     * 非 http(s) 的链接交给能打开它的应用；已打开时返回 true
     */
    public static boolean checkGotoThirdSdk(Activity activity, AdvertInfo info) {
        if (activity == null || info == null || TextUtils.isEmpty(info.linkUrl)) {
            return false;
        }
        Uri uri = Uri.parse(info.linkUrl.trim());
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "checkGotoThirdSdk: " + e.getMessage());
            return false;
        }
    }

    public static Intent createAdvertWebIntent(Context context, AdvertInfo info) {
        return builder(info.linkUrl, info.title, info.content, info.imgUrl, info.id, info.enableShare == 1,
                "1".equals(info.ssotoken)).build().createWebIntent(context);
    }

    /**
     * 抽奖专区页面；share 为 true 时页面可分享
     */
    public static Intent createPrizeAreaPage(Context context, boolean share) {
        return WebEntry.newBuilder().url(packUrl(PRIZE_AREA_URL, context)).share(share).build().createWebIntent(context);
    }

    public static AdvertInfo convertMarketToAdver(MarketAdvertInfo market) {
        if (market == null) {
            return null;
        }
        AdvertInfo info = new AdvertInfo();
        info.id = market.id;
        info.title = market.title;
        info.imgUrl = market.imgUrl;
        info.imgDigest = market.imgDigest;
        info.linkUrl = market.linkUrl;
        info.linkType = market.linkType;
        info.tips = market.tips;
        info.content = market.content;
        info.ssotoken = market.ssotoken;
        info.activeTime = market.activeTime;
        info.endTime = market.endTime;
        info.sort = market.sort;
        info.enableShare = market.enableShare;
        return info;
    }
}
