/*
 * Extends a bridged WebView to load pages, answer script callbacks from the page, and push results
 * back into the page as escaped javascript: calls. Each load passes through loadUrl, which sends
 * script URLs straight to the parent's loadJavaScript and, for all other URLs, records them and
 * adds request headers before loading. Page callbacks come into onCallBack, which ignores a repeat
 * of the same action within one second and then handles it here, posts it to a handler, or passes
 * it on to WebMaUtil. Static helpers trim the WebView disk cache and merge page book data with a
 * locally stored bookmark. onDestroy ends the view's life: it clears the handler, popup, context
 * and timer.
 */
package com.obletec.sdk.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.PopupWindow;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.web.BUrlCookieManager;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.hybride.WebMaUtil;
import com.obletec.sdk.web.model.PagerBannerDesc;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class JSWebView extends BPlusCWebView {

    private static final String TAG = "JSWebView";

    public static final String BOOK_DETAIL_PAGE = "1";
    public static final String CLICK_WAY = "0";

    public interface OnTitleBarChangeListener {
        /**
         * @param title : 标题
         * @param backgroundColor : 背景色
         */
        public void changeTitleBar(String title, String backgroundColor);
    }

    /**
     * @return Returns the mSuccessUrl.
     */
    public static String getSuccessUrl() {
        return mSuccessUrl;
    }

    /**
     * 从url中获取title字段的内容
     */
    public static String getTitleInUrl(String url) {
        if (url == null) {
            return null;
        }
        // Takes the value after the title tag up to the next ampersand, or to the end; for example
        // "x?ftl_title=My%20Page&y=1" gives "My Page", and a URL without the tag gives null.
        int app_index = url.indexOf(TITLE_TAG);
        if (app_index != -1) {
            String titleTag;
            int ampersand = url.indexOf("&", app_index);
            if (ampersand != -1) {
                titleTag = url.substring(app_index + TITLE_TAG.length(), ampersand);
            } else {
                titleTag = url.substring(app_index + TITLE_TAG.length());
            }
            try {
                // UTF-8 is always supported, so the catch below only keeps the compiler satisfied;
                // URLDecoder also turns '+' into a space.
                return URLDecoder.decode(titleTag, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return titleTag;
        }
        return null;
    }

    public static boolean isRefresh = false;

    public boolean mLoginB = false;
    public boolean sessionOut = false;

    private OnTitleBarChangeListener onTitleBarChangeListener;
    private JSBridgeWebView.Actions lastAction;

    public static final int REQUEST_CODE_SDK_FOUR = 1;
    public static final int REQUEST_CODE_SDK_OTHER = 2;

    /**
     * 上一页面地址
     */
    private String mUrl = null;
    private String mCurrentURL = null;
    private String isbnRes;
    /**
     * 从缓存得到bookInfo的标志
     */
    public static final String RECENTLYTIME = "recentlyTime";

    public static final String CONTENTTYPE = "contentType";
    /** 获取当前服务器时间的格式 */
    public static final String TIMEFORMATE = "yyyyMMddHHmmss";
    /** 进入SDK直接进入简版页的标识 */
    public static final String START_SIMPLE_PAGE_TAG = "ftl_isTab=1";
    /** 启动标准版页面的标识 */
    public static final String START_NEWCOMMON_PAGE_TAG = "ftl_isTab=2";

    public static final String TITLE_TAG = "ftl_title=";

    public static final String UNDEFINED = "undefined";

    public static boolean vs_OpenFlag = false;

    public static String mSuccessUrl;

    private final String MM_PACKAGE_NAME = "com.aspire.mm";
    private final int MM_MINIMUM_VERSIONCODE = 35;
    private final int MM_INSTALLED = 0, MM_UNINSTALLED = -1, MM_LOW_VERSION = -2;
    public int mMMState = -1;
    public boolean mIsRefreshCurrentPage = false;

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the view, so
     * viewRefresh work runs there rather than on the bridge thread that called onCallBack.
     */
    private Handler mWebOperationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == JSBridgeWebView.Actions.viewRefresh.ordinal()) {
                refreshView();
                onStartRefreshView();
            }
        }
    };

    /**
     * 缓存超过上限时清除webview的文件缓存
     */
    public static void clearHTTPCache() {
        Context app = MgReadApplicationUtils.getApplication();
        if (null != app) {
            String dir = null;
            // 根据不同版本SDK进行不同的处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                dir = app.getCacheDir() + "/webviewCacheChromium";
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dir = "/data/data/" + app.getPackageName() + "/app_webview/Cache"; // Android 4.4及以上版本
            }
            else {
                dir = app.getCacheDir() + "/webviewCache";
            }
            try {
                File webviewCacheDir = new File(dir);
                // The size is counted recursively, and a missing folder counts as 0, so nothing is
                // deleted until the total reaches MAX_CACHE_SIZE, which is 52,428,800 bytes.
                Long dirSize = dirSize(webviewCacheDir);
                if (dirSize >= MAX_CACHE_SIZE && webviewCacheDir.exists()
                        && webviewCacheDir.isDirectory()) {
                    // Only the top-level entries are handed to BookChapterCache.deleteFile, and
                    // the folder itself is kept.
                    File[] files = webviewCacheDir.listFiles();
                    for (File f : files) {
                        BookChapterCache.deleteFile(f);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 计算此目录的大小
    private static long dirSize(File dir) {
        // Adds up the file lengths in every subfolder. listFiles returns null for a non-folder or
        // an unreadable folder, and such an entry adds 0.
        long result = 0;
        File[] flist = dir.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    result += dirSize(flist[i]);
                }
                else {
                    result += flist[i].length();
                }
            }
        }
        return result;
    }

    private static final int MAX_CACHE_SIZE = 50 * 1024 * 1024; // 50M 缓存上限

    public JSWebView(Context context) {
        super(context);
        initView();
    }

    public JSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 清除Cookie
     */
    public void clearCookies(Context context) {
        try {
            // Before API 21, CookieSyncManager must exist before CookieManager is used, so it is
            // created from the application context first.
            if (Build.VERSION.SDK_INT < 21 && MgReadApplicationUtils.getApplication() != null) {
                CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            // After the WebView cookie store is emptied, BUrlCookieManager syncs its own state so
            // the two stay the same.
            BUrlCookieManager.getInstance().syncCookieManager();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果有弹出窗口那么先消掉这个弹窗，并且返回true，则不再套用父方法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /**
         * 如果弹出窗不为空，并且还在显示
         */
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // The touch is used up only to close the popup, so the page never sees this first tap.
            mPopupWindow.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void getISBNRes() {
        // isbnRes must be set through setIsbnRes beforehand; if it is null, the concatenation puts
        // the text null inside the quotes.
        String url = "javascript:pushRes('" + escapeJsString(isbnRes) + "')";
        loadJavaScript(url);
    }

    public String getJavaScript(String file) {
        String text = "";
        // After onDestroy sets mContext to null, this returns an empty string, and it does the
        // same when the asset cannot be opened or read.
        if (mContext == null) {
            return text;
        }
        NLog.i(TAG, "JSWebView.getJavaScript(), file: " + file);
        AssetManager assetmanager = mContext.getAssets();
        try {
            InputStream in;
            try {
                in = assetmanager.open(file);
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                // The bytes are decoded with the platform default charset.
                text = new String(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                return text;
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return text;
    }

    /**
     * 根据页面传入的数据记录可滑动区域的上下边界
     */
    private void getScrollableArea(HashMap<String, String> params) {
        if (params == null)
            return;
        try {
            // The "data" entry must be a JSON array of objects that each have numeric top and
            // bottom values in CSS pixels.
            JSONArray jsonArray = new JSONArray(params.get("data"));

            if (jsonArray.length() <= 0) {
                return;
            }

            if (mPagerDesc == null) {
                mPagerDesc = new ArrayList<PagerBannerDesc>();
            }

            if (MgReadApplicationUtils.getApplication() == null)
                return;

            DisplayMetrics dm = MgReadApplicationUtils.getApplication().getResources()
                    .getDisplayMetrics();
            // The old bounds are cleared only after the application is known to exist, so an early
            // return keeps the previous list.
            mPagerDesc.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pageObject = jsonArray.getJSONObject(i);
                PagerBannerDesc pagerDesc = new PagerBannerDesc();
                // The values are turned into device pixels and the top is raised by 100; for
                // example top 50 and bottom 80 at density 2 give mTop 0 and mBottom 160.
                pagerDesc.mTop = (int) (pageObject.getDouble("top") * dm.density - 100);
                pagerDesc.mBottom = (int) (pageObject.getDouble("bottom") * dm.density);
                mPagerDesc.add(pagerDesc);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * just use for android OS higher than 2.3
     */
    private void hideFadingEdge() {
        try {
            // Reflection resolves setOverScrollMode and OVER_SCROLL_NEVER at runtime.
            // OVER_SCROLL_NEVER is a static field, so the View.class argument to getInt is
            // ignored, and any lookup failure is only logged.
            Method method = getClass().getMethod("setOverScrollMode", int.class);
            Field OVER_SCROLL_NEVER = getClass().getField("OVER_SCROLL_NEVER");
            if (null != method && null != OVER_SCROLL_NEVER) {
                method.invoke(JSWebView.this, OVER_SCROLL_NEVER.getInt(View.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化WebView参数
     */
    @SuppressLint("NewApi")
    private void initView() {
        // Called from both constructors, so every instance gets the same settings before its first
        // load.
        WebSettings webSettings = getSettings();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setSaveFormData(true);
        // 支持地理位置api
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        requestFocus();
        setScrollbarFadingEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        hideFadingEdge();
        setOnLongClickListener(new AndroidOS3OnLongClickListener());
    }

    private String generateContact(ArrayList<String> params) {
        JSONArray contactsJsonArray = new JSONArray();
        try {
            for (int i = 0; i < params.size(); ++i) {
                // The list holds name and number pairs; for example ["A","1","B","2"] gives
                // [{"name":"A","phoneNumber":"1"},{"name":"B","phoneNumber":"2"}], a trailing
                // unpaired item is dropped, and an empty list gives "[]".
                if (i % 2 != 0) {
                    JSONObject contactObject = new JSONObject();
                    contactObject.put("name", params.get(i - 1));
                    contactObject.put("phoneNumber", params.get(i));
                    contactsJsonArray.put(contactObject);
                }
            }
            NLog.i(TAG, "contact" + contactsJsonArray.toString());
            return contactsJsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * params must not be null. It returns either params unchanged or the bookmark map with some
     * page fields copied onto it.
     */
    public static HashMap<String, String> getComparedParams(HashMap<String, String> params) {
        HashMap<String, String> localParams = getLocalParams(params.get("contentID"),
                params.get("authorName"));
        if (localParams == null) {
            return params;
        }

        // getLocalParams gives back an empty map when there is no ID or no bookmark; that map has
        // no recentlyTime, so the page data is returned as is.
        if (localParams.get(RECENTLYTIME) == null) {
            return params;
        }
        localParams.put("chargeMode", params.get("chargeMode"));
        // A server time of "undefined" or an empty string is treated like no server time, and the
        // untimed merge at the end is used.
        if (null != params.get(RECENTLYTIME) && !params.get(RECENTLYTIME).equals(UNDEFINED)
                && !params.get(RECENTLYTIME).equals("")) {
            String mServerTime = params.get(RECENTLYTIME);
            SimpleDateFormat df = new SimpleDateFormat(TIMEFORMATE);
            long mServTime = 0;
            try {
                // The server time is parsed as yyyyMMddHHmmss into milliseconds and compared with
                // the bookmark's update order read as a long.
                mServTime = df.parse(mServerTime).getTime();
                long mCacheTime = 0;
                mCacheTime = Long.parseLong(localParams.get(RECENTLYTIME));
                // The bookmark wins when the server time is at most 60,000 ms after it; for
                // example a gap of 30,000 passes and 90,000 does not. A negative gap also passes.
                if ((mServTime - mCacheTime) <= 1000 * 60 * 1) {
                    localParams.put(CONTENTTYPE, params.get(CONTENTTYPE));
                    String pictureResource = params.get("bigLogo");
                    if (null != pictureResource) {
                        localParams.put("bigLogo", pictureResource);
                    }
                    String contentName = params.get("contentName");
                    if (null != contentName) {
                        localParams.put("contentName", contentName);
                    }
                    String downMaxVersion = params.get("downMaxVersion");
                    if (null != downMaxVersion) {
                        localParams.put("downMaxVersion", downMaxVersion);
                    }
                    return localParams;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This path is taken when the bookmark is too old or when parsing throws.
            return params;
        }

        // With no usable server time, the bookmark is always kept; only contentType, bigLogo and
        // contentName are taken from the page, and downMaxVersion is not.
        localParams.put(CONTENTTYPE, params.get(CONTENTTYPE));
        String pictureResource = params.get("bigLogo");
        if (null != pictureResource) {
            localParams.put("bigLogo", pictureResource);
        }
        String contentName = params.get("contentName");
        if (null != contentName) {
            localParams.put("contentName", contentName);
        }
        return localParams;
    }

    private static HashMap<String, String> getLocalParams(String contentID, String authorName) {
        HashMap<String, String> bookInfo = new HashMap<String, String>();
        if (contentID == null || contentID.length() <= 0) {
            return bookInfo;
        }
        SystemBookmark bookMarkInfo = MiguModuleServiceManager
                .querySystemBookMarkUniqueByContentId(contentID);

        if (null == bookMarkInfo) {
            return bookInfo;
        }
        bookInfo.put("contentID", contentID);
        bookInfo.put(CONTENTTYPE, bookMarkInfo.getContentType());
        bookInfo.put("chapterID", bookMarkInfo.getChapterId());
        // The position and update order are stored as their toString text, and getComparedParams
        // later parses recentlyTime back with Long.parseLong.
        bookInfo.put("offset", bookMarkInfo.getPosition().toString());
        bookInfo.put("contentName", bookMarkInfo.getContentName());
        bookInfo.put("bigLogo", bookMarkInfo.getBigLogo());
        bookInfo.put(RECENTLYTIME, bookMarkInfo.getUpdateOrder().toString());
        // The author name from the bookmark is preferred, and the caller's value is used only when
        // that one is empty.
        if (!TextUtils.isEmpty(bookMarkInfo.getAuthorName())) {
            bookInfo.put("authorName", bookMarkInfo.getAuthorName());
        }
        else {
            bookInfo.put("authorName", authorName);
        }
        return bookInfo;
    }

    public boolean ismNeedRefresh() {
        return mNeedRefresh;
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs skip the address tracking and header setup and go straight to the
        // parent's script loader.
        if (!TextUtils.isEmpty(url) && url.startsWith("javascript")) {
            super.loadJavaScript(url);
            return;
        }
        loadUrlBeforeCheck(url);
        super.loadUrl(url);
    }

    protected void loadUrlBeforeCheck(String url) {
        if (url == null) {
            return;
        }

        // mUrl changes only for addresses that FilterWebView accepts, while mCurrentURL below
        // records every URL except the news-content call.
        if (FilterWebView.isUrlValide(url)) {
            mUrl = url;
        }

        // getNewsContent调用不记录为当前地址
        if (!"javascript:f_getNewsContent()".equals(url)) {
            mCurrentURL = url;
        }

        try {
            String host = Uri.parse(url).getHost();

            if (host != null) {
                // The headers are added only for the exact host or a dotted subdomain of it; a
                // host that just ends in the same letters without the dot does not match.
                if (host.equals("obletec.com") || host.endsWith(".obletec.com")) {
                    addHttpHeader("terminaluniqueid", "-1");
                    addHttpHeader("x-tptoken", PhoneState.Instance().getAndroidIDTPToken());
                    addHttpHeader("x-tokenid", "");
                    addHttpHeader("x-api-version", "1");
                    addHttpHeader("x-client-id", PhoneState.Instance().getEncodeAID());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyApkDownloadProgress(String packageName, String downName,
            String downloadProgress) {
        // Each argument is escaped so that quotes or percent signs in names cannot break the
        // single-quoted JS call.
        String js = "javascript:c_notifyApkDownloadProgress('" + escapeJsString(packageName) + "','"
                + escapeJsString(downName) + "','" + escapeJsString(downloadProgress) + "')";
        loadJavaScript(js);
        NLog.d("aapllication wall", "notifyApkDownloadProgress : " + js);
    }

    public void notifyDownloadProgress(String contentId, String contentName,
            String downloadProgress) {
        String js = "javascript:notifyDownloadProgress('" + escapeJsString(contentId) + "','"
                + escapeJsString(contentName) + "','" + escapeJsString(downloadProgress) + "')";
        loadJavaScript(js);
        NLog.d("migustar", "notifyDownloadProgress : " + js);
    }

    /**
     * 处理页面JS回调，1秒内重复的同一动作将被忽略
     */
    @Override
    public void onCallBack(JSBridgeWebView.Actions action, HashMap<String, String> params) {

        NLog.d(TAG, "[JSWebView] onCallBack 1 action = " + action + " , lastAction = " + lastAction);

        // This is a one-second window for each action: the same action while the timer is alive is
        // dropped, and a different action cancels the old timer and opens a new window.
        if (action == lastAction && timer != null) {
            NLog.d(TAG, "[JSWebView] onCallBack 2 timer = " + timer);
            NLog.d("xr", "[JSWebView] onCallBack 3 return");
            return;
        }
        else {
            destroyTimer();
            final Timer newTimer = new Timer();
            timer = newTimer;
            NLog.d("xr", "[JSWebView] onCallBack 4 new Timer");
            newTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The task ends its own Timer thread and clears the field only if no newer
                    // timer has replaced it, so a late run cannot reopen the window for a newer
                    // action.
                    newTimer.cancel();
                    if (timer == newTimer) {
                        timer = null;
                    }
                    NLog.d("xr", "[JSWebView] onCallBack 5 run timer = null");
                }
            }, 1000);
        }
        lastAction = action;
        switch (action) {
            case cityRefresh: {
                refresh();
            }
                break;
            case viewRefresh: {
                // The handler is null after onDestroy, so a viewRefresh that arrives afterwards is
                // dropped.
                if (mWebOperationHandler != null) {
                    mWebOperationHandler.sendEmptyMessage(JSBridgeWebView.Actions.viewRefresh.ordinal());
                }
            }
                break;
            case changeTitleBar: {
                if (params != null) {
                    if (onTitleBarChangeListener != null) {
                        onTitleBarChangeListener.changeTitleBar(params.get("title"),
                                params.get("backgroundColor"));
                    }
                }
            }
                break;
            case reScan: {
                reScan();
            }
                break;
            case getISBNRes: {
                getISBNRes();
            }
                break;
            case getScrollableArea: {
                getScrollableArea(params);
            }
                break;
            case documentReady: {
                stopPageLoading();
                break;
            }
            default: {
                // Any action not handled above is passed on by name, together with this view and
                // its params.
                WebMaUtil.onWebJSCall(mContext, action.toString(), this, params);
            }
                break;
        }
    }

    /**
     * 通知城市变更后刷新
     */
    private void refresh() {
        if (mContext != null) {
            // Only receivers registered through LocalBroadcastManager in this process get this
            // action string.
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(new Intent("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui"));
        }
    }

    @Override
    public void getNewsContentCallback(String mParam) {
    }

    protected void onStartRefreshView() {

    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (mWebOperationHandler != null) {
            mWebOperationHandler.removeCallbacksAndMessages(null);
            mWebOperationHandler = null;
        }
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        destroyTimer();
    }

    public void refreshView() {

    }

    public void reScan() {
        // mContext must be an Activity, or the cast throws.
        if (mContext != null)
            ((Activity) mContext).finish();
    }

    public void setIsRefreshCurrentPage(boolean isRefresh) {
        mIsRefreshCurrentPage = isRefresh;
    }

    public void setIsbnRes(String isbnRes) {
        this.isbnRes = isbnRes;
    }

    public void setOnTitleBarChangeListener(OnTitleBarChangeListener onTitleBarChangeListener) {
        this.onTitleBarChangeListener = onTitleBarChangeListener;
    }

    public void setPageReadyObserver(BaseWebFragment.PageReadyObserver pageReadyObserver) {
        mPageReadyObserver = pageReadyObserver;
    }

    public void setmNeedRefresh(boolean isNeedRefresh) {
        this.mNeedRefresh = isNeedRefresh;
    }

    public void submitToServer(JSBridgeWebView.Actions action, ArrayList<String> params) {
        switch (action) {
            case addContact: {
                String contacts = generateContact(params);
                // Only the contact list is escaped here. The token ID is inserted as it is, and
                // the whole URL is then passed to getUrlWithoutTokenNull before loading.
                String url = "javascript:addContact('" + MgSdkAppInfo.getTokenId() + "','"
                        + escapeJsString(contacts) + "')";
                url = MgSdkAppInfo.getUrlWithoutTokenNull(url);
                loadJavaScript(url);
            }
                break;

            default:
                break;
        }
    }

    /**
     * 将字符串转义为可放入单引号JS字符串字面量中的内容
     */
    private static String escapeJsString(String value) {
        // JSONObject.quote escapes backslashes, double quotes and control characters and adds
        // outer double quotes, which substring removes. The single quotes that remain are escaped,
        // and a percent sign becomes \x25 so a javascript: URL cannot read it as a URL escape; for
        // example it's 5% becomes it\'s 5\x25.
        if (value == null) {
            return null;
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1).replace("'", "\\'").replace("%", "\\x25");
    }

    private void destroyTimer() {
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected int getMMState(Context context) {
        PackageInfo pkg = null;
        try {
            // Any lookup failure counts as not installed.
            pkg = context.getPackageManager().getPackageInfo(MM_PACKAGE_NAME, 0);
        } catch (Exception e) {
            NLog.d(TAG, "com.aspire.mm not installed");
        }

        if (null != pkg) {
            int currentSdkVersionCode = pkg.versionCode;

            // This gives -2 below version code 35, 0 at 35 or above, and -1 when the package is
            // missing, which matches the starting value of mMMState.
            if (currentSdkVersionCode < MM_MINIMUM_VERSIONCODE) {
                return MM_LOW_VERSION;
            }

            return MM_INSTALLED;

        }
        else {
            return MM_UNINSTALLED;
        }
    }

    /**
     * This is the debounce timer from onCallBack. It is null when no window is open, and its task
     * may clear it from the Timer thread.
     */
    private Timer timer;
    private boolean mNeedRefresh;

    private BaseWebFragment.PageReadyObserver mPageReadyObserver;

    public PopupWindow mPopupWindow;

    private class AndroidOS3OnLongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Returning false does not consume the long click, so the WebView's default long-press
            // handling still runs.
            return false;
        }
    }

    private void stopPageLoading() {
        if (mPageReadyObserver != null) {
            // The observer is told the page is ready with a null argument, and then the page gets
            // fresh top.tlbs and tlbsEmbed globals.
            mPageReadyObserver.onPageReady(null);
        }
        String url = "javascript:top.tlbs={};top.tlbsEmbed=true;";
        super.loadJavaScript(url);
    }
}
