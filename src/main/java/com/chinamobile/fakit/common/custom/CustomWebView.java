/*
 * A WebView that sets up its own settings, draws its own progress bar as a child view and passes
 * page-finish and load-error events to optional listeners. The constructor creates the hidden bar
 * and a Handler, and initSettings then installs MyWebClient and MyWebChromeClient. The chrome
 * client shows and advances the bar, and at 100 it posts runnable to hide the bar 500 ms later.
 * The view client hands WeChat and Alipay payment URLs to external apps. destroyCompletely
 * detaches the view and tears it down.
 */
package com.chinamobile.fakit.common.custom;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chinamobile.core.util.string.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/*
 * 定制的WebView
 */
@SuppressWarnings("deprecation")
public class CustomWebView extends WebView
{
	// 上下文
	private Context mContext;
	
	// 进度条
	private WebViewProgressBar mProgressBar;
	
	// 用于延时隐藏进度条
	private Handler mHandler;
	
	/**
	 * Called with no arguments from MyWebClient.onReceivedError, after the default handling has
	 * run.
	 */
	private OnErrorListener onErrorListener;
	
	private OnPagerFinishListener onPageFinishListener;
	
	/**
	 * Posted by onProgressChanged when loading reaches 100, so the full bar stays on screen for
	 * 500 ms before it disappears.
	 */
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	mProgressBar.setVisibility(View.GONE);
        }
    };
	
    /**
     * The bar spans the full width, starts hidden and is added as a child so it draws over the
     * page. The Handler binds to the constructing thread's Looper, so the delayed hide runs on
     * that thread.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        
        // 初始化加载条
        mProgressBar = new WebViewProgressBar(context);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);
        
        mHandler = new Handler();
        
        // WebView初始化设置
        initSettings();
    }

    /**
     * WebView初始化设置
     */
    @SuppressLint("JavascriptInterface")
	private void initSettings() {
        // JavaScript, DOM storage and file access are on and zoom is off. Pages are laid out on a
        // wide viewport and scaled to fit, and text zoom fixed at 100 keeps page text at its own
        // size.
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setTextZoom(100);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  
        webSettings.setBlockNetworkImage(false);
        webSettings.setAppCacheEnabled(true);
        
        setWebViewClient(new MyWebClient());
        setWebChromeClient(new MyWebChromeClient());
    }

    @NBSInstrumented
    private class MyWebClient extends NBSWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(onPageFinishListener != null){
            	onPageFinishListener.onPageFinish(view, url);
            }
            // Network images are unblocked after each page finishes, after the listener has run.
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            requestFocus();
            requestFocusFromTouch();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            HitTestResult hitTestResult = view.getHitTestResult();
            // Payment-scheme URLs are opened through mContext with an ACTION_VIEW intent and are
            // never loaded in the page. If no app handles them, the ActivityNotFoundException is
            // swallowed and true is still returned.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 未安装对应的应用
                }
                return true;
            }
            // An empty URL with no hit-test result is loaded directly and consumed. A non-empty
            // URL with a hit-test result gets a fresh MyWebClient through NBSWebLoadInstrument and
            // then falls through to the default decision, as do all other cases.
            if (StringUtil.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }else if(!StringUtil.isEmpty(url) && hitTestResult != null){
            	NBSWebViewClient client = new MyWebClient();

                if(!(view instanceof WebView)){
                    view.setWebViewClient(client);
                }else {
                    NBSWebLoadInstrument.setWebViewClient((WebView)view, client);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(onErrorListener != null){
            	onErrorListener.onReceivedError();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        	// At 100 the bar is filled and the delayed hide is posted. Below 100 the bar is made
        	// visible again, which also covers a new load that starts after a hide.
        	if (newProgress == 100) {
        		mProgressBar.setProgress(100);
        		mHandler.postDelayed(runnable, 500);
        	}else{
        		if(mProgressBar.getVisibility() == View.GONE){
        			mProgressBar.setVisibility(View.VISIBLE);
        		}
        	}
        	// Values under 10 are raised to 10, so a load reporting 3 shows the bar at 10. The
        	// raised value is also what the superclass receives.
        	if(newProgress < 10){
        		newProgress = 10;
        	}
            mProgressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
        	super.onReceivedTitle(view, title);
        }
    }


    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void destroyCompletely(){
        // The view is removed from its parent before loading stops and its state is cleared.
        // destroy comes last because the WebView is unusable afterwards; removeAllViews also drops
        // the progress bar.
        ViewParent vp = getParent();

        if(vp!=null){
            ViewGroup vg = (ViewGroup) vp;
            vg.removeView(this);
        }
        stopLoading();

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(false);

        clearHistory();
        clearView();
        removeAllViews();
        destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any, consuming the key; otherwise the
        // key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnErrorListener(OnErrorListener onErrorListener){
    	this.onErrorListener = onErrorListener;
    }
    
    public interface OnErrorListener{
    	public void onReceivedError();
    }
    
    public interface OnPagerFinishListener{
    	public void onPageFinish(WebView webView, String url);
    }
    
    public void setOnPagerFinishListener(OnPagerFinishListener onPagerFinishListener){
    	this.onPageFinishListener = onPagerFinishListener;
    }
}
