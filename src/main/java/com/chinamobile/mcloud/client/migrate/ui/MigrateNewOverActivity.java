/*
 * Shows the receiving phone's result screen once a migration transfer has ended. onCreate takes
 * the transfer model from the saved bundle, from the static field, or from PassValueUtil, and
 * builds the per-type result list from the statistics singleton. initView then binds that list and
 * picks the all-success or partial layout. It also sends statistics records once and starts a
 * background scan for transferred app files. When the scan's message comes back, the APK files are
 * turned into FileBase entries, and flag is set when some are not installed yet. flag decides
 * whether the next button and the back key lead to the app-install screen, an exit dialog or the
 * end flow.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.record.onekey.OneKeyRecordUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.migrate.logic.IMigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.MigrateLogic;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataStatistics;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItemResult;
import com.chinamobile.mcloud.client.migrate.logic.service.MigrateNotifiService;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MachineInfo;
import com.chinamobile.mcloud.client.migrate.transfer.utils.MigrateRecord;
import com.chinamobile.mcloud.client.migrate.ui.adapter.MigrateResultAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MigrateNewOverActivity extends BasicActivity {

    public static final String TAG = "MigrateNewOverActivity";

    /**
     * Request codes shared by runtime permission requests and by the settings screen opened for
     * results. onActivityResult and onPermissionsGranted map 10 to the contacts sending screen
     * (type 1) and 11 to the SMS sending screen (type 2).
     */
    private static final int REQUEST_PERMISSION_CONTACTS = 10;
    private static final int REQUEST_PERMISSION_SMS = 11;

    public NBSTraceUnit _nbs_trace;
    /**
     * Set by initView to whether the adapter reports every task as successful, and written to the
     * saved-state bundle.
     */
    private boolean isSuccess;
    /**
     * Becomes true only in handlerAppSuccess, when at least one scanned APK is not yet installed.
     * Until the background scan reports back it stays false, so a tap on next or back before then
     * goes straight to goEnd.
     */
    private boolean flag = false;
    private LinearLayout llHead;
    private RelativeLayout titleView;// 头部布局
    private ImageView successTip;// 成功图
    private View successView;// 成功布局
    private LinearLayout backBt;// 返回
    private TextView titleTV;// 标题
    private TextView successRate;// 成功率
    private TextView changeSuccessTip;// 换机大图文字
    private ListView migrateResultLV;// 换机结果列表
    private MigrateResultAdapter migrateResultAdapter;
    private List<MigrateItemResult> resultList;
    private Button nextBt;// 下一步按钮
    /**
     * Static, so every instance shares it and it outlives the activity. onCreate reads
     * PassValueUtil only when this is still null, so a model already held here is reused.
     */
    public static TransferTaskModel transferModel;
    private MigrateDataStatistics mStatistics;
    private View sizeTipView;
    private TextView migrateSizeTV;
    private IMigrateLogic mMigrateLogic;
    private Context context;
    private ConfirmDialog exitTipDialog;
    private TServer mTserver;
    /**
     * Created by getApp only when the adapter has apps, filled by transformationModel on the
     * handler's thread, and handed to the install screen.
     */
    private List<FileBase> files;
    private List<FileTransferModel> transferAppLists;
    /**
     * Number of APK entries in files that hasCountInstallApk did not count. It is shown in the
     * exit dialog and passed to the install screen.
     */
    private int count = 0;
    /**
     * Stops initView from sending the result records more than once per instance. onCreate resets
     * it to false before initView runs.
     */
    private boolean isRecord;

    /**
     * Called before leaving for the install screen or the end flow. It disconnects first and then
     * closes the shared TServer instance.
     */
    private void exitLink() {
        mTserver.disconnect();
        mTserver.closeServer();
    }

    /**
     * Needs mTserver, mStatistics and resultList to be set already. Removing every TServer
     * listener first keeps later transfer callbacks from reaching this screen.
     */
    private void initView() {
        mTserver.removeAllListener();
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        llHead.setBackgroundResource(R.drawable.bg_blue);
        titleView = (RelativeLayout) findViewById(R.id.migrate_old_title);
        successTip = (ImageView) findViewById(R.id.migrate_success_tip);
        successTip.setBackgroundResource(R.drawable.icon_n_p);
        successView = findViewById(R.id.migrate_over_success);
        // The layout may not contain this view, so its presence is checked before a background is
        // applied.
        if (findViewById(R.id.migrate_over_content) != null) {
            findViewById(R.id.migrate_over_content).setBackgroundResource(R.drawable.bg_blue_2);
        }
        backBt = (LinearLayout) findViewById(R.id.ivBack);// 返回
        titleTV = (TextView) findViewById(R.id.tvTitle);// 标题
        successRate = (TextView) findViewById(R.id.migrate_trans_success_result);// 成功率
        changeSuccessTip = (TextView) findViewById(R.id.migrate_change_over);
        changeSuccessTip.setText(R.string.migrate_success_new);
        migrateResultLV = (ListView) findViewById(R.id.old_phone_migrate_result_lv);
        migrateResultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The type comes from the tapped row's MigrateItemResult. Only types 1 and 2
                // react, and only when getReasonByType returns true for that type.
                int type = resultList.get(position).getType();
                switch (type) {
                case 2: // 短信
                    if (mStatistics.getReasonByType(2)) {
                        // If the permission is held, the sending screen opens and this screen
                        // finishes. Otherwise the answer comes back through onPermissionsGranted
                        // or onActivityResult, which open the sending screen without finishing.
                        if (PermissionHelper.checkPermissions(MigrateNewOverActivity.this, Manifest.permission.READ_SMS)) {
                            startActivity(MigrateNewSendingActivity.getIntent(MigrateNewOverActivity.this, 2));
                            finish();
                        } else {
                            requestPermission(REQUEST_PERMISSION_SMS, Manifest.permission.READ_SMS);
                        }
                    }
                    break;
                case 1: // 联系人
                    if (mStatistics.getReasonByType(1)) {
                        if (PermissionHelper.checkPermissions(MigrateNewOverActivity.this, Manifest.permission.WRITE_CONTACTS)) {
                            startActivity(MigrateNewSendingActivity.getIntent(MigrateNewOverActivity.this, 1));
                            finish();
                        } else {
                            requestPermission(REQUEST_PERMISSION_CONTACTS, Manifest.permission.WRITE_CONTACTS);
                        }
                    }
                    break;

                default:
                    break;
                }

                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // The adapter is built before it is attached, so setTotalSize can add per-type sizes
        // first. isHaveApp and isTaskAllSuccess are read from it below.
        migrateResultAdapter = new MigrateResultAdapter(this, 0, resultList);

        if (null != transferModel) {
            List<TContentInfo> contentInfos = transferModel.getContentInfoList();

            // Sends the per-type count record for every content info before the sizes are mapped.
            recordMigrate(contentInfos);

            @SuppressLint("UseSparseArrays")
            HashMap<Integer, Long> contentTotalSizeMap = new HashMap<Integer, Long>();
            // Keyed by type, so when two infos share a type the later size replaces the earlier
            // one. With a null or empty list the adapter gets no total sizes.
            if (contentInfos != null && !contentInfos.isEmpty()) {
                for (TContentInfo info : contentInfos) {
                    contentTotalSizeMap.put(info.getType(), info.getSize());
                }

                migrateResultAdapter.setTotalSize(contentTotalSizeMap);
            }
        }
        migrateResultLV.setAdapter(migrateResultAdapter);
        nextBt = (Button) findViewById(R.id.old_phone_confirm_bt);
        sizeTipView = findViewById(R.id.old_phone_size_tip_view);
        migrateSizeTV = (TextView) findViewById(R.id.old_phone_migrate_size_tv);
        // Only a first label. The partial branch below replaces it with the confirm text, and
        // handlerAppSuccess may set it again once the app scan ends.
        if (migrateResultAdapter.isHaveApp()) {
            nextBt.setText(R.string.next_install_app_tip);
        } else {
            nextBt.setText(R.string.migrate_success_ok);
        }
        nextBt.setOnClickListener(this);// 下一步
        titleTV.setText(R.string.migrate_complete_title);
        backBt.setOnClickListener(this);
        if (migrateResultAdapter.isTaskAllSuccess()) {// true:全部成功--有总的大小
            isSuccess = true;
            sizeTipView.setVisibility(View.VISIBLE);
            // When formatSize yields "0K", "1K" is shown instead, so a finished transfer never
            // displays zero. A null transferModel also formats as 0.
            String size = getTotalSize().equals("0K") ? "1K" : getTotalSize();
            migrateSizeTV.setText(size);
            titleTV.setText(R.string.migrate_complete_title);
        } else {// false:部分成功--没大小
            isSuccess = false;
            successView.setVisibility(View.GONE);
            sizeTipView.setVisibility(View.GONE);
            titleView.setBackgroundResource(R.color.bg_backup_color);
            titleTV.setText(R.string.migrate_complete_title1);
            nextBt.setText(R.string.tip_confirm);
            successRate();
        }

        if (!isRecord) {
            isRecord = true;
            // Bytes become GB through three divisions by 1024. For example, 68719476736 bytes
            // gives 64.0. Zero or negative results are reported as 0.
            float allSize = FileUtil.getAllOutsideOutsideMemorySize();
            float allSizeG = allSize * 1.0f / 1024 / 1024 / 1024;
            if (allSizeG <= 0) {
                allSizeG = 0;
            }
            String availSize = FileUtil.formatSize(FileUtil.getAvailableOutsideMemorySize());
            LogUtil.d(TAG, "exStoreLeftSize::::::::::::::::::::::::::::" + (FileUtil.getAvailableOutsideMemorySize() * 1.0f / 1024 / 1024 / 1024) + ":::::" + availSize);
            if (migrateResultAdapter.isTaskAllSuccess()) {
                // Builds one semicolon-separated key:value string. Result:0 marks the all-success
                // case, and each later part adds one more key to the previous string.
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300216");
                MachineInfo oldMachine = MigrateRecord.getMachineInfoObject();
                String noFailResult = "Result:" + "0";
                String noFailSize = noFailResult + ";Size:" + getTotalSize();
                String noFailNewModel = noFailSize + ";NewMachineModel:" + android.os.Build.MODEL;
                String noFailOldModel = noFailNewModel + ";OldMachineModel:" + oldMachine.getModel();
                String noFailNewSys = noFailOldModel + ";NewMachineSys:" + Build.VERSION.RELEASE;
                String noFailOldSys = noFailNewSys + ";OldMachineSys:" + oldMachine.getSys();
                // The in-store size is reported in GB and its free space through formatSize. The
                // external values reuse allSizeG and availSize computed above.
                float newSize = FileUtil.getAllExternalMemorySize();
                float newSizeG = newSize * 1.0f / 1024 / 1024 / 1024;
                String noFailNewStoreSize = noFailOldSys + ";NewInStoreSize:" + newSizeG + "GB";
                String noFailNewStoreLeftSize = noFailNewStoreSize + ";NewInStoreLeftSize:" + FileUtil.formatSize(FileUtil.getAvailableExternalMemorySize());
                String noFailNewExStoreSize = noFailNewStoreLeftSize + ";NewExStoreSize:" + allSizeG + "GB";
                String noFailExStoreLeftSize = noFailNewExStoreSize + ";NewExStoreLeftSize:" + availSize;
                // getOldStoreInfo is appended with no separator added here.
                String otherStr = noFailExStoreLeftSize + MigrateRecord.getOldStoreInfo();
                recordPackage.builder().setDefault(this).setOther(otherStr);
                recordPackage.builder().setDefault(this).setOther(otherStr);
                recordPackage.finish(true);
            } else {
                // Joins the types of rows with failCount above 0 using ";". Only types 1, 2, 105,
                // 103, 101 and 102 are listed, in row order. For example, failing rows of types 1
                // then 101 give "1;101", so FailedError becomes "0|1;101".
                String failesModules = "";
                if (resultList != null) {
                    for (MigrateItemResult migrateItemResult : resultList) {
                        if (migrateItemResult.getFailCount() > 0) {//失败
                            int itemType = migrateItemResult.getType();
                            switch (itemType) {
                            case 1:
                                if (!failesModules.equals("")) {
                                    failesModules = failesModules + ";";
                                }
                                failesModules = failesModules + "1";
                                break;
                            case 2:
                                if (!failesModules.equals("")) {
                                    failesModules = failesModules + ";";
                                }
                                failesModules = failesModules + "2";
                                break;
                            case 105:
                                if (!failesModules.equals("")) {
                                    failesModules = failesModules + ";";
                                }
                                failesModules = failesModules + "105";
                                break;
                            case 103:
                                if (!failesModules.equals("")) {
                                    failesModules = failesModules + ";";
                                }
                                failesModules = failesModules + "103";
                                break;
                            case 101:
                                if (!failesModules.equals("")) {
                                    failesModules = failesModules + ";";
                                }
                                failesModules = failesModules + "101";
                                break;
                            case 102:
                                if (!failesModules.equals("")) {
                                    failesModules = failesModules + ";";
                                }
                                failesModules = failesModules + "102";
                                break;
                            default:
                                break;
                            }

                        }
                    }
                }

                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300216");

                // Result:6 marks the partial case. Unlike the success branch, the in-store free
                // space here is raw bytes divided by 1024 with a "KB" suffix.
                String noFailResult = "Result:" + "6";
                String noFailContent = noFailResult + ";FailedError:" + "0|" + failesModules;
                String noFailNewStoreSize = noFailContent + ";NewInStoreSize:" + (FileUtil.getAllExternalMemorySize() * 1.0f / 1024 / 1024 / 1024) + "GB";
                String noFailNewStoreLeftSize = noFailNewStoreSize + ";NewInStoreLeftSize:" + (FileUtil.getAvailableExternalMemorySize() * 1.0f / 1024) + "KB";
                String noFailNewExStoreSize = noFailNewStoreLeftSize + ";NewExStoreSize:" + allSizeG + "GB";
                String noFailExStoreLeftSize = noFailNewExStoreSize + ";NewExStoreLeftSize:" + availSize;
                String otherStr = noFailExStoreLeftSize + MigrateRecord.getOldStoreInfo();
                recordPackage.builder().setDefault(this).setOther(otherStr);
                recordPackage.finish(true);
            }

        }
        // Runs last, because the background scan reads the adapter and later updates nextBt, and
        // both are set above.
        getApp();
    }

    /**
     * When shouldShowRequestPermissionRationale is false, a dialog offers to open this app's
     * settings page. Otherwise PermissionHelper asks the system directly with an empty rationale.
     */
    private void requestPermission(final int requestCode, String permission) {
        if (!PermissionHelper.shouldShowRequestPermissionRationale(this, permission)) {
            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(this, permission),
                    PermissionHelper.getPermissionRetionale(this, permission),
                    "取消", "去设置",
                    new ConfirmDialog.DialogCallback() {
                        @Override
                        public void submit() {
                            // If the app-details settings screen cannot be found, the general
                            // app-management screen is opened instead. Both use the same
                            // requestCode, so onActivityResult can check the permission again.
                            try {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:"
                                        + MigrateNewOverActivity.this.getPackageName()));
                                startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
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

    /**
     * A return from settings with one of these request codes opens the sending screen for that
     * type once the matching permission is held. resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the list-click path, this does not finish the activity, so the result screen
        // stays under the sending screen.
        if (requestCode == REQUEST_PERMISSION_CONTACTS) {
            if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
                startActivity(MigrateNewSendingActivity.getIntent(this, 1));
            }
        } else if (requestCode == REQUEST_PERMISSION_SMS) {
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_SMS)) {
                startActivity(MigrateNewSendingActivity.getIntent(this, 2));
            }
        }
    }

    /**
     * Joins one item per content info with "#", using a unit word chosen by type. Types other than
     * the six listed are skipped, and an empty list sends an empty string. For example, type 1
     * with count 3 and 2048 bytes, then type 101 with count 5 and 1024 bytes, give
     * "ContentType:1;ContentCount:3条;CountSize:2.0KB#ContentType:101;ContentCount:5张;CountSize:1.0KB".
     */
    private void recordMigrate(List<TContentInfo> contentInfos) {
        String recordOther = "";
        for (TContentInfo info : contentInfos) {
            if (info.getType() == 1) {
                if (!recordOther.equals("")) {
                    recordOther += "#";
                }
                recordOther += getItemString("1", info.getCount(), "条", info.getSize());
            } else if (info.getType() == 2) {
                if (!recordOther.equals("")) {
                    recordOther += "#";
                }
                recordOther += getItemString("2", info.getCount(), "个", info.getSize());
            } else if (info.getType() == 105) {
                if (!recordOther.equals("")) {
                    recordOther += "#";
                }
                recordOther += getItemString("105", info.getCount(), "个", info.getSize());
            } else if (info.getType() == 101) {
                if (!recordOther.equals("")) {
                    recordOther += "#";
                }
                recordOther += getItemString("101", info.getCount(), "张", info.getSize());
            } else if (info.getType() == 102) {
                if (!recordOther.equals("")) {
                    recordOther += "#";
                }
                recordOther += getItemString("102", info.getCount(), "首", info.getSize());
            } else if (info.getType() == 103) {
                if (!recordOther.equals("")) {
                    recordOther += "#";
                }
                recordOther += getItemString("103", info.getCount(), "个", info.getSize());
            }
        }

        RecordPackage reportPackage = RecordPackageUtils.getInstance().get("30300217");
        reportPackage.builder().setDefault(this).setOther(recordOther);
        reportPackage.finish(true);
    }

    /**
     * Size arrives in bytes and is written as a float in KB. For example, ("2", 4, "个", 1536)
     * gives "ContentType:2;ContentCount:4个;CountSize:1.5KB".
     */
    private String getItemString(String ContentType, int count, String title, long size) {
        String singleItem = "ContentType:" + ContentType;
        singleItem += ";ContentCount:" + count + title;
        singleItem += ";CountSize:" + (size * 1.0f / 1024) + "KB";
        return singleItem;
    }

    /**
     * Formats 0 when there is no transfer model, which the callers then show as "1K".
     */
    private String getTotalSize() {
        return FileUtil.formatSize(transferModel != null ? transferModel.getTotalSize() : 0);
    }

    private void initValue() {
        // The stored context is used later by goEnd, transformationModel and handlerAppSuccess.
        context = this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back view leads to the same showDialog path as the hardware back key.
        switch (v.getId()) {
        case R.id.old_phone_confirm_bt:
            goNext();
            break;
        case R.id.ivBack:
            showDialog();
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 下一步
     */
    private void goNext() {

        // Any exception from either path is only printed, so a failed transition leaves the user
        // on this screen.
        try {
            if (flag) { // 需要查看APP
                goInstallApp();
            } else {
                goEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到结束界面
     */
    private void goEnd() {
        // Clears the passed model and closes the transfer link before deciding where to go. This
        // screen is never finished here; only the message path in handleStateMessage finishes it.
        PassValueUtil.clearValue("transfermodel");
        exitLink();
        long now = System.currentTimeMillis();
        long tokenSaveTime = ConfigUtil.LocalConfigUtil.getLong(this, "token_success_Time");
        long tokenExpireTime = ConfigUtil.LocalConfigUtil.getLong(this, "token_Expire_Time");
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("HJ.ShowAdvertView");
        String otherStr;
        String loginStatus;
        if (GlobalConfig.getInstance().isLogined(context)) {
            loginStatus = "Y";
        } else {
            loginStatus = "N";
        }
        // The token counts as valid while save time plus expiry is later than now. For example, a
        // save at 1000 with expiry 500 stays valid until now reaches 1500. In that case the
        // auto-sync setting is reloaded, and an enabled sync ID posts 838860818 instead of opening
        // the end screen.
        if (tokenSaveTime + tokenExpireTime > now) {//token has not expired,not need to login
            AutoSyncSetting.getInstance().reloadSetting(this);
            boolean enable = AutoSyncSetting.getInstance().isSyncEnabledByID("00019700101000000043");
            if (enable) {
                MessageCenter.getInstance().sendEmptyMessage(838860818);
            } else {
                otherStr = "IsLogin:" + loginStatus;
                recordPackage.builder().setDefault(this).setCount(1).setOther(otherStr);
                recordPackage.finish(true);
                Intent intent = new Intent(this, MigrateEndActivity.class);
                startActivity(intent);
            }

        } else {
            // An invalid token goes straight to the end screen, recording only whether
            // GlobalConfig reports a login.
            otherStr = "IsLogin:" + loginStatus;
            recordPackage.builder().setDefault(this).setCount(1).setOther(otherStr);
            recordPackage.finish(true);
            Intent intent = new Intent(this, MigrateEndActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 跳转到安装应用列表
     */
    private void goInstallApp() {
        // files and count come from handlerAppSuccess. The cast works because files is an
        // ArrayList.
        exitLink();
        Intent intent = new Intent(MigrateNewOverActivity.this, MigrateInstallAppActivity.class);
        intent.putExtra("ListObject", (Serializable) files);
        intent.putExtra("count", count);
        startActivity(intent);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Handles the code that goEnd sends through MessageCenter and the code that getApp's
        // thread posts to getHandler.
        switch (msg.what) {
        case 838860818: // 已开启自动备份
            // Stores 0 when the adapter reports every task as successful and 1 otherwise, then
            // finishes this screen.
            if (migrateResultAdapter.isTaskAllSuccess()) {
                OneKeyRecordUtils.getInstance().setResult(0);
            } else {
                OneKeyRecordUtils.getInstance().setResult(1);
            }
            finish();
            break;
        case 536870922: // 应用列表获取完成
            handlerAppSuccess();
            break;
        default:
            break;
        }
    }

    /**
     * Sums success and total counts over every row and truncates the ratio to a whole percent. For
     * example, 45 of 50 gives 90 and 2 of 3 gives 66. With a total of zero the quotient is NaN,
     * and the int cast turns it into 0.
     */
    private void successRate() {
        double successCount = 0;
        double totalCount = 0;
        for (MigrateItemResult migrateItemResult : resultList) {
            successCount += migrateItemResult.getSuccessCount();
            totalCount += migrateItemResult.getTotalCount();
        }
        int result = (int) ((successCount / totalCount) * 100);
        String size = getTotalSize().equals("0K") ? "1K" : "" + getTotalSize();
        successRate.setText(getString(R.string.migrate_trans_success_rate, result + "%", size));
        successRate.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Trace start, instrumentation hooks and super.onCreate run before the state this screen
        // reads is restored.
        NBSTraceEngine.startTracing(MigrateNewOverActivity.class.getName());

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            LogUtil.e(TAG, "savedInstanceState");
            // A restored model overwrites the static field for every instance.
            transferModel = (TransferTaskModel) savedInstanceState.get("model");
            transferAppLists = (List<FileTransferModel>) savedInstanceState.get("transferAppLists");
            LogUtil.e(TAG, "onCreate transferModel");
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_migrate_old_over);// 设置布局
        isRecord = false;
        LogUtil.e(TAG, "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            // Only an intent flagged ISSMSFLAG checks whether the default SMS app should be handed
            // back.
            if (intent.getBooleanExtra("ISSMSFLAG", false)) { // 如果是短信迁移
                this.retDefaultSMSAPP();
            }
        }
        if (transferModel == null) {
            transferModel = (TransferTaskModel) PassValueUtil.getValue("transfermodel", false);
        }

        // Depends on initLogics having set mStatistics. The list is built for whichever
        // transferModel was found above, which may be null.
        if (resultList == null) {
            resultList = mStatistics.getResultByTaskModel(this, transferModel);
        }

        // initValue runs before initView, so context is set before the scan's result handler uses
        // it.
        initValue();
        initView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    /**
     * Does nothing when the adapter has no apps, so flag then stays false. files is created on the
     * calling thread before the worker starts. The worker loads type 105 results only when none
     * were kept, then posts a message so the conversion runs in handleStateMessage.
     */
    private void getApp() {
        if (migrateResultAdapter.isHaveApp()) {
            files = new ArrayList<FileBase>();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (transferAppLists == null) {
                        transferAppLists = MigrateDataStatistics.getInstance().getTransferResultModel(105);
                    }
                    getHandler().sendEmptyMessage(536870922);
                }
            };
            thread.start();
        }

    }

    private void transformationModel(List<FileTransferModel> list) {
        // Each model's name is used as a file path. Only existing files ending in ".apk", in any
        // case such as "Foo.APK", become FileBase entries. Relies on getApp having created files.
        for (FileTransferModel fileTransferModel : list) {
            if (fileTransferModel != null) {
                File f = new File(fileTransferModel.getName());
                if (f.exists() && f.getName().toLowerCase().endsWith(".apk")) {
                    FileBase fileBase = new FileBase();
                    fileBase.setPackageName(ApkUtils.getPackageName(context,f.getAbsolutePath()));
                    fileBase.setName(f.getName());
                    ApkUtils.PackageBean packageBean = ApkUtils.getPackageBean(context, f.getAbsolutePath(), false);
                    // Info is set only when the package bean could be read, and the path and size
                    // come from the file itself.
                    if (packageBean != null) {
                        fileBase.setInfo(packageBean.getInfo());
                    }
                    fileBase.setPath(f.getAbsolutePath());
                    fileBase.setSize(f.length());
                    files.add(fileBase);
                }
            }
        }
    }

    /**
     * 返回键监听处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateNewOverActivity.class.getName());
        // Back is consumed and routed through showDialog. Other keys fall through to the default
        // handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        // With apps still to install, the user must confirm leaving through the exit dialog.
        // Otherwise goEnd runs at once.
        if (flag) {//有应用
            showExitTipDialog();
        } else {
            goEnd();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        // The notification service is stopped here as in onResume, and the "mainView" entry is
        // cleared before the base class tears down.
        stopService(new Intent(this, MigrateNotifiService.class));
        PassValueUtil.clearValue("mainView");
        super.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grant callbacks for the two request codes open the matching sending screen. Other codes
        // are ignored.
        if (requestCode == REQUEST_PERMISSION_CONTACTS) {
            startActivity(MigrateNewSendingActivity.getIntent(this, 1));
        } else if (requestCode == REQUEST_PERMISSION_SMS) {
            startActivity(MigrateNewSendingActivity.getIntent(this, 2));
        }
    }

    private void retDefaultSMSAPP() {
        String defaultApp = "";
        String oldApp = "";
        // On API 21 and above, the tip is shown only when this app is currently the default SMS
        // app and the stored "default_sms_app" names a different package. Below API 21 nothing
        // happens.
        if (Build.VERSION.SDK_INT >= 21) {
            defaultApp = Telephony.Sms.getDefaultSmsPackage(this);
        }
        oldApp = ConfigUtil.LocalConfigUtil.getString(this, "default_sms_app");
        String selfApp = getPackageName();
        if (Build.VERSION.SDK_INT >= 21) {
            if (!StringUtil.isNullOrEmpty(selfApp) && !selfApp.equals(oldApp)) {
                if (selfApp.equals(defaultApp)) {
                    setRestoreTip();
                }
            }
        }
    }

    private void setRestoreTip() {
        // Confirming opens the default SMS app selection through SMSUtil.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {
            @Override
            public void submit() {
                SMSUtil.jumpSelectDefaultSmsPackage(MigrateNewOverActivity.this, -1, false);
            }
        });
        dialog.setNoTitleMode(false);
        dialog.setTitle(getString(R.string.sms_privilege_title));
        dialog.setText(getString(R.string.sms_privilege_tips));
        dialog.setLeftBtn(getString(R.string.sms_privilege_button));
        dialog.show();
    }

    private void showExitTipDialog() {
        // The dialog is reused across calls, but its text and callback are set again each time, so
        // count is current. Submit runs goEnd, and cancel does nothing.
        if (exitTipDialog == null) {
            exitTipDialog = new ConfirmDialog(this, R.style.dialog);
        }
        exitTipDialog.setText(String.format(getString(R.string.cancel_install_app), count));
        exitTipDialog.setRigthBtn(getString(R.string.cancel));
        exitTipDialog.setLeftBtn(getString(R.string.cancel_trans));
        exitTipDialog.setTitle(getString(R.string.cancel_install_title));
        exitTipDialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                goEnd();
            }

            @Override
            public void cancel() {
            }
        });
        exitTipDialog.show();
    }

    private void handlerAppSuccess() {
        // Runs on the handler's thread after getApp's worker posts back. count is the number of
        // files not yet installed. For example, 5 APKs with 2 already installed give count 3 and
        // set flag. A count of 0 clears flag and relabels the button.
        if (transferAppLists != null) {
            transformationModel(transferAppLists);
        }
        if (files != null && files.size() > 0) {
            count = files.size() - mMigrateLogic.hasCountInstallApk(context, files);
            if (count == 0) {//没有需要安装的APP
                nextBt.setText(getString(R.string.migrate_complete_title));
                flag = false;
            } else {
                nextBt.setText(getString(R.string.next_install_app_tip));
                flag = true;
            }
        } else {
            flag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the lock taken by acquireLock in onResume.
        releaseLock();// 释放锁机制
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateNewOverActivity.class.getName());

        super.onResume();
        acquireLock();
        // The notification service is stopped while this screen is visible. onStop starts it again
        // when ActivityUtil.isReception returns false.
        stopService(new Intent(this, MigrateNotifiService.class));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
        // The model is kept both in PassValueUtil under "model" and in the bundle, which onCreate
        // reads back. A null model puts null in the bundle.
        if (transferModel != null) {
            PassValueUtil.putValue("model", transferModel);
        }
        outState.putSerializable("model", transferModel);
        outState.putBoolean("isSuccess", isSuccess);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateNewOverActivity.class.getName());
        super.onStop();
        if (!ActivityUtil.isReception(this)) {
            // Starts the notification service only when ActivityUtil.isReception returns false for
            // this activity.
            startService(new Intent(this, MigrateNotifiService.class));
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateNewOverActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateNewOverActivity.class.getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void initLogics() {
        // Sets the singletons and logic object that onCreate, initView, exitLink and
        // handlerAppSuccess read, so it must run before them.
        initLockManager();
        mStatistics = MigrateDataStatistics.getInstance();
        mMigrateLogic = new MigrateLogic();
        mTserver = TServer.getInstance();
    }

}
