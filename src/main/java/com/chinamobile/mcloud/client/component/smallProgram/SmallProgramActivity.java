/*
 * Hosts a web page in a WebView, with a title bar and a JavaScript bridge named "mcs" through
 * which the page can close, restart or retitle the screen, ask for device, version and network
 * details, start a login and start a QR scan. initData only reads the URL and hands it to the
 * presenter's whitelist check; startLoad is the method that loads it, and every later navigation
 * is allowed only if the presenter whitelists it. File uploads run in two steps: onShowFileChooser
 * saves the accept types, the mode and the page's callback, and onActivityResult later answers
 * that callback with the chosen URIs. Scan results and tokens go back to the page as javascript:
 * URLs that call named page functions.
 */
package com.chinamobile.mcloud.client.component.smallProgram;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.web.H5ShowFileChooserManager;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.evledex.scanlib.data.bean.ScanGatewayLoginParam;
import com.evledex.scanlib.data.bean.ScanLoginParam;
import com.evledex.scanlib.interfaces.callback.GetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.sdk.ScanManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 小程序页面
 */
@NBSInstrumented
public class SmallProgramActivity
        extends BaseActivity<SmallProgramPresenter>
        implements View.OnClickListener {

    /**
     * Log tag shared by the WebView callbacks, the bridge and the scan listener.
     */
    public static final String TAG = "Tag_SmallProgramActivity";

    /**
     * Intent extra key that start() writes and initData reads the page URL from.
     */
    public static final String WEB_URL = "WEB_URL";
    /**
     * Request code for the camera permission asked for before scanning; onPermissionsGranted and
     * onPermissionsDenied only react to this code.
     */
    public static final int REQUEST_CODE_ASK_PERMISSION = 121;
    /**
     * Permission set that toScanQrCode checks before it opens the scanner.
     */
    public static String[] permissionsCamera = new String[]{"android.permission.CAMERA"};
    /**
     * 请求拍照权限
     */
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 10001;
    /**
     * Accept types joined with ";" by onShowFileChooser and kept so the chooser can be opened
     * later, after a permission request; while it is null, openFileChooserForAndroidM does
     * nothing.
     */
    private String acceptTypeShowFileChooser;
    /**
     * Mode taken from FileChooserParams and passed on to the chooser together with the saved
     * accept types.
     */
    private int chooseMode;
    // H5上传文件管理
    private H5ShowFileChooserManager h5ShowFileChooserManager;
    /**
     * 拍照选择帮助类
     */
    private CapturePhotoHelper capturePhotoHelper;

    /**
     * URL from the launch intent; startLoad loads it and restartH5App relaunches with it.
     */
    private String mWebUrl;

    private WebView     mWebView;
    /**
     * Created on first use by showLoading and reused after that.
     */
    private MCloudProgressDialog mLoadingDialog;

    private TextView mTvTitle;
    /**
     * Title bar container whose background setNavigationBar can recolor.
     */
    private View     mTitleRoot;

    /**
     * Fetches the manager singleton once and caches it in the field, so the chooser and the result
     * handler use the same stored callback.
     */
    private H5ShowFileChooserManager getH5ShowFileChooserManager() {
        if (h5ShowFileChooserManager == null) {
            h5ShowFileChooserManager = H5ShowFileChooserManager.getInstance();
        }
        return h5ShowFileChooserManager;
    }


    /**
     * Static entry point: puts the URL under WEB_URL, so initData can read it back from
     * getIntent().
     */
    public static void start(Context context, String webUrl) {
        Intent intent = new Intent(context, SmallProgramActivity.class);
        intent.putExtra(WEB_URL, webUrl);
        context.startActivity(intent);
    }

    /**
     * Wires the back, close and more buttons to onClick and caches the title views; it runs before
     * initWebView, so mTvTitle is set before any title callback can arrive.
     */
    private void initTitle() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        mTitleRoot = findViewById(R.id.layout_small_routine_title);
        mTvTitle = (TextView) findViewById(R.id.tv_small_routine_title_left);
        findViewById(R.id.iv_small_routine_close).setOnClickListener(this);
        findViewById(R.id.iv_small_routine_more).setOnClickListener(this);
    }

    /**
     * Configures the WebView once and attaches the bridge, the URL-gating client and the chrome
     * client; no page is loaded here.
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Page script reaches the bridge as window.mcs, and only its @JavascriptInterface methods
        // can be called; those calls arrive on a WebView background thread, not the UI thread.
        mWebView.addJavascriptInterface(new SmallProgramJsBridge(), "mcs");

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);

        // Cache size cap is 8 * 1024 * 1024 = 8,388,608 bytes, kept under the application's cache
        // directory.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = this.getApplicationContext()
                .getCacheDir()
                .getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);

        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAppCacheEnabled(false);
        // Installed through the instrumentation helper instead of setWebViewClient, so
        // SpWebViewClient still gets every navigation and error.
        NBSWebLoadInstrument.setWebViewClient(mWebView, new SpWebViewClient());
        mWebView.setWebChromeClient(new SpWebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, which the default
            // API 21 policy would block.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Wide viewport plus overview mode fit the page to the screen width; a text zoom of 100
        // keeps page fonts from following the system font scale.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setTextZoom(100);

        // 支持强制开启第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages set and send third-party cookies, which is off by default from API 21.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }


    /**
     * Handles title updates and file-chooser requests from the page.
     */
    private class SpWebChromeClient extends WebChromeClient {
        public SpWebChromeClient() {
            super();
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.i(TAG, "onReceivedTitle title: " + title);
            // Any title the page reports replaces the title bar text; setNavigationBar can
            // overwrite it later.
            mTvTitle.setText(title);
        }

        /**
         * Older-WebView chooser entry with a single-Uri callback: it opens the chooser at once
         * with mode 0 and no camera permission check.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String mimetype) {
            getH5ShowFileChooserManager().setUploadMessage(uploadMsg);
            getH5ShowFileChooserManager().openFileChooser(SmallProgramActivity.this, mimetype, 0, "filesystem");

        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = new String[]{};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null) {
                acceptTypes = fileChooserParams.getAcceptTypes();
            }

            StringBuilder acceptType = new StringBuilder();
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i] != null && acceptTypes[i].length() != 0) {
                    acceptType.append(acceptTypes[i]);
                    acceptType.append(";");
                }
            }
            if (acceptType.length() == 0) {
                acceptType = new StringBuilder("*/*");
            }
            acceptTypeShowFileChooser = acceptType.toString();
            // chooseMode == 1 表示支持多文件
            chooseMode = fileChooserParams.getMode();
            // The callback is stored in the manager so onActivityResult can answer it once the
            // user has picked files.
            getH5ShowFileChooserManager().setUploadMessage(filePathCallback);
            if (capturePhotoHelper == null) {
                capturePhotoHelper = new CapturePhotoHelper(SmallProgramActivity.this);
            }
            // 判断权限
            if (capturePhotoHelper.hasCameraPermission() && !SMSUtil.isVivo()) {
                openFileChooserForAndroidM();
            } else {
                // 请求拍照权限
                capturePhotoHelper.requestCameraPermissionForH5Web(REQUEST_TAKE_PHOTO_PERMISSION);
            }
            // Returning true tells the WebView the app will answer filePathCallback, so the page's
            // chooser stays pending until onReceiveValue is called.
            return true;
        }
    }

    /**
     * 打开文件选择器
     */
    private void openFileChooserForAndroidM() {

        // Uses the values onShowFileChooser saved, so it can run later from a permission result
        // without the original params.
        if (acceptTypeShowFileChooser != null) {
            getH5ShowFileChooserManager().openFileChooser(SmallProgramActivity.this,
                    acceptTypeShowFileChooser,
                    chooseMode,
                    "filesystem");
        }
    }

    // File chooser result callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results under request code 1 are treated as file-chooser results; any other code is
        // ignored here.
        if (requestCode == 1) {
            ValueCallback uploadMessage = getH5ShowFileChooserManager().getUploadMessage();
            // If no callback is pending there is no page request to answer, so the result is
            // dropped.
            if (null == uploadMessage) {
                return;
            }

            // A single pick comes back in getData(); a cancel or a null intent gives null.
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
            ClipData imageUris = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                // 多文件时：intent.getData()返回的是null，而使用intent.getClipData()返回的是多个文件的资源符list
                imageUris = intent.getClipData();
            }
            // Stays null on cancel, so the page's callback gets null and its chooser request ends.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (result != null) {
                    // content:// 转换为本地文件路径
                    results = new Uri[]{result.toString().contains("content://")
                            ? Uri.parse("file://" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                    ? getH5ShowFileChooserManager().getPathByUri4kitkat(this, result)
                                    : getH5ShowFileChooserManager().getRealFilePath(this, result)))
                            : result};
                } else if (imageUris != null) {
                    // With multiple selection getData() is null, so every item of the ClipData
                    // becomes one array entry.
                    int count = imageUris.getItemCount();
                    results = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        results[i] = imageUris.getItemAt(i).getUri();
                    }
                } else {
                    // If there is not data, then we may have taken a photo
                    String mCameraPhotoPath = getH5ShowFileChooserManager().getCameraFilePath();
                    if (FileUtil.isFileExist(mCameraPhotoPath)) {
                        results = new Uri[]{Uri.parse("file://" + mCameraPhotoPath)};
                        // 相机文件执行回调后置为空
                        getH5ShowFileChooserManager().setCameraFilePath(null);
                    }
                }
            }
            // API 21 and later callbacks take Uri[]; the older single-Uri callback gets only the
            // first entry, or null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadMessage.onReceiveValue(results);
            } else {
                uploadMessage.onReceiveValue(results == null ? null : results[0]);
            }
            // Clearing the stored callback means a later result cannot answer a request that has
            // already been answered.
            getH5ShowFileChooserManager().setUploadMessage(null);
            if (mWebView != null) {
                mWebView.clearFocus();
            }
            // Drops focus and the soft keyboard the page's input may have left open.
            ActivityUtil.hideKeyboard(this, null);
        }
    }

    /**
     * Views are bound before initData loads anything; initTitle must run first because the WebView
     * callbacks write to mTvTitle.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initTitle();
        initWebView();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Only reads the URL here; the page is loaded through startLoad, not in this method.
        mWebUrl = getIntent().getStringExtra(WEB_URL);

        //先检查是否在白名单
        getPresent().checkWhiteList(mWebUrl);

    }


    /**
     * Needs bindUI to have run so that mWebView exists; it loads the URL read in initData.
     */
    public void startLoad() {
        mWebView.loadUrl(mWebUrl);
    }

    /**
     * Creates the dialog once with the loading text; if it is already showing, it returns without
     * calling show again.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {

            mLoadingDialog = new MCloudProgressDialog(this,
                    this.getResources().getString(R.string.loading_tip),
                    true,
                    false);
        }
        if (mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog.show();
    }

    /**
     * Safe before first use: it does nothing if showLoading never created the dialog.
     */
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_program;
    }

    @Override
    public SmallProgramPresenter newP() {
        return new SmallProgramPresenter();
    }

    /**
     * Gets the URL from request.getUrl() on API 21 and later (null if that is null) and from
     * toString() below that, then applies the string rule.
     */
    protected boolean handleOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri uri = request.getUrl();
            if (uri != null) {
                url = uri.toString();
            }
        } else {
            url = request.toString();
        }
        return handleOverrideUrlLoading(webView, url);
    }

    /**
     * Returning true cancels the navigation, so only URLs the presenter whitelists load in this
     * WebView.
     */
    protected boolean handleOverrideUrlLoading(WebView webView, String url) {
        return !getPresent().isWhiteList(url);
    }

    /**
     * Logs page start, finish and errors, and sends both shouldOverrideUrlLoading overloads
     * through the same whitelist rule.
     */
    @NBSInstrumented
    private class SpWebViewClient extends NBSWebViewClient {

        public SpWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtil.i(TAG, "onPageFinished:" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.i(TAG, "onPageStarted:" + url);

        }

        /**
         * Only logs the failing request URL on API 21 and later; the page and the title bar are
         * left unchanged.
         */
        @Override
        public void onReceivedError(WebView webView,
                WebResourceRequest webResourceRequest,
                WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtil.i(TAG,
                        "onReceivedError WebResourceRequest:" + (webResourceRequest == null ?
                                "" :
                                webResourceRequest.getUrl()));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Older callback that passes a string URL and uses the same whitelist decision.
            return SmallProgramActivity.this.handleOverrideUrlLoading(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return SmallProgramActivity.this.handleOverrideUrlLoading(webView, request);
        }

        /**
         * Legacy error callback; it only logs the code, the description and the URL.
         */
        @Override
        public void onReceivedError(WebView webView,
                int errorCode,
                String description,
                String failingUrl) {
            LogUtil.i(TAG,
                    "onReceivedError failingUrl:" + failingUrl + " errorCode:" + errorCode + " " +
                            "desc:" + description);
        }
    }

    /**
     * Sends the token result to the page: token "abc" gives
     * javascript:getTokenCallback({"accesstoken":"abc","retcode":0}), and null gives
     * {"retcode":-1}; it calls loadUrl on the WebView, so it must run on the UI thread.
     */
    public void getTokenCallback(String token) {
        JsonObject jsonObject = new JsonObject();
        if (token != null) {
            jsonObject.addProperty("accesstoken", token);
            jsonObject.addProperty("retcode", 0);
        } else {
            jsonObject.addProperty("retcode", -1);
        }
        mWebView.loadUrl("javascript:getTokenCallback(" + jsonObject.toString() + ")");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit calls bracket the switch so the click is measured by the
        // instrumentation.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                // Back steps through the WebView history first and closes the screen only when
                // there is no history left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_small_routine_close:
                finish();
                break;
            case R.id.iv_small_routine_more:
                // The more button does no native work; it calls the page's showMenuDialog
                // function.
                mWebView.loadUrl("javascript:showMenuDialog()");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Only the scan permission request gets a toast and a log entry; other request codes get
        // only the base handling.
        if (requestCode == REQUEST_CODE_ASK_PERMISSION) {
            ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_scan), 1);
            LogUtil.i(TAG, "onPermissionsDenied:\u7528\u6237\u62d2\u7edd");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_CODE_ASK_PERMISSION) {
            // Checks the camera grant again before scanning, because the callback can fire when
            // only part of the request was granted.
            if (!PermissionHelper.checkPermissions(this, "android.permission.CAMERA")) {
                ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_scan), 1);
            } else {
                toScanQrCode();
            }
        }
    }

    /**
     * 检查相机权限后打开扫码
     */
    private void toScanQrCode() {
        // Without the camera permission it asks only for the permissions still denied and returns;
        // scanning resumes from onPermissionsGranted under REQUEST_CODE_ASK_PERMISSION.
        if (!PermissionUtil.checkPermissions(this, permissionsCamera)) {
            //判断当前权限列表中有无尚未申请或没有被勾选不再提示的权限，如果有，则重新申请
            List<String> undeniedPermissions = PermissionUtil.getDeniedPermissions(this,
                    CaptureActivity.permissionsCamera);
            ActivityCompat.requestPermissions(this,
                    undeniedPermissions.toArray(new String[undeniedPermissions.size()]),
                    REQUEST_CODE_ASK_PERMISSION);
            return;
        }

        // The theme is set before openScan so the scan screen uses it.
        ScanManager.getInstance(this).setTheme(R.style.ScanLibCustomTheme);
        ScanManager.getInstance(this)
                .openScan(SmallProgramActivity.this, new GetScanParamCallback() {
                    @Override
                    public ScanGatewayLoginParam getScanGatewayLoginParam() {
                        // Gateway login data built from an app id, an app key and the trimmed user
                        // number.
                        return ScanGatewayLoginParam.obtain("YOUR_SCAN_APP_ID",
                                "YOUR_SCAN_APP_KEY",
                                getUserNumber().trim());
                    }

                    @Override
                    public ScanLoginParam getScanLoginParam() {
                        return ScanLoginParam.obtain(getPresent().getSsoToken("YOUR_SSO_APP_ID"),
                                getUserNumber().trim());
                    }

                    @Override
                    public boolean getAppLoginState() {
                        // Always reports the user as logged in to the scanner.
                        return true;
                    }
                }, new ScanProcessListener() {
                    @Override
                    public void onJumpLoginActivity() {

                    }

                    @Override
                    public boolean onInterceptScanResult(final String codeContent,
                            Context context) {
                        // Pushes the scan text to the page and finishes the scan screen; returning
                        // true marks the result as handled here.
                        LogUtil.i(TAG, "onInterceptScanResult codeContent:" + codeContent);
                        // 将扫描结果返回到H5
                        if (mWebView != null) {
                            runOnUiThread(() -> {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("codeContent", codeContent);
                                mWebView.loadUrl("javascript:scanBarcodeCallback("
                                        + jsonObject.toString().replace("%", "\\u0025") + ")");
                            });
                        }

                        ((Activity) context).finish();
                        return true;
                    }

                    @Override
                    public void onScanError(String errorMsg) {
                    }

                });
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same history-first rule as the title bar back button.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack(); //返回上个页面
        } else {
            super.onBackPressed();
        }
    }



    /*******************************JS Bridge处理******************************************/

    private class SmallProgramJsBridge {

        @JavascriptInterface
        public void closeH5App() {
            // Lets the page close the screen.
            finish();
        }

        @JavascriptInterface
        public void scanBarcode() {
            // Posted to the activity handler so the permission request and the scanner start from
            // there, not from the bridge thread.
            getHandler().post(() -> toScanQrCode());
        }

        @JavascriptInterface
        public void setNavigationBar(String title,String textColor,String backgroundColor) {
            getHandler().post(() -> {
                mTvTitle.setText(title);
                // Color.parseColor throws on text it cannot parse, e.g. "notacolor" while
                // "#FF0000" works; catching it keeps the current color, and the title is set
                // either way.
                try {
                    int color = Color.parseColor(textColor);
                    mTvTitle.setTextColor(color);
                } catch (RuntimeException e){

                }
                try {
                    int color = Color.parseColor(backgroundColor);
                    mTitleRoot.setBackgroundColor(color);
                } catch (RuntimeException e){

                }
            });
        }

        @JavascriptInterface
        public String getDeviceInfo() {
           // Returns DeviceInfo's string unchanged.
           return DeviceInfo.getDeviceInfo();
        }

        @JavascriptInterface
        public String getVersion() {
            String versionName = ActivityUtil.getVersionName(CCloudApplication.getContext());
            // Removes every occurrence of "mCloud" from the version name before returning it to
            // the page.
            versionName = versionName.replace("mCloud", "");
            return versionName;
        }

        @JavascriptInterface
        public String getNetworkType() {
            ConnectivityManager conn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // Gives "wifi" or "CellularNetwork" for a connected active network, and "NoNetWork"
            // when none is active or connected or its type is neither.
            String networkInfo = "NoNetWork";
            if (conn != null && conn.getActiveNetworkInfo() != null) {
                NetworkInfo info = conn.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkInfo = "wifi";
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        networkInfo = "CellularNetwork";
                    }
                }
            }
            return networkInfo;
        }

        @JavascriptInterface
        public void login(final String ssoUrl) {
            // Hands the page's SSO URL to the presenter.
            getPresent().handleSsoUrl(ssoUrl);
        }

        @JavascriptInterface
        public void restartH5App() {
            //重新进入H5小程序页
            getHandler().post(() -> {
                // Starts a new instance with the same URL and then finishes this one, so the page
                // restarts with a fresh WebView.
                start(SmallProgramActivity.this, mWebUrl);
                finish();
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the layout and setup done in the base class are
        // measured too.
        NBSTraceEngine.startTracing(SmallProgramActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves the handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SmallProgramActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    protected void onRestart() {
        // Each lifecycle override wraps the super call in begin and end instrumentation calls and
        // adds no behavior of its own.
        NBSAppInstrumentation.activityRestartBeginIns(SmallProgramActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SmallProgramActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    protected void onStart() {
        // Start and stop are reported to the application state monitor, which sees the activity
        // enter and leave the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(SmallProgramActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SmallProgramActivity.class.getName());
        super.onStop();
    }
    /**
     * Trace unit field for the instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
}
