/*
 * Shows the progress of either a cloud backup or a phone-migration send, picked by the ENTER_TYPE
 * extra: 0 means backup, and any other value means sending to a new phone. The presenter drives
 * the screen through the View contract methods, which switch the StatusView between progress,
 * pause, error and complete and re-point the single bottom button to match. The mobile-data and
 * SMS-notify choices are stored through ConfigUtil and the shared BackupManager singleton.
 * Cancelling goes from showCancleDialog to reportCancleTask, which may report to the server before
 * it releases BackupManager and finishes. After completion, folder-created messages in
 * handleStateMessage record the cloud folders that handleWeChatBackupPath opens in the file
 * manager.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.PhoneMigrateHelpActivity;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.RestoreAuthorizationFailedActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.CloudMigrateFileManagerActivity;
import com.chinamobile.mcloud.client.cloudmigrate.backup.PhoneModelsUtils;
import com.chinamobile.mcloud.client.cloudmigrate.backup.selectContent.CloudMigrateBackupSelectContentActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.ReportManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.backup.AlbumAndVideoBackUpManager;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SetCloudChangTask;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SetCloudChangTaskRsp;
import com.chinamobile.mcloud.client.cloudmigrate.views.StatusView;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.wechat.CloudMigrateWeChatBackupManager;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.StorageSpaceTipView;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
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
public class CloudMigrateInTheBackupActivity extends
        BaseActivity<CloudMigrateInTheBackupPresenter> implements View.OnClickListener, BackupTaskAdapter.OnItemClickListener, CloudMigrateInTheBackupContentcontract.View {
    public NBSTraceUnit _nbs_trace;

    private TextView free_flow_tip;

    /**
     * Intent extra key read by initIntent. When it is absent the mode falls back to
     * ENTER_TYPE_DEFAULT (0, backup); the no-argument start does this.
     */
    public static final String ENTER_TYPE = "ENTER_TYPE";//进入类型
    private View mBtnCloudFile;//按钮 查看备份文件

    /**
     * Set true only by the storage tip's close listener, and nothing here resets it.
     */
    private boolean mIsTopTipClose;
    private RelativeLayout mTitleLayout;//头布局

    private RecyclerView mRv;
    private RelativeLayout mLlSendSms;//选择发短信
    private TextView mTvNotifySms;
    private CheckedTextView mCkAutoBackupSms;//选择是否 短信通知
    private CheckedTextView mCkAutoBackupFlow;//选择是否 允许流量备份

    private LinearLayout mLlAutoBackup;//包含短信、流量按钮布局

    private StatusView mStatusView;

    private View mStepProgressView1;//进度圆点1
    private View mStepProgressView2;//进度圆点2

    public static final int MESSAGE_NOTIFY_DATA_SET_CHANGED = 1;

    /**
     * Mode checks compare against ENTER_TYPE_DEFAULT only. So 0 gives the backup wording and
     * behaviour, and 1 or any other value gives the send/migration wording.
     */
    private int ENTER_TYPE_DEFAULT = 0;//备份
    private int ENTER_TYPE_REPLACE = 1;//换机

    /**
     * Static flag shared by the launch helpers: both start overloads set it true, while
     * startFromNotify sets it false before launching.
     */
    public static boolean isNeedRelease = true; // 通知栏打开是否需要释放

    /**
     * The initial replace value is overwritten by initIntent at the start of onCreate, before any
     * view setup reads it.
     */
    private int mEnterType = ENTER_TYPE_REPLACE;//进入类型

    private StorageSpaceTipView mTopTip;

    private TextView mTvTitle;//标题
    private ImageView mIvCancel;//标题上的左侧X，取消
    private ImageView mIvHelp;//标题上的“？”

    private TextView mTvTip;//头部布局中的灰色文字
    private TextView mTvStatus;
    private TextView mTvPhoneName;

    private BackupTaskAdapter mBackupTaskAdapter;//任务列表 适配器

    private LinearLayout mStepProgress;//进度状态布局

    private TextView mBtnBottom; // 底部按钮
    /**
     * Both folders are filled only by the folder-created message in handleStateMessage. The WeChat
     * one is matched by name against the WeChat backup path, and any other created folder is taken
     * as the photo/video folder.
     */
    private CloudFileInfoModel mWechatFolder;//微信文件夹
    private CloudFileInfoModel mPhotoAndVideoFolder;//相册和视频的默认文件夹

    /**
     * Set from the FROM extra in handleLaunchFrom; when true, the cancel confirmation opens as
     * soon as the screen is created.
     */
    private boolean isFromNotification;
    private static final String FROM = "from";

    /**
     * True only between a completion-button request to create the WeChat folder and the matching
     * success or failure message. On success, the file screen is opened automatically.
     */
    private boolean isBtnRequestBackupDir; // 标记是入口点击的创建微信文件夹
    /**
     * Holds only the most recently created dialog, because showLoadingDialog builds a new one on
     * each call and hideLoadingDialog dismisses only this reference.
     */
    private MCloudProgressDialog loadingDialog;

    /**
     * Static marker that is true from onCreate until onDestroy of an instance.
     */
    public static boolean isExist = false;
    /**
     * PassValueUtil key for the two-folder list passed to the file manager. onCreate clears it so
     * a list from an earlier run is not reused.
     */
    public static final String FILE_LIST = "FIELE_LIST";

    @Override
    public void setBtnCloudFileVisibility(int visible) {
    }

    /**
     * Lists delivered before initRv has created the adapter are dropped.
     */
    @Override
    public void setAdapterDate(List<BackupTaskBean> list) {
        if (mBackupTaskAdapter != null) {//赋值
            mBackupTaskAdapter.addAllTaskList(list);
        }
    }

    @Override
    public void changeStepProressStatus(boolean isStart) {
        if (isStart) {
            mStepProgressView1.setBackgroundColor(getResources().getColor(R.color.color_0060e6));
            mStepProgressView2.setBackgroundResource(R.drawable.cloud_replacement_blue_circle);
        } else {
            mStepProgressView1.setBackgroundColor(getResources().getColor(R.color.color_dee1e5));
            mStepProgressView2.setBackgroundResource(R.drawable.cloud_replacement_gray_circle);
        }


    }

    @Override
    public void setStatusTitle(String status) {
        mTvStatus.setText(status);
    }

    @Override
    public void setTopTip(String content) {
        mTopTip.setContent(content);
    }

    @Override
    public void setTopVisible(int visible) {
        if (mIsTopTipClose) {
        }
    }

    @Override
    public void showWifiDialog() {
        // The free-flow rights are read once, when the dialog is built. The message text, the
        // button label and the extra click records all use this one snapshot.
        boolean hasFreeFlowRights = FreeFlowRightsManager.getInstance().hasFreeFlowRights();
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.pub_dialog_style)).create();
        // The dialog is shown first and its custom layout is set afterwards, so the findViewById
        // calls below search that layout. When the activity is finishing, show is skipped but the
        // setup still runs.
        if (!isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(false);
        dlg.setContentView(R.layout.cloud_migrate_dialog_wifi_tips);
        TextView tv_content = (TextView) dlg.findViewById(R.id.tv_content);
        if (hasFreeFlowRights) {
            tv_content.setText("您已享有免流特权，使用移动网络进行备份将不耗流量。");
        } else {
            tv_content.setText("当前未连接WIFI网络无法备份，是否允许使用手机流量进行备份？");
        }


        Button btn_ok = (Button) dlg.findViewById(R.id.btn_ok);
        if (hasFreeFlowRights) {
            btn_ok.setText("免流量备份");
        } else {
            btn_ok.setText("允许流量备份");
        }

        Button btn_cancel = (Button) dlg.findViewById(R.id.btn_cancel);
        btn_cancel.setText("不允许");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Allowing mobile data records "1", stores true in the WiFi-only setting, ticks
                // the flow checkbox so it matches the stored value, refreshes the free-flow tip
                // and then starts the backup.
                if (hasFreeFlowRights) {
                    RecordPackageUtils.getInstance().get("Android.Migration.Backup.FlowAlertPopup.Allow").finishSimple(mContext, true);
                }
                recordAllowMobileTraffic("1");
                ConfigUtil.setCloudMigrateBackupOnlyWifiSet(BaseApplication.getInstance(), true);
                mCkAutoBackupFlow.setChecked(true);
                updateFreeFlowUI();
                getPresent().startBackup();
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (hasFreeFlowRights) {
                    RecordPackageUtils.getInstance().get("Android.Migration.Backup.FlowAlertPopup.NotAllow").finishSimple(mContext, true);
                }
                // Declining records "0", stores false and unticks the checkbox, but it still calls
                // startBackup. The stored setting then decides how the backup proceeds.
                recordAllowMobileTraffic("0");

                ConfigUtil.setCloudMigrateBackupOnlyWifiSet(BaseApplication.getInstance(), false);
                mCkAutoBackupFlow.setChecked(false);
                getPresent().startBackup();
                updateFreeFlowUI();
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public void showStatusWait(final String tip, boolean isShowTip, String bottom, View.OnClickListener onWaitBottomClickListener) {
        // Pause state: the title reads "backup paused" in backup mode and "send paused" otherwise.
        // The bottom button becomes an unselected Refresh button wired to the caller's listener.
        if (mEnterType == ENTER_TYPE_DEFAULT) {
            mStatusView.showPause("备份暂停", tip);
        } else {
            mStatusView.showPause("发送暂停", tip);
        }

        mBtnBottom.setVisibility(View.VISIBLE);
        mBtnBottom.setText("刷新");
        mBtnBottom.setSelected(false);
        mBtnBottom.setOnClickListener(onWaitBottomClickListener);

        mTvTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStatusProgress(final String title, final String status, final String remainTime, final int percent) {
        if (mEnterType == ENTER_TYPE_DEFAULT) {
            mStatusView.showProgress("备份数据中", title, status);
        } else {
            mStatusView.showProgress("数据发送中", title, status);
        }

        // While the transfer runs, the bottom button is shown selected and labelled Cancel. It
        // routes to the same confirmation as Back and the title X.
        mBtnBottom.setText("取消");
        mBtnBottom.setSelected(true);
        mBtnBottom.setVisibility(View.VISIBLE);
        mBtnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showCancleDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStatusViewComplete(String status, String success, String fail) {
        if (mEnterType == ENTER_TYPE_DEFAULT) {
            mStatusView.showComplete("备份完成", "", success, fail);
        } else {
            mStatusView.showComplete("发送完成", "", success, fail);
        }
        mBtnBottom.setText("完成");
        mBtnBottom.setSelected(false);
        mBtnBottom.setVisibility(View.VISIBLE);
        mBtnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Before opening the backed-up files, Done records three result events, each
                // carrying the select-content screen's other key.
                recordOtherKey(new CloudMigrateBackupSelectContentActivity().getOtherKey(), "Android.Migration.Sync.OldPhone.Complete");
                recordOtherKey(new CloudMigrateBackupSelectContentActivity().getOtherKey(), "Android.Migration.Sync.Result");
                recordOtherKey(new CloudMigrateBackupSelectContentActivity().getOtherKey(), "Android.Migration.Backup.Result");

                onClickFileBtn();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showStatusError(String tip, boolean isRetryAll, String bottom, final View.OnClickListener onWaitBottomClickListener) {
        if (mEnterType == ENTER_TYPE_DEFAULT) {
            mStatusView.showError("备份失败", tip);
        } else {
            mStatusView.showError("发送失败", tip);
        }

        // An empty or null bottom text hides the button entirely. Any other text shows it as
        // "retry all", wired to the caller's listener; the passed text itself is not displayed.
        if (TextUtils.isEmpty(bottom)) {
            mBtnBottom.setVisibility(View.GONE);
        } else {
            mBtnBottom.setVisibility(View.VISIBLE);
            mBtnBottom.setText("全部重试");
            mBtnBottom.setSelected(false);
            mBtnBottom.setOnClickListener(onWaitBottomClickListener);
        }
        mTvTip.setVisibility(View.INVISIBLE);
    }

    /**
     * 备份失败、发送失败 dialog提示
     */
    @Override
    public void onFailClick(final BackupTaskBean task) {


        // Failure details are offered only when BackupManager.status is 3 or 4. In any other
        // status the user gets a toast asking them to wait until the transfer finishes.
        if (BackupManager.getInstance().status == 4 || BackupManager.getInstance().status == 3) {
            // The subtraction runs before the string concatenation, so a task with 10 total and 7
            // done gives "3".
            String count = task.getTotalCount() - task.getCurrentCount() + "";

            String content = "";
            // Types 1 to 6 select the wording for contacts, SMS, apps, images, videos and WeChat
            // files. Any other type leaves the content empty, so the dialog shows no text.
            switch (task.type) {
                case 1: {//联系人
                    content = "有" + count + "个联系人传输失败，可能原因\n1、网络异常传输中断，可尝试重传\n2、文件已不存在或数据已损坏，无法备份\n3、联系人总数超过数量限制，无法备份";
                    break;
                }
                case 2: {//短信
                    content = "有" + count + "条短信传输失败，可能原因\n1、网络异常传输中断，可尝试重传\n2、文件已不存在或数据已损坏，无法备份\n3、联系人总数超过数量限制，无法备份";
                    break;
                }
                case 3: {//应用
                    content = "有" + count + "条应用传输失败，可能原因\n1、网络异常传输中断，可尝试重传\n2、文件已不存在或数据已损坏，无法备份\n3、联系人总数超过数量限制，无法备份";
                    break;
                }
                case 4: {//图片
                    content = "有" + count + "张图片传输失败，可能原因\n1、网络异常传输中断，可尝试重传\n2、文件已不存在或数据已损坏，无法备份\n3、单个文件大小超过4G限制，无法备份";
                    break;
                }
                case 5: {//视频
                    content = "有" + count + "个视频传输失败，可能原因\n1、网络异常传输中断，可尝试重传\n2、文件已不存在或数据已损坏，无法备份\n3、单个文件大小超过4G限制，无法备份";
                    break;
                }
                case 6: {//微信
                    content = "有" + count + "个微信文件传输失败，可能原因\n1、网络异常传输中断，可尝试重传\n2、文件已不存在或数据已损坏，无法备份\n3、单个文件大小超过4G限制，无法备份";
                    break;
                }
            }

            final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.pub_dialog_style)).create();
            if (!isFinishing()) {
                dlg.show();
            }
            dlg.setCancelable(false);
            dlg.setContentView(R.layout.cloud_migrate_dialog_fail_tips);
            Button btnOk = (Button) dlg.findViewById(R.id.btn_ok);
            Button btnCancel = (Button) dlg.findViewById(R.id.btn_cancel);
            TextView tv_content = (TextView) dlg.findViewById(R.id.tv_content);
            tv_content.setText(content);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dlg.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // 如果需要重试
            if (task.retryCount == 0) {
                btnOk.setText("重新传输");
                btnCancel.setText("取消");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        getPresent().retryFail(task);
                        mBackupTaskAdapter.notifyDataSetChanged();
                        dlg.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else { // 不需要重试
                // Once a task has been retried, the album/video fail list is cleared and the
                // dialog only offers "got it" to close it.
                AlbumAndVideoBackUpManager.getInstance().cleanFailList();
                btnCancel.setText("知道了");
                btnOk.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showDefaultToast(this, "请耐心等待传输完成后再重试");
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when BackupManager reports no running transfer; otherwise the user
        // must confirm cancellation first.
        if (!BackupManager.getInstance().isRuning) {
            finish();
        } else {
            showCancleDialog();
        }
    }

    public static void start(Context context, int entertype) {
        // REORDER_TO_FRONT together with SINGLE_TOP brings an existing instance forward instead of
        // stacking a second screen on top of it.
        isNeedRelease = true;

        Intent intent = new Intent(context, CloudMigrateInTheBackupActivity.class);
        intent.putExtra(ENTER_TYPE, entertype);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        isNeedRelease = true;

        Intent intent = new Intent(context, CloudMigrateInTheBackupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static final void startFromNotify(Context context) {// 从通知栏打开
        // The FROM extra marks a launch from the notification. handleLaunchFrom reads it only in
        // onCreate and then opens the cancel dialog.
        isNeedRelease = false;

        Intent intent = new Intent(context, CloudMigrateInTheBackupActivity.class);
        intent.putExtra(FROM, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_migrate_in_the_backup;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, CloudMigrateInTheBackupActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean isNeedSendMsg() {
        // The SMS checkbox is the only source of this answer, so it reflects the default set in
        // findView plus any user toggles.
        return mCkAutoBackupSms.isChecked();
    }

    public int getEnterType() {
        return mEnterType;
    }

    /**
     * 取消备份
     */
    private void reportCancleTask() {
        // 非备份入口且联网时上报取消任务，否则直接释放并退出
        if (mEnterType != ENTER_TYPE_DEFAULT && NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
            // Replace mode with a network connection reports the task list to the server first.
            // The loading dialog stays up until the callback hides it, whatever the outcome.
            showLoadingDialog();
            ReportManager.getInstance().reportTasks(BaseApplication.getInstance(),
                    3,
                    1,
                    BackupManager.getInstance().getTaskList(),
                    new CommonMcsCallback(new McsCallback() {
                        @Override
                        public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                            SetCloudChangTask request = (SetCloudChangTask) mcsRequest;
                            SetCloudChangTaskRsp rsp = request.output;
                            hideLoadingDialog();
                            // Result code "0" releases BackupManager and closes the screen. The
                            // specific error code opens the authorization-failed screen. A null
                            // response or any other code leaves the transfer in place and only
                            // toasts "cancel failed".
                            if (rsp != null && "0".equals(rsp.result.resultCode)) {
                                BackupManager.getInstance().releaseInstance();
                                finish();
                            } else if (rsp != null && "1909011501".equals(rsp.result.resultCode)) {
                                showAuthFailDialog();
                            } else {
                                ToastUtil.showDefaultToast(BaseApplication.getInstance(), "取消失败");
                            }

                            return 0;
                        }
                    }));
            // Returning here keeps the release-and-finish below from running before the server has
            // answered.
            return;
        }
        // Backup mode, or no network, cancels locally: the BackupManager singleton is released and
        // the screen closes without any report.
        BackupManager.getInstance().releaseInstance();
        finish();
    }

    private void onClickFileBtn() {
        // When the backup includes WeChat data but no WeChat folder is known yet, the folder is
        // created first. The file screen then opens from handleStateMessage once the
        // folder-created message arrives.
        RecordPackageUtils.getInstance().get("Android.Migration.Backup.FileBackupPath").finishSimple(getApplicationContext(), true);
        // 微信文件夹为空且包含微信备份时，先创建微信文件夹
        if (mWechatFolder == null && BackupManager.getInstance().isContainWechat()) {
            showLoadingDialog();
            isBtnRequestBackupDir = true;
            AlbumAndVideoBackUpManager.getInstance().createDefaultWechatBackupDir();
        } else {
            handleWeChatBackupPath();
        }


    }

    @Override
    public void showLoadingDialog() {
        // Each call builds and shows a new dialog. Calling it twice without hiding in between
        // leaves the earlier dialog unreachable through loadingDialog.
        loadingDialog = new MCloudProgressDialog(this, getString(R.string.loading_tip), true);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // The dismiss is posted through the activity handler rather than done inline. It is
        // skipped when no dialog exists or the current one is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    private void recordAllowMobileTraffic(String status) {
        // Sends one mobile-traffic event whose extra value is "1" for allowed or "0" for declined.
        RecordPackage pkg = RecordPackageUtils.getInstance().get("Android.Migration.Backup.AllowMobileTraffic");
        pkg.builder()
                .setDefault(this)
                .setOther(status);
        pkg.finish(true);
    }

    private void recordMessageRemind(String status) {
        RecordPackage pkg = RecordPackageUtils.getInstance().get("Android.Migration.Backup.MessageRemind");
        pkg.builder()
                .setDefault(this)
                .setOther(status);
        pkg.finish(true);
    }

    private void recordOtherKey(String status, String other) {
        // The second argument picks the record key and the first is sent as the extra value, the
        // reverse of what the parameter names suggest.
        RecordPackage pkg = RecordPackageUtils.getInstance().get(other);
        pkg.builder()
                .setDefault(this)
                .setOther(status);
        pkg.finish(true);
    }
    /**
     * Reads mEnterType, so it must run after initIntent. Besides binding views, it wires the file
     * button, auto-backup row, SMS row and tip close button to this activity's onClick or inline
     * listeners.
     */
    private void findView() {

        //1 标题
        mTitleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        mIvCancel = (ImageView) findViewById(R.id.tv_cancel);   //取消
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvHelp = (ImageView) findViewById(R.id.tv_help);   //帮助

        //2 头部布局
        mTvTip = (TextView) findViewById(R.id.tv_tip);//头部布局中的灰色文字

        mTopTip = (StorageSpaceTipView) findViewById(R.id.top_tip);

        //进度布局
        mStepProgress = (LinearLayout) findViewById(R.id.step_progress);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvPhoneName = (TextView) findViewById(R.id.tv_phone_name);//手机名称

        //3 自动备份/自动发送
        mLlAutoBackup = (LinearLayout) findViewById(R.id.ll_auto_backup);
        mCkAutoBackupFlow = (CheckedTextView) findViewById(R.id.ck_auto_backup_flow);
        mLlSendSms = (RelativeLayout) findViewById(R.id.ll_send_sms);
        mTvNotifySms = (TextView) findViewById(R.id.tv_notify_sms);
        mCkAutoBackupSms = (CheckedTextView) findViewById(R.id.ck_auto_backup_sms);


        mStatusView = (StatusView) findViewById(R.id.status_view);

        mStepProgressView1 = findViewById(R.id.step_progress1);
        mStepProgressView2 = findViewById(R.id.step_progress2);


        mBtnCloudFile = findViewById(R.id.btn_cloud_file);

        mBtnBottom = (TextView) findViewById(R.id.btn_bottom);

        free_flow_tip = (TextView) findViewById(R.id.free_flow_tip);
        mBtnCloudFile.setOnClickListener(this);
        mLlAutoBackup.setOnClickListener(this);
        mLlSendSms.setOnClickListener(this);
        mTopTip.setCloseListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closing the tip hides it and sets mIsTopTipClose.
                mIsTopTipClose = true;
                mTopTip.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Replace mode starts with SMS notification off. Backup mode hides the grey tip, ticks SMS
        // notification and shows the SMS row.
        if (mEnterType == ENTER_TYPE_REPLACE) { // 换机：默认不勾选短信通知
            mCkAutoBackupSms.setChecked(false);
        } else {
            mTvTip.setVisibility(View.INVISIBLE);
            mCkAutoBackupSms.setChecked(true);
            mLlSendSms.setVisibility(View.VISIBLE);
        }

        // The flow checkbox mirrors the stored WiFi-only setting. In replace mode onCreate has
        // already forced that setting to true, so the box starts ticked.
        mCkAutoBackupFlow.setChecked(ConfigUtil.getCloudMigrateBackupOnlyWifiSet(BaseApplication.getInstance())
        );
        updateFreeFlowUI();

    }


    private void initIntent() {

        // A missing extra gives 0, so a launch without an enter type always runs in backup mode.
        mEnterType = getIntent().getIntExtra(ENTER_TYPE, ENTER_TYPE_DEFAULT);

        // The mode is copied into the BackupManager singleton so that code outside this screen
        // sees the same value.
        BackupManager.getInstance().mEnterType = mEnterType;
    }

    private void initRv() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        // A fresh, empty adapter is created here; the rows come later through setAdapterDate.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mBackupTaskAdapter = new BackupTaskAdapter();
        mBackupTaskAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mBackupTaskAdapter);
    }

    private void initTitle() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same rule as onBackPressed: close directly when idle, otherwise ask before
                // cancelling.
                if (!BackupManager.getInstance().isRuning) {
                    finish();
                } else {
                    showCancleDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {//帮助
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(CloudMigrateInTheBackupActivity.this, PhoneMigrateHelpActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Called only for its side effect of making sure the presenter exists during data setup;
        // the returned presenter is not used.
        getPresent();

    }


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The views must be found before the title listeners and the list are set up, and before
        // the phone name and status view are touched below.
        findView();
        initTitle();
        initRv();

        mTvPhoneName.setText(PhoneModelsUtils.getPhoneModels());
        mStatusView.setType(0);
        if (mEnterType == ENTER_TYPE_DEFAULT) {
            mLlAutoBackup.setVisibility(View.VISIBLE);

            // 非WIFI网络时显示流量提示对话框
            if (!NetworkUtil.isWifi(BaseApplication.getInstance())) {
                // In backup mode off WiFi, the dialog's buttons are what call startBackup, so the
                // backup starts only after the user answers.
                showWifiDialog();
            }

        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_cloud_file:
                RecordPackageUtils.getInstance().get("Android.Migration.Backup.FileBackupPath").finishSimple(getApplicationContext(), true);
                handleWeChatBackupPath();
                break;
            case R.id.iv_complete:
                finish();
                break;
            case R.id.ll_auto_backup:
                // Toggling the row flips both the checkbox and the stored WiFi-only setting.
                // changeSetting then lets BackupManager act on the new value while a backup is
                // under way.
                if (mCkAutoBackupFlow.isChecked()) {
                    mCkAutoBackupFlow.setChecked(false);
                    ConfigUtil.setCloudMigrateBackupOnlyWifiSet(this, false);
                } else {
                    mCkAutoBackupFlow.setChecked(true);
                    ConfigUtil.setCloudMigrateBackupOnlyWifiSet(this, true);
                }

                BackupManager.getInstance().changeSetting();
                updateFreeFlowUI();
                break;
            case R.id.ll_send_sms:
                // The recorded value is the state before the toggle: a ticked box records "1" and
                // becomes unticked, an unticked box records "0" and becomes ticked.
                if (mCkAutoBackupSms.isChecked()) {
                    recordMessageRemind("1");
                    mCkAutoBackupSms.setChecked(false);
                } else {
                    recordMessageRemind("0");
                    mCkAutoBackupSms.setChecked(true);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void showCancleDialog() {
        // The word in the message and button labels is "backup" only in backup mode and "phone
        // change" otherwise. Touching outside cannot dismiss the dialog; Continue only records an
        // event and leaves the transfer running.
        String type = (mEnterType == ENTER_TYPE_DEFAULT ? "备份" : "换机");
        AlertDialogFactory.createFactory(this).getAlertDialog("温馨提示", "当前手机" + type + "仍未完成，取消后将无法继续" + type
                + "，确定取消？" , "继续" + type, "取消" + type, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.BackupStart").finishSimple(BaseApplication.getInstance(), true);
            }
        }, new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                // Cancel records two events around reportCancleTask, which decides whether a
                // server report is needed before the screen closes.
                RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.BackupCancel").finishSimple(getApplicationContext(), true);
                reportCancleTask();
                RecordPackageUtils.getInstance().get("Android.Migration.Sync.OldPhone.Cancel").finishSimple(getApplicationContext(), true);
            }
        }).setCanceledOnTouchOutside(false);
    }




    @Override
    public CloudMigrateInTheBackupPresenter newP() {
        return new CloudMigrateInTheBackupPresenter();
    }

    public void showAuthFailDialog() {
        // Opens the authorization-failed screen without finishing this one.
        Intent failIntent = new Intent(this, RestoreAuthorizationFailedActivity.class);
        startActivity(failIntent);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // This message code, like the result code in reportCancleTask, leads to the
            // authorization-failed screen.
            case 268435511:
                showAuthFailDialog();
                break;

            case 318767107: { // 创建文件夹成功
                // msg.obj must be the created CloudFileInfoModel, and its name decides which of
                // the two folder fields receives it.
                final CloudFileInfoModel model = (CloudFileInfoModel) msg.obj;
                if (TextUtils.equals(CloudMigrateWeChatBackupManager.getBackUpPath(), model.getName())) {
                    mWechatFolder = model;
                } else {
                    mPhotoAndVideoFolder = model;
                    // A folder created without a completion-button request is treated as the
                    // default album folder being ready. The album/video backup is marked as having
                    // its directory and started.
                    if (!isBtnRequestBackupDir) { // 没有点击创建微信文件夹的情况下，备份默认文件夹
                        AlbumAndVideoBackUpManager.getInstance().isCreateDir = true;
                        AlbumAndVideoBackUpManager.getInstance().start(false);
                    }
                }
                LogUtil.i(TAG, "新建文件夹成功");
                // Only a folder requested from the completion button goes straight on to open the
                // backed-up file screen.
                if (isBtnRequestBackupDir) {
                    handleWeChatBackupPath();
                }
                isBtnRequestBackupDir = false;
                hideLoadingDialog();
                break;
            }
            // All four codes share the failure path: the pending request flag is cleared, a toast
            // chosen by the code is shown and loading is hidden.
            case 318767108: // 创建文件夹失败
            case 318767139:
            case 318767150:
            case 318767176:
                isBtnRequestBackupDir = false;
                FileManager.doToastTips(msg.what);
                hideLoadingDialog();
                BackupTaskBean task = BackupManager.getInstance().
                        findRuningTask();
                // When the running task is images (4) or videos (5), the album/video backup is
                // paused, since its folder could not be created.
                if (task != null && (task.type == 4 || task.type == 5)) {
                    AlbumAndVideoBackUpManager.getInstance().backUpPause(1);
                }

                break;

            default:
                LogUtil.i(TAG, "handleStateMessage default..................");
                break;
        }
    }

    /**
     * 打开已备份文件详情
     */
    public void handleWeChatBackupPath() {
        // When BackupManager says no file detail is needed, the completion button just closes the
        // screen.
        if (!BackupManager.getInstance().isNeedShowFileDetail()) {
            finish();
            return;
        }

        // With neither folder known, the user gets the no-network hint and stays on this screen.
        if (mWechatFolder == null && mPhotoAndVideoFolder == null) {
            ToastUtil.showDefaultToast(this, R.string.cloud_home_page_no_network_hint);
            return;
        }

        Intent intent = new Intent(this, CloudMigrateFileManagerActivity.class);

        // With both folders known, the pair goes through PassValueUtil under FILE_LIST,
        // photo/video first, and no single bean extra is set. With only one folder, it goes as the
        // "intent_bean" extra.
        if (mWechatFolder != null && mPhotoAndVideoFolder != null) {
            List<CloudFileInfoModel> mList = new ArrayList<CloudFileInfoModel>();
            mList.add(mPhotoAndVideoFolder);
            mList.add(mWechatFolder);
            PassValueUtil.putValue(FILE_LIST, mList);
        } else if (mWechatFolder != null) {
            intent.putExtra("intent_bean", mWechatFolder);
        } else {
            intent.putExtra("intent_bean", mPhotoAndVideoFolder);
        }
        // The file manager opens with its upload menu turned off and a top tip about where the
        // other backed-up data can be viewed.
        intent.putExtra("intent_is_show_upload_menu", false);
        intent.putExtra("INTENT_IS_TOP_TIP", "提示：已备份的联系人/短信/应用，请登录https://cloud.example查看");
        startActivity(intent);


    }

    /**
     * for 自动备份 自动流量
     */
    private void updateFreeFlowUI() {
        // 判断是否有免流特权
        boolean hasFreeFlowRights = FreeFlowRightsManager.getInstance().hasFreeFlowRights();
        // Only backup mode with free-flow rights touches the tip. It shows while mobile data is
        // not allowed and hides once it is; otherwise its visibility is left unchanged.
        if (hasFreeFlowRights && mEnterType == ENTER_TYPE_DEFAULT) {
            // 免流展示
            if (!mCkAutoBackupFlow.isChecked()) {
                free_flow_tip.setVisibility(View.VISIBLE);
            } else {
                free_flow_tip.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(CloudMigrateInTheBackupActivity.class.getName());
        // isExist and the BackupManager consumed time are reset before the mode is read, so each
        // new screen starts counting from zero.
        isExist = true;
        BackupManager.getInstance().consumTime = 0;
        // initIntent must run before the replace-mode check below and before view setup, since
        // both read mEnterType.
        initIntent();
        // Replace mode always stores true in the WiFi-only setting, overriding any earlier choice
        // before findView reads it.
        if (mEnterType == ENTER_TYPE_REPLACE) {
            ConfigUtil.setCloudMigrateBackupOnlyWifiSet(this, true);
        }
        super.onCreate(bundle);
        // Keeps the screen on while this activity is visible so the display does not sleep during
        // a long transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handleLaunchFrom(getIntent());
        // Clearing FILE_LIST here means the file manager never receives a folder list left over
        // from an earlier screen.
        PassValueUtil.clearValue(FILE_LIST);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CloudMigrateInTheBackupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CloudMigrateInTheBackupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CloudMigrateInTheBackupActivity.class.getName());
        super.onResume();
        // 清除进入备份的消息提醒
        getPresent().clearNotification();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CloudMigrateInTheBackupActivity.class.getName());
        super.onStop();
        // When the app has gone to the background and a transfer is still running, a notification
        // is shown. onResume clears it again through the presenter.
        if (!ActivityStack.Alive.isActive && BackupManager.getInstance().isRuning) {
            getPresent().showNotification();
        }
    }

    @Override
    protected void onDestroy() {
        // Marks that no instance is alive, the counterpart of the flag set in onCreate.
        isExist = false;
        super.onDestroy();
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws every row from the adapter's current list; it assumes initRv has already run.
        mBackupTaskAdapter.notifyDataSetChanged();
    }

    private void handleLaunchFrom(Intent intent) {
        // Only an intent carrying the FROM extra set to true opens the cancel confirmation; other
        // launches skip it.
        if (intent != null && intent.hasExtra(FROM)) {
            isFromNotification = intent.getBooleanExtra(FROM, false);
            if (isFromNotification) {
                showCancleDialog();
            }
        }
    }
}
