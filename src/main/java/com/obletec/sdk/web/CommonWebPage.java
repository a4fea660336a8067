/*
 * Hosts one web page inside an activity. onCreate reads the launching Intent into flags and mUrl,
 * registers broadcast receivers and puts a CommonWebFragment in the content layout; onResume then
 * loads or reloads mUrl through loadUrl. A static mInstance holds the most recent page, and when
 * the "is_single" extra is true, which is its default, a new page finishes the one before it. Back
 * keys, title-bar clicks, activity results and broadcasts all end up at the fragment's web view,
 * and comment text from the emoticon keyboard or the comment editor goes back to the page through
 * the fetch-type hybrid handler's comment callback. onDestroy releases the web view, and clear()
 * then unregisters the receivers and drops the shared instance.
 */
package com.obletec.sdk.web;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.dialog.PermissionDialogUtils;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionCallback;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.data.EmoticonEntity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces.EmoticonClickListener;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.MiguKeyboardHelper;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.comment.CommentEditForWebActivity;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.hybrideimp.CallTypeJSHandler;
import com.obletec.sdk.web.hybrideimp.FetchTypeJSHandler;
import com.obletec.sdk.web.hybrideimp.HybridHandlerManager;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.FilterWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;
import com.obletec.sdk.web.view.JSWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页公共类
 */
@NBSInstrumented
public class CommonWebPage extends WebBaseActivity implements BaseWebFragment.JsObserver, CommonWebFragment.NotifyWebPageChangeListener, JSWebView.OnTitleBarChangeListener, ITitleClickListener {

	private final String TAG = "CommonWebPage";

    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onCreate and read through getInstance. clear() nulls it only while it still points at
     * this page, so an older page being destroyed leaves a newer page's reference in place.
     */
    private static CommonWebPage mInstance;
    /**
     * 是否按下返回键
     */
    private boolean mIsKeyDown = false;

    /**
     * When this is true at onResume, mUrl is reloaded with the cache cleared; loadUrl resets it to
     * false. It is set from mIsNeedRefresh in initView, from the web view's own refresh flag in
     * onResume, and by the refresh receiver.
     */
    private boolean mNeedRefresh = false;

    private boolean mIsFromNotice = false;

	private boolean isFromMySpace = false;

    private boolean mIsFromBindBank = false;

    /**
     * From the IS_LOAD_USER_INFO extra. When true, refresh() marks the web view to refresh its
     * current page and registers this page as its title-bar listener.
     */
    private boolean mIsLoadUserInfoPage = false;

    public static String IS_LOAD_USER_INFO = "is_load_user_info";

    /**
     * Copied from the "is_need_refresh" extra. initView turns it into mNeedRefresh, so the first
     * onResume loads with the cache cleared.
     */
    private boolean mIsNeedRefresh = false;

    private boolean mIsFromPersonalPage = false;

    private boolean mIsFromPersonalPageFuLi = false;

    private String mShareContent;

    private String mShareIcon;

    private String mShareTitle;

    private String mShareLinkUrl;

    /**
     * 分享对象提示文字
     */
    private String mShareObj;

    /**
     * 记录当前URL，用于网页刷新处理
     */
    private String mUrl;

    /**
     * 是否加载过页面
     */
    private boolean mIsLoadedPage;

    private boolean mNeedShowNotificationDialog = false;/* 是否需要显示提醒打开通知的Dialog。 */

    /**
     * Guards the add-bookshelf unregister in clear(), which resets it to false.
     */
    private boolean mRegisterAddBookShelfBroadCast = false;

    /**
     * Dismissed in onPause if it is showing.
     */
    private Dialog mNotificationSettingDialog;

    /**
     * Created by setWebFragment during initView. loadUrl returns without doing anything while this
     * is null, so a load requested before initView is lost.
     */
    protected CommonWebFragment mWebFragment;

    private String mContentId;

    public static String TOP_TITLE_ID_BOOKSTORE = "0";// 头部书城ID

    public static String TOP_TITLE_ID_SETTING = "1";// 头部设置ID

    /**
     * Raw value of the "rightButtonType" extra, to be compared with the RIGHT_BUTTON_TYPE
     * constants below.
     */
    private String rightButtonType;

    /**
     * rightButtonType 等于 0 显示书城，等于 1 显示关闭
     */
    public static String RIGHT_BUTTON_TYPE_STORE = "0";

    public static String RIGHT_BUTTON_TYPE_CLOSE = "1";

    private boolean isFromSetting = false;

    private boolean isFromMyPage = false;

    private boolean isFromSettingShare = false;

    private boolean isFromPrivatePage = false;

    protected boolean mIsNeedQuitRefresh = false;

    protected boolean mIsNeedHideTitleBar = false;
    protected boolean mDisablePullRefresh = false;// 禁用下拉刷新
    protected boolean mIsFromMiguStorePage = false;
    protected boolean mIsFromBookReaderAd = false;//是否是阅读器的广告
    protected boolean mIsOpenFromAdUrl = false;//是否从广告url中打开

    /**
     * Becomes true only after setActivityParams receives a map whose "contentID" is non-empty, and
     * false only when it receives null.
     */
    private boolean mCanDragRight = false;

    /**
     * onActivityResult calls refresh() when the result code is this value or 2.
     */
    public static final int BACK_NEED_REFRESH = 9;
    /**
     * 显示回咪咕快读条的标志，如果是从咪咕阅读器跳转进阅读器shell就显示，反之不显示
     */
    public static final String SHOW_BACK_MM_BAR = "SHOW_BACK_MM_BAR";
    /**
     * 咪咕阅读器返回条
     */
    private TextView mBackMMView;
    /**
     * Replaced by setActivityParams and handed to startCommonReader by onDraginFinished; clear()
     * empties it and sets it to null.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Static, so the value from the latest page's Intent is shared by every instance and by
     * getBackToMMStatus. initView shows mBackMMView when it is true.
     */
    private static boolean mShowBackMMBar = false;
    private int mMMStatus;

    private String mContentType = null;

    /**
     * 是否是精彩闲情页面
     */
    private boolean mIsBookMoreWonderFullPage = false;

    /**
     * Looked up at the end of both exit paths of initView. openEmoticonKeyboard uses it directly,
     * so initView has to have run first.
     */
    private MiguEmoticonsKeyBoard emoticonsKeyBoard;

    /**
     * From the "is_single" extra, default true. It decides whether onCreate finishes the previous
     * instance.
     */
    protected boolean isSingle = true;
    /**
     * Set only in initView, and only when resultString is non-empty and the network is connected.
     * onResume does no automatic load while this is true.
     */
    private boolean fromIsbn = false;//是否从ISBN扫描进入
    /**
     * ISBN scan text from the "result" extra. An empty string means this is not an ISBN page.
     */
    private String resultString = "";
    /**
     * Local page name. When fromIsbn is set and mUrl equals it, loadUrl shows it through loadHtml
     * with FileUtils.getDefaultPageData instead of a normal load.
     */
    private String noResult = "noISBNResult.html";
    /**
     * Local page name that initView puts in mUrl when offline on an ISBN page; loadUrl shows it
     * through loadHtml like noResult.
     */
    private String noInternet = "noInternet.html";

    /**
     * Created in setWebFragment and replaced again on each package broadcast. Only the one made in
     * setWebFragment gets this page as its observer, and clear() detaches that observer.
     */
    private HybridHandler mHybridHandler;

    /**
     * Makes openEmoticonKeyboard bind the keyboard to the web view only on its first call.
     */
    private Boolean hadInit=false;

    /**
     * Text sent to the page as the comment when the keyboard's delete button is pressed.
     */
    private String deleteEvent="[删除]";
    private boolean mIsSupportShare =false;
    
	/**
	 * From the "is_not_set_user_agent" extra and passed to the CommonWebFragment constructor.
	 */
	private boolean isNotSetUserAgent = false;

    /**
     * 动态权限申请标记
     */
    private boolean isPermissionDialogShow;
    
    /**
     * Returns the most recently created page, which may not be the caller's own, or null once that
     * page has run clear().
     */
    public static CommonWebPage getInstance() {
        return mInstance;
    }

    /**
     * 检测设备是否安装咪咕阅读
     * 
     * @param context
     *            : 上下文
     * @return 0 : 已安装, -1: 未安装, -2: 版本太低
     */
    private int getMMState(Context context) {
        if (context == null) {
            return -1;
        }
        PackageInfo info = null;
        // Any exception from the package lookup, including the package not being found, is treated
        // as not installed.
        try {
            info = context.getPackageManager().getPackageInfo("com.aspire.mm",
                    0);
        } catch (Exception e) {
            NLog.d(TAG, "com.aspire.mm not installed");
            return -1;
        }

        if (info != null) {
            // For example, versionCode 34 returns -2 and versionCode 35 returns 0.
            if (info.versionCode < 35) {
                return -2;
            }
            return 0;
        }
        return -1;
    }

    /**
     * 隐藏返回咪咕快读键
     */
    public void hideBackToMMBar() {
    	// Needs mBackMMView from initView; clear() sets it to null.
    	mBackMMView.setVisibility(View.GONE); //隐藏返回mm快读
    }

    private void startCommonReader(HashMap<String, String> params) {
		ToastUtil.showMessage("startCommonReader", 0);
    }

    /**
     * @return the mCanDragRight
     */
    public boolean canDragRight() {
        return mCanDragRight;
    }

    /**
     * @param params
     *            参数中contentID非空时允许向右拖动，传入null时禁止
     */
	public void setActivityParams(HashMap<String, String> params) {
        // A null map sets mCanDragRight to false but keeps the old params. A map without a
        // non-empty "contentID" replaces params and leaves mCanDragRight unchanged. For example,
        // {"contentID":"123"} sets it to true, and {} then keeps it true.
        if (params != null) {
            this.params = params;
            if (this.params.get("contentID") != null
                    && this.params.get("contentID").length() > 0) {
                mCanDragRight = true;
            }
        } else {
            mCanDragRight = false;
        }
    }

    /**
     * 拖动结束
     */
    protected void onDraginFinished() {
        // params is null after clear(), so this does nothing once the page has been cleaned up.
        if (params != null) {
			startCommonReader(params);
        }
    }

    /**
     * 根据参数中的url申请录音
     *
     * @param map
     */
    public void startRecording(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        // This checks the key "contentId", which differs in case from "contentID" in
        // setActivityParams. A missing or empty value returns without asking for any permission.
        if (TextUtils.isEmpty(map.get("contentId"))) {
            return;
        }
        // Passes the map's "url" value, which may be null.
        requestPermissionForMicrophoneToRecord(map.get("url"));
    }

    /**
     * @return
     */
    private String generateUploadStateJson(String tokenId, int error,
            String message) {
        // Builds the JSON text by hand. For example, tokenId "t1", error 0 and message "ok" give
        // {"tokenId":"t1","error":0,"message":"ok"}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"tokenId\":\"").append(tokenId).append("\",");
        buffer.append("\"error\":").append(error).append(",");
        buffer.append("\"message\":\"").append(message).append("\"");
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * @return
     */
    private String generateStateJson(int state, int error, String message) {
        // For example, state 1, error 0 and message "done" give
        // {"state":1,"error":0,"message":"done"}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"state\":").append(state).append(",");
        buffer.append("\"error\":").append(error).append(",");
        buffer.append("\"message\":\"").append(message).append("\"");
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * 清空数据
     */
	public void clear() {

        // Each unregister has its own try, so if one receiver fails, for example because it was
        // never registered, the later cleanup steps still run.
        try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            NLog.i("fyj", "commonwebpage mBroadcastReceiver:" + e.getMessage());
        }
        mBroadcastReceiver = null;
        try {
            // The add-bookshelf receiver is unregistered only if the flag says it was registered.
            if (mRegisterAddBookShelfBroadCast) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mBookReaderAddBookShelfReceiver);
                mRegisterAddBookShelfBroadCast = false;
            }
        } catch (Exception e) {
            NLog.i("fyj", "commonwebpage mBroadcastReceiver:" + e.getMessage());
        }
        mBookReaderAddBookShelfReceiver = null;

        try {
            // The install receiver was registered on the Context in initData, not through
            // LocalBroadcastManager, so it is removed the same way.
            unregisterReceiver(mInstallBroadcastReceiver);
        } catch (Exception e) {
            NLog.i("fyj", "commonwebpage mInstallBroadcastReceiver :" + e.getMessage());
        }
        try {
			if (mRefreshBroadcastReceiver != null) {
				unregisterReceiver(mRefreshBroadcastReceiver);
				mRefreshBroadcastReceiver = null;
			}
		} catch (Exception ignored) {
        }
        mInstallBroadcastReceiver = null;
        mUrl = null;
        if (mBackMMView != null) {
            mBackMMView.setBackgroundDrawable(null);
            mBackMMView = null;
        }
        if (params != null) {
            params.clear();
            params = null;
        }

        resultString = null;
        noResult = null;


        // Detaches this page from the call-type handler so the handler no longer calls back into a
        // destroyed activity.
        if (mHybridHandler != null && mHybridHandler instanceof CallTypeJSHandler) {
            ((CallTypeJSHandler) mHybridHandler).setBPlusCJSObserver(null);
            mHybridHandler = null;
        }
        // Clears the shared instance only if it still points at this page, so a newer page's
        // reference survives.
        if (CommonWebPage.mInstance == this) {
            CommonWebPage.mInstance = null;
        }
        System.gc();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run first: the receivers and initView rely on mUrl, resultString and the flags read
        // from the Intent.
        getIntentData();// 获取传递过来的数据
        // These actions reach the receiver only through LocalBroadcastManager, so only broadcasts
        // sent inside this app are delivered.
        if (mBroadcastReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui");
            filter.addAction("FINISH_COMMON_WEB_PAGEcom.ophone.reader.ui");
            filter.addAction("VOICESEARCH");
            filter.addAction("APK_DOWNLOAD_BROADCASTcom.ophone.reader.ui");
            filter.addAction("APK_DOWNLOAD_DELETE_BROADCASTcom.ophone.reader.ui");
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
        }

        // 安装卸载的广播接受者
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add and remove intents carry a package: data URI, and a filter without this
        // scheme would not match them.
        installFilter.addDataScheme("package");
        registerReceiver(mInstallBroadcastReceiver, installFilter);

        // Registered on the Context rather than LocalBroadcastManager, and unregistered the same
        // way in clear().
        IntentFilter filter = new IntentFilter("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui");
        registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    /**
     * 检查存储权限
     */
    private void initLocalMainAndBI() {
        if(!PermissionUtils.checkStoragePermission(this)){
            return;
        }
    }
    
    private void initLocalMainActivityData() {
    }

    /**
     * 初始化界面
     */
    private void initView() {
        NLog.d("Jienan", "Start WebPage :" + this.getClass());
        // The bar is visible only when the static mShowBackMMBar was set by the latest Intent.
        mBackMMView = (TextView) findViewById(R.id.common_secondary_mm_bar);
        if (mShowBackMMBar) {
        	mBackMMView.setVisibility(View.VISIBLE);
        }
        
        getIntent().getStringExtra("right_icon");

        if (mIsNeedRefresh) {
            mNeedRefresh = true;
        }
        
        // Must run before the ISBN branch below, which uses mWebFragment and may call loadUrl.
        setWebFragment();
        // A non-empty scan result marks an ISBN page. When offline, the bundled no-network page
        // loads and the method returns early, so fromIsbn stays false; the emoticon keyboard is
        // still looked up before returning.
        if(!resultString.equals("")){
	        if (! NetState.getInstance().isNetWorkConnected()) {
				if (mWebFragment != null) {
					mUrl = noInternet;
					loadUrl(mUrl, true);
				}
				emoticonsKeyBoard = (MiguEmoticonsKeyBoard) findViewById(R.id.migu_emotion_keyboard);
				return;
			}
	        fromIsbn =true;
        }
        // ISBN pages start the progress display and the timeout timer here, because onResume skips
        // its automatic load while fromIsbn is true.
        if(fromIsbn){
	        if(mWebFragment != null){
	        	mWebFragment.setIsFromeISBN(fromIsbn);
	        	mWebFragment.startProgressLoad();
	        	mWebFragment.startTimeoutTimer();
	        }
        }

        emoticonsKeyBoard = (MiguEmoticonsKeyBoard) findViewById(R.id.migu_emotion_keyboard);
    }

    protected void getIntentData() {
        // 获取传递过来的数据
        Intent intent = getIntent();
        
        // Only a non-empty "result" replaces the initial empty resultString.
        if(intent.getStringExtra("result")!= null && intent.getStringExtra("result").length()>0){
        	resultString =  intent.getStringExtra("result");
        }
        if (intent.getStringExtra("URL") != null && intent.getStringExtra("URL").length() > 0) {
            String url = intent.getStringExtra("URL");
            NLog.e("Henry", "webView getIntentData() --->>>  " + url);
            // A URL that fails FilterWebView.isUrlValide is dropped, and mUrl keeps its previous
            // value, null on first use.
            if (FilterWebView.isUrlValide(url)) {
                mUrl = url;
            }
            NLog.e("Henry", "webView getIntentData() --->>> mUrl ---->>>  " + mUrl);
        } else {
            // With neither a URL nor a scan result, the page closes. finish() only schedules this,
            // so the rest of this method and onCreate still run.
            if (TextUtils.isEmpty(resultString)) {
                finish();
            }
        }

        if (intent.getStringExtra("ContentId") != null) {
            mContentId = intent.getStringExtra("ContentId");
        }

        mIsFromNotice = intent.getBooleanExtra("isFromNotice", false);

        // 此处判断是否从个人中心页面福利点击
        mIsFromPersonalPage = intent
                .getBooleanExtra("is_from_personal_page", false);

        mIsFromPersonalPageFuLi = intent.getBooleanExtra(
                "is_from_personal_page_fuli_click", false);

        isFromMySpace = intent.getBooleanExtra("isFromMyspace", false);

        mIsFromBindBank = intent.getBooleanExtra("isFromBindBank", false);

        isFromSetting = intent.getBooleanExtra("isFromSetting", false);

        // isFromMyPage is read from the "share_app" extra.
        isFromMyPage = intent.getBooleanExtra("share_app", false);

        rightButtonType = intent.getStringExtra("rightButtonType");

        isFromSettingShare = intent.getBooleanExtra("isFromSettingShare",
                false);

        mIsLoadUserInfoPage = intent.getBooleanExtra(IS_LOAD_USER_INFO, false);

        mIsNeedRefresh = intent.getBooleanExtra("is_need_refresh", false);

	    isFromPrivatePage = intent.getBooleanExtra("isPrivatePage", false);

        mIsFromBookReaderAd = intent.getBooleanExtra("book_reader_ad", false);
        mIsOpenFromAdUrl = intent.getBooleanExtra("open_from_ad_url", false);
		isNotSetUserAgent = intent.getBooleanExtra("is_not_set_user_agent", false);

        // Writes the static field, which changes the value for all instances and for
        // getBackToMMStatus.
        mShowBackMMBar = intent.getBooleanExtra(SHOW_BACK_MM_BAR, false);
        
        mContentType = intent.getStringExtra("contentType");

        mIsBookMoreWonderFullPage = intent.getBooleanExtra("isBookMoreWonderFullPage", false);
        
        // Passed on to the fragment through setSupprotPullRefresh in setWebFragment.
        mDisablePullRefresh = intent.getBooleanExtra("disableRefresh", false);
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Only for the user-info page: the web view is told to refresh its current page and to
        // report title changes here before the fragment refreshes.
        if (mIsLoadUserInfoPage) {
            if (mWebFragment != null) {
                AdvancedWebView webView = mWebFragment.getWebView();
                if (webView != null && webView instanceof ObleTecWebView) {
                    ObleTecWebView readWebView = (ObleTecWebView) webView;
                    readWebView.setIsRefreshCurrentPage(true);
                    readWebView.setOnTitleBarChangeListener(this);
                }
            }
        }

        if (mWebFragment != null) {
            mWebFragment.refresh();
        }
    }

    /**
     * 加载URL
     * 
     * @param url
     *            URL路径
     * @param clearCache
     *            是否清除缓存
     */
    protected void loadUrl(String url, boolean clearCache) {
    	NLog.e("Henry" , "loadUrl(String url, boolean clearCache) ---->>>>   url -->>  " + url);
        // Returns without touching mNeedRefresh or mIsLoadedPage, so a later onResume will still
        // try to load.
        if (mWebFragment == null) {
            return;
        }
        
        // Resetting both flags stops onResume from loading this page again until something sets
        // mNeedRefresh.
        mNeedRefresh = false;
        
        mIsLoadedPage = true;

        // The book-more page always loads with the cache cleared, whatever the caller passed.
        if (mIsBookMoreWonderFullPage) {
            clearCache = true;
        }

        // Only a valid URL replaces mUrl, yet the normal branch below still loads the argument.
        // For example, after loading a valid A, a call with an invalid B keeps mUrl as A but loads
        // B.
        if (BaseWebFragment.isUrlValide(url)) {
            mUrl = url;
        }

        // Hides the return bar when loading from cache after the fragment has loaded a page
        // successfully before.
        if (!clearCache && mWebFragment.isHasEverSucceeded()) {
            hideBackToMMBar();
        }
		// Pages opened through openUrl always go straight to the fragment with the cache cleared
		// and skip the local error pages.
		if (isFromMySpace) {
			mWebFragment.loadUrl(url, true);
		} else {
			// If mUrl is null, the equals calls below throw, the catch prints the trace, and
			// nothing loads.
			try {
	        // The ISBN no-result page gets the scan text on the web view before the local error
	        // asset is loaded with the page data for mUrl.
	        if (fromIsbn && mUrl.equals(noResult)) {
	            if (mWebFragment != null) {
	                AdvancedWebView webView = mWebFragment.getWebView();
	                if (webView != null && webView instanceof ObleTecWebView) {
	                    ((ObleTecWebView) webView).setIsbnRes(resultString);
	                    ((ObleTecWebView) webView).setOnTitleBarChangeListener(this);
	                }
	            }
	            mWebFragment.loadHtml("file:///android_asset/error.html", FileUtils.getDefaultPageData(this, mUrl));
	        } else if(mUrl.equals(noInternet)) {
	        	mWebFragment.loadHtml("file:///android_asset/error.html", FileUtils.getDefaultPageData(this, mUrl));
	        } else {
	            mWebFragment.loadUrl(url, clearCache);
	        }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * 以清除缓存方式加载当前页面
     */
    public void loadUrlFirst() {
	    // Always clears the cache and uses the stored mUrl, not a new URL.
	    loadUrl(mUrl, true);
		NLog.e("Henry" , "loadUrlFirst() ------>>  mUrl " + mUrl);
    }

    @Override
    public void changeTitleBar(String title, String subTitle) {
        // Only the title is shown; subTitle is not used.
        setTitleBarText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured; the matching end
        // call is the last step of this method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState); //必须为第一行
        Intent intent = getIntent();
        if (intent!=null){
            // A missing extra keeps the default of true.
            isSingle = intent.getBooleanExtra("is_single",true);
        }

        // In single mode, a different earlier instance is finished before this page takes the
        // shared slot.
        if (isSingle) {
            if (mInstance != null) {
                if (mInstance != this) {
                    mInstance.finish();
                    mInstance = null;
                }
            }
        }
        mInstance = this;

        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.mg_read_sdk_comm_simple_page_layout);
        initData();// 初始化数据
        // Exceptions from initView are printed and swallowed, so the activity still opens,
        // possibly without a loaded fragment.
        try{
        initView();
        }catch (Exception e){
            e.printStackTrace();
        }
        initSupportShare();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    /**
     *  处理分享功能
     */
    void initSupportShare(){
    }

    /**
     * Starts a page marked "isFromMyspace", so every loadUrl on it goes straight to the fragment
     * with the cache cleared.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonWebPage.class);
        intent.putExtra("URL", url);
        intent.putExtra("isFromMyspace", true);
        context.startActivity(intent);
    }

    protected void setWebFragment() {

        // Each call builds a new fragment, reading mUrl and the Intent flags, so getIntentData
        // must have run before this.
        mWebFragment = new CommonWebFragment(isNotSetUserAgent);
        mWebFragment.setUrl(mUrl);
        // Creates the call-type hybrid handler and, when it is a CallTypeJSHandler, registers this
        // page as its observer; clear() undoes this.
        mHybridHandler = new HybridHandlerManager(this).createHybridHandler("call_type_task");
        if (mHybridHandler!=null&&mHybridHandler instanceof CallTypeJSHandler){
            ((CallTypeJSHandler)mHybridHandler).setBPlusCJSObserver(this);
        }
        mWebFragment.setContentType(mContentType);
        mWebFragment.setIsFromeISBN(fromIsbn);
        mWebFragment.setSupprotPullRefresh(mDisablePullRefresh);
        mWebFragment.setIsFromeMiguStorePage(mIsFromMiguStorePage);
        // Title text reported by the fragment goes to this activity's title bar.
        mWebFragment.setOnTitleBarTextListener(new BaseWebFragment.OnTitleBarTextListener() {
            @Override
            public void onTitleBarText(String title) {
                // Set title bar text in activity
                setTitleBarText(title);
            }
        });
        // 开始添加Fragment 网页
        try {
            FragmentTransaction fragTran = getSupportFragmentManager().beginTransaction();
            // replace keeps only this fragment in the container. commitAllowingStateLoss avoids
            // the exception a plain commit throws once the activity state has been saved.
            fragTran.replace(R.id.common_web_content_layout, mWebFragment);
            fragTran.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onDestroy sets this back to null before releasing the web view.
        mWebFragment.setChangeListener(this);
    }

    /**
     * 返回前页面调用该方法
     */
    @Override
    public void onBackClickListener() {
        NLog.e("Henry", "onBackClickListener() mUrl ------------>>>>   " + mUrl);
        try{
        // The personal page, the bind-bank flow and the account-safety page close at once without
        // going back through the web history.
        if (mUrl != null && mUrl.contains(BUrlUtil.PERSONAL_URL)) {
			finish();
            return;
        }
        if (mIsFromBindBank) {
            finish();
            return;
        }
            if (mUrl != null
                    && mUrl.contains("accountSafe_and.jsp")) {
                finish();
                return;
            }


        if (mWebFragment != null) {
            // Clears drag permission before going back in the web history.
            setActivityParams(null);
            // The fragment returns true when it has nothing left to go back to, which closes the
            // page; otherwise pull-to-refresh is turned back on.
            if (mWebFragment.onBackPressed()) {
                finish();
            } else {
                setPullToRefreshEnable(true);
            }
        }
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    @Override
    public void onBookStoreClickListener() {
		try {
			// If going to the home page throws, finish() is skipped and the page stays open.
			MiguModuleServiceManager.gotoHomePage(CommonWebPage.this);
			finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBillClickListener() {
    }

    @Override
    public void onCloseClickListener() {
    }
    @Override
    public void onClearClickListener() {
    }

    @Override
    public void onCatalogClickListener() {
    }

    @Override
    public void onMoreClickListener(View view) {
    }

    @Override
    public void onListeningClickListener() {
    }

    @Override
    public void onPersonalCloseClickListener() {

    }

    @Override
    public void onSettingClickListener() {

    }

    @Override
    public void onSearchClickListener() {
    }

    @Override
    public void onShareClickListener() {
    }

    @Override
    public void onMenuClickListener() {
    }

    @Override
    public void onWeatherClickListener() {
    }

    @Override
    public void onWlanRegistClickListener() {
    }

    public boolean isEventswebpage() {
        return false;
    }


    private BroadcastReceiver mInstallBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts without a data URI are ignored.
            if(intent == null || intent.getData() == null ){
                return;
            }
            if (mWebFragment != null && mWebFragment.getWebView() != null && mWebFragment.getWebView() instanceof ObleTecWebView) {
                JSWebView mWebView = (ObleTecWebView) mWebFragment.getWebView();
                // Each package broadcast replaces mHybridHandler with a new call-type handler, and
                // no observer is set on it here.
                mHybridHandler = new HybridHandlerManager(CommonWebPage.this).createHybridHandler("call_type_task");
                if (mHybridHandler!=null&&mHybridHandler instanceof CallTypeJSHandler){
                    // The condition holds only for ACTION_PACKAGE_REMOVED, so only package
                    // removals refresh the web view; additions change nothing.
                    if (!Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())
                            && Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intent.getAction())) {
                        mWebView.refreshView();
                    }
                }
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Every action is ignored unless the fragment's web view is an ObleTecWebView. The two
            // download actions it is registered for only reach the log line below.
            if (mWebFragment != null && mWebFragment.getWebView() != null && mWebFragment.getWebView() instanceof ObleTecWebView) {
                ObleTecWebView mWebView = (ObleTecWebView) mWebFragment.getWebView();
                String action = intent.getAction();
                NLog.d(TAG, "mBroadcastReceiver, action = " + action);
                if ("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui".equals(action)) { // 切换城市
                    refresh();
                } else if ("VOICESEARCH".equals(action)) { //语音搜索
                    String mKeyWordString = intent.getStringExtra("KEYWORD");
                    String url = intent.getStringExtra("URL");
                    // The keyword is added with "&", so the URL from the intent is expected to
                    // have a query string already. A missing keyword adds the text "null", and a
                    // missing URL loads nothing.
                    if (!TextUtils.isEmpty(url)) {
                        // For example, URL "/s?a=1" with keyword "a b" loads "/s?a=1&kw=a%20b".
                        url += "&kw=" + Uri.encode(mKeyWordString);
                        mWebView.loadUrl(url);
                    }
                } else if ("FINISH_COMMON_WEB_PAGEcom.ophone.reader.ui".equalsIgnoreCase(action)) {// 关闭页面
                    finish();
                }
                NLog.d(TAG, "下载已屏蔽1");
            }
        }
    };

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWebFragment.getWebView() != null && mWebFragment.getWebView() instanceof ObleTecWebView) {
                ObleTecWebView mWebView = (ObleTecWebView) mWebFragment.getWebView();
                if ("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui".equals(intent.getAction())) {
                    // The personal page is reloaded, using the cache, on every refresh broadcast.
                    if (mUrl != null && mUrl.contains(BUrlUtil.PERSONAL_URL)) {
                        loadUrl(mUrl, false);
                    } else {
                        // A pending login flag is consumed without reloading.
                        if (mWebView.mLoginB) {//登录成功
                            mWebView.mLoginB = false;
                        } else if (mWebView.sessionOut) {//session过期，登录成功
                            mWebView.sessionOut = false;
                            if (JSWebView.getSuccessUrl() != null && !JSWebView.getSuccessUrl().equalsIgnoreCase("")) {
                                try {
                                    mWebView.clearCookies(CommonWebPage.this);
                                } catch (Exception e) {
                                }
                                loadUrl(JSWebView.getSuccessUrl(), true);
                            } else {
                                mNeedRefresh = true;
                            }
                        } else {
                            // With neither flag set, any pending refresh is cancelled.
                            mNeedRefresh = false;
                        }
                    }
                }
            }
        }
    };

    private BroadcastReceiver mBookReaderAddBookShelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mNeedShowNotificationDialog = true;
        }
    };

    
    public void setPullToRefreshEnable(boolean enable){
    	if(mWebFragment != null){
    		mWebFragment.setPullRefreshEnable(enable);
    	}
    }

    // 按返回键关闭窗口
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        // The back key is consumed on key down so the default back handling never runs; the action
        // happens on key up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mIsKeyDown = true;
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back key up is always consumed, but onBackClickListener runs only after a matching key
        // down seen by this page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mIsKeyDown) {
                mIsKeyDown = false;
                onBackClickListener();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 从我的咪咕阅读器跳转进此页面，显示返回我的咪咕阅读器bar
     */
    public static boolean getBackToMMStatus() {
        return mShowBackMMBar;
    }

    public void onPageLoadFinish() {
        initLocalMainAndBI();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (mWebFragment != null) {
            // The title listener is set again on every resume.
            if (mWebFragment.getWebView() != null && mWebFragment.getWebView() instanceof ObleTecWebView) {
                ObleTecWebView mWebView = (ObleTecWebView) mWebFragment.getWebView();
                mWebView.setOnTitleBarChangeListener(this);
                if (mWebView != null) {
                    // Moves the web view's own refresh request into mNeedRefresh and clears it, so
                    // it is acted on once.
                    if (mWebView.ismNeedRefresh()) {
                        mNeedRefresh = true;
                        mWebView.setmNeedRefresh(false);
                    }
                    mWebView.onResume();
                }
            }
            // For ISBN pages the timer and progress started in initView take the place of this
            // load.
            if(!fromIsbn){
                // For example, on the first resume both flags are false, so mUrl is loaded with
                // the cache. After a refresh request, it is reloaded with the cache cleared.
                if (mNeedRefresh) {
                    loadUrl(mUrl, true);
                } else if (mIsLoadedPage == false) {
                    loadUrl(mUrl, false);
                }
            }
        }
        NLog.e("Henry" , "onResume() ------>>  mUrl " + mUrl);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void pauseVideo() {
        if (mWebFragment != null) {
            // Runs the page's videoPause function. onPause wraps this call in a try, so an error
            // here does not stop the web view from being paused.
            mWebFragment.loadJavaScript("javascript:videoPause()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            pauseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mWebFragment != null) {
            WebView webView = mWebFragment.getWebView();
            if (webView != null) {
                // Pauses the web view's own processing while the activity is in the background.
                webView.onPause();
            }
        }

        if (mNotificationSettingDialog != null
                && mNotificationSettingDialog.isShowing()) {
            mNotificationSettingDialog.dismiss();// 关闭Dialog
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The change listener is removed and the web view released before super.onDestroy; clear()
        // runs after it.
        if (mWebFragment != null) {
            mWebFragment.setChangeListener(null);
            mWebFragment.releaseWebView();
        }
        
       super.onDestroy();
       // 清空comwebpage 的数据
       clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebFragment != null) {
            // Every result is forwarded to the fragment before this page acts on the result code.
            mWebFragment.onWebActivityResult(requestCode, resultCode, data);
        }
        // Result code 9, BACK_NEED_REFRESH, or 2 triggers refresh().
        if (resultCode == BACK_NEED_REFRESH || resultCode ==2) {
            refresh();
        }
        // the comment editor's text goes back to the page that asked for it
        if (resultCode == CommentEditForWebActivity.EDIT_COMMENT_SUCCESS && data != null) {
            getHybridHandler(data);
        }
    }

    private void loadJavaScript(String script) {
        AdvancedWebView webView = getWebView();
        if (webView != null) {
            webView.loadJavaScript(script);
        }
    }

    /**
     * 获取web view
     *
     * @return the web view
     */
    public AdvancedWebView getWebView() {
        AdvancedWebView webView = null;
        if (mWebFragment != null) {
            webView = mWebFragment.getWebView();
        }
        return webView;
    }

    @Override
    public void handleJSCallback(JSBridgeWebView.Actions action, Bundle bundle) {
            // Only c_startmiguunionpay produces a visible reaction; every other action is ignored.
            switch (action) {
                case c_startmiguunionpay:
                    ToastUtil.showMessage("c_startmiguunionpay 空实现！", 0);
                    break;
                default:
                    break;
            }

    }

    private EmoticonClickListener listener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            String content = null;
            // The delete button sends deleteEvent whatever object was clicked.
            if (isDelBtn) {
                content = deleteEvent;
            }else {
                if (o == null) {
                    return;
                }
                // 3: 大图表情点击
                if (actionType == 3) {
                    if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity)o).getContent();
                    }
                }
            }

            if (TextUtils.isEmpty(content)) {
                return;
            }

            uploadKeyEvent(content);


        }
    };

    public void openEmoticonKeyboard(){

        // The keyboard is bound to the web view only on the first call. If mWebFragment is null at
        // that point, hadInit still becomes true and the binding is not tried again.
        if(!hadInit){
            if(mWebFragment!=null){
                MiguKeyboardHelper.initKeyBoardForWeb(this, mWebFragment.getWebView(),emoticonsKeyBoard, listener);
            }
            hadInit =true;
        }
        emoticonsKeyBoard.switchKeyBoardForWeb();
    }
    public  void resetEmoticonsKeyBoard(){
        if (null != emoticonsKeyBoard){
            emoticonsKeyBoard.reset();
        }

    }
    @Override
    public void pageStartloadUrl() {
        // An open emoticon keyboard is reset when a new page starts loading.
        if (null != emoticonsKeyBoard && emoticonsKeyBoard.isEmotionKeyboardShow()){
            emoticonsKeyBoard.reset();
            NLog.i(TAG,"页面变化隐藏表情键盘");
        }
    }

    public void uploadKeyEvent(String content){

        if (!TextUtils.isEmpty(content)) {
            // Wraps the text as {"comment": content}. For example, the delete button sends
            // {"comment":"[删除]"}.
            JSONObject obj = new JSONObject();
            try {
                obj.put("comment", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The map comes from the base activity; only its "fetch_type_task" entry, when it is a
            // FetchTypeJSHandler with a comment callback, receives the text.
            HashMap<String, HybridHandler> hybridHandlerMap = getHybridHandlerMap();
            if (hybridHandlerMap != null) {
                HybridHandler fetchTypeHandler = hybridHandlerMap.get("fetch_type_task");
                if (fetchTypeHandler instanceof FetchTypeJSHandler) {
                    BridgeCallback commentCallback = ((FetchTypeJSHandler) fetchTypeHandler).getCommentCallback();
                    if (commentCallback != null) {
                        // The callback is kept after sending, so each emoticon click reaches the
                        // same callback, unlike getHybridHandler, which clears it.
                        commentCallback.sendJsData(NBSJSONObjectInstrumentation.toString(obj));
                    }
                }
            }
        }
    }


    public void getHybridHandler(Intent intent) {
        // The "json" extra from the comment editor is sent to the page unchanged; an empty or
        // missing value sends nothing.
        String statisticsData = intent.getStringExtra("json");
        if (!TextUtils.isEmpty(statisticsData)) {
            HashMap<String, HybridHandler> hybridHandlerMap = getHybridHandlerMap();
            if (hybridHandlerMap != null) {
                HybridHandler fetchTypeHandler = hybridHandlerMap.get("fetch_type_task");
                if (fetchTypeHandler instanceof FetchTypeJSHandler) {
                    BridgeCallback commentCallback = ((FetchTypeJSHandler) fetchTypeHandler).getCommentCallback();
                    if (commentCallback != null) {
                        // The callback is cleared after one send, so a later result sends nothing
                        // until the page registers a new callback.
                        commentCallback.sendJsData(statisticsData);
                        ((FetchTypeJSHandler) fetchTypeHandler).clearCommentCallback();
                    }
                }
            }
        }
    }

    /**
     * 申请存储权限
     */
    private void requestPermissionForStart() {
        NLog.d(TAG, "requestPermissionForStart");
        // Denied and never-ask both show the storage remind dialog and set the flag; a grant
        // clears the flag and runs initLocalMainAndBI again.
        PermissionUtils.askForPermission(this, new PermissionCallback() {
            @Override
            public void onDenied() {
                NLog.i(TAG, "requestPermissionForStart, onDenied");
                showPermissionRemindView();
                isPermissionDialogShow = true;
            }

            @Override
            public void onGranted() {
                NLog.i(TAG, "requestPermissionForStart, onGranted");

                isPermissionDialogShow = false;

                initLocalMainAndBI();
            }

            @Override
            public void onNeverAsk() {
                NLog.i(TAG, "requestPermissionForStart, onNeverAsk");
                showPermissionRemindView();
                isPermissionDialogShow = true;
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void requestPermissionForMicrophoneToRecord(String filePath) {
    }

    /**
     * 显示权限提示框
     */
    private void showPermissionRemindView() {
        PermissionDialogUtils.showPermissionRemindView(
                this, R.string.permission_dialog_message_storage_permission);
    }

    /**
     * 更新权限状态
     *
     * @param hasPermission
     */
    public void updatePermissionStatus(boolean hasPermission) {
        NLog.i(TAG, "updatePermissionStatus, hasPermission = " + hasPermission);

        // Reloads mUrl with the cache cleared whether or not permission was granted.
        loadUrl(mUrl, true);
    }
}
