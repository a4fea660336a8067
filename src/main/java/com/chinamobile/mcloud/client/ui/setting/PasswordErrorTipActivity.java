/*
 * Shows a one-button message built from the account's phone number, masked by StringUtils,
 * followed by a fixed sentence. start launches it from any activity. onCreate sets the layout,
 * raises the static isActive flag, fills the text through init, and stops outside taps from
 * closing it. Pressing OK disables the button, calls the base class's quit(true) and finishes, and
 * onDestroy lowers isActive again. The remaining overrides only surround superclass calls with NBS
 * tracking.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.InformationDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class PasswordErrorTipActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = PasswordErrorTipActivity.class.getSimpleName();

    /**
     * Static, so one value is shared by every instance and can be read without one. It is true
     * from onCreate until onDestroy, and when instances overlap, whichever of those calls ran last
     * sets the value.
     */
    public static boolean isActive = false;

    public NBSTraceUnit _nbs_trace;

    private Button btnOk;

    private InformationDialog.DialogSureCallback callBack;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the flag stays true for the whole base-class teardown.
        isActive = false;
    }

    /**
     * Takes an Activity, so this plain intent can be started without adding
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, PasswordErrorTipActivity.class);
        context.startActivity(intent);
    }

    public void init() {
        // The phone number is masked with "*" before it is shown, and the fixed sentence is joined
        // straight onto it with no separator.
        String accountName = ConfigUtil.getPhoneNumber(this);
        String accountStr = StringUtils.fuzzySensitiveText(accountName, "*");
        String text = accountStr + "账号登录信息已失效，请检查后重试。";

        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.change_pwd_success_tips);
        ((TextView) findViewById(R.id.tv_dialog_text)).setText(text);
        // The ids used here must be in layout_information_dialog, which onCreate sets before
        // calling init.
        btnOk = (Button) findViewById(R.id.bn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Disabling clicks first keeps a second tap from running quit and finish again
                // while the activity is closing.
                btnOk.setClickable(false);
                quit(true);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PasswordErrorTipActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_information_dialog);
        // Raised here and lowered only in onDestroy, so it stays true while the activity is paused
        // or stopped.
        isActive = true;
        init();
        // A touch outside the window does not finish this activity, so it closes through the OK
        // button or key handling instead.
        setFinishOnTouchOutside(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key code before deferring to the BasicActivity handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,PasswordErrorTipActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PasswordErrorTipActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PasswordErrorTipActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PasswordErrorTipActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before the superclass stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(PasswordErrorTipActivity.class.getName());
        super.onStop();
    }
}
