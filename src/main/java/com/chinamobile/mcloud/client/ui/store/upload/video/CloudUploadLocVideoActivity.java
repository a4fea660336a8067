/*
 * Local-video variant of the upload media screen. start() launches it with the video
 * CloudFileInfoModel under "intent_bean", and newP() supplies a CloudUploadLocVideoPresenter,
 * which builds the video view controller and data manager. The remaining overrides only surround
 * the superclass lifecycle calls with NBS instrumentation.
 */
package com.chinamobile.mcloud.client.ui.store.upload.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class CloudUploadLocVideoActivity extends CloudUploadLocMediaActivity {
	public NBSTraceUnit _nbs_trace;

	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, CloudUploadLocVideoActivity.class);
		intent.putExtra("intent_bean", CloudFileInfoModel.getVideoCloudFileInfoModel(context));
		context.startActivity(intent);
	}

	@Override
	public CloudUploadLocMediaPresenter newP() {
		// model is the inherited field passed to the presenter, which keeps it as infoModel.
		return new CloudUploadLocVideoPresenter(this, model);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the presenter and view setup inside it are
		// timed; the other overrides only bracket their superclass calls the same way.
		NBSTraceEngine.startTracing(CloudUploadLocVideoActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, CloudUploadLocVideoActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(CloudUploadLocVideoActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CloudUploadLocVideoActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(CloudUploadLocVideoActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(CloudUploadLocVideoActivity.class.getName());
		super.onStop();
	}

}
