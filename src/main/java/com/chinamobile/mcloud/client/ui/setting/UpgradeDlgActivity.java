/*
 * Shows a two-button dialog that asks whether to continue an upgrade download or to install it,
 * chosen by the opr_type extra. Both kinds of left button start UpgradeService's download,
 * provided a network is available, and then close. The right button and back call askNextTime and
 * close. Like the main upgrade screen, onCreate marks the upgrade popup as showing, and onDestroy
 * clears that and reports the task tag to PopupManager.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.service.UpgradeService;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 升级对话框Activiy
 */
@NBSInstrumented
public class UpgradeDlgActivity extends BasicActivity {

    /**
     * Carries CONTINUE_DOWNLOAD or CONTINUE_INSTALL; only CONTINUE_INSTALL changes the text, and
     * every other value is handled as download.
     */
    public final static String INTENT_KEY_TYPE ="opr_type";
    public static final String INTENT_KEY_VERSION = "version";

    public static final int CONTINUE_DOWNLOAD = 0;
    public static final int CONTINUE_INSTALL = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the "version" extra; null if it is absent.
     */
    private UpgradeVersion mUpgradeVersion;
    private IUpgradeLogic upgradeLogic = null;
    private String popuPaskTag;
    /**
     * 初始化 view
     */
    private void initView() {
        // A missing extra defaults to CONTINUE_DOWNLOAD, so the continue-download message and
        // label are shown.
        int oprType = getIntent().getIntExtra(INTENT_KEY_TYPE, CONTINUE_DOWNLOAD);
        final TextView title = (TextView) findViewById(R.id.tv_header_title);
        title.setText(R.string.upgrade_title);
        TextView text = (TextView) findViewById(R.id.tv_dialog_text);
        if (oprType == CONTINUE_INSTALL) {
            text.setText(R.string.upgrade_ask_install);
        } else {
            text.setText(R.string.upgrade_ask_continue);
        }

        // Only the label depends on oprType; the click handler for bn_left is the same for both
        // types.
        Button btnLeft = (Button) findViewById(R.id.bn_left);
        if (oprType == CONTINUE_INSTALL) {
            btnLeft.setText(R.string.upgrade_install);
        } else {
            btnLeft.setText(R.string.upgrade_continue);
        }
        btnLeft.setOnClickListener(this);

        Button btnRight = (Button) findViewById(R.id.bn_right);
        btnRight.setText(R.string.upgrade_ignore);
        btnRight.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if(keyCode==KeyEvent.KEYCODE_BACK&&action == KeyEvent.ACTION_DOWN){
            // The version is checked for null here, so back still closes the dialog when no
            // version was passed.
            if(mUpgradeVersion!=null){
                upgradeLogic.askNextTime(mUpgradeVersion);
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        upgradeLogic = (IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bn_left:
                // Without a network only a message is shown, and the dialog stays open for another
                // try.
                if(!NetworkUtil.checkNetwork(UpgradeDlgActivity.this)){
                    showMsg(R.string.check_net);
                }else{
                    // The download is started with the same version in both the continue and
                    // install cases.
                    UpgradeService.startDownload(this, mUpgradeVersion);
                    finish();
                }
                break;
            case R.id.bn_right:
                // Ignoring defers the prompt through askNextTime before closing.
                upgradeLogic.askNextTime(mUpgradeVersion);
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(UpgradeDlgActivity.class.getName());
        super.onCreate(bundle);

        setContentView(R.layout.layout_context_dialog);
        mUpgradeVersion = (UpgradeVersion) getIntent().getSerializableExtra(INTENT_KEY_VERSION);
        popuPaskTag = getIntent().getStringExtra("KEY_TASK_TAG");
        // Set before initView; the false in onDestroy clears it on every exit path.
        upgradeLogic.setPopUpgradeWindow(true);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        upgradeLogic.setPopUpgradeWindow(false);
        // popuPaskTag comes from the "KEY_TASK_TAG" extra and may be null.
        PopupManager.getInstance().notifyTaskDismissed(popuPaskTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The overrides from here on only add tracing hooks around the superclass calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode, UpgradeDlgActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UpgradeDlgActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UpgradeDlgActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UpgradeDlgActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UpgradeDlgActivity.class.getName());
        super.onStop();
    }
}
