/*
 * Quick-start screen: a close button and a ViewPager that shows three introduction fragments in a
 * fixed order. Closing with the close button or the back key marks the first launch as done in
 * shared preferences. When the activity was started with FROM_GUIDE set to true, closing it also
 * sends a local login-success broadcast built from the stored token and phone number. The
 * lifecycle overrides wrap each super call in NBS tracing hooks.
 */
package com.chinamobile.fakit.business.guide.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.broadcast_event.PhoneNumberLoginEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：快速上手
 * 包含三个Fragment
 */
@NBSInstrumented
public class FastIntroductionActivity extends AppCompatActivity {
    /**
     * Boolean intent extra. When it is true, the close button sends the login-success broadcast
     * before finishing.
     */
    public static final String FROM_GUIDE = "from_guide";
    public NBSTraceUnit _nbs_trace;

    protected void initView() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The first-launch flag is cleared before finishing, so the later broadcast and
                // finish do not depend on it.
                SharedPreferenceFamilyUtil.putBoolean("fasdk_is_first_launch", false);
                if (getIntent().getBooleanExtra(FROM_GUIDE, false)) {
                    // Missing values come back as empty strings, so the broadcast is still sent
                    // with an empty token or phone number.
                    String phoneNumber = SharedPreferenceFamilyUtil.getString("fasdk_phone_number_login", "");
                    String token = SharedPreferenceFamilyUtil.getString("fasdk_token", "");

                    Intent sendIntent = new Intent(EventTag.PHONE_NUMBER_LOGIN_SUCCESS);
                    sendIntent.putExtra("data", new PhoneNumberLoginEvent(token, phoneNumber));
                    LocalBroadcastManager.getInstance(FastIntroductionActivity.this).sendBroadcast(sendIntent);
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //引导图数据
        ViewPager viewPager = ((ViewPager) findViewById(R.id.tip_contenter));
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FastIntroductionFragmentFirst());
        fragmentList.add(new FastIntroductionFragmentSecond());
        fragmentList.add(new FastIntroductionFragmentThird());
        FastIntroductionAdapter adapter = new FastIntroductionAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }
    /**
     * The window feature is requested before setContentView, and initView runs after it because it
     * looks up views from this layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FastIntroductionActivity.class.getName());
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The orientation is locked to portrait on every API level except 26.
        if (android.os.Build.VERSION.SDK_INT != 26) {//8.0版本不用切竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.fasdk_activity_fast_introduction);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FastIntroductionActivity.class.getName());
        // The back key clears the first-launch flag but, unlike the close button, sends no
        // broadcast. The event still goes to super for the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            SharedPreferenceFamilyUtil.putBoolean("fasdk_is_first_launch", false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FastIntroductionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FastIntroductionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FastIntroductionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FastIntroductionActivity.class.getName());
        super.onStop();
    }
}
