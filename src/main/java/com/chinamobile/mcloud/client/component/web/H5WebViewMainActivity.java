/*
 * Shows a web page inside a WebView and connects it to native features: page loading with extra
 * HTTP headers, choosing the title bar text, routing links to downloads, external apps, sharing
 * and in-app schemes, picking files with a camera-permission step, fullscreen video, and two
 * JavaScript bridges. initData reads the entry from the Intent, either a parcelable builder or a
 * bare URL, and the presenter drives loading and calls back into the display methods to toggle the
 * loading, error and back-button views. The WebViewClient and WebChromeClient fields write shared
 * state (currentUrl, currentH5Title, isH5LoadError, url), which the title logic, back handling and
 * file chooser read later. Choosing a file spans onShowFileChooser, the permission callbacks and
 * onActivityResult, which share one pending upload callback held by H5ShowFileChooserManager.
 * Leaving fullscreen video is put off while paused, using isPause and isNeedHideCustomView, and is
 * carried out in onResume.
 */
package com.chinamobile.mcloud.client.component.web;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.ui.JsInterface;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.js.JsCustomerServer;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.homepage.view.HomePageHeaderView;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.MyProgressBar;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.refreshlayout.util.DensityUtil;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import android.util.Patterns;
import com.huawei.mcs.custom.market.data.getsspadvert.SspAdvert;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class H5WebViewMainActivity extends BaseActivity<H5WebViewMainPresenter> implements IH5WebViewMainView<H5WebViewMainPresenter>, View.OnClickListener {

    private static final String TAG = "tag_H5WebViewMainActivity";

    /**
     * Request code for the camera permission request made from onShowFileChooser;
     * onPermissionsGranted and onPermissionsDenied act only when they receive this same code.
     */
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 10001;

    public NBSTraceUnit _nbs_trace;

    /**
     * Set by prepareData only when the entry URL is the contract page. While it is true, both
     * handleOverrideUrlLoading overloads consume every link, so the page cannot navigate away. It
     * is also passed to setUpWebSetting.
     */
    private boolean isFromRegisterScreen;

    private View btnActionBarBack;
    private TextView tvBack;

    private TextView tvBackToHome;
    TextView tvActionBarTitle;
    /**
     * Source of the title, URL, headers, share flag, back-button flag and screenshot path.
     * initData sets it from the Intent extra, or builds it from a bare URL when no extra is
     * present.
     */
    WebEntry.EntryBuilder entryBuilder;

    /**
     * Filled by prepareData with the entry URL, but only when the entry says it came from a
     * message push.
     */
    private String h5UrlForMessgePush;

    WebView webView;
    private FrameLayout flContainer;
    private MyProgressBar vProgressBar;
    private ConstraintLayout llNetworkErrorContainer;

    /**
     * Last page URL reported by the page callbacks, seeded from the entry in prepareData. It is
     * compared with the stored home URLs to pick the title, and with the entry URL to decide how
     * the error view's reload button reloads.
     */
    private String currentUrl;
    /**
     * Latest document title from onReceivedTitle; handleH5Title turns null into an empty string
     * before using it.
     */
    String currentH5Title;
    /**
     * Reset in onPageStarted, set in onReceivedError and read in onPageFinished, so the error view
     * appears only once the failed load has finished.
     */
    protected boolean isH5LoadError;

    private boolean needToShowLockScreen;
    private boolean needHideBackBtn;

    private H5WebViewMainRepository h5WebViewMainRepository;
    private H5WebViewMainWebSettingManager h5WebViewMainWebSettingManager;

    private H5ShowFileChooserManager h5ShowFileChooserManager;

    private H5WebViewVideoPlayManager h5WebViewVideoPlayManager;

    /**
     * Whether the more dialog offers sharing. It starts from the entry, the presenter can change
     * it through updateShareButtonStatusFroSspAdverts, and it is reset from the entry when going
     * back while on the advert home page.
     */
    private boolean isCanShare;
    private boolean isShowOprateBtn;

    /**
     * Set by the JavaScript unregister callback; finish then posts a MessageCenter message.
     */
    private boolean isUnregisterSuc;
    private boolean isFromMessagePush;

    /**
     * Semicolon-joined accept types built in onShowFileChooser, later passed to
     * openFileChooserForAndroidM; null until the first chooser request.
     */
    private String acceptTypeShowFileChooser;
    /**
     * Chooser mode copied from FileChooserParams and passed through unchanged to the file chooser
     * manager.
     */
    private int chooseMode;
    private CapturePhotoHelper capturePhotoHelper;

    private String advertTitle;

    private IShareOperator shareOperator;

    private boolean isNeedHideCustomView;

    /**
     * Last URL seen by the String handleOverrideUrlLoading; onShowFileChooser checks it, together
     * with currentUrl, for the old-page suffix.
     */
    private String url;

    /**
     * True before the first onResume and after every onPause, so fullscreen-exit requests that
     * arrive while the activity is not resumed are deferred rather than run.
     */
    private boolean isPause = true;

    /**
     * Page lifecycle callbacks, registered through NBSWebLoadInstrument in initView rather than
     * through setWebViewClient directly.
     */
    WebViewClient webViewClient = new NBSWebViewClient() {

        /**
         * 页面开始加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LogUtil.d(TAG, "onPageStarted url: " + url);
            // Clears any error from the previous load; onReceivedError may set it again before
            // onPageFinished reads it.
            isH5LoadError = false;
            if (getPresent() == null) {
                LogUtil.i(TAG, "getPresent() is null.");
                return;
            }
            getPresent().setLoadingViewVisibility(true);

            // Only non-empty URLs replace the stored one, so a blank callback keeps the previous
            // page URL.
            if (!TextUtils.isEmpty(url)) {
                currentUrl = url;
            }

            // 发现sspAdverts广告位
            String aid = H5WebViewMainUtil.getMcmmAidFromUrl(url);
            // A non-empty advert id found in the URL hands the advert lookup to the presenter,
            // together with the shared repository.
            if (!TextUtils.isEmpty(aid)) {
                final H5WebViewMainPresenter mainPresenter = getPresent();
                mainPresenter.handleSspAdverts(H5WebViewMainActivity.this, aid, url, getH5WebViewMainRepository());
            }

            // When the entry enables the operate button, reaching the help list page turns it on;
            // onPageFinished turns it off again on the help history page.
            if(null != entryBuilder && entryBuilder.isShowOprateBtn()) {
                if("https://portal.example/m/#/userHelp/helpList?appview=1".equals(url)) {
                    isShowOprateBtn = true;
                }
            }
        }

        /**
         * 页面加载结束
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            LogUtil.d(TAG, "onPageFinished url:" + url);
            // Unlike onPageStarted, this overwrites currentUrl unconditionally. The title is
            // recomputed before the presenter null check, so it updates even when there is no
            // presenter.
            currentUrl = url;
            // 处理H5 Title
            handleH5Title();
            if (getPresent() == null) {
                LogUtil.i(TAG, "getPresent() is null.");
                return;
            }
            getPresent().setLoadingViewVisibility(false);
            // The error view is shown only if onReceivedError fired during this load; otherwise it
            // is hidden and the WebView made visible again.
            getPresent().setNetErrorViewVisibility(isH5LoadError);

            if(null != entryBuilder && entryBuilder.isShowOprateBtn()) {
                if("https://portal.example/m/#/userHelp/helpHistory?appview=1".equals(url)) {
                    isShowOprateBtn = false;
                }
                if("https://portal.example/m/#/userHelp/helpList?appview=1".equals(url)) {
                    isShowOprateBtn = true;
                }
            }
        }

        /**
         * 点击跳转链接，加载之前调用，API 24起被废弃的版本
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL returns false so the WebView handles it. Otherwise the activity's routing
            // decides first, and the superclass is asked only when the routing declines.
            return url != null && (H5WebViewMainActivity.this.handleOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url));
        }

        /**
         * 可以拿到request做扩展操作的版本
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same rule as the String overload; the request form converts to a URL string and then
            // reuses the String routing.
            return request != null && (H5WebViewMainActivity.this.handleOverrideUrlLoading(view, request) || super.shouldOverrideUrlLoading(view, request));
        }

        /**
         * H5频繁请求资源时，这个方法会频繁的被调用。
         */
        @Override
        public  @Nullable WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Called once for every resource the page requests, so it only logs and keeps the
            // default loading.
            LogUtil.d(TAG, "shouldInterceptRequest..url"+url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String desc, String failingUrl) {
            LogUtil.e(TAG, "onReceivedError..errorCode:" + errorCode + " desc:" + desc + " failingUrl :" +failingUrl);

            if (getPresent() == null) {
                LogUtil.i(TAG, "getPresent() is null.");
                return;
            }
            // A failed load of an APK from this download host is not treated as a page error, so
            // it neither shows the error view nor reaches the superclass.
            if(failingUrl.startsWith("http://downloads.example") && failingUrl.endsWith(".apk")){
                // 该地址的apk下载不作为页面加载错误
            }else{
                isH5LoadError = true;
                super.onReceivedError(view, errorCode, desc, failingUrl);
            }
        }
    };

    /**
     * Handles the document title, progress, JavaScript dialogs, fullscreen video and file inputs
     * for the page.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        /**
         * 网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.i(TAG, "onReceivedTitle title: " + title);
            currentH5Title = title;
            // The title is recomputed both here and in onPageFinished, so whichever arrives last
            // decides the text shown.
            handleH5Title();
        }

        /**
         * 网页进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG, "onProgressChanged progress: " + newProgress);
            // Uses vProgressBar directly, so it relies on initView having bound the bar before any
            // load starts.
            vProgressBar.setProgress(newProgress);
        }

        /**
         * 当JS调用confirm时会回调此方法，弹出自定义确认框
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Returning true stops the WebView from showing its own dialog, and result is passed
            // to the custom dialog. The key listener returns true for every key, so keys such as
            // Back are consumed while the dialog is open.
            if (null != view) {
                H5WebViewMainUtil.showJsConfirmDialog(view.getContext(), message, result, new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        LogUtil.v(TAG, "onJsConfirm keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Same pattern as onJsConfirm: the custom prompt dialog receives the default value and
            // result, and every key press on the dialog is consumed.
            H5WebViewMainUtil.showJsPromptDialog(view.getContext(), message, defaultValue, result, new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    LogUtil.v(TAG, "onJsPrompt keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            return true;
        }

        /**
         * 当加载视频时，可以自定义加载图标
         */
        @Nullable
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size FrameLayout replaces the default video loading indicator, so
            // nothing visible appears while a video buffers.
            FrameLayout frameLayout = new FrameLayout(H5WebViewMainActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        /**
         * WebView显示视频的时候
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Entering fullscreen hands the custom view to the play manager and keeps the screen
            // on until onHideCustomView clears the flag.
            getH5WebViewVideoPlayManager().showCustomView(H5WebViewMainActivity.this, webView, view, callback);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        public void onHideCustomView() {
            // While paused, only the request is remembered; onResume performs the hide and resets
            // the flag.
            if (isPause) {
                isNeedHideCustomView = true;
            } else {
                getH5WebViewVideoPlayManager().hideCustomView(H5WebViewMainActivity.this, webView);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        /**
         * H5使用了input type = "file" 要用onShowFileChooser监听事件
         *
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            String[] acceptTypes = new String[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null) {
                acceptTypes = fileChooserParams.getAcceptTypes();
            }
            //过滤掉值为null的项
            StringBuilder acceptType = new StringBuilder();
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i] != null && acceptTypes[i].length() != 0) {
                    acceptType.append(acceptTypes[i]).append(";");
                }
            }
            //当值全为null时，指定为*/*
            if (acceptType.length() == 0) {
                acceptType = new StringBuilder("*/*");
            }
            acceptTypeShowFileChooser = acceptType.toString();
            chooseMode = fileChooserParams.getMode();

            // The WebView callback is stored before any chooser opens; onActivityResult or the
            // permission callbacks must later deliver either a value or null to it.
            getH5ShowFileChooserManager().setUploadMessage(filePathCallback);
            // Created once per activity and reused on later file requests.
            if (capturePhotoHelper == null) {
                capturePhotoHelper = new CapturePhotoHelper(H5WebViewMainActivity.this);
            }

            // Pages whose last routed URL or current URL ends with this suffix get the customised
            // chooser without a permission check. Otherwise the standard chooser opens only when
            // camera permission is already held and SMSUtil.isVivo() is false; in every other case
            // permission is requested, and the flow continues in the permission callbacks.
            if ((!TextUtils.isEmpty(url) && url.endsWith("hcy-APP-old"))
                    || (!TextUtils.isEmpty(currentUrl) && currentUrl.endsWith("hcy-APP-old"))) {
                // 旧版页面使用定制的文件选择器
                openFileChooserForAndroidM(true);
            } else if (capturePhotoHelper.hasCameraPermission() && !SMSUtil.isVivo()) {
                openFileChooserForAndroidM(false);
            } else {
                capturePhotoHelper.requestCameraPermissionForH5Web(REQUEST_TAKE_PHOTO_PERMISSION);
            }
            // Returning true tells the WebView that the result will come back through
            // filePathCallback.
            return true;
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // Legacy entry point: it uses request code 1, the same code onActivityResult handles,
            // and limits the picker to images.
            getH5ShowFileChooserManager().setUploadMessage(valueCallback);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "图片选择"), 1);
        }

        // For Android < 4.1
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // Legacy entry point with an accept type; it always passes mode 0 to the manager.
            getH5ShowFileChooserManager().setUploadMessage(valueCallback);
            getH5ShowFileChooserManager().openFileChooser(H5WebViewMainActivity.this, acceptType, 0, "filesystem");
        }

        /**
         * 应用缓存超出配额时，扩大配额
         */
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the storage the page asked for; for example, a 5 MB request sets the
            // quota to 10 MB.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }
    };

    /**
     * Handles downloads the page triggers: video and audio MIME types play in-app, and anything
     * else opens in an external app through downloadByBrowser.
     */
    DownloadListener downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
        LogUtil.d(TAG, "onDownloadStart url: " + url);
        if (url == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        // The check uses contains, so types such as "video/mp4" or "audio/mpeg" match.
        if (mimetype.contains("video/")) {
            H5WebViewMainUtil.playVideo(H5WebViewMainActivity.this, url);
        } else if (mimetype.contains("audio/")) {
            H5WebViewMainUtil.playAudio(H5WebViewMainActivity.this, url);
        } else {
            downloadUrlFile(url);
        }
    };

    /**
     * Long-press handling on web content.
     */
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @SuppressLint("NewApi")
        public boolean onLongClick(View v) {
            // Every return path calls the matching exit hook, so any new early return must call it
            // too.
            NBSActionInstrumentation.onLongClickEventEnter(v, this);
            WebView webView = (WebView) v;
            final WebView.HitTestResult result = webView.getHitTestResult();
            if (null == result) {
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
            int type = result.getType();
            // Unknown targets return false and keep the default long-press behaviour, including
            // the context menu registered in initView.
            if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }

            // Returning true consumes long presses on input fields, so the registered context menu
            // does not appear there.
            if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) { // 输入框
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }

            // 获取图片
            if (type == WebView.HitTestResult.IMAGE_TYPE
                    || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String imgUrl = result.getExtra();
                if (imgUrl != null && (imgUrl.contains("http://") || imgUrl.contains("https://"))) {
                    H5WebViewMainUtil.showDownLoadDialog(H5WebViewMainActivity.this, new H5WebViewMainUtil.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            try {
                                Uri downloadUri = Uri.parse(result.getExtra());
                                downloadByBrowser(downloadUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            NBSActionInstrumentation.onLongClickEventExit();
            return false;
        }
    };

    /**
     * Puts the builder under "key_h5_entry", the extra that initData reads first.
     */
    public static void launch(Context context, WebEntry.EntryBuilder builder) {
        Intent intent = new Intent(context, H5WebViewMainActivity.class);
        intent.putExtra("key_h5_entry", builder);
        context.startActivity(intent);
    }

    /**
     * Bare-URL launch: initData builds an entry from "key_h5_url", but ignores empty URLs and URLs
     * containing "/share/note".
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, H5WebViewMainActivity.class);
        intent.putExtra("key_h5_url", url);
        context.startActivity(intent);
    }

    /**
     * Clears session and persistent cookies and all WebStorage data for every WebView in the app,
     * using the callback-based removal on Lollipop and later and the older synchronous calls
     * before it.
     */
    public static void clearCookies(Context context) {
        //如果版本大于5.0或等于5.0，调用removeAllCookies(ValueCallback callback)方法
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {//如果版本小于5.0，调用removeAllCookie()方法
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Returns the encoded form of the URL when the utility produces one, and the original URL when
     * it returns empty.
     */
    private String checkEncodeParams(String url) {
        String encodeParamsURL = H5WebViewMainUtil.getEncodeParamsURL(url);
        return !TextUtils.isEmpty(encodeParamsURL) ? encodeParamsURL : url;
    }

    /**
     * Picks the title bar text. First, a page titled "内容详情" switches to the content-detail layout.
     * Fixed advert titles and immutable entries always show advertTitle. Otherwise: no titles at
     * all gives blank, the advert home page uses the repository title, the root entry page uses
     * advertTitle, a title that is an IP or starts with http gives blank, and anything else shows
     * the page title.
     */
    private void handleH5Title() {
        if (TextUtils.isEmpty(currentH5Title)) {
            currentH5Title = "";
        }
        setTvBackToHomeVisibilityAndTitleLayoutParams("内容详情".equals(currentH5Title) ? true : false);
        if ("找回密码".equals(advertTitle)
                || getString(R.string.setting_change_pwd).equals(advertTitle)
                || getString(R.string.user_protocol_title).equals(advertTitle)
                || getString(R.string.user_privacy_policy).equals(advertTitle)) {
            tvActionBarTitle.setText(advertTitle);
            return;
        } else if (null != entryBuilder && entryBuilder.isTitleImmutable()) {
            tvActionBarTitle.setText(advertTitle);
            return;
        }
        // 标题为IP地址或网址时视为异常标题
        boolean isAbnormalTitle = isIPAddress() || currentH5Title.startsWith("http") || currentH5Title.startsWith("https");
        if (TextUtils.isEmpty(advertTitle) && TextUtils.isEmpty(currentH5Title)) {
            LogUtil.i(TAG, "title is null.");
            tvActionBarTitle.setText("");
        } else if (isSspAdvertHomePage()) {
            LogUtil.i(TAG, "is sspAdvert homepage title: " + getH5WebViewMainRepository().getSspAdvertHomeTitle());
            tvActionBarTitle.setText(getH5WebViewMainRepository().getSspAdvertHomeTitle());
        } else if (isH5HomePage() && !webView.canGoBack() && !TextUtils.isEmpty(advertTitle)) {
            LogUtil.i(TAG, "is default H5 homepage title: " + advertTitle);
            tvActionBarTitle.setText(advertTitle);
        } else if (isAbnormalTitle) {
            LogUtil.i(TAG, "title is abnormal.");
            tvActionBarTitle.setText("");
        } else {
            LogUtil.i(TAG, "is default H5 title " + currentH5Title);
            tvActionBarTitle.setText(currentH5Title);
        }
    }

    /**
     * Exact string match with the home URL recorded by loadH5Url, so a redirect or an added query
     * parameter makes this false.
     */
    private boolean isH5HomePage() {
        String h5HomeUrl = getH5WebViewMainRepository().getH5HomeUrl();
        return !TextUtils.isEmpty(h5HomeUrl) && !TextUtils.isEmpty(currentUrl)
                && h5HomeUrl.equals(currentUrl);
    }

    private boolean isSspAdvertHomePage() {
        String sspAdvertHomeUrl = getH5WebViewMainRepository().getSspAdvertHomeUrl();
        return !TextUtils.isEmpty(sspAdvertHomeUrl) && !TextUtils.isEmpty(currentUrl) && sspAdvertHomeUrl.equals(currentUrl);
    }

    private boolean isIPAddress() {
        String[] split = currentH5Title.split(":");
        if (split.length > 0 && split[0] != null) {
            return Patterns.IP_ADDRESS.matcher(split[0]).matches();
        } else {
            return false;
        }
    }

    @Override
    public H5WebViewMainPresenter newP() {
        return new H5WebViewMainPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.h5_web_view_main_activity_layout;
    }

    /**
     * Creates the views and WebView listeners; initData later writes the title and web settings
     * through webView and tvActionBarTitle, both bound here.
     */
    @Override
    public void bindUI(View rootView) {
        LogUtil.i(TAG, "bindUI");
        initView();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initView() {
        initTitle();
        webView = findViewById(R.id.wv_h5_web_view_main_activity_web_view);
        NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        // A zero colour makes the WebView background transparent.
        webView.setBackgroundColor(0);
        // Turns off the WebView's own password saving.
        webView.getSettings().setSavePassword(false);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);
        webView.setOnLongClickListener(onLongClickListener);
        // Exposes "jsInterface" to page scripts: closePage and onPayDone finish the activity,
        // while onUnregisterDone only sets a flag that finish acts on.
        webView.addJavascriptInterface(new JsInterface(this, new JsInterface.Callback() {
            @Override
            public void closePage() {
                LogUtil.d(TAG, "closePage");
                H5WebViewMainActivity.this.finish();
            }
            @Override
            public void onPayDone() {
                LogUtil.d(TAG, "onPayDone");
                H5WebViewMainActivity.this.finish();
            }
            @Override
            public void onUnregisterDone() {
                LogUtil.d(TAG, "onUnregisterDone");
                isUnregisterSuc = true;
            }
        }), "jsInterface");
        // Exposes "jsScreenshotInfo", whose getScreenshot returns the entry's screenshot file as
        // base64 through the presenter.
        webView.addJavascriptInterface(new JsCustomerServer(new JsCustomerServer.Callback() {
            @Override
            public String getScreenshot() {
                return getPresent().imageToBase64(entryBuilder.getScreenshotPath());
            }
        }), "jsScreenshotInfo");
        // Lets media start without a user tap, on API 17 and later where this setting exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        // Enables the long-press context menu for the WebView; onLongClickListener returns false
        // for most targets so the menu can appear.
        registerForContextMenu(webView);

        flContainer = findViewById(R.id.fl_h5_web_view_main_activity_container);
        vProgressBar = findViewById(R.id.v_h5_web_view_main_activity_progress_bar);
        llNetworkErrorContainer = findViewById(R.id.ll_h5_web_view_main_activity_network_error_container);
        findViewById(R.id.tv_h5_web_view_main_activity_network_error_reload).setOnClickListener(this);
    }

    /**
     * Binds the title bar controls; back, text back, back-to-home and close all go through
     * onClick.
     */
    private void initTitle() {
        btnActionBarBack = findViewById(R.id.btn_back);
        btnActionBarBack.setOnClickListener(this);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvBackToHome = findViewById(R.id.tv_back_to_home); //  H5详情 显示返回大家说, 其它的不显示
        tvBackToHome.setOnClickListener(this);

        tvActionBarTitle = findViewById(R.id.tv_small_routine_title_left);
        // The first layout follows the visibility set in the layout XML, until handleH5Title
        // recomputes it.
        setTvBackToHomeVisibilityAndTitleLayoutParams(tvBackToHome.getVisibility() == View.VISIBLE);

        findViewById(R.id.iv_small_routine_close).setOnClickListener(this);
        // The more button opens a dialog with refresh, customer service and share actions, based
        // on the entry URL and isCanShare.
        findViewById(R.id.iv_small_routine_more).setOnClickListener(v -> {
            //H5浏览页-更多按钮
            RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_BROWSER_MORE).finishSimple(this, true);
            String url = entryBuilder.getUrl();
            // Refresh is hidden for the customer service hosts and the policy and agreement pages;
            // for example, an entry URL on the service host gives showRefresh false.
            boolean isLoadJs = (url.contains("service.example") || url.contains("support.example"));
            boolean userPrivacyPolicy=url.contains("https://portal.example/doc/policy.html");
            boolean userServiceAgreement=url.contains("https://portal.example/doc/agreement.html");

            boolean showRefresh=!isLoadJs&&!userPrivacyPolicy&&!userServiceAgreement;

            H5WebMoreDiaglog diaglog = new H5WebMoreDiaglog(this, isCanShare,showRefresh);
            diaglog.setOnItemClick(new H5WebMoreDiaglog.OnItemClick() {
                @Override
                public void onRefreshClick() {
                    //H5浏览页-刷新
                    RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_BROWSER_MORE_REFRESH)
                            .finishSimple(H5WebViewMainActivity.this, true);
                    if (webView != null) {
                        String reloadUrl = webView.getUrl();
                        LogUtil.i(TAG, "reloadUrl" + reloadUrl);
                        // When the loaded URL carries a token and the entry needs an SSO token,
                        // the entry is rebuilt and launched again and this activity finishes;
                        // otherwise the current page simply reloads.
                        if (!TextUtils.isEmpty(reloadUrl) && reloadUrl.contains("token=") && entryBuilder.isNeedSsoToken()) {
                            entryBuilder.build().go(H5WebViewMainActivity.this);
                            finish();
                        } else {
                            webView.reload();
                        }
                    }
                }

                @Override
                public void onServiceClick() {
                    //H5浏览页-联系客服
                    String serviceUrl = (Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv
                            ? "http://service.example/cs-wap-test/sso/ssoLogin"
                            : "http://service.example/cs-wap/sso/ssoLogin")
                            + "?product=YOUR_PRODUCT_ID&token=#ssoToken#&targetsourceid=001005&channel=app";
                    // The service URL is chosen by market environment and keeps the #ssoToken#
                    // placeholder, with the new entry flagged needSsoToken.
                    WebEntry.newBuilder()
                            .needSsoToken(true)
                            .url(serviceUrl)
                            .build()
                            .go(mContext);
                }

                @Override
                public void onShareClick() {
                    //H5浏览页-我要推广
                    if (TextUtils.equals(WebEntry.lastEnterType, "ENTER_TYPE_DISCOVERY")) {
                        //生活入口 发起分享
                        RecordPackageUtils.getInstance().get("Android.DiscoveryShare.BtnClick").finishSimple(H5WebViewMainActivity.this, true);
                    }
                    // The discovery-entry record above is logged in addition to this general share
                    // record, not instead of it.
                    RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_BROWSER_MORE_SHARE)
                            .finishSimple(H5WebViewMainActivity.this, true);
                    //share
                    if (null != getPresent()) {
                        // The title passed to share is the text currently shown in the title bar,
                        // not the raw page title.
                        getPresent().handleShareButton(H5WebViewMainActivity.this, entryBuilder, tvActionBarTitle.getText().toString(), getH5WebViewMainRepository());
                    }

                }
            });
            diaglog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Switches the title bar between two layouts: content detail, with back-to-home shown, a
     * centred title and 140dp width; and the default, with back-to-home gone, a start-aligned
     * title placed right of tvBack with a 44dp margin, and wrap_content width.
     */
    private void setTvBackToHomeVisibilityAndTitleLayoutParams(boolean isContentDetail) {
        // Returns early until initTitle has bound all three views.
        if (null == tvBack || null == tvBackToHome || null == tvActionBarTitle) return;
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) tvActionBarTitle.getLayoutParams();
        // 如果是内容详情，回首页在左边，标题居中处理
        if (isContentDetail) {
            tvBackToHome.setVisibility(View.VISIBLE);
            tvActionBarTitle.setGravity(Gravity.CENTER);
            titleLayoutParams.setMarginStart(DensityUtil.dp2px(0f));
            titleLayoutParams.addRule(RelativeLayout.RIGHT_OF);
            titleLayoutParams.width = DensityUtil.dp2px(140f);
        } else {
            tvBackToHome.setVisibility(View.GONE);
            tvActionBarTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, tvBack.getId());
            titleLayoutParams.setMarginStart(DensityUtil.dp2px(44f));
            titleLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tvActionBarTitle.setLayoutParams(titleLayoutParams);
    }

    /**
     * Copies the entry flags into fields. It runs before setUpWebSetting because
     * isFromRegisterScreen is passed there.
     */
    private void prepareData() {
        advertTitle = entryBuilder.getTitle();
        String url = entryBuilder.getUrl();
        isCanShare = entryBuilder.isCanShare();
        isFromMessagePush = entryBuilder.isFromMessagePush();
        needToShowLockScreen = entryBuilder.isNeedShowLockScreen();
        needHideBackBtn = entryBuilder.isNeedHideBackBtn();
        isShowOprateBtn = entryBuilder.isShowOprateBtn();
        // Only this exact contract URL marks the register-screen mode that blocks navigation.
        if (!TextUtils.isEmpty(url) && url.equals("https://auth.example/resources/html/contract.html")) {
            isFromRegisterScreen = true;
        }
        if (isFromMessagePush) {
            h5UrlForMessgePush = entryBuilder.getUrl();
        }
        // Seeds currentUrl so the title and reload checks have a value before the first page
        // callback.
        currentUrl = url;
    }

    /**
     * Also called from onNewIntent with a null bundle, so it must cope with being run again on the
     * same activity.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtil.i(TAG, "initData");

        H5WebViewMainBugGraveManager.getInstance().handleErrorForPermissionsChanged(this, savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            entryBuilder = intent.getParcelableExtra("key_h5_entry");
        }
        if (null != entryBuilder) {
            prepareData();
            LogUtil.d(TAG, "weburl:" + currentUrl);
            // Shows a loading placeholder until a real title arrives, unless the entry supplies
            // one.
            tvActionBarTitle.setText(TextUtils.isEmpty(advertTitle) ? "页面加载中..." : advertTitle);
            getH5WebViewMainWebSettingManager().setUpWebSetting(webView, isFromRegisterScreen);
            if (getPresent() != null) {
                // With a full entry, the presenter decides how to load it and sets the back-button
                // state from needHideBackBtn.
                getPresent().handleLoadH5Url(this, entryBuilder);
                getPresent().setBackButtonState(needHideBackBtn);
            }
        } else {
            LogUtil.i(TAG, "entryBuilder is null ");
            if (intent != null) {
                String defaultUrl = intent.getStringExtra("key_h5_url");
                if (TextUtils.isEmpty(defaultUrl)) {
                    return;
                }
                // Such URLs are dropped: the method returns without loading anything, and
                // entryBuilder stays null.
                if (defaultUrl.contains("/share/note")) {
                    return;
                }
                // A minimal entry is built so later code that reads entryBuilder, such as the
                // headers in loadH5Url and the more dialog, has a value.
                entryBuilder = new WebEntry.EntryBuilder();
                entryBuilder.url(defaultUrl);
                tvActionBarTitle.setText(TextUtils.isEmpty(advertTitle) ? "页面加载中..." : advertTitle);
                getH5WebViewMainWebSettingManager().setUpWebSetting(webView, isFromRegisterScreen);
                 // This path loads directly and bypasses the presenter, so the presenter's load
                 // handling is not applied.
                 loadH5Url(defaultUrl);
            }
        }
    }

    /**
     * 展示详细信息
     */
    @Override
    public void displayH5WebPage(String url) {
        // The presenter calls back here to load the page through the same header and home-URL
        // logic.
        loadH5Url(url);
    }

    /**
     * 展示H5错误页面
     */
    @Override
    public void displayH5ErrorPage(String url) {
        // Error pages are loaded without extra headers and are not recorded as the home URL.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 加载url
     */
    @Override
    public void loadH5Url(String url) {
        // Does nothing without both a WebView and a presenter.
        if (webView != null && getPresent() != null) {
            getPresent().setLoadingViewVisibility(true);

            // Records this URL as the home URL, so isH5HomePage becomes true when the page
            // finishes at exactly this URL.
            getH5WebViewMainRepository().setH5HomeUrl(url);
            Map<String, String> additionalHttpHeaders = getAdditionalHttpHeaders(url);
            // Entry headers are added after the defaults, so a key present in both uses the
            // entry's value; for example, an entry x-requested-source replaces the package name.
            if (entryBuilder.getHeader().size() > 0) {
                additionalHttpHeaders.putAll(entryBuilder.getHeader());
            }
            webView.loadUrl(url, additionalHttpHeaders);
            LogUtil.i(TAG, "h5url:" + url);
        }
    }

    /**
     * 是否要展示返回按钮
     */
    @Override
    public void displayBackButtonView(boolean isVisible) {
        // Both back controls are always shown or hidden together.
        if (isVisible) {
            btnActionBarBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.VISIBLE);
        } else {
            btnActionBarBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.GONE);
        }

    }

    /**
     * 展示进度条
     */
    @Override
    public void displayLoadingView(boolean isVisible) {
        if (vProgressBar != null) {
            vProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 展示网络失败页面
     */
    @Override
    public void displayNetErrorView(boolean isVisible) {
        if (llNetworkErrorContainer != null) {
            llNetworkErrorContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the WebView's layout space while the error view
            // covers it.
            webView.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        // Comes from the entry flags set in prepareData; the base activity consults it.
        return needToShowLockScreen;
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: fullscreen video first, then WebView history, then the
        // activity.
        if (getH5WebViewVideoPlayManager().getVideoPlayCustomView() != null) {
            getH5WebViewVideoPlayManager().hideCustomView(H5WebViewMainActivity.this, webView);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();

            // Checks currentUrl, which the page callbacks update as the back navigation loads; on
            // the advert home page sharing is reset to the entry's setting.
            if (isSspAdvertHomePage()) {
                isCanShare = entryBuilder.isCanShare();
                LogUtil.i(TAG, "onBackPressed  isCanShare: " + isCanShare);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Click handling errors are logged and swallowed, so a failing action never crashes the
        // screen.
        try {
            handleOnClickAction(v.getId());
        } catch (NullPointerException e) {
            LogUtil.i(TAG, "something is null, exception: " + e.toString());
        } catch (Exception e) {
            LogUtil.i(TAG, "onClick exception: " + e.toString());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleOnClickAction(int viewId) {
        switch (viewId) {
            case R.id.btn_back:
            case R.id.tv_back:
                // Same order as onBackPressed, except that closing here sets RESULT_OK explicitly.
                if (getH5WebViewVideoPlayManager().getVideoPlayCustomView() != null) {
                    getH5WebViewVideoPlayManager().hideCustomView(H5WebViewMainActivity.this, webView);
                } else if (webView != null && webView.canGoBack()) {  //  页面可以返回就执行返回, 不直接关闭页面
                    webView.goBack();

                    if (isSspAdvertHomePage()) {
                        isCanShare = entryBuilder.isCanShare();
                        LogUtil.i(TAG, "handleOnClickAction goBack isCanShare: " + isCanShare);
                    }
                } else {
                    LogUtil.i(TAG, "finish");
                    // 处理结果返回
                    setResult(RESULT_OK);
                    // finish sets RESULT_OK again, so the result is the same either way.
                    finish();
                }
                break;
            case R.id.iv_small_routine_close:
                //H5浏览页-关闭按钮
                RecordPackageUtils.getInstance().get(RecordConstant.RecordKey.ANDROID_BROWSER_DOWN).finishSimple(this, true);
                LogUtil.i(TAG, "finish");
                finish();
                break;
            case R.id.tv_back_to_home:
                // 点击跳转回到大家说首页
                HomePageHeaderView.gotoWonderfulContent(3, getBaseContext());
                break;
            case R.id.tv_h5_web_view_main_activity_network_error_reload:
                // Without a network connection only a toast is shown, and the error view stays.
                if (NetworkUtil.checkNetworkV2(this)) {
                    if (webView != null) {
                        // 当前页即入口页时，按入口配置重新加载
                        if (entryBuilder != null && !TextUtils.isEmpty(entryBuilder.getUrl())
                                && TextUtils.equals(entryBuilder.getUrl(), currentUrl)) {
                            // On the entry page, the reload goes back through the presenter with
                            // the full entry instead of a plain WebView reload.
                            getPresent().handleLoadH5Url(this, entryBuilder);
                            return;
                        }
                        webView.reload();
                    }
                } else {
                    ToastUtil.showDefaultToast(this, R.string.h5_web_view_main_activity_no_network_tip);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Adds a fixed marker key and value to every saved state.
        savedInstanceState.putString("delete_app", "delete_app_value");
    }

    /**
     * 授权成功回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // Opens the standard chooser once the permission is granted, unless the helper reports the
        // no-camera case checked by isNoCameraPermissionForVivo.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            if (capturePhotoHelper != null && capturePhotoHelper.hasCameraPermission()) {

                if (!capturePhotoHelper.isNoCameraPermissionForVivo()) {
                    openFileChooserForAndroidM(false);
                } else {
                    if (getH5ShowFileChooserManager().getUploadMessage() != null) {
                        // Delivering null cancels the page's pending file input, and clearing the
                        // callback prevents a second delivery.
                        getH5ShowFileChooserManager().getUploadMessage().onReceiveValue(null);
                        getH5ShowFileChooserManager().setUploadMessage(null);
                    }
                }
            }
        }
    }

    /**
     * 授权失败回调，取消文件选择并提示用户
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            // Denial always cancels the pending upload, so the page's file input does not wait
            // forever.
            if (getH5ShowFileChooserManager().getUploadMessage() != null) {
                getH5ShowFileChooserManager().getUploadMessage().onReceiveValue(null);
                getH5ShowFileChooserManager().setUploadMessage(null);
            }

            // Shows the rationale text only if the helper returns one for the denied permissions.
            if (capturePhotoHelper != null && perms != null && perms.size() > 0) {
                String toastStr = capturePhotoHelper.shouldShowRequestPermissionRationale(this, perms);
                if (!TextUtils.isEmpty(toastStr)) {
                    ToastUtil.showDefaultToast(this, toastStr);
                }
            }
        }
    }

    /**
     * 文件选择结果回传给H5
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the code the legacy openFileChooser uses for its picker. The result
        // comes from a single URI, from multiple ClipData items, or from a camera capture file, in
        // that order.
        if (requestCode == 1) {
            ValueCallback uploadMessage = getH5ShowFileChooserManager().getUploadMessage();
            if (uploadMessage == null) {
                return;
            }
            // A cancelled or failed pick leaves both sources null, so results stays null and the
            // callback receives null.
            Uri result = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
            ClipData clipData = (data != null && resultCode == RESULT_OK) ? data.getClipData() : null;
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (result != null) {
                    if (result.toString().contains("content://")) {
                        results = new Uri[]{Uri.parse("file://" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                ? getH5ShowFileChooserManager().getPathByUri4kitkat(this, result)
                                : getH5ShowFileChooserManager().getRealFilePath(this, result)))};
                    } else {
                        results = new Uri[]{data.getData()};
                    }
                } else if (clipData != null) {
                    // Multiple selection: one URI per ClipData item, in order.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else {
                    // 拍照返回
                    String cameraFilePath = getH5ShowFileChooserManager().getCameraFilePath();
                    // A camera capture returns no data, so the stored capture path is used if the
                    // file exists; the path is then cleared so it cannot be reused.
                    if (FileUtil.isFileExist(cameraFilePath)) {
                        results = new Uri[]{Uri.parse("file://" + cameraFilePath)};
                        getH5ShowFileChooserManager().setCameraFilePath(null);
                    }
                }
            }
            // Lollipop and later callbacks take an array; older ones take a single URI, the first
            // one, or null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadMessage.onReceiveValue(results);
            } else {
                uploadMessage.onReceiveValue(results != null ? results[0] : null);
            }
            // Clears the pending callback so the next chooser request starts fresh.
            getH5ShowFileChooserManager().setUploadMessage(null);
            if (webView != null) {
                webView.clearFocus();
            }
            // Clears focus and hides the keyboard that the file input may have raised.
            ActivityUtil.hideKeyboard(this, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(H5WebViewMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");

        // Empties children, history and cache and loads a blank page before destroy, so no page
        // keeps running during teardown.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
        }
        // The view is removed from its container after destroy, while the reference is still set.
        if (flContainer != null && webView != null) {
            flContainer.removeView(webView);
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because initData reads the new extras through getIntent.
        setIntent(intent);
        initData(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        try {
            // Calls the WebView's own onPause through reflection; any failure is printed and
            // ignored.
            if (webView != null && webView.getClass() != null && webView.getClass().getMethod("onPause") != null) {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(H5WebViewMainActivity.class.getName());
        try {
            // Mirror of onPause, calling the WebView's onResume reflectively before the activity's
            // own onResume.
            if (webView != null && webView.getClass() != null && webView.getClass().getMethod("onResume") != null) {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onResume invoke webview onResume");
        }
        super.onResume();

        // 暂停期间收到的退出全屏请求，恢复后再执行
        isPause = false;
        // Runs a fullscreen exit that arrived while paused, now that the activity is resumed
        // again.
        if (isNeedHideCustomView) {
            isNeedHideCustomView = false;
            getH5WebViewVideoPlayManager().hideCustomView(H5WebViewMainActivity.this, webView);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(H5WebViewMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(H5WebViewMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(H5WebViewMainActivity.class.getName());
        super.onStop();
        // Dismisses any share progress and share dialogs when the activity stops.
        if (null != shareOperator) {
            shareOperator.dismissProgressDialog();
            shareOperator.dismissDialog();
        }
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK, overwriting any result set earlier.
        setResult(RESULT_OK);
        super.finish();
        // Only after the page reported a successful unregister is the MessageCenter message
        // posted.
        if(isUnregisterSuc){
            MessageCenter.getInstance().sendEmptyMessage(805306406);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, H5WebViewMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    private void openFileChooserForAndroidM(boolean isFromOldCloudApp) {
        // Does nothing until onShowFileChooser has set the accept types.
        if (acceptTypeShowFileChooser != null) {
            getH5ShowFileChooserManager().openFileChooser(H5WebViewMainActivity.this, acceptTypeShowFileChooser, chooseMode, "filesystem", isFromOldCloudApp);
        }
    }

    /**
     * 点击跳转链接，加载之前调用，可以拿到request做扩展操作的版本
     *
     * @return true no need to load
     */
    protected boolean handleOverrideUrlLoading(WebView view, WebResourceRequest url) {
        // Register-screen mode consumes every link before any routing.
        if (isFromRegisterScreen) {
            return true;
        }

        String urlString = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri uri = url.getUrl();

            if (uri != null) {
                urlString = uri.toString();
            }
        } else {
            urlString = url.toString();
        }
        // Routing is done by the String overload; a null URL string there is consumed as empty.
        return handleOverrideUrlLoading(view, urlString);
    }

    /**
     * 点击跳转链接，加载之前调用，API 24起被废弃的版本
     *
     * @return true no need to load
     */
    protected boolean handleOverrideUrlLoading(WebView view, String url) {
        // Returns true when the link is handled here or blocked, and false when the WebView should
        // load it itself.
        if (isFromRegisterScreen) {
            return true;
        }

        // Empty URLs are consumed, so nothing loads.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Remembered for onShowFileChooser's old-page check.
        this.url = url;
        LogUtil.i(TAG, "shouldOverrideUrlLoading..url" + url);
        // Download links and anything containing ".apk" are parsed. When parsing yields a download
        // URL it opens externally; otherwise the URL continues through the later checks.
        if (url.startsWith("hecaiyun://launch/wap/hdownload")
                || url.contains(".apk")) {
            Base base = TransferUtils.parseWapHdownloadUrl(url);
            if (base != null) {
                downloadUrlFile(base.getDownUrl());
                return true;
            }
        }
        // App, payment and wallet schemes are started only if some app resolves them, and are
        // consumed either way so the WebView never tries to load them.
        if (url.startsWith("gmcchhapp://")
                || url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        } else if (url.startsWith("mcloudshare://")) {
            // Repeated quick taps and offline taps are consumed without opening the share dialog.
            if (Util.isFastClick()) {
                return true;
            }

            if (!NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
                return true;
            }

            // The share content (link, title, text, image) is read from the URL's advert info; the
            // operator is kept in a field so onStop can dismiss its dialogs.
            shareOperator = new ShareOperator(this);
            SspAdvert adver = H5WebViewMainUtil.getAdverInfo(url);
            LogUtil.e("TT: ", "title:" + "--" + adver.title + "-" + "content:" + "--" + adver.content + "-" + "link:" + "--" + adver.clickUrl + "-" + "imagUrl:" + "--" + adver.adm);
            shareOperator.setShareItems(H5WebViewMainUtil.initShareItems(H5WebViewMainActivity.this));
            shareOperator.showShareDialog(adver.clickUrl, adver.title, adver.content, adver.adm, null);
            return true;
        } else if (url.startsWith("tel:")) {
            // Telephone links open the dialer in a new task.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (url.startsWith("https://cast.example/mcloud/app/h5/projectionScreen")) {
            //商场截屏上屏手机H5监听解析获取的presentURL地址
            int startIndex = url.indexOf("presentURL");
            // Skips past "presentURL" and one separator character. For example,
            // "...projectionScreen?presentURL=abc" gives "abc" and is consumed; an empty value or
            // a missing key falls through to normal loading.
            startIndex += "presentURL".length() + 1;
            String presentUrl = url.indexOf("presentURL") < 0 ? "" : url.substring(startIndex);
            if (!TextUtils.isEmpty(presentUrl)) {
                LogUtil.d(TAG, "获取到的presentURL:" + presentUrl);
                return true;
            } else {
                LogUtil.e(TAG, "获取到的presentURL为空");
            }
        }

        // On API 19 and later, links that end in a media suffix play in-app, except URLs
        // containing the excluded host substrings, which continue through the later checks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            /*link URL的媒体类型检测，如果是video类型的进行单独处理*/
            if (H5WebViewMainUtil.searchMediaSuffixUrl(url).equals("videoMediaSuffix")) {
                if (!url.contains("baidu") && !url.contains("miguvideo")) {
                    H5WebViewMainUtil.playVideo(H5WebViewMainActivity.this, url);
                    return true;
                }
            } else if (H5WebViewMainUtil.searchMediaSuffixUrl(url).equals("audioMediaSuffix")) {
                if (!url.contains("baidu")) {
                    H5WebViewMainUtil.playAudio(H5WebViewMainActivity.this, url);
                    return true;
                }
            }
        }

        /*以mcloud开头的Scheme交给SchemeManager处理*/
        if (url.startsWith("mcloud")
                || url.startsWith("mcloudaging")) {
            // Any URL starting with mcloud, which includes mcloudaging and the other mcloud
            // schemes not handled earlier, goes to SchemeManager.
            SchemeManager.handleScheme(this, Uri.parse(url));
            return true;
        }

        // The marker, either raw or percent-encoded, forces the link to open in an external
        // browser.
        if (url.contains("#linkBrowser#") || url.contains("%23linkBrowser%23")) {
            /*使用系统浏览器打开*/
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        }

        // Non-web schemes are parsed as intent URIs; the component and selector are cleared and
        // BROWSABLE is added, so only activities that accept browsable intents can be started. The
        // link is consumed even if nothing resolves or parsing throws.
        if (!urlCanLoad(url)) {
            try {
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            } catch (Throwable tr) {
                // 忽略
            }
            return true;
        }
        // Plain http, https, ftp and file links that reach this point load in the WebView.
        return false;
    }

    private boolean urlCanLoad(String url) {
        return url.startsWith("http://")|| url.startsWith("https://")
                || url.startsWith("ftp://") || url.startsWith("file://");
    }

    /**
     * 下载文件
     */
    private void downloadUrlFile(String downUrlFile) {
        // Download URLs open in an external app; null is ignored.
        if (downUrlFile == null)
            return;

        //跳转到系统浏览器，由用户在浏览器中完成下载
        Uri downloadUri = Uri.parse(downUrlFile);
        downloadByBrowser(downloadUri);
    }

    private void downloadByBrowser(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        // Starts the activity only if something can handle the URI, which avoids a crash when no
        // app is installed for it.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /*增加自定义header*/
    protected Map<String, String> getAdditionalHttpHeaders(String url) {
        // A new mutable map on every call, so loadH5Url can add the entry headers without touching
        // shared state; it sends the package name and client version.
        Map<String, String> addedHeader = new HashMap<>();
        addedHeader.put("x-requested-source", getPackageName());
        addedHeader.put("x-requested-version", RecordConstant.Business.getClientVer(this));
        LogUtil.d(TAG, "loadUrl:" + url + "   ;addedHeader:" + addedHeader);
        return addedHeader;
    }

    /**
     * 更新进度条
     */
    protected void updateProgressBar(int progress) {
        // Null-safe progress update, unlike onProgressChanged, which uses the bar directly.
        if (vProgressBar != null) {
            vProgressBar.setProgress(progress);
        }
    }

    @Override
    public void showShareDialog(String imagUrl, String content, String title, String sinaBlogUrl, String sinaBlogPath, String h5Url, String fileData) {
        // A new operator is created for each share and kept in the field so onStop can dismiss its
        // dialogs.
        shareOperator = new ShareOperator(this);
        shareOperator.setShareItems(H5WebViewMainUtil.initShareItems(H5WebViewMainActivity.this));
        shareOperator.showShareDialog(h5Url, imagUrl, content, title, sinaBlogUrl, sinaBlogPath, fileData, null);
    }

    @Override
    public void updateShareButtonStatusFroSspAdverts(boolean isShareEnable) {
        isCanShare = isShareEnable;
    }

    /**
     * Each getter below caches the shared getInstance() object on first use, so later calls reuse
     * the same manager.
     */
    final H5WebViewMainRepository getH5WebViewMainRepository() {
        if (h5WebViewMainRepository == null) {
            h5WebViewMainRepository = H5WebViewMainRepository.getInstance();
        }
        return h5WebViewMainRepository;
    }

    private H5ShowFileChooserManager getH5ShowFileChooserManager() {
        if (h5ShowFileChooserManager == null) {
            h5ShowFileChooserManager = H5ShowFileChooserManager.getInstance();
        }
        return h5ShowFileChooserManager;
    }

    private H5WebViewMainWebSettingManager getH5WebViewMainWebSettingManager() {
        if (h5WebViewMainWebSettingManager == null) {
            h5WebViewMainWebSettingManager = H5WebViewMainWebSettingManager.getInstance();
        }
        return h5WebViewMainWebSettingManager;
    }

    private H5WebViewVideoPlayManager getH5WebViewVideoPlayManager() {
        if (h5WebViewVideoPlayManager == null) {
            h5WebViewVideoPlayManager = H5WebViewVideoPlayManager.getInstance();
        }
        return h5WebViewVideoPlayManager;
    }

}
