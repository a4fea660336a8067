/*
 * Shows one discovery column's web page in a pull-to-refresh container, with a status overlay for
 * the no-network and failure states. onResume, a pull and a status-view reload all go through
 * handleLoadUrl. That method checks the network and builds the URL from the column's link. It
 * either loads the URL or first fetches an SSO token on a worker thread and substitutes it back on
 * the UI thread. loadUrl creates the AgentWeb from the builder prepared in the constructor on
 * first use and reuses it afterwards, and isNeedFresh lets loadUrl proceed only once after
 * construction or after each pull. The web client sends share, external-link and app-scheme URLs
 * to native handlers.
 */
package com.chinamobile.mcloud.client.discovery.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainUtil;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.discovery.net.UrlUtils;
import com.chinamobile.mcloud.client.discovery.net.listPrimary.ListPrimaryOutput;
import com.chinamobile.mcloud.client.discovery.statusCallback.GetFailCallback;
import com.chinamobile.mcloud.client.discovery.statusCallback.NoNetworkCallback;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.MyProgressBar;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.ScrollBoundaryDecider;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.huawei.mcs.custom.market.data.getsspadvert.SspAdvert;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class DiscoveryWebView extends LinearLayout{
    private Context mContext;
    private View mRoot;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyProgressBar mProgressBar;
    private FrameLayout mFlContent;
    private View mFlstatus;
    /**
     * Null until the first loadUrl reaches preAgentWeb.go; until then pulls are refused and
     * onResume and onDestroy skip the AgentWeb lifecycle calls.
     */
    private AgentWeb mAgentWeb;
    /**
     * Filled lazily by ensureLogicBuilder; read it through getLogicByInterfaceClass rather than
     * directly.
     */
    private BaseLogicBuilder sLogicBuilder = null;
    /**
     * AgentWeb built in the constructor but not yet pointed at any URL; its go call in loadUrl
     * produces mAgentWeb.
     */
    private final AgentWeb.PreAgentWeb preAgentWeb;
    private ListPrimaryOutput.Column mDataBean;
    /**
     * Built step by step in handleLoadUrl and, on the SSO path, rewritten on the UI thread before
     * loadUrl reads it.
     */
    String mLoadUrl;
    private StatusServer mLoadService;
    /**
     * True lets the next loadUrl call load a page and loadUrl clears it. Only the initial value
     * and a pull set it again, so later resumes and status reloads just close the pull header.
     */
    boolean isNeedFresh = true;

    /**
     * Context is cast to Activity for AgentWeb, so this view must be created with an Activity.
     */
    public DiscoveryWebView(Context context, ListPrimaryOutput.Column dataBean) {
        super(context);
        this.mContext = context;
        this.mDataBean = dataBean;
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_discovery_web, this, true);
        mFlContent = (FrameLayout) mRoot.findViewById(R.id.fl_content);
        mProgressBar = (MyProgressBar) mRoot.findViewById(R.id.progress_bar);
        initRefreshLayout(context);
        initStatusView();
        // AgentWeb's own main-frame error page reuses the no-network layout, with its refresh
        // button as the retry control.
        preAgentWeb = AgentWeb.with((Activity) mContext)
                .setAgentWebParent(mFlContent, new MarginLayoutParams(-1, -1))//传入AgentWeb的父控件。 ,第一个参数表示表示AgentWeb加入到父控件的哪个位置。 第二个参数表示 AgentWeb 的 LayoutParams 。
                .closeIndicator()
                .setWebView(new ExtendedWebView(mContext))
                .setWebViewClient(new MyWebViewClient())
                .setWebChromeClient(mWebChromeClient)
                .setAgentWebWebSettings(new CloudWebSettings())//自定义 WebSettings
                .setMainFrameErrorView(R.layout.decovery_status_no_network, R.id.btn_refresh)
                .createAgentWeb()//创建AgentWeb。
                .ready();
    }

    /**
     * Online, it shows the success state and decodes the column link. It then packs the link with
     * advert info for "android" and transforms it with type "1" and the column id before loading
     * it. Offline, it shows the no-network state and closes the pull header.
     */
    private void handleLoadUrl(){
        if (NetworkUtil.isNetworkConected(mContext)) {
            mLoadService.showSuccess();
            mLoadUrl = H5WebViewMainUtil.decode(mDataBean.linkUrl);
            mLoadUrl = AdvertInfoUtil.packUrl(mLoadUrl, mContext, "android");
            mLoadUrl = UrlUtils.transformUrl(mLoadUrl, "1", mDataBean.id);
            // The placeholder test looks at the raw link, in any of three spellings, while the
            // substitution later runs on the transformed URL.
            if (mDataBean.linkUrl.contains("#ssoToken#") || mDataBean.linkUrl.contains("%23ssoToken%23") || mDataBean.linkUrl.contains("${ssoToken}")) {
                handleSsoUrl(getContext(), mLoadUrl);
            } else {
                loadUrl();
            }
        } else {
            mLoadService.showCallback(NoNetworkCallback.class);
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Does nothing when no login logic is found or the URL is empty; in that case no page loads
     * and an active pull stays open.
     */
    private void handleSsoUrl(Context mContext, final String h5Url) {
        final ILoginLogic logicByInterfaceClass = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
        final String phoneNumber = ConfigUtil.getPhoneNumber(mContext);
        if (logicByInterfaceClass != null && !TextUtils.isEmpty(h5Url)) {
            // The targetSourceId parameter of the built URL is sent with the stored phone number
            // in the token request.
            final String urlParamValueByName = StringUtils.getUrlParamValueByName(h5Url, "targetSourceId");
            // The token is fetched off the UI thread, and the result is posted back to this view
            // so that mLoadUrl and the WebView are only touched on the UI thread.
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    logicByInterfaceClass.getSsoToken(phoneNumber, urlParamValueByName, new ThirdPartyTokenListener() {
                        @Override
                        public void onGetTokenEnd(final String token) {
                            super.onGetTokenEnd(token);
                            DiscoveryWebView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each placeholder spelling is replaced in turn, for example
                                    // "a?t=#ssoToken#" with token "x" becomes "a?t=x"; a null
                                    // token loads the URL with its placeholders unchanged.
                                    mLoadUrl = token != null ? h5Url.replace("#ssoToken#", token) : h5Url;
                                    mLoadUrl = token != null ? mLoadUrl.replace("%23ssoToken%23", token) : mLoadUrl;
                                    mLoadUrl = token != null ? mLoadUrl.replace("${ssoToken}", token) : mLoadUrl;
                                    loadUrl();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void initRefreshLayout(Context context) {
        mSmartRefreshLayout = (SmartRefreshLayout) mRoot.findViewById(R.id.smart_refresh_layout);
        // The header may be dragged up to five times its own height.
        mSmartRefreshLayout.setHeaderMaxDragRate(5.0f);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull sets isNeedFresh again so that loadUrl reloads the page instead of only
                // closing the header.
                isNeedFresh = true;
                handleLoadUrl();
            }
        });

        mSmartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // A pull is allowed only while the page is scrolled to its top, and never before
                // the AgentWeb exists.
                if (mAgentWeb != null) {
                    int scrollY = mAgentWeb.getWebCreator().getWebView().getScrollY();
                    LogUtil.d("canRefresh", "scrollY:" + scrollY);
                    return scrollY <= 0;
                } else {
                    return false;
                }
            }
            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
    }

    private void initStatusView() {
        mFlstatus = mRoot.findViewById(R.id.fl_stutus);
        mLoadService = new StatusSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new NoNetworkCallback())
                .addCallback(new GetFailCallback())
                .build()
                .register(mFlstatus, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        handleLoadUrl();
                    }
                });
    }

    protected void ensureLogicBuilder() {
        // Gets the LogicBuilder for the application context once and keeps it for this view.
        if (sLogicBuilder == null) {
            sLogicBuilder = LogicBuilder.getInstance(CCloudApplication.getContext());
        }
    }

    protected ILogic getLogicByInterfaceClass(Class<?> cls) {
        ensureLogicBuilder();
        return sLogicBuilder.getLogicByInterfaceClass(cls);
    }

    /**
     * 直接通过url加载网页
     */
    protected void loadUrl() {
        // Without a pending refresh, only the pull header is closed.
        if (!isNeedFresh){
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        isNeedFresh = false;

        if(!TextUtils.isEmpty(mLoadUrl)) {
            // URLs with the #linkOther# marker, raw or URL-encoded, open in a separate web entry
            // with lock screen and SSO token, and this view loads nothing.
            if (mLoadUrl.contains("#linkOther#") || mLoadUrl.contains("%23linkOther%23")) {
                WebEntry.newBuilder()
                        .url(mLoadUrl)
                        .needShowLockScreen(true)
                        .needSsoToken(true)
                        .share(false)
                        .enterType("ENTER_TYPE_DISCOVERY")
                        .build()
                        .go(getContext());
                mSmartRefreshLayout.finishRefresh();
                return;
            }
        }

        // The first load creates the AgentWeb through preAgentWeb.go, and later loads reuse its
        // URL loader; onPageFinished then closes the pull header.
        if (mAgentWeb == null){
            if (mContext == null){
                return;
            }
            mAgentWeb = preAgentWeb.go(mLoadUrl);
        } else {
            mAgentWeb.getUrlLoader().loadUrl(mLoadUrl);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the column at position 0 loads when attached; other columns wait until onResume is
        // called.
        if (mDataBean.position == 0){
            onResume();
        }
    }

    public void onDestroy() {
        // Does nothing if no page was ever loaded, because mAgentWeb is still null.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onResume() {
        // Resumes the WebView if it exists, then runs the shared load path, which loads only when
        // isNeedFresh is still set.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        handleLoadUrl();
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress bar follows the page's 0–100 load progress.
            mProgressBar.setProgress(newProgress);
        }


    };

    class MyWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the pull header whenever a page finishes, including pages reached by in-page
            // navigation.
            mSmartRefreshLayout.finishRefresh();
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(VISIBLE);
        }

        private boolean handleOverrideUrlLoading(String url) {
            if (url.startsWith("mcloudshare://")) {
                if(Util.isFastClick()) {
                    return true;
                }

                if(!NetworkUtil.checkNetworkV2(mContext)) {
                    ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
                    return true;
                }

                ShareOperator shareOperator = new ShareOperator(mContext);
                SspAdvert adverInfo = H5WebViewMainUtil.getAdverInfo(url);
                LogUtil.i("TT: ", "title:--" + adverInfo.title + "-content:--" + adverInfo.content + "-link:--" +
                        adverInfo.clickUrl + "-imagUrl:--" + adverInfo.adm);
                shareOperator.setShareItems(H5WebViewMainUtil.initShareItems(mContext));
                shareOperator.showShareDialog(adverInfo.clickUrl, adverInfo.title, adverInfo.content, adverInfo.adm, null);
                return true;
            } else if (!TextUtils.isEmpty(url) && (url.contains("#linkOther#") || url.contains("%23linkOther%23"))) {
                if(Util.isFastClick()) {
                    return true;
                }

                WebEntry.newBuilder()
                        .url(url)
                        .needShowLockScreen(true)
                        .needSsoToken(true)
                        .share(false)
                        .enterType("ENTER_TYPE_DISCOVERY")
                        .build()
                        .go(getContext());

                return true;
            } else if(url.startsWith("mcloud")){
                Uri uri = Uri.parse(url);
                SchemeManager.handleScheme((Activity) mContext, uri);
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The string-based callback uses the same handler and falls back to the superclass for
            // URLs it does not handle.
            if (handleOverrideUrlLoading(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 21 and later the request's URL goes through the same handler; below that,
            // this overload always defers to the superclass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (handleOverrideUrlLoading(url)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
