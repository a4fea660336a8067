/*
 * Hosts the member permissions screen, whose view and behavior come from a
 * GroupMemberLimitsSettingPresenter created in onCreate. launch starts it for a result with
 * request code 4, so the caller must be an Activity. When a later screen returns RESULT_OK, the
 * presenter refreshes, and on destroy the presenter is hidden and torn down before super runs. The
 * remaining lifecycle overrides wrap the super calls with performance tracing.
 */
package com.chinamobile.mcloud.client.groupshare.setting.grouplimits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityCollector;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 群组成员权限修改界面类
 */
@NBSInstrumented
public class GroupMemberLimitsSettingActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    private GroupMemberLimitsSettingPresenter presenter;

    //初始化视图
    private void initView() {
        // The presenter must exist first, because the content view is taken from it.
        presenter = new GroupMemberLimitsSettingPresenter(this);
        setContentView(presenter.getView());
    }


    /**
     * 启动当前Activity
     * @param context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupMemberLimitsSettingActivity.class);
        ((Activity)context).startActivityForResult(intent,4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK triggers a refresh; other result codes leave the view as
        // it is.
        if(resultCode == Activity.RESULT_OK){
            presenter.refreshView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupMemberLimitsSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // onHide runs before onDestroy, both before the activity's own teardown in super.
        presenter.onHide();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupMemberLimitsSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupMemberLimitsSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupMemberLimitsSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupMemberLimitsSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupMemberLimitsSettingActivity.class.getName());
        super.onStop();
    }

}
