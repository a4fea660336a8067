/*
 * Lets the user choose between backing up and restoring migration data. initData shows a
 * permission tip dialog whose confirm button requests any missing contact and SMS permissions, and
 * it labels the screen with Build.MODEL. A backup or restore click first checks the network and
 * records a named event. It then opens the screen already in progress when that activity's static
 * isExist flag is set, and the content selection screen otherwise. The lifecycle overrides only
 * surround their super calls with NetworkBench tracing hooks.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.CloudMigrateInTheBackupActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent.CloudMigrateBackupSelectContentActivity;
import com.chinamobile.mcloud.client.cloudmigrate.views.CloudMigratePermissionTipDialog;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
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

@NBSInstrumented
public class CloudMigrateChooseFunActivity extends BaseActivity implements View.OnClickListener {


    /**
     * One request code covers both the contact and the SMS request, so onPermissionsGranted and
     * onPermissionsDenied recognise either answer by this value.
     */
    private final static int REQUEST_PERMISSION_CONTACT = 10;
    private TextView mTvPhoneName;

    /**
     * True only when both contact read and write are granted. If either is missing, the pair is
     * requested again.
     */
    private boolean hasContactPermission() {
        return PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)
                && PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS);
    }

    private boolean hasSmsPermission() {
        return PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS);
    }

    /**
     * Builds the request from only the missing permissions. With contacts granted and SMS missing,
     * the array holds just READ_SMS; with nothing granted, it holds all three. It does nothing
     * when all are granted, and it passes an empty rationale string.
     */
    private void requestPemissiom() {
        if (!hasContactPermission() || !hasSmsPermission()) {
            List<String> ps = new ArrayList<>();
            if (!hasContactPermission()) {
                ps.add(Manifest.permission.READ_CONTACTS);
                ps.add(Manifest.permission.WRITE_CONTACTS);
            }

            if (!hasSmsPermission()) {
                ps.add(Manifest.permission.READ_SMS);
            }
            String[] p = new String[ps.size()];
            ps.toArray(p);
            PermissionHelper.requestPermissions(this, "", REQUEST_PERMISSION_CONTACT, p);
        }
    }


    /**
     * Starts the screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CloudMigrateChooseFunActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.ll_recover).setOnClickListener(this);
        findViewById(R.id.ll_backup).setOnClickListener(this);

        // Kept as a field because initData writes the device model into it, so bindUI must have
        // run before initData.
        mTvPhoneName = (TextView) findViewById(R.id.tv_phone_name);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The dialog is built and shown each time initData runs, whether or not the permissions
        // are already held. Only its confirm callback triggers the permission request.
        CloudMigratePermissionTipDialog permissionTipDialog = new CloudMigratePermissionTipDialog(this, R.style.dialog);
        permissionTipDialog.setSureCallback(new CloudMigratePermissionTipDialog.PermissonDialogSureCallback() {
            @Override
            public void submit() {
                requestPemissiom();
            }
        });

        // Skipped when the activity is already finishing, so no dialog is attached to a window
        // that is going away.
        if (!isFinishing() && !permissionTipDialog.isShowing()) {
            permissionTipDialog.show();
        }

        String name = android.os.Build.MODEL;
        mTvPhoneName.setText("本机名称：" + name);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path through the switch, including the breaks for a missing network, reaches the
        // exit and click-tracking calls at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_help:
                // Each navigating branch records a named event through RecordPackageUtils before
                // it starts the next screen.
                RecordPackageUtils.getInstance().get("Android.Migration.Help").finishSimple(getApplicationContext(), true);
                startActivity(new Intent(this, PhoneMigrateHelpActivity.class));
                break;
            case R.id.ll_backup:
                // Without a network, the toast is shown and break leaves the switch, so no event
                // is recorded and no screen opens.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    ToastUtil.showDefaultToast(this, R.string.network_error);
                    break;
                }
                RecordPackageUtils.getInstance().get("Android.Migration.Backup").finishSimple(getApplicationContext(), true);
                // When the static flag is set, the running backup screen is reopened instead of a
                // new content selection.
                if (CloudMigrateInTheBackupActivity.isExist) {
                    CloudMigrateInTheBackupActivity.start(this);
                } else {
                    CloudMigrateBackupSelectContentActivity.start(this);
                }
                break;
            case R.id.ll_recover:
                if (!NetworkUtil.checkNetworkV2(this)) {
                    ToastUtil.showDefaultToast(this, R.string.network_error);
                    break;
                }
                RecordPackageUtils.getInstance().get("Android.Migration.Recover").finishSimple(getApplicationContext(), true);
                // The same routing applies to restore: an existing RestoreActivity is reopened,
                // otherwise RecoverSelectActivity starts.
                if (RestoreActivity.isExist) {
                    RestoreActivity.start(this);
                } else {
                    RecoverSelectActivity.start(this);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case REQUEST_PERMISSION_CONTACT:
                for (String per : perms) {
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case REQUEST_PERMISSION_CONTACT:
                if (hasContactPermission()) {
                    hasSmsPermission();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_migrate_choose_fun;
    }


    /**
     * NetworkBench Lens埋点
     */

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base-class setup is inside the timed
        // span, and the end mark follows it.
        NBSTraceEngine.startTracing(CloudMigrateChooseFunActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CloudMigrateChooseFunActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // The remaining lifecycle overrides wrap their super call the same way, reporting start
        // and stop to NBSApplicationStateMonitor and bracketing restart and resume with begin and
        // end marks.
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudMigrateChooseFunActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudMigrateChooseFunActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudMigrateChooseFunActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudMigrateChooseFunActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
