/*
 * Shows a fixed layout with a back label and a title bar, and closes itself from every exit. The
 * boolean extra "is_first_create" decides the label text and whether RESULT_OK is set. The back
 * label, the title bar's left button and the back key all call finish(). The lifecycle, key and
 * click overrides add NBS agent tracing calls and SensorsData click tracking around the normal
 * Activity behaviour.
 */
package com.chinamobile.fakit.business.invite.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Deprecated
@NBSInstrumented
public class InviteFamilyResultActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private TextView backTv;
    private TopTitleBar titleBar;
    /**
     * Read once from the intent in initView and later read by the click listener and
     * onBackPressed, so it must be set before any of them can run.
     */
    private boolean isFirstCreate = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_invite_family_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backTv = (TextView) findViewById(R.id.tv_back_to_home);
        titleBar = (TopTitleBar) findViewById(R.id.album_invite_family_success_title);
        // A missing extra counts as false, which takes the home-label path and sets RESULT_OK.
        isFirstCreate = getIntent().getBooleanExtra("is_first_create", false);
        if(isFirstCreate){
            backTv.setText("返回相册");
        }else{
            // The result is set here, before any click, so the caller gets RESULT_OK whichever
            // exit path closes the screen; the first-create path leaves the default result.
            setResult(RESULT_OK);
            backTv.setText("返回首页");
        }
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The Enter/Exit pair brackets the handler for the NBS agent, and SensorsData
                // records the click after it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(isFirstCreate){
                    finish();
                }else{
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isFirstCreate){
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the layout inflation and initView done by the
        // base class fall inside the traced span.
        NBSTraceEngine.startTracing(InviteFamilyResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, InviteFamilyResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InviteFamilyResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InviteFamilyResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InviteFamilyResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InviteFamilyResultActivity.class.getName());
        super.onStop();
    }
}
