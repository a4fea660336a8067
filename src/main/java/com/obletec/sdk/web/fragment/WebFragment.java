package com.obletec.sdk.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.controls.WebProgressBarImplBlock;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.ptr.PtrDefaultHandler;
import com.obletec.sdk.web.view.ptr.PtrFrameLayout;

import java.util.HashMap;

/**
 * 网页Fragment: builds the web view that the subclass makes (initWebView, else an ObleTecWebView), in a pull-to-refresh
 * frame with an error view over it and a progress bar on top, loads its pages, and hands the
 * view's page events to the subclass (ObleTecWebviewListener) and its links to
 * overrideUrlLoading.
 */
public abstract class WebFragment extends BaseWebFragment {

    /** 页面加载超时 (ms) */
    private static final long LOAD_TIMEOUT = 30000;

    /** 网页DOM就绪的监听 */
    public interface WebPageReadyObserver {
        void onPageReady(HashMap<String, String> params);
    }

    protected Activity mActivity;
    protected AdvancedWebView mWebView;
    protected PtrFrameLayout mPtrFrame;
    protected View mErrorView;
    protected ViewGroup mRootView;
    /** 当前显示的是错误页 */
    protected boolean mIsErroePage = false;
    /** 有页面加载成功过 */
    protected boolean mHasEverSucceeded = false;
    /** true: the web view keeps its own user agent */
    protected boolean isNotSetUserAgent = false;

    private boolean mPullRefreshEnable = true;
    private boolean mPullRefreshLocked = false;
    private WebProgressBarImplBlock mProgressBlock;
    private OnTitleBarTextListener mOnTitleBarTextListener;
    private WebPageReadyObserver mWebPageReadyObserver;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showErrorView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
        FrameLayout root = new FrameLayout(mActivity);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView = root;
        if (mWebView != null) {
            releaseWebView();
        }
        mWebView = initWebView();
        if (mWebView == null) {
            mWebView = createDefaultWebView();
        }
        if (mWebView != null) {
            setUpWebView(mWebView);
            configureWebView(mWebView);
        }
        mPtrFrame = new PtrFrameLayout(mActivity);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mPullRefreshEnable && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullRefreshStart();
                onRefreshCurrentPage();
            }
        });
        mErrorView = createErrorView();
        addViewToRootView(root);
        if (mProgressBlock != null && mProgressBlock.getProgressBar() != null) {
            root.addView(mProgressBlock.getProgressBar(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        return root;
    }

    /** The page's web view when the subclass makes none (initWebView gives null). */
    private AdvancedWebView createDefaultWebView() {
        if (mActivity == null) {
            return null;
        }
        return new ObleTecWebView(mActivity) {
            @Override
            protected void onStartRefreshView() {
                onPullRefreshStart();
            }

            @Override
            public void refreshView() {
                onRefreshCurrentPage();
            }
        };
    }

    /**
     * Puts the web view (in the pull-to-refresh frame) and the error view into the root.
     */
    protected void addViewToRootView(ViewGroup rootView) {
        if (mWebView != null && mPtrFrame != null) {
            mPtrFrame.addViewForPtrFrameLayout(mWebView);
            rootView.addView(mPtrFrame);
        }
        if (mErrorView != null) {
            rootView.addView(mErrorView);
        }
    }

    private View createErrorView() {
        TextView errorView = new TextView(mActivity);
        errorView.setText(R.string.mg_read_sdk_web_load_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(0xFFFFFFFF);
        errorView.setTextColor(0xFF666666);
        errorView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        return errorView;
    }

    private void setUpWebView(final AdvancedWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setListener(this);
        mProgressBlock = new WebProgressBarImplBlock(mActivity, webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBlock != null) {
                    mProgressBlock.onProgressBarChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnTitleBarTextListener != null && !TextUtils.isEmpty(title)) {
                    mOnTitleBarTextListener.onTitleBarText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webView.JSBridgeUrlLoading(view, url)) {
                    return true;
                }
                return overrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebFragment.this.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mHandler.removeCallbacks(mTimeoutRunnable);
                if (mProgressBlock != null) {
                    mProgressBlock.setLoadComplete();
                }
                if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
                    mPtrFrame.refreshComplete();
                }
                if (!mIsErroePage) {
                    mHasEverSucceeded = true;
                }
                WebFragment.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    onPageError(error == null ? 0 : error.getErrorCode(),
                            error == null ? null : String.valueOf(error.getDescription()),
                            request == null ? null : String.valueOf(request.getUrl()));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                onReceiveSslError(view, handler, error);
            }
        });
        if (webView instanceof JSWebView) {
            ((JSWebView) webView).setPageReadyObserver(new PageReadyObserver() {
                @Override
                public void onPageReady(HashMap<String, String> params) {
                    if (mWebPageReadyObserver != null) {
                        mWebPageReadyObserver.onPageReady(params);
                    }
                }
            });
        }
    }

    /**
     * 加载页面
     * @param url 页面地址
     * @param reload true: load from the network, not the cache
     */
    public void loadUrl(String url, boolean reload) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        if (mWebView == null) {
            return;
        }
        hideErrorView();
        mWebView.loadUrl(url, reload);
    }

    public void loadHtml(String baseUrl, String data) {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
        }
    }

    public void loadJavaScript(String script) {
        if (mWebView != null) {
            mWebView.loadJavaScript(script);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public AdvancedWebView getWebView() {
        return mWebView;
    }

    public boolean isHasEverSucceeded() {
        return mHasEverSucceeded;
    }

    /** 显示错误视图 */
    public void showErrorView() {
        mIsErroePage = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mProgressBlock != null) {
            mProgressBlock.stopLoad();
        }
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示本地的错误页面 (a page of the assets, e.g. "error.html"); the error view when it is
     * not there.
     */
    public void showErrorView(String fileName) {
        String data = mActivity == null ? null : FileUtils.getDefaultPageData(mActivity, fileName);
        if (TextUtils.isEmpty(data)) {
            showErrorView();
            return;
        }
        mIsErroePage = true;
        loadHtml("file:///android_asset/" + fileName, data);
    }

    private void hideErrorView() {
        mIsErroePage = false;
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /** 重新加载页面的地址 */
    public void onRefresh() {
        loadUrl(mUrl, true);
    }

    /** 刷新当前显示的页面 */
    protected void onRefreshCurrentPage() {
        String current = mWebView == null ? null : mWebView.getUrl();
        if (mIsErroePage || TextUtils.isEmpty(current) || current.startsWith("file:") || current.startsWith("data:")) {
            onRefresh();
        } else {
            loadUrl(current, true);
        }
    }

    /** 回到顶部并重新加载 */
    public void onScrollTopAndReloadUrl() {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
        onRefresh();
    }

    /** 开启或关闭下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        setPullRefreshEnable(enable, false);
    }

    /**
     * @param lock true: the setting stays, later calls don't turn pull-to-refresh back on
     */
    public void setPullRefreshEnable(boolean enable, boolean lock) {
        if (mPullRefreshLocked) {
            return;
        }
        mPullRefreshEnable = enable;
        mPullRefreshLocked = lock;
    }

    public void setOnTitleBarTextListener(OnTitleBarTextListener listener) {
        mOnTitleBarTextListener = listener;
    }

    public void setWebPageReadyObserver(WebPageReadyObserver observer) {
        mWebPageReadyObserver = observer;
    }

    public WebPageReadyObserver getWebPageReadyObserver() {
        return mWebPageReadyObserver;
    }

    /** 开始显示加载进度 */
    public void startProgressLoad() {
        if (mProgressBlock != null) {
            mProgressBlock.startLoad();
        }
    }

    /** 加载超时后显示错误视图 */
    public void startTimeoutTimer() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, LOAD_TIMEOUT);
    }

    /**
     * 返回: goes one page back in the web view.
     * @return true when there is no page to go back to
     */
    public boolean onBackPressed() {
        if (mWebView != null && !mIsErroePage && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }

    /** Results of screens that the page opened; the base page waits for none. */
    public void onWebActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onWebViewPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    protected void onWebViewResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onWebViewPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onWebViewResume();
        }
    }

    /** 释放WebView */
    public void releaseWebView() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mProgressBlock != null) {
            mProgressBlock.clear();
            mProgressBlock = null;
        }
        if (mWebView != null) {
            mWebView.setListener(null);
            mWebView.releaseResource();
            mWebView.onDestroy();
            mWebView = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        showErrorView();
    }

    @Override
    public void onExternalPageRequest(String url, boolean hasUserGesture) {
    }
}
