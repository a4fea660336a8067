/*
 * Hosts the screen for setting group member roles. launch starts it for a result and passes the
 * chosen role id as an extra. onCreate builds a SetMemberRolePresenter, uses the presenter's view
 * as the content, and hands the role id to it. Back presses and teardown go to the presenter. The
 * other lifecycle overrides wrap the superclass calls in performance-tracing hooks.
 */
package com.chinamobile.mcloud.client.groupshare.setting.setmemberrole;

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

@NBSInstrumented
public class SetMemberRoleActivity extends BasicActivity {
    /**
     * The context must be an Activity because it is cast in order to start this screen with
     * request code 4; any other Context type throws ClassCastException.
     */
    public static void launch(Context context, int memberRoleId) {
        Intent i = new Intent(context, SetMemberRoleActivity.class);
        i.putExtra("role", memberRoleId);
        ((Activity) context).startActivityForResult(i, 4);
    }
    public NBSTraceUnit _nbs_trace;
    private SetMemberRolePresenter presenter;
    private int role;

    private void initData() {
        // A missing extra yields role 0, and that value is still passed on to the presenter.
        role = getIntent().getIntExtra("role", 0);
        presenter.onShow();
        presenter.showMemberList(role);
    }

    private void initView() {
        presenter = new SetMemberRolePresenter(SetMemberRoleActivity.this);
        setContentView(presenter.getView());
    }

    /**
     * super.onBackPressed is never called, so the presenter alone decides whether to set a result
     * and finish.
     */
    @Override
	public void onBackPressed() {
		presenter.goBack();
	}

    @Override
	protected void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(SetMemberRoleActivity.class.getName());
		super.onCreate(bundle);
		// Registers with ActivityCollector, whose finishAll the presenter calls when the group
		// update returns one specific failure code.
		ActivityCollector.addActivity(this);
		// initView must run before initData, because initData calls the presenter that initView
		// creates.
		initView();
		initData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		presenter.onHide();
		presenter.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(SetMemberRoleActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, SetMemberRoleActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(SetMemberRoleActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(SetMemberRoleActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(SetMemberRoleActivity.class.getName());
		super.onStop();
	}
}
