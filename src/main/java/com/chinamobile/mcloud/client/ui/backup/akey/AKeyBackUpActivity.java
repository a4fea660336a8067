/*
 * Shows the progress of backup and restore tasks in a list with a sliding progress drawer, driven
 * by handler messages. Each message reaching handleStateMessage passes through six per-category
 * handlers, which map its code to a task type and to a progress, error or finish step, and then
 * through a general switch for delete, drawer and refresh codes. Progress and finish steps update
 * the running TaskItem from the tasks logic, then refershUI copies the task list into runingItems,
 * asks the parent tab to show or hide its task panel, and updateUI redraws the adapter, progress
 * bar and notification 22. Finish steps also end the task and post a result notification.
 */
package com.chinamobile.mcloud.client.ui.backup.akey;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskAction;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskActionType;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum.TaskStatus;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.ui.backup.CloudBackupActivity;
import com.chinamobile.mcloud.client.ui.backup.akey.adapter.AkeyItemAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.MultiDirectionSlidingDrawer;
import com.chinamobile.mcloud.client.ui.basic.view.SlidingDrawer;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.SmsProgressManager;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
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

/**
 * Receives state messages through the handler it registers in onCreate with the backup task
 * manager and, on every resume, with the SMS progress manager.
 */
@NBSInstrumented
public class AKeyBackUpActivity extends BasicActivity {
    public static final String TAG = "AKeyBackUpActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Source of the task list, the running item per type and finishTask; set in initLogics and
     * dereferenced without a null check by every step and refresh method.
     */
    private ITasksManagerLogic backupLogic;
    /**
     * While true, handleStateMessage drops every message before logging or dispatching it.
     */
    private boolean isNetChange = false;
    private ListView listView;
    /**
     * Created by the first updateUI call and reused afterwards; it is null before that, which is
     * why the clearDialog calls check it.
     */
    private AkeyItemAdapter adpater;
    /**
     * Delete progress dialog, shown on code 671088649 and dismissed on 671088642.
     */
    private MCloudProgressDialog deleteLoadding;
    private MultiDirectionSlidingDrawer mSlidingDrawer;
    private View mhandlerView;
    private ProgressBar mprogressView;
    private TextView actionView;
    private View rootView;
    private ImageView arrowLeft, arrowRight;
    /**
     * Rebuilt in place by refershUI from the tasks logic; this same list object is the one handed
     * to the adapter when it is created.
     */
    private List<TaskItem> runingItems = new ArrayList<TaskItem>();

    /**
     * These three entry points are what the category handlers call; each passes its task type on
     * to the matching show method.
     */
    protected void handErrorMessage(TaskActionType actionType, Message msg) {
        showError(msg, actionType);
    }

    protected void handProgressMessage(TaskActionType actionType, Message msg) {
        showActionStepRuning(msg, actionType);
    }

    /**
     * isError is forwarded unchanged as the isFinish argument of showActionStepFinish.
     */
    protected void handSucessMessage(TaskActionType actionType, Message msg, boolean isError) {
        showActionStepFinish(msg, isError, actionType);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        if (isNetChange) {
            return;
        }
        LogUtil.d(TAG, "message:" + msg.what + " arg1:" + msg.arg1 + " arg2:" + msg.arg2 + " msg.obj:" + msg.obj);

        //日历相关
        handlerCalenderMessage(msg);
        //联系人相关
        handlerContactMessage(msg);
        //短信相关
        handlerSmsMessage(msg);
        //应用相关
        handlerApplicationMessage(msg);
        //图片相关
        handlerPhotoMessage(msg);
        //视频相关
        handlerVideoMessage(msg);

        // Every message reaches this switch after all six category handlers have seen it; the
        // codes here are the ones those handlers do not claim.
        switch (msg.what) {
            case 671088649:
                deleteLoadding.show();
                break;
            case 671088650:
                NotificationHelper.clearById(22);
                break;
            // Falls through into 671088643 so a successful delete also refreshes the list, as the
            // inline note says.
            case 671088642:
                NotificationHelper.clearById(22);
                deleteLoadding.dismiss();
                showMsg(R.string.nd_delete_success);
                // 删除成功后继续刷新界面
            case 671088643:
                refershUI();
                break;
            case 671088645:
                if (mSlidingDrawer.isOpened()) {
                    mSlidingDrawer.animateClose();
                }
                break;
            // Opens the drawer only if the last refresh found tasks and it is not already open.
            case 671088646:
                if (runingItems.size() > 0 && !mSlidingDrawer.isOpened()) {
                    mSlidingDrawer.animateOpen();
                }
                break;
            // Carries a type string in obj and a count in arg1, consumed by updateAutoNumber.
            case 352321544:
                updateAutoNumber(msg);
                break;
            // Here obj must be a TaskActionType; a different object type throws a
            // ClassCastException from this cast.
            case 419430405:
                showActionStepFinish(msg, false, (TaskActionType) msg.obj);
                break;
            // Clears the adapter's dialogs without a task id, unlike the per-task clear at the end
            // of showActionStepFinish.
            case 536870977:
                if (adpater != null) {
                    adpater.clearDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps application codes to the SOFT type; on the success codes the flag is true when arg1 is
     * zero or less, e.g. arg1 0 gives true and arg1 4 gives false.
     */
    protected void handlerApplicationMessage(Message msg) {
        switch (msg.what) {
            case 385875969:
            case 385875970:
                handProgressMessage(TaskActionType.SOFT, msg);
                break;
            case 419430413:
                handErrorMessage(TaskActionType.SOFT, msg);
                break;
            case 385875973:
            case 385875974: {
                handSucessMessage(TaskActionType.SOFT, msg, (msg.arg1 > 0 ? false : true));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Calendar success always passes false as the flag; errors go through showError, which passes
     * true.
     */
    protected void handlerCalenderMessage(Message msg) {
        switch (msg.what) {
            case 303038473:
                handProgressMessage(TaskActionType.CALENDER, msg);
                break;
            case 303038475: {
                handErrorMessage(TaskActionType.CALENDER, msg);
                break;
            }
            case 303038474: {
                handSucessMessage(TaskActionType.CALENDER, msg, false);
                break;
            }
            default:
                break;
        }
    }

    protected void handlerContactMessage(Message msg) {
        switch (msg.what) {
            //联系人备份成功
            case 1342177291:
                // The flag is true only when arg1 is 5 and arg2 is positive; arg1 5 with arg2 0,
                // or arg1 3 with arg2 2, gives false.
                handSucessMessage(TaskActionType.CONTACTS, msg, (msg.arg1 == 5 && msg.arg2 > 0) ? true : false);
                break;
            //联系人备份进度更新
            case 1342177292:
                handProgressMessage(TaskActionType.CONTACTS, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Three groups of codes map to PICS progress, success and error; the success flag uses the
     * same arg1 rule as applications.
     */
    protected void handlerPhotoMessage(Message msg) {
        switch (msg.what) {
            case 570425347:
            case 570425351:
            case 570425358: {
                handProgressMessage(TaskActionType.PICS, msg);
                break;
            }
            case 570425345:
            case 570425349:
            case 570425357: {
                handSucessMessage(TaskActionType.PICS, msg, (msg.arg1 > 0 ? false : true));
                break;
            }
            case 419430407:
            case 419430409:
            case 570425350: {
                handErrorMessage(TaskActionType.PICS, msg);
                break;
            }
            default:
                break;
        }
    }

    protected void handlerSmsMessage(Message msg) {
        switch (msg.what) {
            case -2147483638:
            case -2147483637:
                handProgressMessage(TaskActionType.SMS, msg);
                break;
            case -2147483635:
            case -2147483633: {
                // The success flag for SMS comes from the SMS progress manager's succeeded count,
                // not from the message; it is true when that count is zero or less.
                boolean hasValue = SmsProgressManager.getInstance().getAllBackupSucced() > 0;
                handSucessMessage(TaskActionType.SMS, msg, (hasValue ? false : true));
                break;
            }
            case -2147483642:
            case -2147483640:
            case -2147483624:
                handErrorMessage(TaskActionType.SMS, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Same three-way split as photos, for the VIDEO type, with one error code.
     */
    protected void handlerVideoMessage(Message msg) {
        switch (msg.what) {
            case 587202563:
            case 587202567:
            case 587202574:
                handProgressMessage(TaskActionType.VIDEO, msg);
                break;
            case 587202561:
            case 587202565:
            case 587202573:
                handSucessMessage(TaskActionType.VIDEO, msg, (msg.arg1 > 0 ? false : true));
                break;
            case 419430417:
                handErrorMessage(TaskActionType.VIDEO, msg);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initLogics() {
        backupLogic = (ITasksManagerLogic) getLogicByInterfaceClass(ITasksManagerLogic.class);
    }

    protected void initView() {
        // The dialog uses the parent activity as its context, the same parent later given to the
        // adapter.
        deleteLoadding = new MCloudProgressDialog(getParent(), getString(R.string.transfer_dialog_deleteone_loading), true);
        rootView = findViewById(R.id.akey_root);
        listView = (ListView) findViewById(R.id.akey_items_listview);

        mSlidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.progress_drawer);
        mhandlerView = findViewById(R.id.handle);
        mSlidingDrawer.setMyHandle(mhandlerView);

        mprogressView = (ProgressBar) findViewById(R.id.akey_progressbar);
        actionView = (TextView) findViewById(R.id.phone_operate_time);
        arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        // On close the arrows point down, the root loses its background and the 50dp bottom
        // padding moves from the handle to the root; the open listener below does the reverse, and
        // both refresh afterwards.
        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                arrowLeft.setImageResource(R.drawable.downarrow_icon);
                arrowRight.setImageResource(R.drawable.downarrow_icon);
                rootView.setBackgroundResource(0);
                int paddingBottom = DensityUtil.dip2px(AKeyBackUpActivity.this, 50f);
                mhandlerView.setPadding(0, 0, 0, 0);
                rootView.setPadding(0, 0, 0, paddingBottom);
                refershUI();
            }
        });

        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                arrowLeft.setImageResource(R.drawable.uparrow_icon);
                arrowRight.setImageResource(R.drawable.uparrow_icon);
                rootView.setBackgroundColor(getResources().getColor(R.color.transfer_panel_padding_bottom_bg_color));
                int paddingBottom = DensityUtil.dip2px(AKeyBackUpActivity.this, 50f);
                mhandlerView.setPadding(0, 0, 0, paddingBottom);
                rootView.setPadding(0, 0, 0, 0);
                refershUI();
            }
        });
        // refershUI returns early while the drawer reports moving, so after a touch ends the
        // refresh is requested as code 671088643 delayed by 300 ms, which handleStateMessage
        // routes back to refershUI.
        mSlidingDrawer.setFinishListner(new SlidingDrawer.OnToucnFinishListener() {
            @Override
            public void onfinish() {
                LogUtil.d(TAG, "on finish data refersh -----------------------------");
                sendEmptyMessageDelayed(671088643, 300L);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AKeyBackUpActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_akey_action);
        initView();
        // Registered under this class as key; onDestroy removes the same key so the task manager
        // stops sending here.
        BackupTaskManager.getInstance(this).addHandler(AKeyBackUpActivity.class, getHandler());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations, the SMS one made in onResume and the task manager one made in
        // onCreate.
        SmsProgressManager.getInstance().removeHandlers();
        BackupTaskManager.getInstance(this).removeHandler(AKeyBackUpActivity.class);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AKeyBackUpActivity.class.getName());
        super.onResume();
        // Set again on every resume so SMS progress messages reach this activity's current
        // handler.
        SmsProgressManager.getInstance().setHandler(getHandler());
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected String getRecordKey() {
        return "30300208";
    }


    protected void refershUI() {
        // Skipping while the drawer animates means a refresh requested mid-animation is lost
        // unless another message, such as the delayed one from the finish listener, asks again.
        if (mSlidingDrawer.isMoving()) {
            return;
        }
        // Clearing and refilling keeps the list object shared with the adapter, so
        // notifyDataSetChanged in updateUI sees the new items.
        runingItems.clear();
        for (TaskItem i : backupLogic.getTaskList()) {
            runingItems.add(i);
        }

        if (getParent() instanceof CloudBackupActivity) {
            CloudBackupActivity mainTab = (CloudBackupActivity) getParent();
            if (mainTab != null) {
                LogUtil.d(TAG, "backup task size:" + runingItems.size() + " is showTransPanel:" + mainTab.isShowTaskPanel());
                // With 2 tasks and the panel hidden, 671088641 is sent; with 0 tasks and the panel
                // shown, 671088644 and then 671088645 are sent; other combinations send nothing.
                if (runingItems.size() > 0 && !mainTab.isShowTaskPanel()) {
                    MessageCenter.getInstance().sendEmptyMessage(671088641);
                } else if (runingItems.size() == 0 && mainTab.isShowTaskPanel()) {
                    MessageCenter.getInstance().sendEmptyMessage(671088644);
                    MessageCenter.getInstance().sendEmptyMessage(671088645);
                    LogUtil.d(TAG, "backup task clear");
                }
            }
        }
        updateUI();
    }

    /**
     * Raises the running auto item's total when the reported count is larger and never lowers it:
     * total 10 with count 12 becomes 12, while count 8 leaves 10.
     */
    protected void updateAutoNumber(Message msg) {
        String type = (String) msg.obj;
        int count = msg.arg1;
        TaskItem item = null;
        // Only these two type strings select an item, PICS for the first and VIDEO for the second;
        // any other type leaves item null and just refreshes.
        if ("00019700101000000043".equals(type)) {
            item = backupLogic.getRuningItem(TaskActionType.PICS);
        } else if ("00019700101000000044".equals(type)) {
            item = backupLogic.getRuningItem(TaskActionType.VIDEO);
        }
        if (item != null) {
            if (item.getTotolSize() < count) {
                item.setTotolSize(count);
            }
        }
        refershUI();
    }

    /**
     * 更新ui
     */
    protected void updateUI() {
        // The adapter is built once with editing enabled; later calls only notify it of changes to
        // runingItems.
        if (adpater == null) {
            adpater = new AkeyItemAdapter(runingItems, backupLogic, getParent());
            adpater.setEdit(true);
            listView.setAdapter(adpater);
        } else {
            adpater.notifyDataSetChanged();
        }

        try {
            TaskItem runingItem = null;
            TaskItem waitItem = null;
            // Every item is scanned, so the last RUNNING item wins; the last WIFIWAITING item is
            // used only when none is running, and with neither the bar and text keep their old
            // values.
            for (TaskItem item : runingItems) {
                if (item.getStatus() == TaskStatus.RUNNING) {
                    runingItem = item;
                } else if (item.getStatus() == TaskStatus.WIFIWAITING) {
                    waitItem = item;
                }
            }
            if (runingItem == null) {
                runingItem = waitItem;
            }
            if (runingItem != null) {
                // The returned names are read as [0] action prefix, [1] message and [2] title; [0]
                // plus [1] fills the action text.
                String[] typename = adpater.getActionTypName(runingItem.getType(), runingItem.getAction(), runingItem.getStatus(), runingItem);
                String title = typename[2];
                String msg = typename[1];
                String action = typename[0] + typename[1];
                mprogressView.setProgress(runingItem.getProgresss());
                actionView.setText(action);
                // Notification 22 is posted only for a running item while isReception() is false,
                // e.g. progress 40 gives the message followed by " 40%"; whenever isReception() is
                // true it is cleared instead.
                if (runingItem.getStatus() == TaskStatus.RUNNING && !isReception()) {
                    NotificationHelper.notifyNew(this, 22, title, msg + " " + runingItem.getProgresss() + "%");
                }
            }
            if (isReception()) {
                NotificationHelper.clearById(22);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * 系统错误提示
     */
    protected void showError(Message msg, TaskActionType actionType) {
        // An error is handled as a finished step with the flag true, so the item is still set to
        // 100, ended and reported.
        showActionStepFinish(msg, true, actionType);
    }


    protected void showActionStepRuning(Message msg, TaskActionType type) {
        try {
            // arg1 is the percent progress; the item is looked up by type, so a message for a type
            // with no running item only refreshes.
            TaskItem currentItem = backupLogic.getRuningItem(type);
            if (currentItem != null) {
                // Clearing the pending flag marks the item as started once progress arrives for
                // it.
                currentItem.setPendding(false);
                currentItem.setProgresss(msg.arg1);
                // Only automatic photo or video backups also carry counts: arg2 is the done count
                // and obj the total as text.
                if(currentItem.getAction()== TaskEnum.TaskAction.BACKUP_AUTO && (type== TaskActionType.PICS || type == TaskActionType.VIDEO)){
                    currentItem.setDoneSize(msg.arg2);
                    // A null obj gives total 0; a non-numeric obj throws, which is caught and
                    // logged, and the refresh below is skipped for that message.
                    currentItem.setTotolSize(Integer.valueOf(msg.obj == null ? "0" : msg.obj.toString()));
                }
                LogUtil.d(TAG, "backup task type update:" + currentItem.getType().name() + " action:" + currentItem.getAction().name() + " progress:" + msg.arg1);
            }
            refershUI();
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }

    }

    /**
     * 任务结束，刷新界面并提示结果
     */
    protected void showActionStepFinish(Message msg, boolean isFinish, TaskActionType type) {
        // Stays empty when no item of this type is running, and that empty id is still passed to
        // clearDialog.
        String taskId = "";
        try {
            TaskItem currentItem = backupLogic.getRuningItem(type);
            if (currentItem != null) {
                taskId = currentItem.getTaskId();
                // Progress is set to 100 before the refresh so the finished item shows as
                // complete, then finishTask ends the task and the result is reported with the item
                // captured beforehand.
                currentItem.setProgresss(100);
                LogUtil.d(TAG, "backup task type finish:" + currentItem.getType().name() + " action:" + currentItem.getAction().name());
            }
            refershUI();
            NotificationHelper.clearById(22);
            backupLogic.finishTask(type);
            showSucessMessage(msg, currentItem, type, isFinish);
        } catch (Exception e) {
            LogUtil.d(TAG, "error:" + e.getMessage());
        }

        // Runs even when the steps above threw, so the task's dialog is always cleared.
        if (adpater != null) {
            adpater.clearDialog(taskId);
        }

    }


    /**
     * Returns true only for arg2 codes -100, -102, -103 and -104; any other code, including 0,
     * gives false.
     */
    protected boolean showPhotoErrorsMessage(Message msg, String type, int notifyId) {
        int code = msg.arg2;
        if (code == -100) {
            return true;
        } else if (code == -102) {
            return true;
        } else if (code == -103) {
            return true;
        } else if (code == -104) {
            return true;
        }
        return false;
    }

    /**
     * Builds a four-part array of result, counts text, title and message for showMsg2Notification;
     * only PICS, VIDEO and SOFT post a notification, and only when current is not null.
     */
    protected void showSucessMessage(Message msg, TaskItem current, TaskActionType type, boolean isFinish) {
        if (type == TaskActionType.PICS) {
            String result = "";
            // Photo notifications use id 15 for backups and 9 for restores; videos below use 16
            // and 11.
            int notifyId = 15;
            String[] messages = new String[4];
            String typeStr = getString(R.string.notify_photo_backup_title);
            String message = getString(R.string.notify_backup_ok);
            if (current != null) {
                if (current.getAction() == TaskAction.RESTORE || current.getAction() == TaskAction.RESTORE_AKEY) {
                    result = "图片恢复完成";
                    message = getString(R.string.notify_restore_ok);
                    typeStr = getString(R.string.notify_photo_restore_title);
                    notifyId = 9;
                } else if (current.getAction() == TaskAction.BACKUP_AUTO) {
                    notifyId = 15;
                    message = getString(R.string.backup_image_auto_finish);
                    result = "图片自动备份完成";
                    typeStr = "图片自动备份";
                } else {
                    result = "图片备份完成";
                }

                boolean isError = showPhotoErrorsMessage(msg, "图片", notifyId);
                // For the four listed error codes both counts are zeroed in the message itself, so
                // the text reports zero successes and zero failures.
                if (isError) {
                    msg.arg2 = 0;
                    msg.arg1 = 0;
                }
                messages[0] = result;
                // arg1 is the success count and arg2 the failure count, e.g. arg1 3 and arg2 1
                // give " !成功3个,失败1个".
                messages[1] = " !成功" + msg.arg1 + "个,失败" + msg.arg2 + "个";
                messages[2] = typeStr;
                messages[3] = message;
                showMsg2Notification(messages, notifyId);
            }
        } else if (type == TaskActionType.VIDEO) {
            String result = "";
            int notifyId = 16;
            String typeStr = getString(R.string.notify_video_backup_title);
            String[] messages = new String[4];
            String message = getString(R.string.notify_backup_ok);
            if (current != null) {
                if (current.getAction() == TaskAction.RESTORE || current.getAction() == TaskAction.RESTORE_AKEY) {
                    result = "视频恢复完成";
                    message = getString(R.string.notify_restore_ok);
                    typeStr = getString(R.string.notify_video_restore_title);
                    notifyId = 11;
                } else if (current.getAction() == TaskAction.BACKUP_AUTO) {
                    notifyId = 16;
                    message = getString(R.string.backup_image_auto_finish);
                    result = "视频自动备份完成";
                    typeStr = "视频自动备份";

                } else {
                    result = "视频备份完成";
                }
                boolean isError = showPhotoErrorsMessage(msg, "视频", notifyId);
                if (isError) {
                    msg.arg2 = 0;
                    msg.arg1 = 0;
                }
                messages[0] = result;
                messages[1] = " !成功" + msg.arg1 + "个,失败" + msg.arg2 + "个";
                messages[2] = typeStr;
                messages[3] = message;
                showMsg2Notification(messages, notifyId);
            }
        } else if (type == TaskActionType.CONTACTS) {
            // 联系人不显示结果通知
            return;
        } else if (type == TaskActionType.SOFT) {
            // Applications use id 6, or 7 for restores; result stays empty for actions that are
            // neither restore nor plain or one-key backup, and no error-code zeroing is applied.
            String[] messages = new String[4];
            String message = getString(R.string.notify_soft_backup_title);
            int id = 6;
            if (current != null) {
                String result = "";
                if (current.getAction() == TaskAction.RESTORE || current.getAction() == TaskAction.RESTORE_AKEY) {
                    message = getString(R.string.notify_soft_restore_title);
                    id = 7;
                    result = getString(R.string.notify_restore_ok);
                } else if (current.getAction() == TaskAction.BACKUP || current.getAction() == TaskAction.BACKUP_AKEY) {
                    result = getString(R.string.notify_backup_ok);
                }
                messages[0] = "应用" + result;
                messages[1] = " !成功" + msg.arg1 + "个，失败" + msg.arg2 + "个";
                messages[2] = message;
                messages[3] = result;
                showMsg2Notification(messages, id);
            }

        }
    }

    /**
     * The remaining overrides wrap the base behaviour with tracing and click-tracking calls and
     * keep the base result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AKeyBackUpActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AKeyBackUpActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AKeyBackUpActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AKeyBackUpActivity.class.getName());
        super.onStop();
    }
}
