/*
 * Shows the member page in a web view inside a fragment and routes taps on its links. onCreate
 * registers a refresh callback with the provider found at the "/miguweb/web" route, so that
 * provider's doRefresh reloads this page. onDestroy removes that callback, but only while it is
 * still the registered one. After the view is created the member URL loads. From then on
 * overrideUrlLoading sends sms links to the messaging app, shows the error view for one host,
 * keeps tab and redirect URLs in this web view and opens other links in a CommonWebPage activity.
 */
package com.obletec.sdk.web.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.CommonWebFragment;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.callbacks.MgWebCallBack;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.provider.MiguReadWebProvider;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.JSWebView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MgMemberWebFragment extends CommonWebFragment {

	public static final String TAG = MgMemberWebFragment.class.getSimpleName();

	public NBSTraceUnit _nbs_trace;

	private MgWebCallBack mWebCallBack;

	@Override
	protected AdvancedWebView initWebView() {
		JSWebView webView = null;
		Activity activity = mActivity;
		if (activity == null) return null;
		try {

			webView = new ObleTecWebView(activity) {
				@Override
				protected void onStartRefreshView() {
					MgMemberWebFragment.this.onPullRefreshStart();
				}

				@Override
				public void refreshView() {
					MgMemberWebFragment.this.onRefreshCurrentPage();
				}
			};

			webView.setOnTitleBarChangeListener(new JSWebView.OnTitleBarChangeListener() {
				@Override
				public void changeTitleBar(String strUrl, String strTitle) {
					MgMemberWebFragment.this.getActivity();
				}
			});
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return webView;
	}

	public void initMemberContent() {
		loadUrl(BUrlUtil.HUIYUAN, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(MgMemberWebFragment.class.getName());
		super.onCreate(savedInstanceState);
		// The callback is kept in a field so that onDestroy can compare it by identity with the
		// provider's current callback; the state flag it receives is ignored.
		mWebCallBack = new MgWebCallBack() {
			@Override
			public void doRefresh(boolean state) {
				MgMemberWebFragment.this.refresh();
			}
		};
		IModuleProvider provider = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
		// Registration is skipped when the route resolves to anything other than a
		// MiguReadWebProvider, including null, since instanceof is false for null.
		if (provider instanceof MiguReadWebProvider) {
			((MiguReadWebProvider) provider).setWebCallBack(mWebCallBack);
		}
		NBSFragmentSession.fragmentOnCreateEnd(MgMemberWebFragment.class.getName());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(MgMemberWebFragment.class.getName(), "com.obletec.sdk.web.member.MgMemberWebFragment", container);
		View resultView = super.onCreateView(inflater, container, savedInstanceState);
		NBSFragmentSession.fragmentOnCreateViewEnd(MgMemberWebFragment.class.getName(), "com.obletec.sdk.web.member.MgMemberWebFragment");
		return resultView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Loading waits until the superclass has handled view creation, and it runs again each
		// time the view is recreated.
		initMemberContent();
	}

	/**
	 * Always returns true, so every URL is handled by one of the branches below. The branches are
	 * tested in order, so an sms link is never checked as a tab or redirect URL.
	 */
	@Override
	protected boolean overrideUrlLoading(WebView view, String url) {
		// A URL starting with "sms:" goes to the SMS app; the rest becomes the target:
		// "sms:10086" becomes "smsto:10086".
		if (url.startsWith("sms:")) {
			// With no attached activity the sms link is dropped; if starting the messaging app
			// fails, the error is only printed.
			if (getActivity() != null) {
				try {
					String smsNumber = "smsto:" + url.substring(url.indexOf("sms:") + 4);
					Uri smsToUri = Uri.parse(smsNumber);
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					getActivity().startActivity(sendIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (url.contains("http://m.sitehost.example")) {
			// Any URL that contains this host anywhere, even inside a query, shows the error view
			// and is not loaded.
			showErrorView();
		} else if (isTabUrl(url) || isRedirect(url)) {
			// Tab and redirect URLs reload inside this same fragment instead of opening a new
			// page.
			loadUrl(url, false);
		} else if (MgReadSdkUtil.isFastClick() || getActivity() == null) {
		} else {
			// Any other link opens in a separate web page
			Intent intent = new Intent(getActivity(), CommonWebPage.class);
			// This branch runs only when the tap is not a fast repeat click and an activity is
			// attached; otherwise the empty branch above drops the link.
			intent.putExtra("URL", url);
			intent.putExtra("right_icon", CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
			getActivity().startActivity(intent);
			NLog.i(TAG, "====overrideUrlLoading start " + TAG + "====");
		}
		return true;
	}

	@Override
	public void refresh() {
		// Reached from the provider through mWebCallBack, and it only delegates to the superclass.
		super.refresh();
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(MgMemberWebFragment.class.getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// A destroyed page no longer answers the provider's refresh calls.
		IModuleProvider provider = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
		// The identity check leaves a callback registered by another instance in place, so
		// destroying an older fragment does not detach a newer one.
		if (provider instanceof MiguReadWebProvider && ((MiguReadWebProvider) provider).getWebCallBack() == mWebCallBack) {
			((MiguReadWebProvider) provider).setWebCallBack(null);
		}
		super.onDestroy();
	}



	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MgMemberWebFragment.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(MgMemberWebFragment.class.getName(), "com.obletec.sdk.web.member.MgMemberWebFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(MgMemberWebFragment.class.getName(), "com.obletec.sdk.web.member.MgMemberWebFragment");
	}
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(MgMemberWebFragment.class.getName(), "com.obletec.sdk.web.member.MgMemberWebFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(MgMemberWebFragment.class.getName(), "com.obletec.sdk.web.member.MgMemberWebFragment");
	}
}
