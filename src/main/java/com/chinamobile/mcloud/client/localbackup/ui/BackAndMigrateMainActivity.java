/*
 * Home screen for local backup and phone migration. It shows two entries, one opening the
 * migration wizard and one opening the backup screen, and it asks for the runtime permissions both
 * need. The "openValue" extra defaults to -1 and is 3 when the backup welcome screen starts this
 * activity. That value changes how the back button and back key behave, and it is logged when
 * migration is opened. In onCreate it registers a receiver for system-dialog closes, which
 * onDestroy removes. Permission results drive SD card setup and contacts device registration,
 * which can ask for more permissions under its own request code.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.Manifest.permission;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.VersionControl;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.backup.contacts.PushService;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.migrate.ui.MigrateStepManual;
import com.chinamobile.mcloud.client.migrate.utils.ShortCutUtils;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.PermissionNeedDialog;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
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
public class BackAndMigrateMainActivity extends BasicActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    LinearLayout btn_back = null;
    RelativeLayout actionbar_btn_more = null;
    LinearLayout migrateLinear = null;
    LinearLayout backupLinear = null;
    Context cxt;
    TextView tv_title = null;
    private boolean isQuit = false;
    /**
     * Read from the "openValue" intent extra in onCreate. -1 means the extra was absent, and 3 is
     * what the welcome screen passes.
     */
    int getOpenValue = -1;// 判断是否为直接打开本地备份

    /**
     * Request code for the bulk request built in onCreate. onPermissionsGranted and
     * onPermissionsDenied branch on it.
     */
    private static final int REQUEST_NEED_PERMISSION = 10;
    /**
     * Request code for the storage retry. onActivityResult compares against the literal 11, which
     * is this same value.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 11;
    /**
     * All six must be granted to skip the startup permission dialog. If any one is missing,
     * onCreate re-checks each permission on its own.
     */
    private String[] perms = {permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE,
            permission.READ_CONTACTS,
            permission.WRITE_CONTACTS,
            permission.READ_SMS,
            permission.READ_PHONE_STATE
    };
    private HomeWatcherReceiver mHomeKeyReceiver = null;
    private static final String LOG_TAG = "HomeReceiver";
    /**
     * Request code for the permissions that the contacts device registration callback reports as
     * still needed.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 424;

    private boolean canShowUserProtocolDialog() {
        return !ConfigUtil.isAgreeProtocol(cxt);
    }

    /**
     * Last list handed to the registration callback. For the 424 request code,
     * onPermissionsGranted re-runs registration only when every entry in this list appears among
     * the granted ones.
     */
    private String[] contactsPermissions;

    /**
     * Hands the registration callback to PushService. A null or empty list ends the flow. A
     * non-empty list is stored and requested with code 424, and the grant handler then calls this
     * method again.
     */
    private void contactsDeviceRegister() {
        PushService.deviceRegister(this.getApplicationContext(), new PermissionManage.ICheckPermission() {

            @Override
            public void result(String[] permissionList) throws Exception {
                if (permissionList == null || permissionList.length <= 0) {
                    return;
                }
                contactsPermissions = permissionList;
                PermissionHelper.requestPermissions(BackAndMigrateMainActivity.this,
                        "", REQUEST_CONTACTS_PERMISSION, permissionList);
            }
        });

    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BackAndMigrateMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_and_migrate_main);
        cxt = this;
        // Read before initView, because initView uses this value to decide whether the back button
        // is clickable.
        getOpenValue = getIntent().getIntExtra("openValue", -1);
        initView();
        registerHomeKeyReceiver(cxt);
        startBackLoginServer();

        // The dialog is shown only when at least one of the six permissions is missing. Group
        // codes (1, 2, 5, 4) tell the dialog which sections to show, and permissionParams collects
        // the single permissions still missing. For example, if only READ_SMS and READ_PHONE_STATE
        // are missing, the dialog gets groups 2 and 4 and the request array is [READ_SMS,
        // READ_PHONE_STATE].
        if (!PermissionHelper.checkPermissions(this, perms)) {
            final ArrayList<String> permissionParams = new ArrayList<String>();
            final PermissionNeedDialog dialog = new PermissionNeedDialog(this, R.style.dialog);

            // 检查联系人相关的权限
            if (!PermissionHelper.checkPermissions(this, permission.READ_CONTACTS, permission.WRITE_CONTACTS)) {
                dialog.addNeedPermission(1);
            }
            if (!PermissionHelper.checkPermissions(this, permission.WRITE_CONTACTS)) {
                permissionParams.add(permission.WRITE_CONTACTS);
            }
            if (!PermissionHelper.checkPermissions(this, permission.READ_CONTACTS)) {
                permissionParams.add(permission.READ_CONTACTS);
            }

            // 检查短信相关的权限
            if (!PermissionHelper.checkPermissions(this, permission.READ_SMS)) {
                dialog.addNeedPermission(2);
                permissionParams.add(permission.READ_SMS);
            }
            if (!PermissionHelper.checkPermissions(this, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)) {
                // 检查读写SD卡的权限
                dialog.addNeedPermission(5);
            }
            if (!PermissionHelper.checkPermissions(this, permission.READ_EXTERNAL_STORAGE)) {
                permissionParams.add(permission.READ_EXTERNAL_STORAGE);
            }
            if (!PermissionHelper.checkPermissions(this, permission.WRITE_EXTERNAL_STORAGE)) {
                permissionParams.add(permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!PermissionHelper.checkPermissions(this, permission.READ_PHONE_STATE)) {
                dialog.addNeedPermission(4);
                permissionParams.add(permission.READ_PHONE_STATE);
            }
            permissionParams.trimToSize();
            // The array is captured by the submit callback, so pressing the dialog requests
            // exactly the permissions that were missing at creation time.
            final String[] permissions = new String[permissionParams.size()];
            permissionParams.toArray(permissions);
            dialog.updateLayout();
            dialog.setCallback(new PermissionNeedDialog.Callback() {
                @Override
                public void submit(View view) {
                    // 请求全部的权限
                    PermissionHelper.requestPermissions(BackAndMigrateMainActivity.this, "", REQUEST_NEED_PERMISSION, permissions);
                }
            });
            // Prevents showing the dialog on an activity that is already finishing, and prevents
            // showing it twice.
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void startBackLoginServer() {
    }

    /**
     * Registered with the activity context in onCreate and removed in onDestroy through the same
     * cxt. The null check in unregister covers the case where the receiver was never created.
     */
    private void registerHomeKeyReceiver(Context context) {
        LogUtil.d(LOG_TAG, "registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        LogUtil.d(LOG_TAG, "unregisterHomeKeyReceiver");
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads the "reason" extra to tell home-key,
     * recent-apps, lock and assist presses apart. Each branch only logs.
     */
    private class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(LOG_TAG, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                LogUtil.d(LOG_TAG, "reason: " + reason);

                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按Home键
                    int openValue = BackAndMigrateMainActivity.this.getOpenValue;
                    LogUtil.d(LOG_TAG, "homekey");

                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    LogUtil.d(LOG_TAG, "long press home key or activity switch");
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    LogUtil.d(LOG_TAG, "lock");
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    // samsung 长按Home键
                    LogUtil.d(LOG_TAG, "assist");
                }
            }
        }
    }

    /**
     * When openValue is 3, the back button gets no listener and shows a different icon, so it
     * cannot close the screen. Otherwise a click goes to onClick and finishes. The overflow "more"
     * button is always hidden.
     */
    private void initView() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        if (getOpenValue != 3) {
            btn_back.setOnClickListener(this);
        } else {

            ((ImageButton) findViewById(R.id.imagebuttonbackbt)).setImageResource(R.drawable.backandmigrate_icon);
        }
        actionbar_btn_more = (RelativeLayout) findViewById(R.id.actionbar_btn_more);
        actionbar_btn_more.setVisibility(View.GONE);
        migrateLinear = (LinearLayout) findViewById(R.id.migrateLinear);
        migrateLinear.setOnClickListener(this);
        backupLinear = (LinearLayout) findViewById(R.id.backupLinear);
        backupLinear.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(cxt.getString(R.string.backup_title));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,BackAndMigrateMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    // 拦截返回键：直接打开时非普通版本需提示两次才退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled here. Returning false without calling super
        // keeps onKeyDown from seeing that press, while ACTION_UP and other keys go on to super.
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            // Opened without the extra (-1) in a non-normal version, back goes to the overridden
            // moveTaskToBack and needs a second press. All other cases finish at once. The
            // shortcut open flag is reset to 0 either way.
            if (getOpenValue == -1) {
                if (!VersionControl.VersionType.isNormalVer()) {
                    moveTaskToBack(true);
                } else {
                    finish();
                }
            } else finish();
            ShortCutUtils.getInstance(this).setOpenIsShouct(0);
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        Intent intent = null;
        // Only the migrate-enabled path and the backup path create an intent. The disabled-migrate
        // case and the back button leave the intent null, so the startActivity check below skips
        // them.
        switch (v.getId()) {
            case R.id.migrateLinear:
                if (!ActivityUtil.isMigrateEnable()) {
                    showPromptDialog();
                } else {
                    intent = new Intent(this, MigrateStepManual.class);
                    // Passes the open source on to the migration wizard as "isAloneOpen", with the
                    // same -1 or 3 values.
                    intent.putExtra("isAloneOpen", getOpenValue);
                    recordOpenMigrate();
                }

                break;
            case R.id.backupLinear:
                intent = new Intent(this, DemoActivity.class);
                break;
            case R.id.btn_back:
                ShortCutUtils.getInstance(this).setOpenIsShouct(0);
                finish();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Only informs the user that migration is unavailable. The confirm callback is empty, so
     * closing the dialog leaves the screen unchanged.
     */
    private void showPromptDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {
            @Override
            public void submit() {
            }
        });
        dialog.setTitle(getString(R.string.prompt));
        dialog.setText(getString(R.string.migrate_disable_tips));
        dialog.setLeftBtn(getString(R.string.buckup_know));
        dialog.show();
    }

    /**
     * Fills the record's extra field with the open source and login state. For example, openValue
     * 3 while logged in gives "from:3;IsLogin:Y". finish(true) then completes the record.
     */
    private void recordOpenMigrate() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300161");
        String loginInfo = ";IsLogin:" + (GlobalConfig.getInstance().isLogined(this) ? "Y" : "N");
        recordPackage.builder().setDefault(this).setOther(String.format("from:%d", getOpenValue) + loginInfo);
        recordPackage.finish(true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        if (isQuit) {
            finish();
        }
        showMsg(R.string.quit_migrate_tip);
        isQuit = true;
        // 延迟重置退出标志
        getHandler().sendEmptyMessageDelayed(1342177310, 1500L);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // If storage write access is still missing after the storage request returns, the flow
        // goes back through onPermissionsDenied with the storage code.
        if (11 == requestCode && !PermissionHelper
                .checkPermissions(this, permission.WRITE_EXTERNAL_STORAGE)) {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(permission.WRITE_EXTERNAL_STORAGE);
            onPermissionsDenied(REQUEST_STORAGE_PERMISSION, permissions);
        }
        // Runs after any activity result, whatever the request code. It retries contacts
        // registration whenever phone state is readable.
        if (PermissionHelper.checkPermissions(this, permission.READ_PHONE_STATE)) {
            contactsDeviceRegister();
        }
    }


    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // The delayed message sent by moveTaskToBack. Clearing isQuit here ends the 1.5-second
            // window for the second back press.
            case 1342177310:
                isQuit = false;
                break;
            default:
                break;
        }

    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denials are ignored below API 16. For the bulk or storage request, denying either
        // storage permission is handled as a denial of write access under the storage code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if ((REQUEST_NEED_PERMISSION == requestCode || REQUEST_STORAGE_PERMISSION == requestCode)) {
            if (perms.contains(permission.WRITE_EXTERNAL_STORAGE)
                    || perms.contains(permission.READ_EXTERNAL_STORAGE)) {
                handlePermissionDeny(this, REQUEST_STORAGE_PERMISSION, permission.WRITE_EXTERNAL_STORAGE);
            }

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // SD card mounts are initialised only when write storage is granted through the bulk
        // request. Phone state granted by any request triggers contacts registration.
        if (REQUEST_NEED_PERMISSION == requestCode && perms.contains(permission.WRITE_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(this.getApplicationContext());
        }
        if (perms.contains(android.Manifest.permission.READ_PHONE_STATE)) {
            contactsDeviceRegister();
        }
        // The size check skips empty grant lists. The loop compares against the list last stored
        // by the registration callback, and a single missing entry blocks the re-registration.
        if (requestCode == REQUEST_CONTACTS_PERMISSION && perms.size() > 0) {
            boolean isAllGranted = true;
            for (String permission : contactsPermissions) {
                if (!perms.contains(permission)) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                contactsDeviceRegister();
            }
        }

    }

    /**
     * A missing telephony service or any exception leaves the result true. Only a readable SIM
     * state other than SIM_STATE_READY gives false.
     */
    private boolean getSIMStatus() {
        boolean isImsiReady = true;
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                isImsiReady = false;
            }
        } catch (Exception e) {
            // 异常时按就绪处理
        }
        return isImsiReady;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. It runs after super.onDestroy and still uses
        // the stored cxt.
        unregisterHomeKeyReceiver(cxt);
    }

    /**
     * The lifecycle overrides below only wrap the super calls with trace start and end hooks. They
     * change no behaviour of the screen.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BackAndMigrateMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BackAndMigrateMainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BackAndMigrateMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BackAndMigrateMainActivity.class.getName());
        super.onStop();
    }

}
