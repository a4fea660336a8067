/*
 * Builds a screen with a title, two rows that open LocalBackPathActivity and BackUiActivity, a
 * back button, and a popup menu whose help and about rows open migrate screens. All clicks go
 * through onClick, which dispatches on the view id. onCreate builds the views and the popup once.
 * It may also show a one-time prompt dialog, whose confirm callback records a preference flag so
 * the prompt is not repeated. Each lifecycle override wraps its super call with tracing hooks.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.migrate.ui.AboutMigrateActivity;
import com.chinamobile.mcloud.client.migrate.ui.MigrateHelpExplainActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class DemoActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    private LinearLayout btn_back;
    // 更多按钮相关
    private LinearLayout transfer_menu_more_help = null;
    private LinearLayout transfer_menu_more_about = null;
    private RelativeLayout actionbar_btn_more = null;
    /**
     * Built once in onCreate. The help and about rows live in its content view, so their clicks
     * reach onClick through this activity rather than through the main layout.
     */
    private PopupWindow mMoreWindow;
    private RelativeLayout restoreLayout;
    private RelativeLayout backupLayout;
    private ConfirmDialog firstCconfirmDialog;


    /**
     * Runs when the dialog calls submit. It writes "yes" under the same key that onCreate reads
     * with default "no", so once this fires the prompt stops appearing. If the dialog closes
     * without submit, the flag stays "no" and the prompt returns on the next onCreate.
     */
    private ConfirmDialog.DialogSureCallback MyCallback = new ConfirmDialog.DialogSureCallback() {
        @Override
        public void submit() {
            ConfigUtil.LocalConfigUtil.putString(DemoActivity.this, "is_first_access_backup", "yes");
        }
    };

    /**
     * The null check lets menu clicks call this without depending on popup state.
     */
    private void dismissMoreMenuWindow() {
        if (mMoreWindow != null) {
            mMoreWindow.dismiss();
        }
    }

    /**
     * Creates a new dialog on each call and keeps only the latest one in the field. Only the left
     * button label is set here.
     */
    private void showPromptDialog() {
        firstCconfirmDialog = new ConfirmDialog(DemoActivity.this, R.style.dialog);
        firstCconfirmDialog.setSureCallback(MyCallback);
        firstCconfirmDialog.setTitle(getString(R.string.prompt));
        firstCconfirmDialog.setText(getString(R.string.buckup_sign));
        firstCconfirmDialog.setLeftBtn(getString(R.string.buckup_know));
        firstCconfirmDialog.show();
    }

    /**
     * The enter and exit instrumentation calls bracket the whole switch. The exit call and the
     * click tracking still run after the back branch, because finish only schedules closing and
     * does not return from this method.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.transfer_menu_more_help:
                Intent helpLoad = new Intent(this, MigrateHelpExplainActivity.class);
                // Help and about both use request code 100, so any result for them cannot be told
                // apart by code alone. The popup is dismissed after the launch in both cases.
                startActivityForResult(helpLoad, 100);
                dismissMoreMenuWindow();
                break;
            case R.id.transfer_menu_more_about:
                Intent aboutLoad = new Intent(this, AboutMigrateActivity.class);
                startActivityForResult(aboutLoad, 100);
                dismissMoreMenuWindow();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.restoreContacts://恢复联系人
                Intent hightestLevel = new Intent(DemoActivity.this, LocalBackPathActivity.class);
                startActivity(hightestLevel);
                break;
            case R.id.backupContacts://备份联系人
                Intent ctrlres = new Intent(DemoActivity.this, BackUiActivity.class);
                startActivity(ctrlres);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end,
        // so all view and popup setup falls inside the trace.
        NBSTraceEngine.startTracing(DemoActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backupandrestore);
        TextView text = (TextView) findViewById(R.id.tv_title);
        text.setText("本地备份与恢复");
        actionbar_btn_more = (RelativeLayout) findViewById(R.id.actionbar_btn_more);
        // The action-bar more button is hidden.
        actionbar_btn_more.setVisibility(View.GONE);

        backupLayout = (RelativeLayout) findViewById(R.id.backupContacts);
        backupLayout.setOnClickListener(this);
        restoreLayout = (RelativeLayout) findViewById(R.id.restoreContacts);
        restoreLayout.setOnClickListener(this);

        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // Inflated with a null parent, so the root's layout params are not applied; the popup size
        // is passed explicitly below.
        View contentView = View.inflate(this, R.layout.migrate_pop_more_layout, null);

        transfer_menu_more_help = (LinearLayout) contentView.findViewById(R.id.transfer_menu_more_help);
        transfer_menu_more_help.setOnClickListener(this);
        transfer_menu_more_about = (LinearLayout) contentView.findViewById(R.id.transfer_menu_more_about);
        transfer_menu_more_about.setOnClickListener(this);
        // Popup width is half of the shorter screen side
        mMoreWindow = new PopupWindow(contentView, CCloudApplication.getDeviceWidth() < CCloudApplication.getDeviceHeight()
                ? CCloudApplication.getDeviceWidth() / 2 : CCloudApplication.getDeviceHeight() / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // For the width passed above, a 1080 by 2340 portrait screen gives 1080 / 2 = 540. In
        // landscape (2340 by 1080) the height side is chosen, again giving 540, so the menu width
        // does not change with rotation.
        mMoreWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        mMoreWindow.setAnimationStyle(R.style.popwin_anim_down_style);
        mMoreWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The popup was created focusable, and outside touches are not passed through while it is
        // shown.
        mMoreWindow.setOutsideTouchable(false);

        // A missing key returns the default "no", so a fresh install counts as a first access.
        String isFirstAccess = ConfigUtil.LocalConfigUtil.getString(this, "is_first_access_backup", "no");
        // Both conditions must hold: in the normal version type the prompt never shows, whatever
        // the flag says.
        if (!VersionControl.VersionType.isNormalVer() && isFirstAccess.equals("no")) {
            showPromptDialog();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key event; the result comes entirely from the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, DemoActivity.class.getName());

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        // Begin and end hooks bracket super.onRestart so its duration is measured; onResume below
        // follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(DemoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DemoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart runs, and onStop reports the matching
        // stop, so the monitor can track this activity's visible period.
        NBSApplicationStateMonitor.getInstance().activityStarted(DemoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DemoActivity.class.getName());
        super.onStop();
    }


}
