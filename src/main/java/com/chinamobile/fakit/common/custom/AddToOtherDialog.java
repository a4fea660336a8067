/*
 * Shows a dialog pinned to the bottom of the screen, with two choice rows and a cancel button. The
 * static show methods build the dialog, set or hide the second row's label, attach the listener,
 * and then display it. Each choice row first checks connectivity and calls the listener only when
 * the network is available. The dialog then closes either way, so the listener sees at most one
 * callback per showing.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddToOtherDialog extends Dialog {

	/**
	 * Accepted as the state argument of show(Activity, int, AddToOtherListener); they only choose
	 * which label the second row gets.
	 */
	public static final int CLOUD = 0;
	public static final int ALBUM = 1;

	private RelativeLayout rlPersonalCloud;
	private RelativeLayout rlFamilyFolder;
	private TextView tvFamilyFolder;
	private TextView tvCancel;

	private AddToOtherListener listener;

	public AddToOtherDialog(@NonNull Context context) {
		super(context);
		// initViews must run first because it assigns the view fields that bindListener attaches
		// click handlers to.
		initViews();
		bindListener();
	}

	private void bindListener() {
		rlPersonalCloud.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// When offline, networkCheck has already shown a toast, and the listener is
				// skipped.
				if (networkCheck()) {
					listener.onPersonalCloudClick();
				}
				// Runs whether or not the network check passed, so a failed check still closes the
				// dialog.
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		rlFamilyFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (networkCheck()) {
					listener.onFamilyFolderClick();
				}
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void initViews() {
		// initWindow requests FEATURE_NO_TITLE, which Android only accepts before setContentView,
		// so this order matters.
		initWindow();

		setContentView(R.layout.dialog_add_to_other);

		rlPersonalCloud = findViewById(R.id.rl_1);
		rlFamilyFolder = findViewById(R.id.rl_2);
		tvFamilyFolder = findViewById(R.id.tv_2);
		tvCancel = findViewById(R.id.tv_cancel);

	}

	private void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Full width and content height, combined with bottom gravity, make the dialog span the
		// screen's bottom edge.
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.share_popupwindow_anim_style);
	}

	private boolean networkCheck() {
		// The same result drives both the toast and the caller's decision, so each failed click
		// gets exactly one toast.
		boolean isNetOK = NetworkUtil.checkNetwork(getContext());
		if (!isNetOK) {
			ToastUtil.showInfo(getContext(), getContext().getString(R.string.fasdk_tips_network_error_2), Toast.LENGTH_LONG);
		}
		return isNetOK;
	}

	private void setBtFolderText(String text) {
		// A null or empty label removes the second row entirely, leaving only the first row and
		// cancel.
		if (text == null || text.isEmpty()) {
			rlFamilyFolder.setVisibility(View.GONE);
		} else {
			tvFamilyFolder.setText(text);
			rlFamilyFolder.setVisibility(View.VISIBLE);
		}
	}

	public static void show(Activity activity, int state, AddToOtherListener listener) {
		String text = "其他家庭相册";
		// Only state CLOUD selects the first label; any other value, ALBUM included, keeps the
		// default.
		if (state == CLOUD) {
			text = "家庭文件夹";
		}
		show(activity, text, listener);
	}

	public void setOnAddOtherListener(AddToOtherListener listener) {
		this.listener = listener;
	}

    public static void show(Activity activity, String text, AddToOtherListener listener) {
        AddToOtherDialog dialog = new AddToOtherDialog(activity);
		dialog.setBtFolderText(text);
		dialog.setOnAddOtherListener(listener);
		// The dialog is built and configured before this check; on a finishing activity it is just
		// never shown.
		if (!activity.isFinishing()) {
			dialog.show();
		}
    }

	public interface AddToOtherListener {

		void onFamilyFolderClick();

		void onPersonalCloudClick();

	}
	
}
