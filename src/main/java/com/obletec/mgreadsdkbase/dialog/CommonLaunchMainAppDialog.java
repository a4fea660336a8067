/*
 * Bottom sheet with a single button that opens the main reading app when its package is installed,
 * passing it the url argument through a deep link. If the package is missing, or the launch
 * throws, it opens the download page instead. The url is read from the fragment arguments in
 * onCreate and used later by the click handler. show adds the fragment with a state-loss-tolerant
 * commit and skips the add when a fragment with the same tag is already added. The back key is
 * swallowed while touches outside still cancel, and the lifecycle callbacks are wrapped with NBS
 * tracing calls.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.SystemUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 引导用户打开或下载主应用的对话框
 *
 */
@NBSInstrumented
public class CommonLaunchMainAppDialog extends CMDialogFragment implements
		DialogInterface.OnKeyListener {
	
	/**
	 * Package name checked by the button to decide between launching and downloading.
	 */
	public static final String MAIN_APP_PACKAGE_NAME = "com.ophone.reader.ui";
	public static final String DOWNLOAD_MGREADER_APP_URL = "https://download.example/r/p/clientdlwap.jsp?vt=2";
	public NBSTraceUnit _nbs_trace;
	/**
	 * Stays null until onCreate and is never null after it; it becomes an empty string when there
	 * are no arguments.
	 */
	private String mUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(CommonLaunchMainAppDialog.class.getName());
		super.onCreate(savedInstanceState);
		// getString with a default also returns "" when the key holds an explicit null. For
		// example, newInstance(theme, 1, true, null) leaves mUrl as "".
		mUrl = getArguments() != null ? getArguments().getString("url", "") : "";
		NBSFragmentSession.fragmentOnCreateEnd(CommonLaunchMainAppDialog.class.getName());
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		/* 去掉标题内容 */
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Logged each time the dialog is created, including when it is recreated from saved state.
		UemStatistics.onUemEvent("yd_sdk_go_to_complete_mg_read_app", null, MgReadApplicationUtils.getApplication());
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(CommonLaunchMainAppDialog.class.getName(), "com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog", container);
		View view = inflater.inflate(R.layout.mg_read_sdk_comm_common_launcher_main_app_dialog, container);
		// Touching outside dismisses the dialog, while onKey below blocks the back key.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setOnKeyListener(this);
		NBSFragmentSession.fragmentOnCreateViewEnd(CommonLaunchMainAppDialog.class.getName(), "com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog");
		return view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	private void initView(View view) {
		TextView mgReadAppBtn = (TextView) view
				.findViewById(R.id.mg_read_sdk_comm_launch_main_app_btn);
		mgReadAppBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				/** 已安装主应用则直接打开，否则跳转到下载页 */
				if (SystemUtil.isAppInstalled(MgReadApplicationUtils.getApplication(),
						MAIN_APP_PACKAGE_NAME)) {
					try {
						Intent intent = new Intent();
						// mUrl is appended without encoding, so an empty url produces a deep link
						// ending in "url=".
						intent.setData(Uri
								.parse("obletec://reader.example/client?url=" + mUrl));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (!StringUtil.isBlank(mUrl) && mUrl.contains("index.htm?")) {
							intent.putExtra("jump_detailed_information", true);
							intent.putExtra("URL", mUrl);
						}
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						MiguModuleServiceManager.launchExternalWebPage(
								getActivity(), DOWNLOAD_MGREADER_APP_URL, null);
					}
				} else {
					MiguModuleServiceManager.launchExternalWebPage(
							getActivity(), DOWNLOAD_MGREADER_APP_URL, null);
				}
				// Both tracking calls run after either branch, since the exception is caught
				// above.
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});
	}
	
	/**
	 * Stores the url so onCreate can read it; without it, mUrl ends up as "".
	 */
	public static CommonLaunchMainAppDialog newInstance(int nTheme,
			int buttonNum, boolean touchable, String url) {
		CommonLaunchMainAppDialog commonDialogFragment = new CommonLaunchMainAppDialog();
		Bundle args = new Bundle();
		args.putInt("buttonNum", buttonNum);
		args.putInt("theme", nTheme);
		args.putBoolean("touchable", touchable);
		args.putString("url", url);
		commonDialogFragment.setArguments(args);
		return commonDialogFragment;
	}
	
	public static CommonLaunchMainAppDialog newInstance(int nTheme,
			int buttonNum, boolean touchable) {
		CommonLaunchMainAppDialog commonDialogFragment = new CommonLaunchMainAppDialog();
		Bundle args = new Bundle();
		args.putInt("buttonNum", buttonNum);
		args.putInt("theme", nTheme);
		args.putBoolean("touchable", touchable);
		commonDialogFragment.setArguments(args);
		return commonDialogFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
	}

	public void show(FragmentManager manager) {
		show(manager, "commonDialogFragment");
	}

	public void show(Context ctx) {
		// Null contexts, and contexts that are not FragmentActivity, are ignored without any
		// error. Any Throwable from showing is printed and swallowed.
		if (ctx == null)
			return;
		if (!(ctx instanceof FragmentActivity))
			return;
		try {
			show(((FragmentActivity) ctx).getSupportFragmentManager());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			Fragment fragment = manager.findFragmentByTag(tag);
			if (fragment != null && fragment.isAdded())
				return;
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		// Routes through CMDialogFragment's dismissAllowingStateLoss, which does nothing while the
		// host Activity is finishing.
		try {
			dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShowing() {
		// Returns false until onCreateDialog has produced a dialog.
		if (null != getDialog() && getDialog().isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ignores both the context and the instance it is called on. It always sets touchable to true
	 * and stores no url.
	 */
	public CommonLaunchMainAppDialog newInstance(Context context, int nTheme,
			int buttonNum) {
		CommonLaunchMainAppDialog commonDialogFragment = new CommonLaunchMainAppDialog();
		Bundle args = new Bundle();
		args.putInt("buttonNum", buttonNum);
		args.putInt("theme", nTheme);
		args.putBoolean("touchable", true);
		commonDialogFragment.setArguments(args);
		return commonDialogFragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		/** 屏蔽返回键， 点击返回键无相应 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(CommonLaunchMainAppDialog.class.getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(CommonLaunchMainAppDialog.class.getName(), "com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog");
		// super.onResume also runs the Sensors resume tracking, between the NBS begin and end
		// markers.
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(CommonLaunchMainAppDialog.class.getName(), "com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CommonLaunchMainAppDialog.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(CommonLaunchMainAppDialog.class.getName(), "com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog");
		try {
			// The window is adjusted after super.onStart: a transparent background, anchored to
			// the bottom, full width and content height. Any Throwable here, such as a missing
			// dialog or Activity, is swallowed, and the NBS end marker still runs.
			super.onStart();
			Window dialogWindow = getDialog().getWindow();
			//移除背景框
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.gravity = Gravity.BOTTOM;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		NBSFragmentSession.fragmentStartEnd(CommonLaunchMainAppDialog.class.getName(), "com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog");
	}
}
