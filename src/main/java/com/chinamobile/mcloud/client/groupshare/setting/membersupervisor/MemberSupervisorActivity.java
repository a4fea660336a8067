/*
 * Hosts the member and permission settings screen and hands its layout and data work to
 * MemberSupervisorPresenter. The presenter is built first so that its view can become the content
 * view; then onShow and showMemberSupervisor load the screen. On destroy, onHide and onDestroy run
 * before the framework teardown. The back key returns RESULT_OK to the settings screen that
 * launched it, and the other lifecycle overrides only wrap their super calls with NBS tracing
 * hooks.
 */
package com.chinamobile.mcloud.client.groupshare.setting.membersupervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 成员与权限设置页面
 *
 */
@NBSInstrumented
public class MemberSupervisorActivity extends BasicActivity {
    private static final String TAG = "MemberSupervisorActivity";
    private MemberSupervisorPresenter presenter;

    /**
     * Starts the screen only when context is a GroupShareSettingActivity, using request code 3 so
     * that activity receives the result; with any other context the method does nothing.
     */
    public static void launch(Context context) {
        if (context instanceof GroupShareSettingActivity) {
            Intent intent = new Intent(context, MemberSupervisorActivity.class);
            ((GroupShareSettingActivity) context).startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MemberSupervisorActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The presenter is created in onCreate, so on a normal lifecycle it is set here; it is hidden
     * and then destroyed before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        presenter.onHide();
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Order matters: the presenter must exist before its view can be set as the content view.
     */
    private void initView() {
        presenter = new MemberSupervisorPresenter(this);
        setContentView(presenter.getView());
    }

    /**
     * Needs the presenter from initView, so it must run after initView.
     */
    private void initData() {
        presenter.onShow();
        presenter.showMemberSupervisor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MemberSupervisorActivity.class.getName());
        // Back sets an OK result with an empty Intent and finishes the activity; the key event is
        // still passed to super afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MemberSupervisorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MemberSupervisorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MemberSupervisorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MemberSupervisorActivity.class.getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
