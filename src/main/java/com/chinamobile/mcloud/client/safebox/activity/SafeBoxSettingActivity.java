/*
 * Shows the safe-box settings screen: a generic content layout whose title bar is set up here and
 * whose body is a SafeBoxSettingFragment. bindView styles the title and hides the right slot, init
 * places the fragment, and onClick closes the page when the left title icon is tapped. The
 * lifecycle and click methods also report to the NBS and Sensors tracking helpers.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.mvp.base.BaseFragmentActivity;
import com.chinamobile.mcloud.client.safebox.fragment.SafeBoxSettingFragment;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.TitleLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 保险箱设置页面Activity
 */
@NBSInstrumented
public class SafeBoxSettingActivity extends BaseFragmentActivity implements View.OnClickListener{

    public static final String KEY_IS_SET_PWD = "KEY_IS_SET_PWD";

    public NBSTraceUnit _nbs_trace;
    private TitleLayout tlTitle;

    @Override
    protected int getLayoutRes() {
        return R.layout.pub_activity_abs_content;
    }

    @Override
    protected void bindView() {
        tlTitle = (TitleLayout) ViewHelper.findView(this, R.id.tl_title);
        // Hides the right title slot, leaving only the left icon and the bold dark title.
        tlTitle.setVisibility(R.id.tv_title_right, View.GONE);
        tlTitle.setText(R.id.tv_title_title, "保险箱设置");
        tlTitle.setTextColor(R.id.tv_title_title, Color.parseColor("#001026"));
        tlTitle.setTextType(R.id.tv_title_title, Typeface.DEFAULT_BOLD);
        // Only the left icon is given this activity as listener, so onClick handles just that ID.
        tlTitle.setOnClickListener(R.id.iv_title_left, this);
    }

    @Override
    protected void init() {
        SafeBoxSettingFragment fragment = new SafeBoxSettingFragment();
        // replace puts a new fragment into the container; commitAllowingStateLoss avoids an
        // exception if state was already saved, at the risk of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The enter and exit hooks bracket the handling, and the Sensors click event is recorded
        // after both, even for IDs other than the left icon.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if(view.getId() == R.id.iv_title_left) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so creation is measured, and the end hook runs
        // after it.
        NBSTraceEngine.startTracing(SafeBoxSettingActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeBoxSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SafeBoxSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafeBoxSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeBoxSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeBoxSettingActivity.class.getName());
        super.onStop();
    }
}
