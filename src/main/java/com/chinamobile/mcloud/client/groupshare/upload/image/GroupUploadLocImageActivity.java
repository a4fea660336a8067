/*
 * Lets the user pick local images and share them into a group folder, reusing the generic cloud
 * media upload screen. The start method packs the file model, the target folder and the group into
 * the launch intent, and GroupUploadLocImagePresenter reads them back with the same keys. While
 * the activity lives, a local broadcast receiver forwards each chosen directory to that presenter
 * through onSelect. The remaining lifecycle overrides only wrap the base calls in NBS tracing.
 */
package com.chinamobile.mcloud.client.groupshare.upload.image;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.groupshare.broadcast.SelectDirectoryBroadcastReceiver;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class GroupUploadLocImageActivity extends CloudUploadLocMediaActivity implements
		SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener {

	private static final String TAG = GroupUploadLocImageActivity.class.getSimpleName();

	/**
	 * Trace handle for the NBS instrumentation.
	 */
	public NBSTraceUnit _nbs_trace;

	/**
	 * Set in onCreate and unregistered in onDestroy; it stays null if onCreate did not reach
	 * registration.
	 */
	private SelectDirectoryBroadcastReceiver selectDirectoryBroadcastReceiver;

	/**
	 * Registers this activity as the listener for local broadcasts with the selected-group-path
	 * action, so a folder chosen elsewhere arrives in onSelect.
	 */
	private void initSelectDirectoryBroadcast () {
		selectDirectoryBroadcastReceiver = new SelectDirectoryBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("action_selected_group_path_succeed");
		LocalBroadcastManager.getInstance(this).registerReceiver(selectDirectoryBroadcastReceiver, filter);
	}

	public static final String GROUP_INFO = "group_info";

	/**
	 * Bundle key for the target folder; the presenter reads it through this constant, so the exact
	 * string only has to match itself.
	 */
	public static final String FOLDER_INFO = " folder_info";

	/**
	 * Builds and starts the activity. The file model goes in as the "intent_bean" extra, while the
	 * folder (may be null) and group go into a Bundle under FOLDER_INFO and GROUP_INFO.
	 */
	public static void start(Context context, @NonNull CloudFileInfoModel cloudFileInfoModel, CloudFileInfoModel currentFolder, Group group) {
		Intent intent = new Intent(context, GroupUploadLocImageActivity.class);
		intent.putExtra("intent_bean", cloudFileInfoModel);
		Bundle bundle = new Bundle();
		bundle.putSerializable(FOLDER_INFO, currentFolder);
		bundle.putSerializable(GROUP_INFO, group);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate so the receiver exists for the whole time the screen is
		// shown.
		initSelectDirectoryBroadcast();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		if (null != selectDirectoryBroadcastReceiver) {
			// Unregistering is wrapped so that any exception is logged and super.onDestroy still
			// runs.
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(
						selectDirectoryBroadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, e.getMessage());
			}
		}
		super.onDestroy();
	}

	@Override
	public void onSelect(CloudFileInfoModel path) {
		// The directory is passed on only when the presenter is the group variant; any other
		// presenter ignores it.
		if (getPresent() instanceof GroupUploadLocImagePresenter) {
			((GroupUploadLocImagePresenter) getPresent()).onSelect(path);
		}
	}

	@Override
	public CloudUploadLocMediaPresenter newP() {
		// Supplies the group presenter, which brings its own view controller and list adapter.
		return new GroupUploadLocImagePresenter(this, model);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Each lifecycle override calls the trace begin hook before super and the end hook after
		// it, so the timing covers the base work.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
