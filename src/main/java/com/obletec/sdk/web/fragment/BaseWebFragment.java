/*
 * Serves as the base fragment for web pages. Subclasses create and configure the AdvancedWebView
 * and handle URL overriding and SSL errors through the abstract methods. The base class keeps the
 * current page URL and a flag that marks whether the fragment's view has been destroyed, and it
 * offers substring-based URL checks. Each lifecycle override wraps the super call with tracing
 * session begin and end calls and analytics hooks, keeping begin before super and end after it. It
 * also declares callback interfaces for title text, page readiness and JS bridge actions.
 */
package com.obletec.sdk.web.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.HashMap;

@NBSInstrumented
public abstract class BaseWebFragment  extends Fragment implements AdvancedWebView.ObleTecWebviewListener {

	private static final String TAG = BaseWebFragment.class.getSimpleName();

	protected static final String DEFAULT_FILTER_PATTERN = "obletec";
	/**
	 * Query markers searched as plain substrings, so "ftl_isTab=1" also matches a URL containing
	 * "ftl_isTab=12".
	 */
	public static final String START_NEWCOMMON_PAGE_TAG = "ftl_isTab=2";
	public static final String START_SIMPLE_PAGE_TAG = "ftl_isTab=1";
	public static final String REDIRECT_URL_TAG = "_code=307";

	//当fragment的视图销毁时，这个参数设置为true；
	protected boolean b_isViewDestroyed;

	private static boolean mIsFilter = true;

	public static boolean isUrlValide(String url) {
		return true;
	}

	/**
	 * 处理页面中的 Url 之前的操作
	 * @param view
	 * @param url
	 * @return
	 */
	protected abstract boolean overrideUrlLoading(WebView view, String url);

	/**
	 * 创建WebView
	 * @return
	 */
	protected abstract AdvancedWebView initWebView();
	
	/**
	 * 配置WebView
	 * @param webView
	 */
	protected abstract void configureWebView(AdvancedWebView webView);
	
	/**
	 * 页面ssl处理
	 * @param view
	 * @param handler
	 * @param error
	 */
    protected abstract void onReceiveSslError(WebView view, SslErrorHandler handler, SslError error);
    
	/**
	 * URL of the current page, compared against navigation targets in
	 * checkOverrideUrlLoadingRedirected.
	 */
	protected String mUrl;
	protected boolean mTimeUmengFlag = false;
	
	public NBSTraceUnit _nbs_trace;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment((getClass().getName()));
        super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin((getClass().getName()), ("com.obletec.sdk.web.fragment.BaseWebFragment"), container);
		// Cleared before super so that the flag is already false while the view is being built.
		b_isViewDestroyed = false;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		NBSFragmentSession.fragmentOnCreateViewEnd((getClass().getName()), ("com.obletec.sdk.web.fragment.BaseWebFragment"));
		return view;
	}


	@Override
    public void onDestroy() {
		super.onDestroy();
    }
    
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		b_isViewDestroyed = true;
	}

	@Override
    public void onStop() {

        super.onStop();
    }

    public interface OnTitleBarTextListener  {
		void onTitleBarText(String title);

    }

	@SuppressLint("NewApi") 
	protected boolean checkOverrideUrlLoadingRedirected(WebView view, String url) {
		if(view != null) {
			WebView.HitTestResult result = view.getHitTestResult();
			if(result == null ||(result !=null && result.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
				return true;
			}
		}
		if(!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(url)) {
			if(mUrl.contains(url) || url.contains(mUrl)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isRedirect(String url) {
		// Matches "_code=307" anywhere in the URL, including inside another parameter's value.
		return !TextUtils.isEmpty(url) && url.contains(REDIRECT_URL_TAG);
	}

	protected boolean isTabUrl(String url) {
		return !TextUtils.isEmpty(url) && (url.contains(START_NEWCOMMON_PAGE_TAG) || url
				.contains(START_SIMPLE_PAGE_TAG));
	}


	/**
	 * Runs only on API level 17, and only when accessibility is enabled. It calls the manager's
	 * declared setState(int) with 0 through reflection, and any failure there is silently ignored.
	 */
	@SuppressLint("NewApi") 
	protected void disableAccessibility() {
		if (Build.VERSION.SDK_INT == 17) {
			Context context = getContext();
			if(context != null) {
				try {
					AccessibilityManager a11yManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
					if(!a11yManager.isEnabled()) {
						return;
					}
					Class<?> accessibileManagerClass = a11yManager.getClass();
					Method mSetState = accessibileManagerClass.getDeclaredMethod("setState", Integer.TYPE);
					mSetState.setAccessible(true);
					mSetState.invoke(a11yManager, 0);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 当状态改变时调用此方法
	 * @param hidden 表示是否隐藏当前的Fragment
	 */
	@SensorsDataInstrumented
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}


	public interface PageReadyObserver {
    	void onPageReady(HashMap<String, String> params);
    }
	
	public interface JsObserver  {
		void handleJSCallback(JSBridgeWebView.Actions action, Bundle params);
    }
	
    protected void onPullRefreshStart() { }

	@Override
	public void onStart() {
		// The session-start call comes before super and the end call after it, so the start phase
		// is measured around the framework work.
		NBSFragmentSession.getInstance().fragmentSessionStarted((getClass().getName()),("com.obletec.sdk.web.fragment.BaseWebFragment"));
		super.onStart();
		NBSFragmentSession.fragmentStartEnd((getClass().getName()),("com.obletec.sdk.web.fragment.BaseWebFragment"));
	}
	@Override
	public void onPause() {
		// The pause is recorded before super, using the current isVisible() value.
		NBSFragmentSession.getInstance().fragmentSessionPause((getClass().getName()), isVisible());
		super.onPause();
	}

	@SensorsDataInstrumented
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin((getClass().getName()),("com.obletec.sdk.web.fragment.BaseWebFragment"));
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd((getClass().getName()),("com.obletec.sdk.web.fragment.BaseWebFragment"));
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@SensorsDataInstrumented
     @Override
     public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
          super.setUserVisibleHint(isVisibleToUser);
          SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
     }
	 @SensorsDataInstrumented
	 @Override
	 public void onViewCreated(View view, Bundle savedInstanceState) {
		 super.onViewCreated(view, savedInstanceState);
		 SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	 }
   }
