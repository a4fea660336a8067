/*
 * Shows an activity styled as a limit-warning dialog. onCreate removes the title bar, locks
 * portrait except on API 26, inflates the layout and wires the close and action buttons, and then
 * initContent fills the views from Intent extras. Both buttons finish the activity with a
 * transition. Only the close button sets RESULT_OK, so a caller using startActivityForResult can
 * tell the two apart. The other lifecycle overrides only report events to the NBS monitoring agent
 * around the superclass calls.
 */
package com.chinamobile.fakit.business.album.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class CreateFanilyCloudLimitDialog extends FragmentActivity {
    /**
     * Public field declared for the NBS agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * These views are looked up in initContent, so they are null until onCreate has inflated the
     * layout.
     */
    private TextView mTitle, mContent1, mDoBtn;
    private ImageView mImg;

    /**
     * Must run after setContentView, or findViewById returns null and the setText calls throw. A
     * missing "title" leaves the title blank. An empty or missing "content1" hides the body. An
     * empty or missing "button" keeps the layout's label.
     */
    private void initContent() {
        mTitle = findViewById(R.id.dia_limit_title);
        mContent1 = findViewById(R.id.dia_limit_content1);
        mImg = findViewById(R.id.dia_limit_img);
        mDoBtn = findViewById(R.id.ido);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String content1 = intent.getStringExtra("content1");
            String btn = intent.getStringExtra("button");
            // When the caller passes only "title" and "content1", img falls back to the warning
            // mipmap, so the warning icon is shown.
            int img = intent.getIntExtra("imgRes", R.mipmap.fasdk_pop_img_warning);

            mTitle.setText(title);

            if (TextUtils.isEmpty(content1)) {
                mContent1.setVisibility(View.GONE);
            } else {
                mContent1.setText(content1);
            }
            mImg.setImageResource(img);
            if (!TextUtils.isEmpty(btn))
                mDoBtn.setText(btn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CreateFanilyCloudLimitDialog.class.getName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 26 (O) no orientation is requested; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.fasdk_create_family_cloud_limit_dialog);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The action button does not call setResult, so its exit reports Android's default
                // RESULT_CANCELED; only this close path returns RESULT_OK.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Each overridePendingTransition call replaces the pending animation, so this
                // slide pair is the one applied after finish.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ido).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Called after the listeners are set and after setContentView, so the extras override the
        // layout's default texts and image.
        initContent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only reported to the agent; default handling still runs, so Back finishes the
        // activity without setting a result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateFanilyCloudLimitDialog.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateFanilyCloudLimitDialog.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateFanilyCloudLimitDialog.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The agent is told the activity started or stopped before the matching superclass call.
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateFanilyCloudLimitDialog.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateFanilyCloudLimitDialog.class.getName());
        super.onStop();
    }
}
