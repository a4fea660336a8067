/*
 * Shows the book-store main page in a web fragment and decides where each clicked link goes: an
 * SMS app, this view, an error view, or a new CommonWebPage. It can also measure load time once.
 * Calling enableNetworkPerformanceLog before onViewCreated installs a one-shot page-ready
 * observer, so initData starts the clock in mTime. onPageStarted restarts the clock, the observer
 * stores the document-ready time in mTimeInterval, and onPageFinished sends both times with
 * TimeConsumeFeedbackPresenter. Two broadcast receivers are registered in initData and released in
 * releaseResource from onDestroy.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.bookstore.R;
import com.obletec.miguread.bookstore.presenter.TimeConsumeFeedbackPresenter;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.controls.HeaderViewPagerHelper;
import com.obletec.sdk.web.fragment.BaseWebFragment;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.JSWebView;

import java.util.HashMap;
import java.util.UUID;

public class MainWebPageFragment extends WebFragment implements HeaderViewPagerHelper.ScrollableContainer {
    private static final String TAG = "CommonWebFragment";

    public static final int DELAY_LOAD_300 = 300;//ms
    public static final String MY_PERSON_SPACE = BUrlUtil.PERSONAL_URL;
    public static final String MY_PERSON_SPACE_MINI = "MyPHomepage.jsp";
    public static final String C_SHARE_PAGE = BUrlUtil.C_SHARE_PAGE;

    private static final String PREFS_UNIQUE_ID = "unique_identifier";
    private String mTitleText;//TitleBar Text
    private boolean mIsNewsPaperChannel = false;//是否是报纸频道
    private boolean mIsChannelMainActivity;
    private String mBottomNavigationTabTag;//底部导航栏标签常量

    private boolean isKeyDown; // 是否是back键按下
    private boolean mIsNeedTitleBarPaddingTop = false;
    private UpdateWebSearchDataObserver mUpdateWebSearchDataObserver;
    private boolean mStartTimerOnResuming = true;
    /**
     * Zero means no timing run is active. onPageStarted, onDocumentReady and onPageFinished all
     * check for this before measuring.
     */
    private long mTime = 0; //开始时间
    /**
     * Zero means document-ready has not been recorded yet in the current run.
     */
    private long mTimeInterval = 0;//文档就绪耗时

    /**
     * Returns a per-install id kept in the default SharedPreferences. On first use it stores a
     * random UUID with its dashes removed, which is 32 hex characters, and commit writes it
     * synchronously. If the preferences were unavailable, every call would produce a new id.
     */
    public static String getIdentity() {
        SharedPreferences mPrefs = null;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(MgReadApplicationUtils.getApplication());
        String id = "";
        if (mPrefs != null) {
            id  = mPrefs.getString(PREFS_UNIQUE_ID, null);
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            if (mPrefs != null) {
                mPrefs.edit().putString(PREFS_UNIQUE_ID, id).commit();
            }
        }

        return id;
    }

    /**
     * 在页面加载前注册语音搜索和新报纸等广播
     */
    private void initData() {
        //开启网络性能日志采集
        if (isNetworkPerformanceLogEnabled()) {
            // Clearing the interval lets onDocumentReady record again for this new run.
            mTimeInterval = 0;
            mTime = System.currentTimeMillis();
        }

        //在页面加载之前就注册一些必要数据
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PERSONAL_PAGE_BIND_BROADCASTcom.ophone.reader.ui"); //绑定手机号刷新页面
        intentFilter.addAction("VOICESEARCH"); //语音搜索
        intentFilter.addAction("NEWSPAPER_TAB_URL_AVAILABLEcom.ophone.reader.ui"); //新报纸
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui");
        if (null != getActivity()) {
            try {
                // Unregistering first keeps a recreated view from registering the same receivers
                // twice. Exceptions are swallowed because the receivers may not be registered yet.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
                getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
            } catch (Exception e) {
            }

            // After releaseResource this receiver is null, so it is not registered again.
            if (mBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);
            }
            // The refresh receiver is registered on the Activity context, so it hears system-wide
            // broadcasts. The other receiver only hears LocalBroadcastManager ones.
            getActivity().registerReceiver(mRefreshBroadcastReceiver, refreshFilter);
        }
    }
    
    private boolean isNetworkPerformanceLogEnabled() {
        // The check is true only while the one-shot observer is installed. Once the page is ready,
        // uuid appending in loadUrl also stops.
        return getWebPageReadyObserver() != null;
    }
    
    private void onDocumentReady() {
        // The interval is recorded only on the first ready event of an active run. For example,
        // mTime 1000 and a current time of 1300 store 300.
        if (mTime > 0 && mTimeInterval == 0) {
            mTimeInterval = System.currentTimeMillis() - mTime;
            NLog.i(TAG, "onDocumentReady() -- mTimeInterval:" + mTimeInterval);
        }
    }
    /**
     * 设置标题栏文字
     *
     * @param mTitleText 标题栏文字
     */
    private void setTopTitle(String mTitleText) {
        this.mTitleText = mTitleText;
    }

    @Override
    protected void configureWebView(AdvancedWebView webView) {
        if (null == webView) {
            return;
        }
        WebSettings websettings = webView.getSettings();
        // Overview mode zooms the page out so its content width fits the view.
        websettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.addPermittedHostname("bookstore.example");
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // A menu press is consumed on key-down only, so its key-up returns false.
        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        }

        // Every back-key event is consumed and only updates isKeyDown. Keys that return false are
        // left for the caller to handle.
        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                isKeyDown = true;
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                isKeyDown = false;
            }
            return true;
        }
        return false;
    }

    public void enableNetworkPerformanceLog() {
        NLog.i(TAG, "enableNetworkPerformanceLog(");
        setWebPageReadyObserver(new WebFragment.WebPageReadyObserver() {

            @Override
            public void onPageReady(HashMap<String, String> map) {
                onDocumentReady();
                // The observer removes itself, so only the first document-ready event is measured.
                setWebPageReadyObserver(null);
            }

        });

    }

    /**
     * 启动关闭web中的计时器
     * @param enable 是否启动
     */
    public void enableWebTimer(boolean enable) {
        // The page script gets 1 with the WebView resume and 0 with its pause. Any exception is
        // printed and ignored.
        try {
            if (mWebView != null) {
                if (enable) {
                    mWebView.loadJavaScript("javascript:stopAll(1)");
                    mWebView.onResume();
                } else {
                    mWebView.loadJavaScript("javascript:stopAll(0)");
                    mWebView.onPause();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getScrollableView() {
        return mWebView;
    }

    public String getTopTitle() {
        return mTitleText;
    }

    /**
     * 初始化WebPage页面
     */
    protected void initMainWebPageView() {
        // 需要时为标题栏预留顶部边距
        if (mIsNeedTitleBarPaddingTop && mRootView != null && mActivity != null && mRootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootView.getLayoutParams();

            int paddingTop;
            // The top margin is the search-bar height, plus the status-bar height on KitKat and
            // later. For example, 48 px plus 24 px gives 72, or only 48 on older versions. This
            // margin is applied only when the root's layout params are FrameLayout ones.
            int actionBarHeight = (int)mActivity.getResources().getDimension(R.dimen.mg_read_sdk_comm_search_layout_height); //搜索栏高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                paddingTop = actionBarHeight + StatusBarUtils.getStatusBarHeight(mActivity);
            } else {
                paddingTop = actionBarHeight;
            }
            params.topMargin = paddingTop;
            mRootView.setLayoutParams(params);
        }

        // The page loads through the overridden loadUrl, so the uuid parameter is added while
        // timing is on.
        loadUrl(mUrl, false);

    }

    @Override
    protected AdvancedWebView initWebView() {
        // Null is returned when there is no Activity or when building the view throws any
        // Exception or Error.
        if (mActivity == null) {
            return null;
        }

        JSWebView webView = null;
        try {
            webView = new ObleTecWebView(mActivity) {
                @Override
                protected void onStartRefreshView() {
                    // A pull-to-refresh start goes to onPullRefreshStart, which notifies the
                    // search-data observer.
                    MainWebPageFragment.this.onPullRefreshStart();
                }

                @Override
                public void refreshView() {
                    MainWebPageFragment.this.onRefreshCurrentPage();
                }
            };
            //设置标题栏变化监听
            webView.setOnTitleBarChangeListener(new JSWebView.OnTitleBarChangeListener() {
                @Override
                public void changeTitleBar(String title, String parentTitle) {
                    getActivity();
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return webView;
    }

    @Override
    public void loadUrl(String url, boolean reuse) {
        if(isNetworkPerformanceLogEnabled()) {
            if(url!=null&&!url.contains("uuid=")) {
                if (url.indexOf("?") > 0) {
                    url += "&uuid=" + getIdentity();
                } else {
                    url += "?uuid=" + getIdentity();
                }
            }
            NLog.i(TAG,"loadUrl: "+url);
        }
        try {
            // Exceptions from the base load are printed and swallowed.
            super.loadUrl(url, reuse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Receivers are released before super.onDestroy, while getActivity still returns the
        // Activity that releaseResource's checks need.
        releaseResource();
        super.onDestroy();
    }

    @Override
    public void onExternalPageRequest(String url, boolean initialPageLoad) {
        // External-page requests, load errors and SSL errors all end on the error view rather than
        // loading anything.
        showErrorView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the WebView without its timers. Showing it again resumes only if
        // shouldStartTimerOnResuming allows.
        if (hidden) {
            onWebViewPause();
        } else {
            onWebViewResume();
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        showErrorView();
    }

    @Override
    public void onPageFinished(String url) {
        NLog.i(TAG,"onPageFinished -- mTimeInterval="+mTimeInterval+", mTime="+mTime);
        // A report needs both a running clock and a recorded document-ready time. For example,
        // mTime 1000, mTimeInterval 300 and a finish at 1900 give timeConsume 900, sent as type
        // "4" under request id 216.
        if(mTime > 0 && mTimeInterval > 0) {
            long dTrue = System.currentTimeMillis();
            long timeConsume = dTrue - mTime;
            NLog.i(TAG,"onPageFinished -- timeConsume:"+timeConsume);
            TimeConsumeFeedbackPresenter mTimeConsumeFeedbackPresenter = new TimeConsumeFeedbackPresenter(216,new RequestResultListener() {
                @Override
                public void onSuccess(int requestId, String requestUrl, Object result, Bundle viewData) {
                    NLog.i(TAG,"onPageFinished, feed back time consume success");
                }
            },null);
            Bundle dbundle = new Bundle();
            dbundle.putString("type", "4");
            dbundle.putString("uuid", getIdentity());
            dbundle.putString("timeInterval", mTimeInterval+"");
            dbundle.putString("timeConsume", timeConsume+"");
            NLog.i(TAG,"onPageFinished -- feedback params:"+dbundle);
            mTimeConsumeFeedbackPresenter.sendRequest(dbundle);
            // Zeroing the start time ends the run, so later page finishes and ready events send
            // nothing more.
            mTime=0L;
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap copiedIcon) {
        NLog.i(TAG,"onPageStarted -- url:"+url);
        // During a run, each page start before document-ready resets the clock, so timing begins
        // at the last navigation. A page start after document-ready zeroes mTime, which cancels
        // the report.
        if(mTime>0){
            if (mTimeInterval == 0) {
                mTime = System.currentTimeMillis();
                NLog.i("MainWebPageFragment","onPageStarted -- mTime:"+mTime);
            }else {
                mTime = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPullRefreshStart() {
        updateWebSearchData();
    }

    @Override
    protected void onReceiveSslError(WebView view, SslErrorHandler handler, SslError error) {
        showErrorView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failed page is reloaded with reuse only when the network is back and this fragment is
        // not in the channel main activity.
        if (!mIsChannelMainActivity && mIsErroePage && NetState.getInstance().isNetWorkConnected()) {
            loadUrl(mUrl, true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initMainWebPageView();


    }

    @Override
    protected void onWebViewPause() {
        if (mWebView != null) {
            mWebView.onPauseWithoutTimer();
        }
    }

    @Override
    protected void onWebViewResume() {
        // setUserVisibleHint resumes without checking this flag, but hidden-state changes respect
        // it.
        if (shouldStartTimerOnResuming()) {
            if (mWebView != null) {
                mWebView.onResumeWithouTimer();
            }
        }
    }

    @Override
    protected boolean overrideUrlLoading(WebView webview, String url) {

        // A URL starting with "sms:" goes to the SMS app; the rest becomes the smsto target. For
        // example, "sms:123" becomes "smsto:123".
        if (url.startsWith("sms:")) {
            if (getActivity() != null){
                try {
                    // The offset 4 is the length of "sms:". Everything after the first "sms:"
                    // becomes the recipient part.
                    Uri smsUri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") +4));
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    getActivity().startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (url.contains("http://m.portal.example")) {
            // Any URL containing this portal address shows the error view instead of loading.
            showErrorView();
        }
        else if (isTabUrl(url) || isRedirect(url)) {
            // Tab and redirect URLs stay in this fragment. Every other URL opens a new
            // CommonWebPage, which is skipped on a fast repeated click.
            loadUrl(url, false);
        }
        else {
            if (!MgReadSdkUtil.isFastClick() && getActivity() != null) {
                //发送intent，启动webactivity
                Intent intent = new Intent(getActivity(), CommonWebPage.class);
                intent.putExtra("URL", url);
                intent.putExtra("right_icon", CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
                getActivity().startActivity(intent);

                NLog.i(TAG,"====overrideUrlLoading start CommonWebPage====");
            }
        }
        // Returning true in every case stops the WebView from navigating by itself.
        return true;
    }

    public void refresh() {
        onRefresh();
    }

    public void registerUpdateWebSearchDataObserver(UpdateWebSearchDataObserver mUpdateWebSearchDataObserver) {
        this.mUpdateWebSearchDataObserver = mUpdateWebSearchDataObserver;
    }

    /**
     * 释放资源
     */
    public void releaseResource() {
        // Each receiver is set to null after it is unregistered, so a second call skips it and
        // initData will not re-register mBroadcastReceiver.
        if (mBroadcastReceiver != null && getActivity() != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
            }
            mBroadcastReceiver = null;
        }

        if (mRefreshBroadcastReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
            } catch (Exception e) {
            }
            mRefreshBroadcastReceiver = null;
        }
        mTitleText = null;
        mBottomNavigationTabTag = null;
        mUpdateWebSearchDataObserver = null;
    }

    public void scrollTo(int x, int y) {
        if (mRootView != null) {
            mRootView.scrollTo(x, y);
        }
    }

    public void scrollTopAndReloadUrl() {
        try {
            onScrollTopAndReloadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsChannelMainActivity(boolean mIsChannelMainActivity) {
        this.mIsChannelMainActivity = mIsChannelMainActivity;
    }

    public void setIsNeedTitlebarPaddingTop(boolean mIsNeedTitleBarPaddingTop) {
        this.mIsNeedTitleBarPaddingTop = mIsNeedTitleBarPaddingTop;
    }

    public void setStartTimerOnResuming(boolean startTimerOnResuming) {
        mStartTimerOnResuming = startTimerOnResuming;
    }

    @Override
    public void setUrl(String pageUrl) {
        // Empty or invalid URLs are ignored, and the previous mUrl is kept.
        if (!TextUtils.isEmpty(pageUrl) && BaseWebFragment.isUrlValide(pageUrl)) {
            mUrl = pageUrl;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible resumes without the timer check that onWebViewResume uses.
            if (mWebView != null) {
                mWebView.onResumeWithouTimer();
            }
        } else {
            if (mWebView != null) {
                mWebView.onPauseWithoutTimer();
            }
        }
    }

    public boolean shouldStartTimerOnResuming() {
        return mStartTimerOnResuming;
    }

    public void updateWebSearchData() {
        if (mUpdateWebSearchDataObserver != null) {
            mUpdateWebSearchDataObserver.UpdateWebSearchData();
        }
    }

    /**
     * 处理绑定手机号与语音搜索广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 个人中心绑定手机号成功，刷新页面
            if ("PERSONAL_PAGE_BIND_BROADCASTcom.ophone.reader.ui".equals(action)) {
                onRefresh();
            } else if ("VOICESEARCH".equals(action)) {
                String kywd = intent.getStringExtra("KEYWORD");
                String url = intent.getStringExtra("URL");

                if (mWebView != null && !TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url + "&kw=" + Uri.encode(kywd));
                }
            }
        }
    };

    /**
     * A refresh broadcast is skipped once while mLoginB is set, and the flag is cleared. Otherwise
     * the page refreshes, and sessionOut is cleared first if it was set.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui".equals(action)) {
                if (getWebView() != null && getWebView() instanceof ObleTecWebView) {
                    ObleTecWebView webView = (ObleTecWebView) getWebView();
                    if (webView != null) {
                        if (webView.mLoginB) {
                            webView.mLoginB = false;
                        } else if (webView.sessionOut) {
                            webView.sessionOut = false;
                            onRefresh();
                        } else {
                            onRefresh();
                        }
                    }
                }
            }
        }
    };

    /**
     * Implemented by whoever registers through registerUpdateWebSearchDataObserver. It is called
     * through updateWebSearchData when a pull-to-refresh starts.
     */
    public interface UpdateWebSearchDataObserver {
        void UpdateWebSearchData();
    }
}
