package com.obletec.sdk.web.config;

import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;

/**
 * Addresses of the reader's web pages, all on the H5 server that MgSdkAppInfo names. The
 * channel prefixes tell which site a page belongs to (for its cookies).
 */
public class BUrlUtil {
    private static final String H5 = MgSdkAppInfo.getH5Address();

    // channel prefixes
    public static final String mRbc = H5 + "/rbc/";
    public static final String mHbc = H5 + "/hbc/";
    public static final String mCbc = H5 + "/cbc/";
    public static final String mMbc = H5 + "/mbc/";
    public static final String mBbc = H5 + "/bbc/";
    public static final String mSso = H5 + "/sso/";

    // store channels
    public static final String ZONGHESY = mRbc + "p/index.html";
    public static final String BOY = mRbc + "p/boy.html";
    public static final String GIRL = mRbc + "p/girl.html";
    public static final String PUBLISH = mRbc + "p/publish.html";

    public static final String HUIYUAN = mRbc + "p/member.html";
    public static final String PERSONAL_URL = mRbc + "p/personal.html";
    public static final String MY_SUPER_COUPON_URL = mRbc + "p/superCoupon.html";
    public static final String MY_BOOK_MARK = mRbc + "p/myBookmark.html";
    public static final String C_SHARE_PAGE = mRbc + "p/share.html";
    public static final String SEARCHURL = mRbc + "p/search.html?st=1";
    public static final String GET_DEFAULT_SEARCH_DATA = mRbc + "api/getDefaultSearchData?";
    /** The recommendations at a book's end; the book id is appended. */
    public static final String BOOK_READER_END_RECOMMEND_URL_REGULAR = mRbc + "p/bookEnd.html?bid=";
}
