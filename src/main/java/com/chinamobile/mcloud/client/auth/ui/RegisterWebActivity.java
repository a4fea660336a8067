/*
 * Shows a web page inside the app without requiring login. onCreate reads the title, URL, share
 * and lock flags from the intent. It can first fetch an SSO token to substitute into the URL, then
 * handleUrl builds the WebView through initTempBrowserView and loads the page. The chrome and page
 * clients installed there maintain a title stack, decide share-button visibility per page, route
 * custom URL schemes, and run file-chooser uploads that return through onActivityResult. They also
 * handle fullscreen video and error-page fallback. Share details for ad pages are looked up on a
 * worker thread and delivered back through mHandler, while red-packet share info requested at
 * creation returns through handleStateMessage.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.icloud.im.monitor.utils.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.RecordConstant;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainUtil;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.getAdvertNet.bean.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.model.market.SspAdvertEntity;
import com.chinamobile.mcloud.client.logic.share.ShareOperateUtils;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.transfer.TransferCloudActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.MyProgressBar;
import com.chinamobile.mcloud.client.ui.share.ShareItemInfo;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

//不带登录页面的web中转页
@NBSInstrumented
public class RegisterWebActivity extends BasicActivity implements JsInterface.Callback{

	/**
	 * Intent extra keys read in onCreate; launch fills most of them from an AdvertInfo, and
	 * DATA_CONTENT/DATA_OLD_URL become the default share content and share URL.
	 */
	private static final String DATA_CONTENT = "data_content";
	private static final String DATA_ID = "data_id";
	private static final String DATA_CAN_SHARE = "data_can_share";
	public static final String DATA_TITLE = "data_title";
	public static final String DATA_URL = "data_url";
	public static final String DATA_WEB_URL = "data_web_url";
	public static final String DATA_OLD_URL = "data_old_url";
    public static final String DATA_LOCK = "data_lock";
    public static final String DATA_DOWNLOAD_BY_MCLOUD = "data_download_by_mcloud";
    public static final String DATA_SSOTOKEN = "data_ssotoken";//是否适用ssoToken
    public static final String DATA_POST_DATA = "data_post_data";
    public static final String EML_DATA = "emldata";
    /**
     * Request code used by every startActivityForResult in the file chooser; onActivityResult only
     * handles results carrying this code.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_KITKAT = 2;
    /**
     * Bundled error page loaded by onReceivedError; hideLoding compares finished URLs against it
     * to decide whether to reveal the page after a failure.
     */
    private static final String ERROR_URL = "file:///android_asset/new_404error720.html";
    private AdvertInfo advertInfoFromAdvertUrl;
    public static final String DATA_PUSH = "data_push";
    /**
     * Share permission from DATA_CAN_SHARE; it sets the share button's visibility on pages without
     * an mcmm_aid parameter and gates getRedPagerUrl.
     */
    public boolean isVis = false;
    private boolean isNetWatching;
    private boolean isPush = false;
	/**
	 * Share fields seeded from intent extras; handleStateMessage overwrites URL and content when a
	 * red-packet response carries both values.
	 */
	private String SHARE_URL = "";
	private String SHARE_CONTENT = "";
	private String SHARE_TITLE = "";
	private WebView webView;
	private String pushUrl;
	private String pushTitle;
	private MyProgressBar progressBar;
    private IMissionLogic missionLogic;
    private ILoginLogic iLoginLogic;
	private int activityId;
	private LinearLayout sharebtn2;
	public static final String REFERER = "referer";
	private String referer;
    private String linkUrl;
    private String linWebUrl;
    private String currentUrl = null;
    private String failUrl = null;
    /**
     * Set by onReceivedError and not cleared in this class, so after one failure hideLoding only
     * reveals content once ERROR_URL itself has finished loading.
     */
    private boolean loadFailure = false;
    private long lastRequestTime;
    /**
     * Filled from DATA_LOCK and returned by isNeedToShowLockScreen; launch always sets it to true
     * for advert pages.
     */
    private boolean needLock = false;
    private boolean shouldDownloadByMcloud;
    private static final String MCMM_AID = "mcmm_aid";
    /**
     * Set by handleUrl for one fixed URL before initTempBrowserView runs, so the single-column
     * layout is chosen and shouldOverrideUrlLoading swallows every navigation.
     */
    private boolean fromReg = false;
    /**
     * Last URL passed to shouldOverrideUrlLoading; onPageFinished resets the stored red-packet
     * time when a finished page differs from it.
     */
    private String SHOW_URL;
    /**
     * True from getRedPagerUrl until a timeout, success or failure message arrives in
     * handleStateMessage.
     */
    private boolean isGetRedPagering = false;//是否在请求领奖专区红包
    
    /**
     * getRedPagerUrl sets this to true, which makes the success branch in handleStateMessage skip
     * storing the request timestamp.
     */
    private boolean isBackgourndRequest = false;//是否是后台请求
    private String imageUrl;
    /**
     * Message codes for mHandler: the worker thread in onPageStarted posts ad lookup results with
     * the first, and the second carries an AdvertInfo for share enabling.
     */
    private static final int MSG_GET_SSPADVERTENTITY = 1001;
    private static final int MSG_ENABLESHARE = 1002;
	private boolean loadingFinished = false;
	private boolean redirect = false;
	private ShareOperateUtils mShareOperateUtils;
	public NBSTraceUnit _nbs_trace;
	//视频全屏
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Non-null exactly while a fullscreen video view is attached; the back key, back button and
	 * onBackPressed all check it first and leave fullscreen instead of navigating.
	 */
	private View customView;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
    FrameLayout webviewFrame = null;
    String[] playVideoSuffix = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
    String[] playAudioSuffix = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
	/**
	 * Titles of pages navigated away from. onPageStarted pushes the pending pushTitle unless the
	 * move is a back step, and onPageFinished pops one when isBack is set. It is created only when
	 * homeUrl is first captured.
	 */
	private Stack<String> titleStack;
	/**
	 * Last title shown by handleHeader; onPageStarted reads it to decide whether the next page
	 * takes its title from the page itself.
	 */
	private String currentTitle = null;
	private boolean enableLink = true;
	public static final String DATA_LINK_ENABLE="data_link_enable";
	/**
	 * Set by the back key and back button just before goBack, cleared by shouldOverrideUrlLoading;
	 * it stops titles being pushed and makes onPageFinished pop one.
	 */
	private boolean isBack = false;
	/**
	 * When true, onReceivedTitle adopts the page's own title as pushTitle, clearing the flag only
	 * if the network is available.
	 */
	private boolean toGetH5Title = false;
	/**
	 * Ad share details keyed by page URL (currentUrl2), filled in handleSspadvertentity and read
	 * when the share button is clicked.
	 */
	private HashMap<String, SspAdvertEntity> advertMap=new HashMap<String, SspAdvertEntity>();
	/**
	 * Whether the launch URL starts with the portal activity prefix; handleSspadvertentity and
	 * onPageFinished use it to decide who may replace the header title.
	 */
	private boolean isPortalActivity;
	//文件选择回调
	private ValueCallback mUploadMessage;
	/**
	 * File the camera intent is told to write; onActivityResult falls back to it when the chooser
	 * returns no data, and it is reset before each chooser launch.
	 */
	private String mCameraFilePath;

	/**
	 * Tells BasicActivity this screen may be shown without a logged-in user.
	 */
	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected boolean isNeedToShowLockScreen() {
		return needLock;
	}

	/**
	 * Resolves the mission logic that getRedPagerUrl calls and creates the share helper bound to
	 * this activity.
	 */
	@Override
	protected void initLogics() {
		super.initLogics();
		missionLogic = (IMissionLogic) getLogicByInterfaceClass(IMissionLogic.class);
		mShareOperateUtils = new ShareOperateUtils(this);
	}

	/**
	 * Clears the static change-success flag before finishing, so a later reader does not see a
	 * success from this session.
	 */
	private void finishOrWithResult() {
	    isChangeSuccess = false;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Every exit path goes through here: the stored red-packet time for this activity id is reset
	 * to 0 and RESULT_OK is always set.
	 */
	@Override
	public void finish() {
		ConfigUtil.setLastActivityRedPagerTime(this, String.valueOf(activityId), 0L);
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Starts this screen for an advert. A null advert throws; an empty packed URL is only logged
	 * and nothing starts. The packed URL goes into both DATA_URL and DATA_OLD_URL (later
	 * SHARE_URL). The raw linkUrl goes into DATA_WEB_URL, which is the share link on pages without
	 * mcmm_aid. An enableShare of 1 gives true and any other value gives false.
	 */
	public static void launch(Context context, AdvertInfo advertInfo) {
	    //检测广告合法性
        if (advertInfo == null) {
            throw new IllegalArgumentException("AdvertInfo in null");
        }
        //处理url
        String url = AdvertInfoUtil.packUrl(advertInfo.linkUrl,context);
        if(StringUtils.isEmpty(url)) {
            LogUtil.e("RegisterWebActivity", "click banner advert,but jump url is null");
            return;
        }
        Intent intent = new Intent(context, RegisterWebActivity.class);
        intent.putExtra(DATA_TITLE, advertInfo.title);
        intent.putExtra(DATA_URL, url);
        intent.putExtra(DATA_OLD_URL, url);
        intent.putExtra(DATA_WEB_URL, advertInfo.linkUrl);
        intent.putExtra(DATA_CAN_SHARE, advertInfo.enableShare == 1);//是否可分享
        intent.putExtra(DATA_CONTENT, advertInfo.content);//分享用到的 如果可分享
        intent.putExtra(DATA_ID, advertInfo.id);//轮播图的id
        intent.putExtra(DATA_LOCK, true);
        intent.putExtra(DATA_DOWNLOAD_BY_MCLOUD, true);

        // The SSO extra is added only for the exact string "1"; onCreate then swaps the #ssoToken#
        // placeholder for a fetched token.
        if ("1".equals(advertInfo.ssotoken)) {
            intent.putExtra(DATA_SSOTOKEN, true);
        }
        context.startActivity(intent);
    }

	/**
	 * Reads intent extras into fields, sets up the share button and header, then either loads the
	 * URL (directly or after an SSO token fetch) or renders the eml HTML when no URL is given. The
	 * red-packet request is sent last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			NBSTraceEngine.startTracing(RegisterWebActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
        // A restored bundle carries the delete_app marker written by onSaveInstanceState, so
        // recreation after the process is killed sends the user to the start screen via onCheck.
        if (savedInstanceState != null) {
            LogUtil.i("RegisterWebActivity", "当前RegisterWebActivity的OnCreate为:========================");
            Object object = savedInstanceState.get("delete_app");
            if (object.equals(DELETE_APP_VALUE)) {
                onCheck();
            }
        }
        
		webviewFrame = (FrameLayout) findViewById(R.id.framelayouts);
		View btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		sharebtn2 = (LinearLayout) findViewById(R.id.promotion_share_btn);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar_progress_bar);

		titleString = getIntent().getStringExtra(DATA_TITLE);
		final String url = getIntent().getStringExtra(DATA_URL);
		linkUrl = url;
		linWebUrl = getIntent().getStringExtra(DATA_WEB_URL);
		LogUtil.i("RegisterWebActivity", "当前和彩云的登录地址为:" + url);
		referer = getIntent().getStringExtra(REFERER);

		// Seeds the no-share set with the bundled error page; isDontShareUrl adds portal URLs to
		// it and answers by membership.
		dontShareUrlMap.put("file:///android_asset/404error720.html", "file:///android_asset/404error720.html".hashCode());
		isVis2 = !isDontShareUrl(url);
		setCurrentUrl2(url);

		if (("营销活动".equals(titleString)) || ("活动".equals(titleString))) {
			if (isVis2) {
				sharebtn2.setVisibility(View.VISIBLE);
			} else {
				sharebtn2.setVisibility(View.GONE);
			}
		}
		activityId = getIntent().getIntExtra(DATA_ID, 0);
		SHARE_URL = getIntent().getStringExtra(DATA_OLD_URL);
		SHARE_CONTENT = getIntent().getStringExtra(DATA_CONTENT);
		SHARE_TITLE = titleString;
		isVis = getIntent().getBooleanExtra(DATA_CAN_SHARE, false);
		isPush = getIntent().getBooleanExtra(DATA_PUSH, false);
		imageUrl = getIntent().getStringExtra("img_url");
        needLock = getIntent().getBooleanExtra(DATA_LOCK, false);
        shouldDownloadByMcloud = getIntent().getBooleanExtra(DATA_DOWNLOAD_BY_MCLOUD, false);
        enableLink = getIntent().getBooleanExtra(DATA_LINK_ENABLE, true);
        boolean ssotoken = getIntent().getBooleanExtra(DATA_SSOTOKEN, false);
        // Eml HTML handed over through PassValueUtil; it is only rendered when the intent has no
        // URL.
        emlDatas = (String) PassValueUtil.getValue(EML_DATA, true);

		isPortalActivity = isPortalActivityUrl(url);
		// For push launches the first URL is remembered so isPushUrl can recognise it when pages
		// finish.
		if(isPush){
			pushUrl = url;
		}
		if(isVis) {
			sharebtn2.setVisibility(View.VISIBLE);
		} else {
			sharebtn2.setVisibility(View.GONE);
		}
        handleHeader(titleString);
        if(url!=null) {
            // The token callback may arrive on another thread, so loading is posted to the
            // activity handler. A null token leaves the placeholder in the URL. Until the callback
            // runs webView stays null, which onResume, onBackPressed and the back button check
            // for. If the login logic is missing, onCreate returns here and neither mview nor the
            // red-packet request is set up.
            if (ssotoken && url.contains("#ssoToken#")) {
                final String urlFinal = url;
                ILoginLogic loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
                String phoneNum = ConfigUtil.getPhoneNumber(this);
                if(loginLogic == null){
                    NBSAppInstrumentation.activityCreateEndIns();
                    return;
                }
                loginLogic.getSsoToken(phoneNum, StringUtils.getUrlParamValueByName(url,"targetSourceId"), new ThirdPartyTokenListener() {
                    @Override
                    public void onGetTokenEnd(@Nullable String token) {
                        super.onGetTokenEnd(token);
                        String finalUrl = urlFinal;
                        if (token != null) {
                            finalUrl = urlFinal.replace("#ssoToken#", token);
                        }
                        final String newUrl = finalUrl;
                        RegisterWebActivity.this.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                handleUrl(newUrl);
                            }
                        });
                    }
                });
            } else {
                handleUrl(url);
            }
        }else{

            // With no URL the WebView is still configured, and the eml HTML is loaded with a null
            // base URL as UTF-8 text/html.
            initTempBrowserView("");
            if (!TextUtils.isEmpty(emlDatas)) {
                webView.loadDataWithBaseURL(null,""+ emlDatas, "text/html", "utf-8", null);
            }
        }
        // Shutter image covering the page; hidd hides it once hideLoding's delayed message
        // arrives.
        mview = (ImageView) findViewById(R.id.webview_shutter);
		getRedPagerUrl();
		NBSAppInstrumentation.activityCreateEndIns();
	}

    /**
     * Must run on the main thread since it builds and loads the WebView. fromReg is decided before
     * initTempBrowserView because that method reads it for the layout. The encoded form from
     * getEncodeParamsURL replaces the URL unless it comes back empty.
     */
    private void handleUrl(String url) {
        if (url.equals("https://passport.example/resources/html/contract.html")) {
            fromReg = true;
        }
        if (!StringUtils.isEmpty(url)) {
            String tempUrl = H5WebViewMainUtil.getEncodeParamsURL(url);
            LogUtil.d("RegisterWebActivity", "tempUrl:" + tempUrl);
            if (StringUtils.isEmpty(tempUrl)) {
                tempUrl = url;
            }
            url = tempUrl;
        }
        initTempBrowserView(url);
        Map loadUrlMap = new HashMap();
        loadUrlMap.put("x-requested-source", getPackageName());
        loadUrlMap.put("x-requested-version", RecordConstant.Business.getClientVer(this));
        // With DATA_POST_DATA the page is POSTed with the string's bytes in the platform default
        // charset, and the two x-requested headers are not sent; otherwise a GET carries both
        // headers.
        String postData = getIntent().getStringExtra(DATA_POST_DATA);
        if (postData != null) {
            webView.postUrl(url, postData.getBytes());
            LogUtil.e("----","postUrl:"+url+"   ;postData:"+postData);
        } else {
            LogUtil.e("----","loadUrl:"+url+"   ;addedHeader:"+loadUrlMap);
            webView.loadUrl(url, loadUrlMap);
        }

    }

	/**
	 * Builds the five share targets offered by ShareOperator; the numeric ids identify each target
	 * to ShareOperator.
	 */
	private List<ShareItemInfo> initShareItems() {
		List<ShareItemInfo> shareItems = new ArrayList<ShareItemInfo>();
		shareItems.add(new ShareItemInfo(3002, getString(R.string.share_item_wechat_contacts),
				R.drawable.share_wechat));
		shareItems.add(new ShareItemInfo(3003, getString(R.string.share_item_wechat_moment),
				R.drawable.share_wechat_friends));
		shareItems.add(new ShareItemInfo(3004, getString(R.string.share_item_tencent_contacts),
				R.drawable.share_to_friends));
		shareItems.add(new ShareItemInfo(9, getString(R.string.share_item_SMS), R.drawable.share_to_message));
		shareItems.add(new ShareItemInfo(3006, getString(R.string.share_item_sina_weibo),
				R.drawable.share_to_sina_weibo));
		return shareItems;
	}

	/**
	 * Configures the layout's WebView: JavaScript, DOM storage, the jsInterface bridge, cache and
	 * database under the app cache dir, a version suffix on the user agent, and zoom or
	 * single-column layout depending on fromReg. It then installs the chrome client, page client,
	 * download listener and long-press handling.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public void initTempBrowserView(String url) {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Page scripts reach this activity through the name jsInterface; JsInterface.Callback
		// calls such as onPayDone land in the methods below.
		webView.addJavascriptInterface(new JsInterface(this, this), "jsInterface");

		// From API 17 media may autoplay without a user tap.
		if (Build.VERSION.SDK_INT >= 17) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}

        String databasepath =getApplicationContext().getCacheDir().getAbsolutePath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(databasepath);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(databasepath);
		settings.setSavePassword(false);

        // Appends " MCloudApp/<version>" to the default user agent. The version starts at the
        // digit run just before the first dot: "V6.2.1" gives index 2, start 1, char 'V' is no
        // digit, so "6.2.1"; "10.1.0" walks back to 0 and keeps "10.1.0". Empty names, names
        // without a dot or starting with one fall back to "mCloud3.0.0".
        String userAgentString = settings.getUserAgentString();
        String versionName = ActivityUtil.getVersionName(this);
        if (versionName.isEmpty() || !versionName.contains(".") || versionName.startsWith(".")) {
            versionName = "mCloud3.0.0";
        } else {
            int versionStart = versionName.indexOf(".") - 1;
            while (versionStart > 0 && Character.isDigit(versionName.charAt(versionStart - 1))) {
                versionStart--;
            }
            versionName = versionName.substring(versionStart);
        }
        settings.setUserAgentString(userAgentString+" MCloudApp/"+versionName);

		// From API 21 mixed HTTP content on HTTPS pages loads in compatibility mode.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

        // The fromReg page gets single-column layout; every other page gets pinch zoom without
        // on-screen controls and a wide viewport fitted to the screen.
        if (fromReg) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
        }
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		//webview获取焦点
		webView.requestFocus();
		registerForContextMenu(webView);

		webView.setWebChromeClient(new WebChromeClient() {
			// When toGetH5Title is set and the network is up, the page's title becomes pushTitle
			// and the flag clears; offline the intent title is used and the flag stays set. The
			// header then shows pushTitle, which can be null after onPageStarted has pushed it.
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(toGetH5Title) {
				    if(NetworkUtil.checkNetworkV2(RegisterWebActivity.this)){
				        pushTitle = title;
                        toGetH5Title = false;//获取到h5标题后置为false
                    } else {
                        pushTitle = titleString;
                    }
				}
				handleHeader(pushTitle);
			}

			@Override
			public Bitmap getDefaultVideoPoster() {
				return super.getDefaultVideoPoster();
			}

			// Returns an empty full-size frame, so no loading indicator is drawn over buffering
			// video.
			@Override
			public View getVideoLoadingProgressView() {
				FrameLayout frameLayout = new FrameLayout(RegisterWebActivity.this);
				frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}

			// The bar reappears on every progress update and hides only at exactly 100.
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				LogUtil.i("RegisterWebActivity", "onProgressChanged---progress--" + progress);
			}

		    // Grants twice the requested size, e.g. 1000 bytes required gives a 2000-byte quota.
		    @Override
		    public void onReachedMaxAppCacheSize(
		            long requiredStorage, long quota,
		            WebStorage.QuotaUpdater quotaUpdater) {
		        quotaUpdater.updateQuota(requiredStorage * 2);
		    }

            // Single-argument chooser entry: images only, with no check for a pending callback, so
            // an earlier callback is replaced.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser( i, "图片选择" ), FILECHOOSER_RESULTCODE );
            }

            // Treats a missing capture hint as "filesystem" and delegates to the three-argument
            // form.
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
                openFileChooser(uploadMsg, acceptType, "filesystem");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null) {
                	return;
                }
                mUploadMessage = uploadMsg;
                String types[] = acceptType.split(";");
                String key = types[0];
                String firstType;
                // An empty capture string falls back to "filesystem" but also skips the scan
                // below, since that scan only runs when capture equals "filesystem".
                if (capture.length() > 0) {
                    firstType = capture;
                } else {
                    firstType = "filesystem";
                }

                // Reads a capture=value entry from the accept type list; the last such entry wins.
                if (capture.equals("filesystem")) {
                    for (String type : types) {
                        String temtypes[] = type.split("=");
                        if (temtypes.length == 2) {
                            if ("capture".equals(temtypes[0])) {
                                firstType = temtypes[1];
                            }
                        }
                    }
                }

                // Cleared so a stale photo path is never delivered; createCameraIntent sets a
                // fresh one whenever a camera option is offered.
                mCameraFilePath = null;
                // Images: "camera" opens only the camera. Otherwise a chooser is built with the
                // camera as an initial option and an image picker as the main intent.
                if (key.equals("image/*")) {
                    if (firstType.equals("camera")) {
                        Intent cameraIntent = createCameraIntent();
                        startActivityForResult(Intent.createChooser(cameraIntent, "拍照上传"), FILECHOOSER_RESULTCODE);
                    } else {
                        Intent intent = createChooserIntent(createCameraIntent());
                        intent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("image/*"));
                        startActivityForResult(Intent.createChooser(intent,
                                "图片选择"), FILECHOOSER_RESULTCODE);
                    }
                    return;
                }

                // Video and audio follow the image pattern with camcorder or sound recorder; both
                // return early or fall to the final chooser launch, and no camera file is
                // involved.
                if (key.equals("video/*")) {
                    if (firstType.equals("camcorder")) {
                        startActivityForResult(Intent.createChooser(createCamcorderIntent(), "视频选择"), FILECHOOSER_RESULTCODE);
                        return;
                    }
                    Intent intent = createChooserIntent(createCamcorderIntent());
                    intent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("video/*"));
                    startActivityForResult(Intent.createChooser(intent,
                            "视频选择"), FILECHOOSER_RESULTCODE);
                } else if (key.equals("audio/*")) {
                    if (firstType.equals("microphone")) {
                        startActivityForResult(Intent.createChooser(createSoundRecorderIntent(), "音频选择"), FILECHOOSER_RESULTCODE);
                        return;
                    }
                    Intent intent = createChooserIntent(createSoundRecorderIntent());
                    intent.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("audio/*"));
                    startActivityForResult(Intent.createChooser(intent,
                            "音频选择"), FILECHOOSER_RESULTCODE);
                } else {
                    Intent intent = createDefaultOpenableIntent();
                    startActivityForResult(Intent.createChooser(intent,
                            "文件选择"), FILECHOOSER_RESULTCODE);
                }
            }

			@Override
			public boolean onShowFileChooser(WebView webView,
											 ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				String acceptType = "";
				String[] acceptTypes = fileChooserParams.getAcceptTypes();

				for(int i = 0;i < acceptTypes.length;i++){
					if (acceptTypes[i]!=null&&acceptTypes[i].length()!=0) {
						acceptType = acceptType + acceptTypes[i]+";";
					}
				}
				if(acceptType.length()==0){
					acceptType = "*/*";
				}
				final ValueCallback<Uri[]> finalFilePathCallback=filePathCallback;
				ValueCallback<Uri> vc = new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri uri) {
						Uri[] newRet = null;
						if (uri != null)
						{
							newRet = new Uri[]{uri};
						}
						finalFilePathCallback.onReceiveValue(newRet);
					}
				};
				openFileChooser(vc,acceptType,"filesystem");
				return true;
			}

            private Intent createOpenableIntent(String type) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(type);
                return i;
            }

            // Puts the capture intents in EXTRA_INITIAL_INTENTS; callers add the picker as
            // EXTRA_INTENT and wrap the result again with Intent.createChooser.
            private Intent createChooserIntent(Intent... intents) {
                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                chooser.putExtra(Intent.EXTRA_TITLE, "选择文件上传");
                return chooser;
            }

            // Each call overwrites mCameraFilePath with a new random .jpg under the project path
            // and passes it to the camera as the output file.
            private Intent createCameraIntent() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mCameraFilePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
                return cameraIntent;
            }

            private Intent createCamcorderIntent() {
                return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            }

            private Intent createSoundRecorderIntent() {
                return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            }

            private Intent createDefaultOpenableIntent() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                return i;
            }

			// Only logs; the WebView's default alert handling still applies.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				LogUtil.e("RegisterWebActivity","onJsAlert.....");
				return super.onJsAlert(view, url, message, result);
			}

			// Replaces the page's confirm() with a dialog. OK confirms and Cancel or any
			// cancellation cancels, so the JsResult is resolved once.
			@Override
			public boolean onJsConfirm(WebView view, String url,
									   String message, final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
				b.setTitle("对话框");
				b.setMessage(message);
				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				b.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				b.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});

				// Consuming every key, back included, means the dialog closes only through its
				// buttons or a non-key cancellation.
				b.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						LogUtil.v("onJsConfirm", "keyCode==" + keyCode
								+ "event=" + event);
						return true;
					}
				});
				b.create().show();
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url,
											String message, JsResult result) {

				return super.onJsBeforeUnload(view, url, message, result);
			}

			// Same dialog pattern as confirm, with an editable field prefilled with the default
			// value; OK returns the field's current text to the script.
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
									  String defaultValue, final JsPromptResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
				b.setTitle("对话框");
				b.setMessage(message);
				final EditText et = new EditText(view.getContext());
				et.setSingleLine();
				et.setText(defaultValue);
				b.setView(et)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										result.confirm(et.getText().toString());
									}

								});
				b.setNeutralButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				b.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				b.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						LogUtil.v("onJsPrompt", "keyCode==" + keyCode
								+ "event=" + event);
						return true;
					}
				});
				b.create().show();
				return true;
			}
		});

		NBSWebViewClient webViewClient = new NBSWebViewClient() {
			// Updates the title stack and share button for each page start. The first start
			// captures homeUrl, creates titleStack and queues the intent title, or asks for the
			// page's title when that extra is empty. Later starts ask for the page's title when
			// the header shows one of two fixed section titles or the intent title is empty;
			// otherwise they reuse the intent title.
			@Override
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				LogUtil.d("RegisterWebActivity", "onPageStarted..url" + url);
				LogUtil.e("LL", "URL:  " + url);
				super.onPageStarted(view, url, favicon);

				// Saves the title of the page being left for a later back step; skipped when this
				// start is itself a back step.
				if(pushTitle != null && !isBack) {
					titleStack.push(pushTitle);
					pushTitle = null;
				}

				if (homeUrl==null){
				    homeUrl = url;
				    //首页重置标题栈
					titleStack = new Stack<String>();
					if(getIntent().getStringExtra(DATA_TITLE) != null && !("").equals(getIntent().getStringExtra(DATA_TITLE))) {
						pushTitle = getIntent().getStringExtra(DATA_TITLE);
					} else {
						toGetH5Title = true;
					}
                 } else {
					if(currentTitle != null && (currentTitle.equals("领奖专区") || currentTitle.equals("活动专区"))) {
						toGetH5Title = true;
					} else if(getIntent().getStringExtra(DATA_TITLE) != null && !("").equals(getIntent().getStringExtra(DATA_TITLE))) {
						pushTitle = getIntent().getStringExtra(DATA_TITLE);
					} else {
						toGetH5Title = true;
					}
				}

                // The button is hidden first. Pages without mcmm_aid (null or empty) show it
                // according to isVis; pages with one wait for the ad lookup.
                isVis2 = !isDontShareUrl(url);
                setCurrentUrl2(url);
                sharebtn2.setVisibility(View.GONE);
                final String mcmm_aid=getMcmm_AidFromUrl(url);
                if (mcmm_aid==null||mcmm_aid.equals("")){
                	if (isVis){
						sharebtn2.setVisibility(View.VISIBLE);
					}else{
						sharebtn2.setVisibility(View.GONE);
					}
					return ;
                }
                // Database lookup off the main thread. With several entries the last one's fields
                // win, and the button shows if any entry has enableShares of 1. The result reaches
                // handleSspadvertentity on the main thread, which caches it under the current URL
                // at the time it is handled.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
			    		List<SspAdvertEntity> list=DBMissionUtils.getSspAdvertsByMcmm_Aid(RegisterWebActivity.this, mcmm_aid);
						boolean isShowShareBtn=false;
						String title=null;
						String content=null;
						String clickUrl=null;
						String adm=null;
	                	String noticeTarget=null;
						if (list!=null&&list.size()>0){
							for (SspAdvertEntity sAdvertEntity : list) {
								if (sAdvertEntity.enableShares==1){
									isShowShareBtn=true;
								}
								title=sAdvertEntity.title;
								content=sAdvertEntity.content;
								clickUrl=sAdvertEntity.clickUrl;
								adm=sAdvertEntity.adm;
								noticeTarget=sAdvertEntity.noticeTarget;
							}
						}
                        // Bundle keys must match those read in handleSspadvertentity.
                        Message msg=new Message();
                        msg.what=MSG_GET_SSPADVERTENTITY;
                        Bundle b=new Bundle();
                        b.putBoolean("isShowShareBtn", isShowShareBtn);
                        b.putString("title", title);
                        b.putString("content", content);
                        b.putString("shareUrl", clickUrl);
                        b.putString("imageUrl", adm);
                        b.putString("noticeTarget", noticeTarget);
                        msg.setData(b);
                        mHandler.sendMessage(msg);
                    }
                }).start();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.d("RegisterWebActivity", "onPageFinished..url" + url);

				// After a back step the saved title of the page returned to is restored; an empty
				// stack leaves the header unchanged.
				if(isBack){
					if(titleStack != null && !titleStack.isEmpty()){
						handleHeader(titleStack.pop());
					}
				}
				//记录页面跳转情况
				setCurrentUrl2(url);

				// Share click listener, reinstalled on every finished page. Pages with mcmm_aid
				// use cached ad fields with fixed defaults, and their share URL stays empty until
				// the lookup has cached an entry. Other pages use the intent's content and title,
				// linWebUrl as the link and the img_url extra as the image.
				sharebtn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						RecordPackageUtils.getInstance().get("Android.ActivityShare.BtnClick")
								.finishSimple(RegisterWebActivity.this,true);
						shareOperator = new ShareOperator(RegisterWebActivity.this);
						// Holds the mcmm_aid value, not a URL; it is passed to the share dialog
						// alongside noticeTarget.
						String currentUrl = getMcmm_AidFromUrl(getCurrentUrl2());
						String shareContent = "快来参加吧！";
						String shareTitle = "移动营销活动";
						String shareUrl = "";
						String shareImageUrl = "";
						String noticeTarget="";
						if (currentUrl!=null&&!currentUrl.equals("")){
							if (advertMap.containsKey(getCurrentUrl2())){
								SspAdvertEntity sspAdvertEntity = advertMap.get(getCurrentUrl2());
                                String tempShareContent = sspAdvertEntity.content;
								String tempShareTitle = sspAdvertEntity.title;
								String tempShareUrl = sspAdvertEntity.clickUrl;
								noticeTarget=sspAdvertEntity.noticeTarget;
                                shareImageUrl = sspAdvertEntity.adm;

                                if (!StringUtils.isEmpty(tempShareContent)) {
                                    shareContent = tempShareContent;
                                } else {
                                    shareContent = "快来参加吧！";
                                }

                                if (!StringUtils.isEmpty(tempShareTitle)) {
                                    shareTitle = tempShareTitle;
                                }
                                if (!StringUtils.isEmpty(tempShareUrl)) {
                                    shareUrl = tempShareUrl;
                                }
							}
								
						}else{
							shareContent = SHARE_CONTENT;
							shareTitle = SHARE_TITLE;
							shareUrl = linWebUrl;
							shareImageUrl = imageUrl;
						}
						shareOperator.setShareItems(initShareItems());
						shareOperator.showShareDialog(noticeTarget,currentUrl,shareUrl, shareTitle, shareContent,shareImageUrl,shareTitle, null);
						NBSActionInstrumentation.onClickEventExit();
					}
				});

				// Once a page other than the last one navigated to finishes, the stored red-packet
				// time is reset.
				if (SHOW_URL != null&&!url.equals(SHOW_URL)) {
					ConfigUtil.setLastActivityRedPagerTime(RegisterWebActivity.this,String.valueOf(activityId),0);
				}

				// After the first finished page, every intercepted request also resets the
				// red-packet time.
				isNetWatching = true;
                webView.setVisibility(View.VISIBLE);
				// The flag is static, so it is shared by all instances until finishOrWithResult
				// clears it.
				if(!StringUtils.isEmpty(url)&&url.contains(SUCCESS_FLAG)){
				    isChangeSuccess = true;
                }

				LogUtil.i("RegisterWebActivity", "closeProgressDialog---onPageFinished--");

				//网页标题传递
				if (!isPortalActivityUrl(url)) {
					// Push and portal launches take their header from the loaded page's title,
					// except on portal activity URLs, whose title comes from
					// handleSspadvertentity.
					if (isPushUrl(url) || isPortalActivity) {
						handleHeader(webView.getTitle());
					}
				}

				// The shutter is hidden 200 ms later, or after a failure only once the error page
				// itself finishes.
				hideLoding(url);
				super.onPageFinished(view, url);
			}

			// Marks the load as failed, hides the progress bar and replaces the content with the
			// bundled error page; the back button then finishes instead of going back, because
			// that URL contains "404error".
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				LogUtil.d("RegisterWebActivity", "onReceivedError..url" + failingUrl);

				LogUtil.i("RegisterWebActivity", "closeProgressDialog---onReceivedError--");
				loadFailure = true;

				progressBar.setVisibility(View.GONE);
				webView.loadUrl(ERROR_URL);
			}

			// The WebView calls this off the UI thread for every resource; once isNetWatching is
			// set, each request resets the stored red-packet time.
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
															  String url) {
				LogUtil.d("RegisterWebActivity", "shouldInterceptRequest..url" + url);
				if(isNetWatching) {
						ConfigUtil.setLastActivityRedPagerTime(RegisterWebActivity.this,String.valueOf(activityId),0);
				}
				return super.shouldInterceptRequest(view, url);
			}

			// Any certificate error cancels the load, so such pages are never shown.
			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				//证书校验失败时不继续加载
				handler.cancel();
			}

			// Checks run in order: fromReg or an empty URL swallow the navigation. hdownload or
			// .apk links go to the browser when TransferUtils parses them, and fall through
			// otherwise. Then come the third-party app scheme, the mcloudshare share scheme and
			// tel: dialing. On API 19+ video or audio suffixes are played externally, except for
			// URLs containing a fixed host substring, and are consumed either way. Everything else
			// loads normally.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				isBack = false;//loadurl不是返回操作
				
				if (fromReg){//注册页拦截所有跳转
				    return true;
                }

                if(TextUtils.isEmpty(url)){
                    return true;
                }

                SHOW_URL = url;
				LogUtil.d("RegisterWebActivity", "shouldOverrideUrlLoading..url" + url);
				if (url.startsWith("hecaiyun://launch/wap/hdownload") || url.contains(".apk")){
					Base base = TransferUtils.parseWapHdownloadUrl(url);
					if (base!=null){
						downloadUrlFile(base.getDownUrl(), base.getName());
						return true;
					}
				}

				//添加调起三方应用的功能
				if(url.startsWith("gmcchhapp://")){
					// A missing target app is only logged; the link is still consumed so the
					// WebView does not try to load it.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogUtil.e("RegisterWebActivity", "no activity for url", e);
					}
					return true;
				}

				//添加分享功能
				if(url.startsWith("mcloudshare://")){
					//调起分享面板
					shareOperator = new ShareOperator(RegisterWebActivity.this);
					SspAdvertEntity entity = getAdverInfo(url);
					LogUtil.e("TT: ","title:--"+entity.title +"-content:--"+entity.content+"-link:--"+entity.clickUrl+"-imagUrl:--"+entity.adm);
					shareOperator.setShareItems(initShareItems());
					shareOperator.showShareDialog(entity.clickUrl,entity.title,entity.content,entity.adm, null);
					return true;
				}

				//拨打电话
				if (url.startsWith("tel:")) {
					// Opens the dialer with the number filled in rather than placing the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return true;
				}

				//判断是否是视频播放
                int sdk = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
                // Parses the SDK string, which equals SDK_INT; above 18 means API 19 and newer.
                if(sdk>18) {
					boolean isVideoSuffix = searchMediaSuffixUrl(url).equals("videoMediaSuffix");
                    if (isVideoSuffix) {
                        if (!url.contains("baidu")) {
                            playVideo(url);
                        }
                        return true;
                    }

                    boolean isAudioSuffix = searchMediaSuffixUrl(url).equals("audioMediaSuffix");
                    if (isAudioSuffix) {
                        if (!url.contains("baidu")) {
                            playAudio(url);
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
			}

		};

		// For a non-null WebView the instanceof test holds, so the client is installed through
		// NBSWebLoadInstrument.
		if(!(webView instanceof WebView)){
			webView.setWebViewClient(webViewClient);
		}else{
			NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
		}
		// Downloads started by the page: a video or audio MIME type opens an external player, and
		// anything else gets a guessed file name and is opened with ACTION_VIEW so the system
		// handles the download.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype, long contentLength) {

				LogUtil.d("RegisterWebActivity", "url....." + url);
				if (url == null || Uri.parse(url) == null) {
					return;
				}

				// 调用第三方播放器播放音视频，否则走下载逻辑
				if (mimetype.contains("video/")){
					playVideo(url);
				} else if (mimetype.contains("audio/")){
					playAudio(url);
				} else {
					String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
					downloadUrlFile(url, fileName);
				}
			}
		});

        // Editable fields consume the long press. Images with an http or https address get a save
        // dialog, and the method returns false so default handling and the registered context menu
        // still run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                // 输入框不处理长按
                if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    // Consumed so the input field's own long press does not run.
                    return true;
                }
                // 只处理图片类型
                if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取图片的路径
                    String picPath = result.getExtra();
                    if (picPath.contains("http://") || picPath.contains("https://")) {
                        // 跳出下载对话框
                        final RelativeLayout reLayout2 = (RelativeLayout) LayoutInflater
                                .from(RegisterWebActivity.this).inflate(
                                        R.layout.layout_context_dialog_saveimage, null);
                        final Dialog mDialog = new AlertDialog.Builder(RegisterWebActivity.this)
                                .create();
                        mDialog.show();
                        mDialog.getWindow().setContentView(reLayout2);
                        View viewCancel = reLayout2.findViewById(R.id.bn_left);
                        View viewDownload = reLayout2.findViewById(R.id.bn_right);

                        viewCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        });

                        viewDownload.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The download button opens the image URL with ACTION_VIEW; any
                                // failure to start an activity is caught and printed, and the
                                // dialog closes either way.
                                String fileName = URLUtil.guessFileName(result.getExtra(),
                                        result.getExtra().substring(result.getExtra().lastIndexOf("/")),
                                        ".jpg");
                                try {
                                    downloadByBrowser(Uri.parse(result.getExtra()));
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                    }
                }

                return false;
            }
        });
		//禁用链接时拦截长按和点击
		if (!enableLink) {
			// With links disabled, every long press is consumed and each ACTION_UP touch is
			// swallowed, so taps never complete while DOWN and MOVE still reach the WebView for
			// scrolling.
			webView.setHapticFeedbackEnabled(false);
			webView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						return true;
					}
					return false;
				}
			});
		}

	}

	/**
	 * Delivers the chooser result to the pending upload callback exactly once, then clears it so
	 * the next chooser can open, and hides the keyboard.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null) {
				return;
			}
			// Cancel or missing data gives null. If the camera file exists it is delivered instead
			// and its path cleared; e.g. after a photo the camera returns no data but writes
			// mCameraFilePath.
			Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
			if (result != null) {
				if (result.toString().contains("content://")) {
					String path = Build.VERSION.SDK_INT >= 19 ? getPathByUri4kitkat(this, result)
							: getRealFilePath(this, result);
					if (path != null) {
						result = Uri.parse("file://" + path);
					}
				} else {
					result = intent.getData();
				}
			} else if (FileUtil.isFileExist(mCameraFilePath)) {
				//拍照上传时使用拍照保存的文件
				result = Uri.parse("file://" + mCameraFilePath);
				mCameraFilePath = null;
			}
			LogUtil.d("RegisterWebActivity", "result" + result);
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			webView.clearFocus();
			isSHowSoftInput = false;
			ActivityUtil.hideKeyboard(this, null);
		}
	}

	/**
	 * Resolves a Uri to a file path. On API 19+ document Uris are handled by provider authority.
	 * External storage id "primary:DCIM/a.jpg" gives the external directory plus "/DCIM/a.jpg",
	 * while non-primary volumes give null. Other content Uris are queried for _data, file Uris
	 * return their path, and anything else gives null.
	 */
	public static String getPathByUri4kitkat(Context context, Uri uri) {
		boolean isKitKat = Build.VERSION.SDK_INT >= 19;
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (isDownloadsDocument(uri)) {
				// Download ids must parse as a long (e.g. "1234"); any other form returns null
				// instead of querying.
				String id = DocumentsContract.getDocumentId(uri);
				long downloadId;
				try {
					downloadId = Long.valueOf(id);
				} catch (NumberFormatException e) {
					return null;
				}
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						downloadId);
				return getDataColumn(context, contentUri, null, null);
			} else if (isMediaDocument(uri)) {
				// An id like "image:42" queries the images table for _id 42; an unknown type
				// leaves the Uri null.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				String type = split[0];
				Uri contentUri = null;
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * Returns the _data column of the first row, or null when the query returns no cursor or no
	 * rows; getColumnIndexOrThrow throws if the column is absent, and the cursor is closed in
	 * every case.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = {"_data"};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Pre-KitKat resolver: a null Uri gives null, no scheme or file scheme gives the path, and
	 * content gives the first row's _data when that column exists; any other scheme gives null.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String data = null;
		String scheme = uri.getScheme();
		if (scheme == null) {
			data = uri.getPath();
		} else if ("file".equals(scheme)) {
			data = uri.getPath();
		} else if ("content".equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex("_data");
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Provider authority checks used by getPathByUri4kitkat to pick how a document id is read.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}


    /*
    * 判断url是否带多媒体格式后缀
    * @return  视频返回videoMediaSuffix，音频返回audioMediaSuffix，否则返回空串
    * */
    private String searchMediaSuffixUrl(@NonNull String url) {
	    String splitStr = "&";
	    String forwardTokenStr = "token=";
        String[] urlSplit = url.split(splitStr);
        if (urlSplit == null || urlSplit.length == 0) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder();
        String suffix = "";

        for (int i = 0; i < urlSplit.length; ++i) {
            //判断是否是第一个，是的话找到字符串token=的位置并且截取；第二步是判断剩下带格式参数的片段是需要去拼接；
            if (i==0 && urlSplit[i].contains(forwardTokenStr)) {
                // Only the first piece is cut this way; later pieces are handled by the startsWith
                // test below.
                urlSplit[i] = urlSplit[i].substring(0, urlSplit[i].indexOf("token="));
            }

            if (!urlSplit[i].startsWith(forwardTokenStr)) {
                strBuilder.append(urlSplit[i]);
            }
        }

        String splitString = strBuilder.toString();
        //遍历是否包含视频格式
        for (int i = 0; i < playVideoSuffix.length; ++i) {
            // Matching is a substring test, so a suffix in the middle of a path also counts, and
            // video wins when both kinds match.
            if (-1 != splitString.toLowerCase().
                    indexOf("." + playVideoSuffix[i].toLowerCase())) {
                return "videoMediaSuffix";
            }
        }

        for (int i = 0; i < playAudioSuffix.length; ++i) {
            //为了找到这个.
            suffix = "." + playAudioSuffix[i];
            if (-1 != splitString.toLowerCase().indexOf("." + playAudioSuffix[i].toLowerCase())) {
                return "audioMediaSuffix";
            }
        }

        return "";
    }

    private InputStream inputStream;

    /**
     * Posts SHOW_WEB_VIEW_CONTENT after 200 ms; handleStateMessage then calls hidd to remove the
     * shutter.
     */
    private void hideLoding(String url) {
        if(loadFailure) {
            if(!StringUtils.isNEmpty(url) && url.equals(ERROR_URL) )
                sendEmptyMessageDelayed(GlobalMessageType.SettingActionMessage.SHOW_WEB_VIEW_CONTENT, 200);
        } else {
            sendEmptyMessageDelayed(GlobalMessageType.SettingActionMessage.SHOW_WEB_VIEW_CONTENT, 200);
        }
    }

    /**
     * Hides the shutter only if it exists and is currently visible.
     */
    private void hidd() {
        if (mview != null && mview.getVisibility() == View.VISIBLE) {
            mview.setVisibility(View.GONE);
        }
    }

    /**
     * 视频播放全屏--显示
     *
     * @param view     视频view
     * @param callback WebChromeClient.CustomViewCallback
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Called by the chrome client for fullscreen video. A second request while one is shown is
        // refused by hiding the new view at once. Otherwise the status bar is hidden, orientation
        // forced to landscape, and the WebView hidden. The video is wrapped in a black holder on
        // the decor view, and the callback is kept for hideCustomView.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        setStatusBarVisibility(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView.setVisibility(View.INVISIBLE);

        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new RegisterWebActivity.FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * 视频播放全屏--隐藏
     */
    private void hideCustomView() {
        // Undoes showCustomView in reverse and tells the page the view is hidden; orientation is
        // set to portrait, not to whatever it was before.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Black backdrop for fullscreen video; touches its children do not handle stop here instead of
     * reaching views underneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * FLAG_FULLSCREEN is the mask, so visible clears the flag and hidden sets it; other window
     * flags are untouched.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Opens the URL in an external video player only when some activity can handle it; otherwise
     * nothing happens.
     */
    public void playVideo(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Same as playVideo with an audio MIME type.
     */
    public void playAudio(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "audio/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
    
	/**
	 * Handles the shutter message and red-packet results. Success and failure both cancel the
	 * pending 10-second timeout. On success, share URL and content are replaced only when both are
	 * non-empty. The timestamp is stored only for non-background requests, which the request sent
	 * by getRedPagerUrl is not.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case GlobalMessageType.SettingActionMessage.SHOW_WEB_VIEW_CONTENT:
		    hidd();
			break;
		case GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_TIME_OUT:
			isGetRedPagering=false;
			break;
		case GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_SUCCESS:
			getHandler().removeMessages(GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_TIME_OUT);
			MarketAdvertInfo redPagerObj=(MarketAdvertInfo) msg.obj;
			isGetRedPagering=false;
			if (redPagerObj!=null){
                if(StringUtils.isNotEmpty(redPagerObj.shareUrl)
                        && StringUtils.isNotEmpty(redPagerObj.content)){
                    SHARE_URL = redPagerObj.shareUrl;
                    SHARE_CONTENT = redPagerObj.content;
                }

                if(!isBackgourndRequest){
					ConfigUtil.setLastActivityRedPagerTime(RegisterWebActivity.this,String.valueOf(activityId),System.currentTimeMillis());
				}
				
			}
			break;
		case GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_FAILD:
			isGetRedPagering=false;
			getHandler().removeMessages(GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_TIME_OUT);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求红包分享信息
	 * */
	private void getRedPagerUrl() {
		// Requests red-packet share info only for a non-zero activity id on a shareable page; if
		// no result arrives within 10000 ms, the timeout message clears isGetRedPagering.
		if (activityId==0||!isVis){
			return;
		}
		lastRequestTime=System.currentTimeMillis();
		isGetRedPagering=true;
		isBackgourndRequest=true;
		missionLogic.getRedPaperShare(this,String.valueOf(activityId));
		sendEmptyMessageDelayed(GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_TIME_OUT, 10000);
	}

	/**
	 * Called through the JS bridge when a payment completes; closes the page with RESULT_OK via
	 * finish.
	 */
	@Override
	public void onPayDone() {
		LogUtil.d("RegisterWebActivity", "onPayDone");
		finish();
	}

	@Override
	public void onUnregisterDone() {

	}

	@Override
	public void closePage() {

	}

	/**
	 * Lifecycle hooks wrap the base calls with NBS start/stop tracking.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RegisterWebActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RegisterWebActivity.class.getName());
		super.onStop();
	}

	/**
	 * Calls WebView.onResume by reflection; a null WebView (still waiting on the SSO token) is
	 * skipped, and a reflection failure is only logged.
	 */
	@Override
	protected void onResume(){
		NBSAppInstrumentation.activityResumeBeginIns(RegisterWebActivity.class.getName());
		try {
			if (webView!=null&&webView.getClass()!=null&&webView.getClass().getMethod("onResume")!=null){
				webView.getClass().getMethod("onResume").invoke(webView, (Object[])null);

			}
		} catch (Exception e) {
			LogUtil.e("RegisterWebActivity","onResume invoke webview onResume");
		}
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	private boolean isSHowSoftInput;

	/**
	 * Re-shows the keyboard after a restart when isSHowSoftInput is set; onActivityResult clears
	 * that flag after an upload.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RegisterWebActivity.class.getName());
		super.onRestart();
		if (isSHowSoftInput){
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		NBSAppInstrumentation.activityRestartEndIns();
	}

    /**
     * Finished URLs containing this prefix set isChangeSuccess.
     */
    private static final String SUCCESS_FLAG = "https://passport.example/mdpwduse";

    private static boolean isChangeSuccess;

	/**
	 * Fullscreen video closes first, then WebView history is used, and only then the activity
	 * itself handles back.
	 */
	@Override
	public void onBackPressed() {
		if (customView != null) {
			hideCustomView();
		} else if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Back key: leaves fullscreen if shown. With history and a network connection it goes back
	 * through the page and keeps the title stack in step via isBack. Offline or without history it
	 * finishes immediately.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, RegisterWebActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (customView != null) {
				hideCustomView();
				return true;
			}
			if (webView != null && webView.canGoBack() && NetworkUtil.checkNetwork(this)) {
				isBack = true;
				webView.goBack();
				setResult(RESULT_OK);
				return true;
			}
			finishOrWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Toolbar back button: leaves fullscreen, or goes back in history. On a URL containing
	 * "404error" it finishes rather than returning to the failed page, and with no history it
	 * finishes with a result.
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		super.onClick(v);

		switch (v.getId()) {
			case R.id.btn_back:
				if (webView == null) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				if (customView != null) {
					hideCustomView();
				} else if (webView.canGoBack()) {

					if (webView.getUrl().contains("404error")){
						finish();
					}else{
						isBack = true;
						webView.goBack();
					}

                } else {
					finishOrWithResult();
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private String homeUrl;
	/**
	 * Shows the title and records it in currentTitle, which onPageStarted checks for the two
	 * section titles.
	 */
	private void handleHeader(String title) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		currentTitle = title;
	}


	/**
	 * The prefix is ACTIVITY_WAP up to and including its first '?'; without a '?' indexOf gives
	 * -1, the prefix becomes empty, and every non-empty URL matches. Matching URLs and the fixed
	 * prize page prefix are added to the map, so earlier entries, including the seeded error page,
	 * keep answering true. Null or empty URLs give false.
	 */
	private boolean isDontShareUrl(String url) {
		boolean result = false;
		String shareHeader = GlobalConstants.Common.ACTIVITY_WAP;
		String shareHeaderSub = shareHeader.substring(0, shareHeader.indexOf("?") + 1);
		String shareSuffix = String.format("&source=1001&account=%s", ConfigUtil.getPhoneNumber(this));
		if (url != null && !url.isEmpty()) {
			if (url.startsWith(shareHeaderSub)) {
				dontShareUrlMap.put(url, url.hashCode());
			} else if(url.startsWith("http://portal.example:7070/portal/getprize/getprize.jsp?")) {
				dontShareUrlMap.put(url, url.hashCode());
			}

			result = dontShareUrlMap.containsKey(url);
		}
		return result;
	}

	/**
	 * True only for push launches whose URL exactly equals the launch URL.
	 */
	private boolean isPushUrl(String  url) {
		boolean iSPush = false;
		if(isPush && !TextUtils.isEmpty(pushUrl) && !TextUtils.isEmpty(url)) {
			if(url.equals(pushUrl)) {
				iSPush = true;
			} else {
				iSPush = false;
			}
		}
		return iSPush;
	}

	//营销活动网页设置广告拉取
	private String SHARE_CONTENT2 = "";
	private String SHARE_TITLE2 = "";
	public boolean isVis2 = false;
	private boolean isVisShareBtn;//分享按钮是否可见
	private boolean isVisShareBtn2;
	//调用网页分享需要传的参数
	private String SHARE_URL2 = "";
	/**
	 * URL of the page most recently started or finished; it keys advertMap and the share lookup in
	 * the click listener.
	 */
	private String currentUrl2 ="";
	private String titleString;
	private String emlDatas;
	/**
	 * URLs on which sharing is suppressed; only the keys are consulted.
	 */
	private HashMap<String, Integer> dontShareUrlMap= new HashMap<String, Integer>();

	public String getCurrentUrl2(){
    	return currentUrl2;
    }

	public void setCurrentUrl2(String currentUrl2) {
		this.currentUrl2 = currentUrl2;
	}

	private static final int WXSceneSession   = 0;
	private static final int WXSceneTimeline  = 1;
	private ImageView mview;
	//处理广告返回结果
	private Handler mHandler = new Handler(){
		// Created on the main thread during construction, so results posted from the worker thread
		// in onPageStarted are handled on the main thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_GET_SSPADVERTENTITY:
					handleSspadvertentity(msg);
					break;
				case MSG_ENABLESHARE:
					handleEnableShare((AdvertInfo)msg.obj);
					break;
				default:
					LogUtil.d(TAG, "handleMessage");
					break;
			}
		}
	};

	/**
	 * Applies a finished ad lookup. The share button follows the flag. The header is replaced
	 * unless the page is the push URL; for portal launches it is replaced only on portal URLs,
	 * with a null title falling back to the intent title. The entity is then cached under the
	 * current URL for the share click.
	 */
	private void handleSspadvertentity(Message msg){
		Bundle b = msg.getData();
		boolean isShowShareBtn = b.getBoolean("isShowShareBtn", false);
		String title = b.getString("title");
		String content = b.getString("content");
		String shareUrl = b.getString("shareUrl");
		String imageUrl = b.getString("imageUrl");
		String noticeTarget = b.getString("noticeTarget");

		if (isShowShareBtn){
			sharebtn2.setVisibility(View.VISIBLE);
		}else{
			sharebtn2.setVisibility(View.GONE);
		}

		if (!(isPushUrl(getCurrentUrl2())) && (!isPortalActivity || isPortalActivityUrl(getCurrentUrl2()))) {
			if (title == null) {
                handleHeader(getIntent().getStringExtra(DATA_TITLE));
			} else {
                handleHeader(title);
			}
		}
		SspAdvertEntity sspAdvertEntity = new SspAdvertEntity();
		sspAdvertEntity.content = content;
		sspAdvertEntity.title = title;
		sspAdvertEntity.clickUrl = shareUrl;
		sspAdvertEntity.adm = imageUrl;
		sspAdvertEntity.noticeTarget = noticeTarget;
		advertMap.put(getCurrentUrl2(), sspAdvertEntity);
	}

	/**
	 * Keeps the advert and shows the share button only when it is non-null with enableShare of 1.
	 */
	private void handleEnableShare(AdvertInfo item){
		advertInfoFromAdvertUrl = item;
		boolean canLinkShare = advertInfoFromAdvertUrl != null ? advertInfoFromAdvertUrl.enableShare == 1 : false;
		if(canLinkShare) {
			sharebtn2.setVisibility(View.VISIBLE);
		} else {
			sharebtn2.setVisibility(View.GONE);
		}
	}

	/**
	 * Pauses the WebView by reflection after the base pause; any exception is printed and ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// -------------------------分享页面调用js----------------
	//分享的标签
	private static final int ADV_TITLE = 1;
	private static final int ADV_DESC = 2;
	private static final int ADV_LINK = 3;
	private static final int ADV_IMG_URL = 4;

	/**
	 * Detaches the WebView from its frame and removes its children before destroying it.
	 */
	@Override
	protected void onDestroy() {
		if (webView!=null){
		    webviewFrame.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	private SspAdvertEntity getAdverInfo(String url) {
		String decodedUrl = null;
		boolean b = url != null && !StringUtils.isEmpty(url);
		if(b && url.startsWith("mcloudshare://")) {
			try {
				decodedUrl = URLDecoder.decode(url, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			SspAdvertEntity sspAdvertEntity = new SspAdvertEntity();
			String title = getDataInfo(ADV_TITLE, decodedUrl);
			String desc =  getDataInfo(ADV_DESC,decodedUrl);
			String link =  getDataInfo(ADV_LINK,decodedUrl);
			String imgUrl = getDataInfo(ADV_IMG_URL,decodedUrl);
			sspAdvertEntity.title = title;
			sspAdvertEntity.content = desc;
			sspAdvertEntity.clickUrl = link;
			sspAdvertEntity.adm = imgUrl;
			return sspAdvertEntity;
		}
		return  null;
	}


	/**
	 * Fields must appear in the order title, desc, link, imgUrl, since each ends at the next key;
	 * imgUrl runs to the end.
	 */
	private String getDataInfo(int type, String url) {
		String info = null;
		if (url == null) {
			return null;
		}
		switch(type) {
			case ADV_TITLE:
				info = getValueBetween(url, "title=", "&desc=");
				break;
			case ADV_DESC:
				info = getValueBetween(url, "desc=", "&link=");
				break;
			case ADV_LINK:
				info = getValueBetween(url, "link=", "&imgUrl=");
				break;
			case ADV_IMG_URL:
				info = getValueBetween(url, "imgUrl=", null);
				break;
			default:
				break;
		}
		return info;
	}

	/**
	 * Returns the text after start up to end, searching for end only after start. For "a=1&b=2",
	 * start "a=" and end "&b=" give "1". A missing start or missing end gives null, and a null end
	 * takes the rest of the string.
	 */
	private String getValueBetween(String url, String start, String end) {
		int begin = url.indexOf(start);
		if (begin == -1) {
			return null;
		}
		begin += start.length();
		if (end == null) {
			return url.substring(begin);
		}
		int stop = url.indexOf(end, begin);
		return stop == -1 ? null : url.substring(begin, stop);
	}
	
	private String getMcmm_AidFromUrl(String url){
		String aid="";
		if (!StringUtil.isEmpty(url)&&url.contains(MCMM_AID)){
			aid=url.substring(url.indexOf(MCMM_AID));
			if (aid.contains("&")){
				aid=aid.substring(0,aid.indexOf("&"));
			}
			aid=aid.substring("mcmm_aid".length()+"=".length());
			return aid;
		}
		return null;
	}
	/**
	 * Hands the Uri to ACTION_VIEW so the system picks a browser or download handler; with no
	 * handler startActivity throws ActivityNotFoundException.
	 */
	private void downloadByBrowser(Uri uri) {
	    if(uri == null)
	        return;

	    Intent intent = new Intent(Intent.ACTION_VIEW); //启动系统的下载应用来下载
	    intent.setData(uri);
	    startActivity(intent);
	}
    /**
     * Queues the URL in UrlTaskManager with a de-duplicated name in the cloud download folder,
     * creating that folder with a single mkdir if missing, then opens the transfer screen on its
     * download tab. Returns false for a null URL or name.
     */
    private boolean downloadByMcloud(String downUrl,String name) {
        if(downUrl == null || name == null) {
            return false;
        }
        Base base = new Base();
        base.setDownUrl(downUrl);
        String localPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
        name = TransferUtils.checkDownloadFileName(this, name, localPath, null);
		LogUtil.d("fileName", "name:"+name);

        base.setName(name);
        if(!FileUtil.isFileExist(localPath) && StringUtils.isNotEmpty(localPath)){
            File file = new File(localPath);
            file.mkdir();
        }
        base.setLocalPath(localPath);

        UrlTaskManager.getInstance(this).addTask(base);
        Intent intent = new Intent(this, TransferCloudActivity.class);
        intent.putExtra("extra_tab_download", true);
        startActivity(intent);

        return true;
    }
    /**
     * 交给浏览器下载文件
     * @param downUrl
     */
    private void downloadUrlFile(String downUrl, String name) {
            downloadByBrowser(Uri.parse(downUrl));
    }


    /**
     * True when the URL starts with ACTIVITY_WAP up to its first '?', the same prefix rule
     * isDontShareUrl uses; null or empty URLs give false.
     */
    private boolean isPortalActivityUrl(String  url) {
        boolean isPortalActivity = false;

        if(TextUtils.isEmpty(url)) {
            return isPortalActivity;
        }

        String shareHeader = GlobalConstants.Common.ACTIVITY_WAP;
        String shareHeaderSub = shareHeader.substring(0, shareHeader.indexOf("?") + 1);
        if (url.startsWith(shareHeaderSub)) {
            isPortalActivity = true;
        }
        return isPortalActivity;
    }


	public static final String DELETE_APP_KEY   = "delete_app";
	public static final String DELETE_APP_VALUE = "delete_app_value";
	private static final String TAG = "RegisterWebActivity";


	/**
	 * Writes only the delete_app marker; onCreate finds it when the activity is recreated and
	 * routes through onCheck.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(DELETE_APP_KEY, DELETE_APP_VALUE);
	}

	/**
	 * 页面被系统回收后重建时回到启动页
	 */
	private void onCheck() {
		// Looks up the start screen by class name and starts it if the package manager resolves
		// it; the activity finishes either way. If the class is missing the exception is swallowed
		// and the activity stays open.
		try {
			Class<?> logoClass = Class.forName("com.chinamobile.mcloud.client.ui.logo.LogoActivity");
			Intent intent = new Intent(this, logoClass);
			ResolveInfo info = this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				startActivity(new Intent(this, logoClass));
			} else {
				LogUtil.i(TAG, "跳转LogoActivity失败");
			}
			finish();
		} catch (ClassNotFoundException e) {
		}
	}

	// 删除url中的指定参数
	private String removeKeyValue(String str,String removeStr){
		// Removes the first key=value pair for removeStr along with its leading '&' when present.
		// "a=1&token=x&b=2" with "token=" gives "a=1&b=2". For a first parameter, "token=x&b=2"
		// gives "&b=2", and a last parameter is cut to the end.
		StringBuilder strBuilder = new StringBuilder(str);
		if (str.contains(removeStr)){
			int startIndex = strBuilder.indexOf(removeStr);
			int endIndex =0;

			if(str.contains("&" + removeStr)){
				startIndex = strBuilder.indexOf("&" + removeStr);
				endIndex = strBuilder.indexOf("&", startIndex + 1);
			}else{
				endIndex = strBuilder.indexOf("&",startIndex);
			}

			if(-1 == endIndex){
				strBuilder.replace(startIndex,str.length(),"");
			}else{
				strBuilder.replace(startIndex,endIndex,"");
			}
		}
		return strBuilder.toString();
	}

	private String removeUserInfo(String url){

		if(url.contains("token")){
			int endIndex = url.indexOf("token") -1;
			return url.substring(0,endIndex);
		}

		return url;
	}

	/**
	 * Strips the token, source, account, clientid and loginSuccessUrl parameters one after another
	 * with removeKeyValue, each only once; an empty URL gives "".
	 */
	private String removeUserInfo2(String url){
		if(url.isEmpty() || url.length() == 0){
			return "";
		}
		if(url.contains("token=")){
			url = removeKeyValue(url,"token=");
		}
		if(url.contains("source=")){
			url = removeKeyValue(url,"source=");
		}
		if(url.contains("account=")){
			url = removeKeyValue(url,"account=");
		}
		if(url.contains("clientid=")){
			url = removeKeyValue(url, "clientid=");
		}
		if(url.contains("loginSuccessUrl=")){
			url = removeKeyValue(url,"loginSuccessUrl=");
		}

		return  url;
	}
}
