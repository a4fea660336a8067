/*
 * Screen where the user picks which scanned categories and folders to restore to this phone before
 * the restore starts. The presenter drives scanning through the ISelectView callbacks; each one
 * posts to the UI thread and fills the adapter from RecoverDataCache. Toggling an item first
 * checks the runtime permission its type needs. If that is missing for an unselected item, the
 * item is parked in curOprateItem/curGroup, permission is requested, and the result callbacks
 * finish the toggle. Each toggle recomputes the selected size and the start button state; start
 * checks network and free space, then hands over to RestoreActivity.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.iview.ISelectView;
import com.chinamobile.mcloud.client.cloudmigrate.adapter.RecoverSelectAdapter;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverDataCache;
import com.chinamobile.mcloud.client.cloudmigrate.logic.RecoverManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.cloudmigrate.presenter.RecoverSelectPresenter;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's ISelectView and handles clicks on the start button; the presenter
 * comes from newP and is reached through getPresent.
 */
@NBSInstrumented
public class RecoverSelectActivity extends BaseActivity<RecoverSelectPresenter> implements ISelectView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    /**
     * Request codes tell the permission and activity-result callbacks which flow a result belongs
     * to; the SMS code is also reused for the default-SMS chooser, whose answer arrives in
     * onActivityResult.
     */
    private static final int REQUEST_PERMISSION_CONTACT = 12;
    private static final int REQUEST_PERMISSION_SMS = 13;
    private static final int REQUEST_PERMISSION_STORAGE = 14;

    private ImageView mIvLine;
    private LinearLayout llloading;
    private TextView mTvPhoneName;
    private TextView mTvSelectSize;
    private TextView mTvCloudSize;
    private ExpandableListView mExpandeListView;
    private TextView mBtnStart;
    private RecoverSelectAdapter adapter;
    private ConfirmDialog guideLoginDialog;
    /**
     * The item whose toggle is waiting for a permission grant; set just before the request and
     * read by the handle*PermissionResult methods.
     */
    private RecoverStatisticsItem curOprateItem;//权限使用临时变量
    /**
     * Parent group of a pending child toggle; only the child callback sets it, so the storage
     * handler can recompute that group after a grant.
     */
    private RecoverStatisticsItem curGroup;
    /**
     * Total bytes selected as reported by the adapter; compared with phoneAvailableSize when start
     * is tapped.
     */
    private long mSelectSize;
    /**
     * Kept as a field so stopAnim can cancel the scan-line animation started by startAnim.
     */
    private ValueAnimator translationY;
    private static final int MODE_PERMISSION_NEED_TO_BE_ASKED = 4;//需要询问
    /**
     * Free external bytes read once in initData; a negative value makes onClick skip the
     * free-space check.
     */
    private long phoneAvailableSize;

    @Override
    public RecoverSelectPresenter newP() {
        return new RecoverSelectPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recover_select;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        initTitle();
        mIvLine = findViewById(R.id.iv_line);
        llloading = findViewById(R.id.ll_loading);
        mTvPhoneName = (TextView) findViewById(R.id.tv_phone_name);
        mTvSelectSize = (TextView) findViewById(R.id.tv_select_size);
        mTvCloudSize = (TextView) findViewById(R.id.tv_cloud_size);
        mExpandeListView = (ExpandableListView) findViewById(R.id.expand_select_view);
        // Removes the default expand arrow from the group rows.
        mExpandeListView.setGroupIndicator(null);
        mBtnStart = (TextView) findViewById(R.id.btn_start);
        // Stays disabled until checkIsCanBackup sees at least one selected item.
        mBtnStart.setEnabled(false);
        mBtnStart.setOnClickListener(this);
        adapter = new RecoverSelectAdapter();
        // Two overloads: the first handles a group row, the second a child row together with its
        // group.
        adapter.setCallback(new RecoverSelectAdapter.OnItemSelectListener() {
            @Override
            public void onChangeNotigy(boolean check, RecoverStatisticsItem group) {
                // The gate only blocks selecting: an already selected item can be deselected even
                // without permission. Example: an unselected type 2 item, with READ_SMS granted
                // but the app not the default SMS package, fails checkPermission and goes to
                // requestPermission without being toggled.
                if (!checkPermission(group)) {//未授权且未选中时先申请权限
                    if (!group.isSelected) {
                        curOprateItem = group;
                        requestPermission(curOprateItem);
                        return;
                    }
                }
                selectToUpdateUI(group);

            }

            @Override
            public void onChangeNotigy(RecoverStatisticsItem group, boolean check, RecoverStatisticsItem item) {
                // Same gate for child rows; the group is stored as well, so the later grant can
                // rebuild the group's totals through selectChildToUpdateUI.
                if (!checkPermission(item)) {//未授权且未选中时先申请权限
                    if (!item.isSelected) {
                        curOprateItem = item;
                        curGroup = group;
                        requestPermission(curOprateItem);
                        return;
                    }
                }
                selectChildToUpdateUI(group, item);

            }
        });
    }

    /**
     * 返回true表示获取权限成功
     */
    private boolean checkPermission(RecoverStatisticsItem item) {
        if (item == null) {
            return true;
        }
        if (1 == item.type) {
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
                return false;
            } else if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
                return false;
            }
        } else if (2 == item.type) {
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS) || !SMSUtil.isDefaultSmsPackage()) {
                return false;
            }
        } else {
            if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches on the same type rules as checkPermission, then refreshes the list, whose item is
     * still in its untoggled state.
     */
    private void requestPermission(RecoverStatisticsItem item) {
        if (item == null) {
            return;
        }
        if (1 == item.type) {
            requestPermissionContact();
        } else if (2 == item.type) {
            requestPermissionSms();
        } else {
            requestPermissionStorage();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvPhoneName.setText("本机名称：" + Build.MODEL);
        // Read only here, so the shown free space and the start-time check use this snapshot.
        phoneAvailableSize = FileUtil.getAvailableExternalMemorySize();
        mTvCloudSize.setText("/手机：" + FileSizeUtil.FormetFileSize(phoneAvailableSize));
        // The presenter restores its saved state before the list adapter is attached.
        getPresent().onRestoreInstanceState(savedInstanceState);
        initListData();
        RecoverManager.getInstance(this).setSyncRecover(false);
    }

    @Override
    public void showLoading() {
        // The loading callbacks are posted to the UI thread so the presenter may call them from
        // any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llloading.setVisibility(View.VISIBLE);
                startAnim();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopAnim();
                llloading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure, whatever the cache holds is still shown before the toast, so the
                // user can pick from a partial scan.
                setDatas();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.showDefaultToast(RecoverSelectActivity.this, "部分文件扫描失败，可尝试重新进入");
            }
        });
    }

    @Override
    public void showSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDatas();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showLoginGuide() {
        // Skips the dialog if the activity is already closing.
        if (isFinishing()) {
            return;
        }
        // The dialog is kept in a field so onDestroy can dismiss it.
        guideLoginDialog = showDialog("温馨提示", "为保证功能正常使用，请先登录", true, new ConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void submit() {
                Intent intent = new Intent(RecoverSelectActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the adapter data from the shared cache on each success or failure callback. Child
     * lists are keyed by group types 4, 5 and 6, the same types the storage handler treats as
     * child items.
     */
    private void setDatas() {
        adapter.setGroupItems(RecoverDataCache.get().getRecoverStatisticsItemList());

        HashMap<Integer, List<RecoverStatisticsItem>> map = new HashMap<>();
        map.put(4, RecoverDataCache.get().getImageDirList());
        map.put(5, RecoverDataCache.get().getVideoDirList());
        map.put(6, RecoverDataCache.get().getWechatDirList());
        adapter.setChildMap(map);
    }

    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The cancel event is recorded before confirmation, so it is logged even if the
                // user stays.
                RecordPackageUtils.getInstance().get("Android.Migration.Recover.Cancel")
                        .finishSimple(getApplicationContext(), true);
                showCancleDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.iv_help).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Migration.Recover.Help")
                        .finishSimple(getApplicationContext(), true);
                Intent intent = new Intent(RecoverSelectActivity.this, PhoneMigrateHelpActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showCancleDialog() {
        // Only the confirm button quits: the presenter is told to quit, then the screen closes.
        CommonDialogUtil.showCloudRecoveDialog(this, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                getPresent().quit();
                finish();
            }
        });
    }

    private void initListData() {
        mExpandeListView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_start:
                // The start event is recorded before the network and space checks, so blocked
                // attempts are logged too.
                recordRecoverStart(adapter.getRecordString());
                // Checks run in order: network, then free space, then start. Each early return
                // repeats the instrumentation exit calls made at the end of the method.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showNetDialog();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Example: with 2 GB free and 3 GB selected, the toast shows and nothing starts; a
                // negative free size skips this check.
                if (phoneAvailableSize > -1 && mSelectSize > phoneAvailableSize) {
                    ToastUtil.showDefaultToast(this, "手机本地空间不足");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                start();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showNetDialog() {
        AlertDialogFactory.createFactory(this).getAlertDialog("", "当前网络不可用，请检查网络设置后再继续恢复",
                "", "知道了", null, null).setCanceledOnTouchOutside(false);
    }

    /**
     * If the presenter reports transfer tasks, the user must confirm pausing them; otherwise
     * running tasks are stopped, RestoreActivity opens and this screen finishes.
     */
    private void start() {
        if (getPresent().hasTransferTask(this)) {
            showTransferingDialog();
        } else {
            getPresent().stopAllRunningTask(this);
            RestoreActivity.start(this);
            finish();
        }
    }

    private void recordRecoverStart(String ext) {
        // 埋点
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Migration.Recover.Start");
        rp.builder().setDefault(this)
                .setOther(ext);
        rp.finish(true);
    }

    /**
     * Cancel only closes the dialog. Continue stops running and transfer tasks before opening
     * RestoreActivity, and outside touches cannot dismiss it.
     */
    private void showTransferingDialog() {
        AlertDialogFactory.createFactory(this).getAlertDialog(
                "温馨提示",
                "为保证云换机传输体验，当前传输列表中正在传输的任务将被暂停，是否继续？",
                "取消",
                "继续恢复",
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                    }
                },
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        getPresent().stopAllRunningTask(RecoverSelectActivity.this);
                        getPresent().stopTransferTask(RecoverSelectActivity.this);
                        RestoreActivity.start(RecoverSelectActivity.this);
                        finish();
                    }
                }
        ).setCanceledOnTouchOutside(false);

    }

    /**
     * Back goes through the same confirmation as the back icon instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        showCancleDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's state is written after the framework's, into the same bundle that
        // initData later passes back.
        getPresent().onSaveInstanceState(outState);
    }

    /**
     * Both contacts permissions are asked for together, matching checkPermission's need for both.
     */
    private void requestPermissionContact() {
        requestPermissions(this, REQUEST_PERMISSION_CONTACT,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                new String[]{"通讯录", ""}, false, false);
    }

    /**
     * Two steps. READ_SMS is asked first; only once it is granted is the default-SMS chooser
     * launched with the same request code. A fresh READ_SMS grant continues to the chooser from
     * onPermissionsGranted.
     */
    private void requestPermissionSms() {
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
            requestPermissions(this, REQUEST_PERMISSION_SMS,
                    new String[]{Manifest.permission.READ_SMS},
                    new String[]{"短彩信"}, false, false);
        } else {
            if (!SMSUtil.isDefaultSmsPackage()) {
                SMSUtil.jumpSelectDefaultSmsPackage(this, REQUEST_PERMISSION_SMS, true);
            }
        }
    }

    /**
     * Asks only when storage is not yet granted; if it is, nothing further happens here.
     */
    private void requestPermissionStorage() {
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(this, REQUEST_PERMISSION_STORAGE,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new String[]{"存储权限"}, false, false);
        }
    }

    /**
     * The default-SMS chooser returns here. Handlers are tried in order SMS, contacts, storage:
     * the SMS one claims its code whatever the outcome, while the other two claim theirs only when
     * granted; unclaimed results just refresh the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (handleSmsPermissionResult(requestCode)) {
            LogUtil.i(TAG, "短彩信授权处理");
            if (RESULT_OK == resultCode) {
                PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS);
            }
        } else if (handleContactPermissionResult(requestCode)) {
            LogUtil.i(TAG, "通讯录授权处理");
        } else if (handleStoragePermissionResult(requestCode)) {
            LogUtil.i(TAG, "存储授权处理");
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Contacts and storage grants complete the pending toggle inside their handlers. For SMS,
     * READ_SMS alone fails the check, so the chooser is launched and the toggle finishes when it
     * returns through onActivityResult.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (handleContactPermissionResult(requestCode)) {
            return;
        } else if (handleStoragePermissionResult(requestCode)) {
            return;
        } else if (handleSmsPermissionResult(requestCode)) {
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {//有权限，没有默认 setDefault
                if (!SMSUtil.isDefaultSmsPackage()) {
                    SMSUtil.jumpSelectDefaultSmsPackage(this, REQUEST_PERMISSION_SMS, true);
                }
            }
        }

    }

    /**
     * Returns true only for the contacts code with both permissions granted; it completes the
     * pending toggle only when the parked item is type 1, otherwise it just refreshes.
     */
    private boolean handleContactPermissionResult(int requestCode) {
        if (REQUEST_PERMISSION_CONTACT == requestCode
                && PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)
                && PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
            if (curOprateItem != null && 1 == curOprateItem.type) {
                selectToUpdateUI(curOprateItem);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Claims the SMS code on every result; the parked type 2 item is toggled only when READ_SMS is
     * granted and the app is the default SMS package.
     */
    private boolean handleSmsPermissionResult(int requestCode) {
        if (REQUEST_PERMISSION_SMS == requestCode) {
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS) && SMSUtil.isDefaultSmsPackage()) {
                if (curOprateItem != null && 2 == curOprateItem.type) {
                    selectToUpdateUI(curOprateItem);
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Types 4 to 6 with a parked group are toggled as children; type 3 is toggled as a group; any
     * other type only refreshes. Example: a parked type 5 folder with curGroup set goes to
     * selectChildToUpdateUI(curGroup, item).
     */
    private boolean handleStoragePermissionResult(int requestCode) {
        if (REQUEST_PERMISSION_STORAGE == requestCode
                && PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (curOprateItem != null) {
                if (curGroup != null && (4 == curOprateItem.type
                        || 5 == curOprateItem.type
                        || 6 == curOprateItem.type)) {
                    selectChildToUpdateUI(curGroup, curOprateItem);
                    return true;
                } else if (curOprateItem.type == 3) {
                    selectToUpdateUI(curOprateItem);
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
            return true;
        }
        return false;
    }

    /**
     * The size comes from the adapter's own total, so it follows whatever isSelected flags the
     * adapter counts.
     */
    private void updateSelectSize() {
        mSelectSize = adapter.getTotalSize();
        mTvSelectSize.setText("已选中：" + FileSizeUtil.FormetFileSize(mSelectSize));
    }

    /**
     * Start is enabled exactly when the adapter reports some selection.
     */
    private void checkIsCanBackup() {
        if (adapter != null && adapter.hasSelected()) {
            mBtnStart.setEnabled(true);
        } else {
            mBtnStart.setEnabled(false);
        }
    }

    /**
     * Flips rather than sets the flag; permission callbacks rely on the parked item still holding
     * its old state. The list is refreshed before the size and button are recomputed.
     */
    private void selectToUpdateUI(RecoverStatisticsItem item) {
        item.isSelected = !item.isSelected;
        adapter.notifyDataSetChanged();
        updateSelectSize();
        checkIsCanBackup();
    }

    /**
     * Flips the child, then derives the group from the adapter's figures for group.type: selected
     * if any child is selected, with size and count summed over selected children. Example:
     * deselecting the last selected folder gives count 0, so the group turns unselected with size
     * 0.
     */
    private void selectChildToUpdateUI(RecoverStatisticsItem group, RecoverStatisticsItem item) {
        if (group == null || item == null) {
            LogUtil.w(TAG, "selectChildToUpdateUI group or item is null");
            return;
        }
        item.isSelected = !item.isSelected;
        group.isSelected = adapter.getSelectedCount(group.type) > 0;
        group.dirSize = adapter.getSelectedSize(group.type);
        group.totol = adapter.getSelectedNums(group.type);
        adapter.notifyDataSetChanged();
        updateSelectSize();
        checkIsCanBackup();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dismisses the login dialog and stops any running scan animation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog(guideLoginDialog);
        stopAnim();
    }

    private void startAnim() {
        int dip2px = DensityUtil.dip2px(this, 110);
        translationY = ObjectAnimator.ofFloat(mIvLine, "translationY", 0f, dip2px);
        translationY.setRepeatMode(ValueAnimator.REVERSE);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setDuration(1000);
        translationY.start();
    }

    /**
     * Cancels only a running animator; before the first startAnim the field is null and nothing
     * happens.
     */
    private void stopAnim() {
        if (translationY != null) {
            if (translationY.isRunning()) {
                translationY.cancel();
            }
        }
    }

    /**
     * Launch helper used by other screens to open this one.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, RecoverSelectActivity.class));
    }

    /**
     * Performance tracing starts before super.onCreate, so bindUI and initData fall inside the
     * measured creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 性能监控埋点
        NBSTraceEngine.startTracing(RecoverSelectActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Key events are reported to the performance monitor before normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RecoverSelectActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Begin and end markers bracket the framework's restart so its duration is measured.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RecoverSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Same bracketing around the resume step.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RecoverSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Start and stop notify the monitor's app-state tracker.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RecoverSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RecoverSelectActivity.class.getName());
        super.onStop();
    }
}
