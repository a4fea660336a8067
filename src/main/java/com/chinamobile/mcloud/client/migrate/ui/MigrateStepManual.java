/*
 * Shows a guide screen whose single button opens MigrateMainActivity. The isAloneOpen extra it was
 * started with is forwarded to that activity. When the extra equals 100, the screen stays open
 * waiting for a result, and a returned ReturnData of 1 opens the login screen and closes this one.
 * With any other value, the screen finishes right after launching. It also sets the
 * application-wide background flag on resume and on stop.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.migrate.logic.model.SetManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class MigrateStepManual extends BasicActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    ImageButton step_manual_bt;
    /**
     * Request code for MigrateMainActivity. The same value, received as isAloneOpen, keeps this
     * screen open.
     */
    private final int OPEN_MIGRATEMAIN = 100;
    private final int INTENT_PUT_DATA = 1;
    /**
     * Stays -1 when the starting intent has no isAloneOpen extra.
     */
    private int isGetData = -1;

    private void initView() {
        step_manual_bt = (ImageButton) findViewById(R.id.step_manual_bt);
        step_manual_bt.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Neither requestCode nor resultCode is checked; only a ReturnData extra equal to 1
        // triggers the login.
        if (data != null) {
            if (data.getIntExtra("ReturnData", 0) == INTENT_PUT_DATA) {
                //登录
                Intent intent = new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
                startActivity(intent);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.step_manual_bt:
                // Records the first-page flag through SetManager before launching the main screen.
                SetManager.getInstance(getApplicationContext()).setisdownfristPage("downfristpage");

                Intent intent;
                intent = new Intent(MigrateStepManual.this, MigrateMainActivity.class);
                intent.putExtra("isAloneOpen", isGetData);
                startActivityForResult(intent, OPEN_MIGRATEMAIN);
                // For example, isAloneOpen 100 keeps this screen alive to receive the result,
                // while -1 or any other value finishes it at once, so no result comes back here.
                if (isGetData != OPEN_MIGRATEMAIN) {
                    finish();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateStepManual.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_step_manual);
        Intent intent = getIntent(); //从另外一个页面直接进入一键换机的主页面 返回响应结果
        isGetData = intent.getIntExtra("isAloneOpen", -1);
        LogUtil.d("LOG", "isGetData:" + isGetData);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateStepManual.class.getName());
        super.onResume();
        // Cleared on every resume. onStop sets it again only when isAppOnForeground reports false.
        CCloudApplication.isBackGround = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateStepManual.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initLogics() {


    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateStepManual.class.getName());
        super.onStop();
        if (!isAppOnForeground()) {
            CCloudApplication.isBackGround = true;
        }

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateStepManual.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateStepManual.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
