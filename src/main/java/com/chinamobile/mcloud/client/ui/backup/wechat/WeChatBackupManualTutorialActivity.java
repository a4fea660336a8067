/*
 * Shows a static manual-backup guide screen built from activity_we_chat_backup_manual_tutorial,
 * with a gray top bar, a back button that finishes the activity and a fixed title. The lifecycle
 * overrides add no behaviour of their own: each wraps the superclass call in tracing-agent hooks,
 * begin hooks before super and end hooks after it. The back-button click is wrapped the same way
 * with enter, exit and click-tracking calls.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class WeChatBackupManualTutorialActivity extends Activity {
    /**
     * Trace handle field for the tracing agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private View btnBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns comes after initViews, so
        // the traced span covers layout inflation and view setup.
        NBSTraceEngine.startTracing(WeChatBackupManualTutorialActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_backup_manual_tutorial);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        View topBar = findViewById(R.id.top_bar);
        topBar.setBackgroundColor(getResources().getColor(R.color.gray_background));

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // finish() runs between the enter and exit hooks so the click span includes it,
                // and the click is reported to the analytics helper only afterwards.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("手动备份指引");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WeChatBackupManualTutorialActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WeChatBackupManualTutorialActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WeChatBackupManualTutorialActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told of the start before super.onStart and of the stop before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(WeChatBackupManualTutorialActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WeChatBackupManualTutorialActivity.class.getName());
        super.onStop();
    }
}
