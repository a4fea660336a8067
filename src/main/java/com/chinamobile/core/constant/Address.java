/*
 * Central table of server base URLs, link pages and fixed catalog paths, all held in static
 * members, so no instance is needed. Most fields are non-final, so code that reassigns one changes
 * it for every later reader, while the final ones are fixed at compile time. The two methods
 * choose the release PSBO or ESBO address at call time, preferring a value from McsConfig and
 * falling back to the built-in constant.
 */
package com.chinamobile.core.constant;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

public class Address {

    /**
     * Final String constants are inlined into the code that uses them, so changing one needs those
     * callers recompiled too.
     */
    public static final String RELEASE_BASE_URL = "http://gateway.photocloud.example:1100/";
    public static final String DEBUG_BASE_URL = "http://203.0.113.20:2640/";
    /**
     * Deprecated fields stay public and assignable; the annotation only adds compiler warnings
     * where they are used.
     */
    @Deprecated
    public static String AD_RELEASE_URL = "https://ads.photocloud.example/mcmm/api/IAdvert";
    @Deprecated
    public static String AD_DEBUG_URL = "http://203.0.113.10:80/mcmm/api/IAdvert";
    public static String BASE_MINI_PROGRAM_QRCODE_URL = "https://photocloud.example/Mcloud/wxa/getWXACodeUnlimit.action";
    public static String CSBO_BASE_MINI_PROGRAM_QRCODE_URL = "http://qrcode.photocloud.example/csbo/api/wechat/getacode";

    //市场活动url
    @Deprecated
    public static String BASE_MARKET_ACTIVITY_URL = "http://tv.photocloud.example/home/face";
    @Deprecated
    public static String BASE_EXPANSION_SPACE_DEBUG_URL = "http://tv-test.photocloud.example:2412/home/memberCenter";
    @Deprecated
    public static String BASE_EXPANSION_SPACE_RELEASE_URL = "https://tv.photocloud.example/home/memberCenter";
    /**
     * 任务板任务详情 拼接地址
     */
    @Deprecated
    public static String BASE_TASK_DEBUG_URL = "http://203.0.113.20:2391/home/task";
    @Deprecated
    public static String BASE_TASK_RELEASE_URL = "https://tv.photocloud.example/home/task";
    @Deprecated
    public static String BASE_TASK_NONET_DEBUG_URL = "http://wap-test.photocloud.example/portal/taskCenter/noNetwork.html";
    @Deprecated
    public static String BASE_TASK_NONET_RELEASE_URL = "https://photocloud.example:7070/portal/taskCenter/noNetwork.html";
    //任务规则URL
    @Deprecated
    public static String BASE_TASK_HELP_DEBUG_URL = "http://wap-test.photocloud.example/portal/taskCenter/taskCenterHelp.html";
    @Deprecated
    public static String BASE_TASK_HELP_RELEASE_URL = "https://wap.photocloud.example/portal/taskCenter/taskCenterHelp.html";
    //默认封面
    public static String DEFAULT_COVER_URL;

    /**
     * DEFAULT_COVER_URL just above has no initializer and this class never assigns it, so it reads
     * null until set from outside; the debug and release cover values are not copied into it.
     */
    @Deprecated
    public static String DEFAULT_COVER_DEBUG_URL = "http://203.0.113.20:2391/home";
    @Deprecated
    public static String DEFAULT_COVER_RELEASE_URL = "https://tv.photocloud.example";

    //底层地址
    public static String BASE_URL = "https://api.photocloud.example/andAlbum/openApi/";

    //------------------------------------- esbo 接口 start start ---------------------------------------------
    @Deprecated
    public static String ESBO_DEBUG_BASE_URL = "http://203.0.113.20:2656/esbo/fwdApi/";
    @Deprecated
    public static String ESBO_MIRROR_BASE_URL = "http://203.0.113.20:2792/esbo/fwdApi/";
    @Deprecated
    public static String ESBO_N5_BASE_URL = "http://203.0.113.20:2734/esbo/fwdApi/";
    @Deprecated
    public static String ESBO_RELEASE_BASE_URL = "https://api.photocloud.example:5219/esbo/fwdApi/";
    /**
     * Set once at class load from the release constant declared above it; a later change to
     * ESBO_RELEASE_BASE_URL does not carry over, and this declaration must stay after its source
     * to compile.
     */
    @Deprecated
    public static String ESBO_BASE_URL = ESBO_RELEASE_BASE_URL;
    //------------------------------------- esbo 接口 end end --------------------------------------------------

    //------------------------------------- psbo 接口 start start ---------------------------------------------
    public static String PSBO_DEBUG_BASE_URL = "http://203.0.113.20:2242/andAlbum/openApi/";
    public static String PSBO_MIRROR_BASE_URL = "http://203.0.113.20:2534/andAlbum/openApi/";
    public static String PSBO_N5_BASE_URL = "http://203.0.113.20:2375/andAlbum/openApi/";
    /**
     * Same text as BASE_URL, but an independent field: reassigning one leaves the other unchanged.
     */
    public static String PSBO_RELEASE_BASE_URL = "https://api.photocloud.example/andAlbum/openApi/";
    //------------------------------------- psbo 接口 end end --------------------------------------------------


    //相册新指引
    public static String BASE_FAMILY_MEMORY_INTRODUCTION = "https://tv.photocloud.example/static/html/memory.html";

    /**
     * ALBUM_PATH and ALBUM_PATH_DESTCATALOGID start with the same value but are separate mutable
     * fields, so a change to one does not reach the other.
     */
    public static String ALBUM_PATH = "00019700101000000001/00019700101000000085/";
    public static String ALBUM_PATH_DESTCATALOGID = "00019700101000000001/00019700101000000085/";
    public static String FILE_PATH_DESTCATALOGID = "00019700101000000202/00019700101000000212/";
    public static String PERSON_ICON_PATH = "00019700101000000094";
    public static final String PASSPORT_URL = "https://passport.example";
    public static final String INTRODUCTION_URL = "http://tv.photocloud.example/static/html/intro.html";
    public static final String DOWNLOAD_FILE_NAME = "和彩云";

    public static String BASE_PICTURE_BOOK_UPLOAD_RELEASE_URL = "https://tv.photocloud.example/taskApi/album/operate/event/";
    /**
     * Like ESBO_BASE_URL, this copies the release value at class load and keeps it until assigned
     * directly.
     */
    public static String BASE_PICTURE_BOOK_UPLOAD_URL = BASE_PICTURE_BOOK_UPLOAD_RELEASE_URL;
    public static String BASE_PICTURE_BOOK_UPLOAD_DEBUG_URL = "http://203.0.113.20:2412/taskApi/album/operate/event/";

    @Deprecated
    public static String BASE_ATYPREFECTURE_DEBUG_URL = "http://wap-test.photocloud.example/portal/albumprize/getprize.jsp";
    @Deprecated
    public static String BASE_ATYPREFECTURE_RELEASE_URL = "https://tv.photocloud.example/activity/activityArea";
    @Deprecated
    public static String BAMIN_EXPANSION_SPACE_URL = "https://promo.carrier.example/servicecb/touch/getPromoActiveInfo.do?code=8aae1ae9646b64d301646d2984380019_2&WT.ac=WAP_YHZQ_SXZQ_AD2";
    public static String BASE_HELP_DEBUG_URL = "http://203.0.113.20:2412/";
    public static String BASE_HELP_RELEASE_URL = "https://tv.photocloud.example/";

    /** The release PSBO address: the host's setting "psbo_Url" where it holds one. */
    public static String psboReleaseBaseUrl() {
        // The setting is read on every call, so a value stored later is picked up;
        // TextUtils.isEmpty treats null and "" alike, so either one yields PSBO_RELEASE_BASE_URL.
        String url = McsConfig.get(McsConfig.PSBO_URL);
        return TextUtils.isEmpty(url) ? PSBO_RELEASE_BASE_URL : url;
    }

    /** The release ESBO address: the host's setting "esbo_Url" where it holds one. */
    public static String esboReleaseBaseUrl() {
        // The fallback field is read at call time, so if ESBO_RELEASE_BASE_URL has been
        // reassigned, that new value is returned.
        String url = McsConfig.get(McsConfig.ESBO_URL);
        return TextUtils.isEmpty(url) ? ESBO_RELEASE_BASE_URL : url;
    }
}
