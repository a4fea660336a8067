/*
 * Final screen on the sending phone after a migration. It takes the migrated item list stored
 * under "migrateitems" in PassValueUtil and turns it into per-item results through
 * MigrateDataStatistics. It lists those results and picks the heading, size tip and success rate
 * by whether every task succeeded, recording 0 or 1 in OneKeyRecordUtils. Leaving by Back, the
 * back view or the confirm button disconnects TClient and posts message 838860818 through
 * MessageCenter, and handleStateMessage finishes the screen when that message arrives. While in
 * the background it runs MigrateNotifiService, and it holds a lock between onResume and onPause.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataStatistics;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItemResult;
import com.chinamobile.mcloud.client.migrate.logic.service.MigrateNotifiService;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.ui.adapter.MigrateResultAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class MigrateOldOverActivity extends BasicActivity {
    public NBSTraceUnit _nbs_trace;
    private MigrateResultAdapter migrateResultAdapter;// 适配器
    private List<MigrateItemResult> resultList;
    private ListView migrateResultLV;// 展示list
    private TextView titleTV;
    private LinearLayout backBt;
    private TextView successRate;
    private TextView migrateSizeTV;
    private Button confirmBt;
    /**
     * Only assigned in initLogics; initView calls removeAllListener on it, so initLogics must have
     * run before initView.
     */
    private TClient mTClient;
    private List<MigrateItem> migrateItems;
    private View successView;
    private View titleView;
    private View sizeTipView;
    private MigrateDataCenter mDataCenter;
    /**
     * Request codes shared by permission callbacks and settings results: 0x0a leads to the sending
     * screen with 1, 0x0b with 2.
     */
    private static final int REQUEST_PERMISSION_CONTACTS = 0x0a;
    private static final int REQUEST_PERMISSION_SMS = 0x0b;

    /**
     * Last value from ActivityUtil.isReception in onStop; when false the notification service is
     * started.
     */
    boolean isReception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateOldOverActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_old_over);
        // 传输过程中屏幕不灭屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDataCenter = MigrateDataCenter.getInstance();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    protected void initLogics() {
        mTClient = TClient.getInstance();

    }

    private void initView() {
        // Drops any transfer listeners still attached to the shared client, so earlier screens get
        // no more callbacks.
        mTClient.removeAllListener();

        titleView = findViewById(R.id.migrate_old_title);
        backBt = (LinearLayout) findViewById(R.id.ivBack);
        titleTV = (TextView) findViewById(R.id.tvTitle);
        successView = findViewById(R.id.migrate_over_success);
        confirmBt = (Button) findViewById(R.id.old_phone_confirm_bt);
        // The same key is written back in onSaveInstanceState, so a recreated activity can read
        // the list again.
        migrateItems = (List<MigrateItem>) PassValueUtil.getValue("migrateitems", true);// 获取旧手机备份数据
        resultList = MigrateDataStatistics.getInstance().getResultByInfos(
                MigrateOldOverActivity.this, mDataCenter.getTContentInfos(migrateItems));
        migrateResultLV = (ListView) findViewById(R.id.old_phone_migrate_result_lv);
        migrateResultAdapter = new MigrateResultAdapter(MigrateOldOverActivity.this,
                1, resultList);
        migrateResultLV.setAdapter(migrateResultAdapter);
        sizeTipView = findViewById(R.id.old_phone_size_tip_view);
        migrateSizeTV = (TextView) findViewById(R.id.old_phone_migrate_size_tv);
        successRate = (TextView) findViewById(R.id.migrate_trans_success_result);
        titleTV.setText(R.string.migrate_success_ok);
        backBt.setOnClickListener(this);
        confirmBt.setOnClickListener(this);

        initLockManager();


        // All succeeded: show the total size and completion title. Otherwise hide the success and
        // size views and show the aggregate rate instead.
        if (migrateResultAdapter.isTaskAllSuccess()) {
            OneKeyRecordUtils.getInstance().setResult(0);
            sizeTipView.setVisibility(View.VISIBLE);
            // A total that formats as "0K" is shown as "1K", e.g. when no checked item has a
            // recorded size.
            migrateSizeTV.setText(getTotalSize().equals("0K") ? "1K" : getTotalSize());
            titleTV.setText(R.string.migrate_complete_title);
        } else {
            OneKeyRecordUtils.getInstance().setResult(1);
            successView.setVisibility(View.GONE);
            sizeTipView.setVisibility(View.GONE);
            titleView.setBackgroundResource(R.color.bg_backup_color);
            titleTV.setText(R.string.migrate_complete_title1);
            confirmBt.setText(R.string.tip_confirm);
            successRate();
        }

    }

    @Override
    protected void handleStateMessage(Message msg) {
        // 返回迁移主界面的消息
        if (msg.what == 838860818) {
            MigrateOldOverActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateOldOverActivity.class.getName());
        // Back is consumed here and routed through goMigrateMain, so the link is always
        // disconnected before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goMigrateMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivBack:
                goMigrateMain();
                break;

            case R.id.old_phone_confirm_bt:
                goMigrateMain();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void goMigrateMain() {
        // Disconnects before posting, so the transfer link is closed before any screen reacts to
        // the message.
        exitLink();//点完成关闭link,finish掉activity
        MessageCenter.getInstance().sendEmptyMessage(838860818);
    }

    private void exitLink() {
        mTClient.disconnect();
    }

    /**
     * Sums the selected size from MigrateDataCenter for checked items only; unchecked items add
     * nothing even if they have data.
     */
    private String getTotalSize() {
        long totalSize = 0L;
        for (MigrateItem item : migrateItems) {
            if (item.isChecked()) {
                totalSize += mDataCenter.getItemSelectSize(item.getItemId());
            }
        }
        return FileUtil.formatSize(totalSize);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存
        PassValueUtil.putValue("migrateitems", migrateItems);
    }


    @Override
    protected void onDestroy() {
        // Stops the notification service that onStop may have started while this screen was in the
        // background.
        stopService(new Intent(this, MigrateNotifiService.class));

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateOldOverActivity.class.getName());
        super.onResume();
        //界面回到前台，可见提示
        acquireLock();
        // Back in the foreground, the background notification is no longer needed.
        stopService(new Intent(this, MigrateNotifiService.class));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with acquireLock in onResume, so the lock is held only while the screen is in
        // front.
        releaseLock();
    }


    /**
     * Builds an overall rate from summed counts, not by averaging per-item rates. For example, 3
     * of 4 and 5 of 6 give 8/10, which is 0.8 and shows as 80%.
     */
    private void successRate() {
        double rate = 0;
        double success = 0;
        double total = 0;
        for (MigrateItemResult migrateItemResult : resultList) {
            double thisSuccess = migrateItemResult.getSuccessCount();
            success += thisSuccess;
            double thisTotal = migrateItemResult.getTotalCount();
            total += thisTotal;
        }

        // Doubles avoid integer division. If total is 0 the result is NaN, and the int cast below
        // turns it into 0.
        rate = success / total;
        // The cast truncates, so 2 of 3 shows 66%, not 67%.
        final int result = (int) (rate * 100);
        final String size = getTotalSize().equals("0K") ? "1K" : "" + getTotalSize();

        successRate.setText(getString(R.string.migrate_trans_success_rate, result + "%", size));
        successRate.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateOldOverActivity.class.getName());
        super.onStop();
        // Starts the notification service only when ActivityUtil reports the app is no longer in
        // front; a mere screen change within the app does not start it.
        isReception = ActivityUtil.isReception(this);
        if (!isReception) {
            startService(new Intent(this, MigrateNotifiService.class));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CONTACTS) {
            startActivity(MigrateNewSendingActivity.getIntent(MigrateOldOverActivity.this, 1));
        } else if (requestCode == REQUEST_PERMISSION_SMS) {
            startActivity(MigrateNewSendingActivity.getIntent(MigrateOldOverActivity.this, 2));
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }


    /**
     * When no rationale should be shown, offers a dialog that sends the user to system settings
     * with the same request code, so onActivityResult continues the flow. Otherwise it asks for
     * the permission directly.
     */
    private void requestPermission(final int requestCode, String permission) {
        if (!PermissionHelper.shouldShowRequestPermissionRationale(this, permission)) {
            String PermissionRationaleTitle = PermissionHelper.getPermissionRetionaleTitle(this, permission);
            String PermissionRetionale = PermissionHelper.getPermissionRetionale(this, permission);
            showPermissionConfirmDlg(PermissionRationaleTitle, PermissionRetionale, "取消", "去设置", new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    try {
                        // Opens this app's details page; if no activity handles that, it falls
                        // back to the general application management list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // 跳转到应用程序管理界面
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, requestCode);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            PermissionHelper.requestPermission(this, "", requestCode, permission);
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateOldOverActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateOldOverActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the sending screen for either request code whatever resultCode is returned,
        // mirroring onPermissionsGranted.
        if (requestCode == REQUEST_PERMISSION_CONTACTS) {
            startActivity(MigrateNewSendingActivity.getIntent(MigrateOldOverActivity.this, 1));
        } else if (requestCode == REQUEST_PERMISSION_SMS) {
            startActivity(MigrateNewSendingActivity.getIntent(MigrateOldOverActivity.this, 2));
        }
    }
}
