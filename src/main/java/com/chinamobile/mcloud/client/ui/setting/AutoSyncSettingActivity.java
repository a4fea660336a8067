/*
 * Shows a screen that guides the user to turn on notifications, a notification hold-on option and,
 * on Android 6.0 and later, battery optimization exemption and background settings. onCreate
 * inflates the layout, binds views in initView and then registers this activity as click listener
 * in setListeners, which must come after initView because it uses the fields initView fills.
 * onResume re-reads each state every time the screen comes back, so the buttons reflect changes
 * the user made in system settings. onClick sends each control to a settings page, the app's
 * settings activity, or back. The other lifecycle overrides only wrap the superclass calls in
 * tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FcfrtAppBhUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class AutoSyncSettingActivity extends BasicActivity {

    public NBSTraceUnit _nbs_trace;
    private Button go_setting, go_open;
    private TextView tvBackLiveSetting;
    private TextView tvBatterySetting;
    private View llMoreSetting;
    /**
     * Becomes true after the first automatic exemption request in onResume, whether the request
     * succeeded or threw, so later resumes of this instance do not prompt again.
     */
    private boolean isShowBattery = false;

    private void handleHeader(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // A fully transparent color (alpha 0), so the header background shows through the top bar.
        findViewById(R.id.top_bar).setBackgroundColor(0x00000000);
        tvTitle.setText(title);
    }

    private void initView() {
        llMoreSetting = findViewById(R.id.ll_more_setting);
        tvBatterySetting = (TextView) findViewById(R.id.tv_battery_setting);
        tvBackLiveSetting = (TextView) findViewById(R.id.tv_back_live_setting);
        go_setting = (Button) findViewById(R.id.go_setting);
        go_open = (Button) findViewById(R.id.go_open);
    }

    private void setListeners() {
        // All five controls share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.btn_back).setOnClickListener(this);
        go_setting.setOnClickListener(this);
        go_open.setOnClickListener(this);
        tvBatterySetting.setOnClickListener(this);
        tvBackLiveSetting.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                // Reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.go_setting:
                ActivityUtil.toSetting(this);
                break;
            case R.id.go_open:
                startActivity(new Intent(AutoSyncSettingActivity.this, SettingActivity.class));
                break;
            case R.id.tv_battery_setting:
                // The exemption API exists only from API 23, and the click does nothing if the app
                // is already exempt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !FcfrtAppBhUtils.isIgnoringBatteryOptimizations(this)) {
                    try {
                        FcfrtAppBhUtils.requestIgnoreBatteryOptimizations(this);
                    } catch (Exception e) {
                        // If the request throws, the click falls back to the same target as the
                        // notification button.
                        ActivityUtil.toSetting(this);
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_back_live_setting:
                FcfrtAppBhUtils.goSetting(this);
                break;
            default:
                break;
        }
        // The exit hooks run after the switch, so every branch, back included, is tracked.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AutoSyncSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_sync);
        handleHeader(getResources().getString(R.string.auto_sync_title));
        initView();
        setListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AutoSyncSettingActivity.class.getName());
        super.onResume();

        // Queried here rather than in onCreate so that returning from the system notification page
        // restyles the button.
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();


        // Both branches set background, text, color and clickability, so a change in either
        // direction fully restyles the button.
        if (isEnabled) {
            go_setting.setBackgroundResource(R.drawable.auto_sync_btn_press_shape);
            go_setting.setText("已开启");
            go_setting.setTextColor(Color.parseColor("#80000A18"));
            go_setting.setClickable(false);
        } else {
            go_setting.setBackgroundResource(R.drawable.auto_sync_btn_shape);
            go_setting.setText("去设置");
            go_setting.setTextColor(Color.WHITE);
            go_setting.setClickable(true);
        }

        // Only the enabled case is handled here; when the option is off, the button keeps its
        // layout style or whatever an earlier resume set.
        if (ConfigUtil.getNotificationHoldOn(this)) {
            go_open.setBackgroundResource(R.drawable.auto_sync_btn_press_shape);
            go_open.setText("已开启");
            go_open.setTextColor(Color.parseColor("#80000A18"));
            go_open.setClickable(false);
        }
        // Below API 23 the extra settings block keeps its layout visibility and no exemption check
        // is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            llMoreSetting.setVisibility(View.VISIBLE);
            // Checked on every resume so the battery button shows the joined style as soon as the
            // user grants the exemption elsewhere.
            boolean isIgnoring = FcfrtAppBhUtils.isIgnoringBatteryOptimizations(this);
            if (isIgnoring) {
                tvBatterySetting.setText("已加入");
                tvBatterySetting.setTextColor(Color.parseColor("#80000A18"));
                tvBatterySetting.setBackgroundResource(R.drawable.auto_sync_new_setting_btn_press_shape);
            } else if (!isShowBattery) {
                // Ask for the battery optimization exemption only once
                try {
                    FcfrtAppBhUtils.requestIgnoreBatteryOptimizations(this);
                } catch (Exception e) {
                    ActivityUtil.toSetting(this);
                    e.printStackTrace();
                } finally {
                    // Set in finally so that a request that throws and falls back to settings
                    // still counts as the one allowed attempt.
                    isShowBattery = true;
                }
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds only a tracing call; key handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, AutoSyncSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AutoSyncSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart runs, while the end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(AutoSyncSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AutoSyncSettingActivity.class.getName());
        super.onStop();
    }
}
