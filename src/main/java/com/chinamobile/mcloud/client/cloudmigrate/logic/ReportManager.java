/*
 * Builds progress reports for a migration backup and sends them as a SetCloudChangTask request.
 * reportTasks turns each BackupTaskBean into a SubTask with its counts, a mapped status and a
 * batch of completed-file details. report then wraps the sub-tasks in one Task, adding the
 * account, device model, summed totals, and the capacity and times held by BackupManager. A shared
 * stopReport flag gates sending: oprType 3 sets it and oprType 0 clears it, and while it is set
 * only oprType 3 reports go out. The taskId stored by setTaskId is copied into every Task, and it
 * stays null until that setter is called.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupManager;
import com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup.BackupTaskBean;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.ContentDetail;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SetCloudChangTask;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SetCloudChangTaskReq;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SetCloudChangTaskRsp;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.SubTask;
import com.chinamobile.mcloud.client.cloudmigrate.logic.syncdata.Task;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

public class ReportManager {
    /**
     * Created when the class loads, so the deviceId initializer below reads Settings.Secure
     * through BaseApplication at that point, and the application instance must already exist.
     */
    private static ReportManager instance = new ReportManager();
    private String deviceId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    private String taskId;
    private boolean stopReport;
    /**
     * Produces 14-digit timestamps running from year down to seconds. Every start and end time in
     * a report uses it.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private Deque<SetCloudChangTaskReq> taskRequestQueue = new ArrayDeque<>();

    /**
     * Default callback that report uses when the caller passes none. The response output may be
     * null, and the message is posted only when its result code equals the fixed value. It always
     * returns 0 after logging the raw response.
     */
    private CommonMcsCallback commonMcsCallback = new CommonMcsCallback(new McsCallback() {
        @Override
        public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
            SetCloudChangTaskRsp setCloudChangTaskRsp = ((SetCloudChangTask) mcsRequest).output;
            if (setCloudChangTaskRsp != null && "1909011501".equals(setCloudChangTaskRsp.result.resultCode)) {
                MessageCenter.getInstance().sendEmptyMessage(268435511);
            }
            LogUtil.i("ReportManager", "mcsResponse:" + mcsRequest.mcsResponse);
            return 0;
        }
    });

    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * Maps the display name of a backup item to the name sent in the report. Unknown names give an
     * empty string, and a null name throws NullPointerException because Java switches on String
     * dereference the value.
     */
    private String getSubTaskName(String name) {
        switch (name) {
            case "联系人":
                return "contacts";
            case "视频":
                return "video";
            case "图片":
                return "photo";
            case "短信":
                return "message";
            case "应用":
                return "app";
            case "微信文件":
                return "wechat";
            default:
                return "";
        }
    }

    /**
     * Picks reportStatus for image, video and WeChat-file beans and status for all others, then
     * maps it: 1 to 0, 2 to 1, 3 or 4 to 2, and anything else to 0. For example, an image bean
     * with reportStatus 4 and status 1 yields 2.
     */
    private int getTaskStatus(BackupTaskBean backupTaskBean) {
        if (backupTaskBean == null) {
            return 0;
        }
        int status = 0;
        if (isNeedReportId(backupTaskBean)) {
            status = backupTaskBean.reportStatus;
        } else {
            status = backupTaskBean.status;
        }
        switch (status) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Default overloads: taskStatus 1, oprType 1, and a null callback, so the shared default
     * callback is used.
     */
    public void reportTasks(Context context, List<BackupTaskBean> taskBeans) {
        reportTasks(context, 1, taskBeans);
    }

    public void reportTasks(Context context, int taskStatus, List<BackupTaskBean> taskBeans) {
        reportTasks(context, taskStatus, 1, taskBeans, null);
    }

    /**
     * Sums the sub-task counts. A null or empty list gives 0.
     */
    private int getFinishNum(List<SubTask> list) {
        int count = 0;
        if (list == null || list.isEmpty()) {
            return count;
        }

        for (SubTask subTask : list) {
            count += subTask.subTaskFinishNum;
        }
        return count;
    }

    private int getTotalNum(List<SubTask> list) {
        int count = 0;
        if (list == null || list.isEmpty()) {
            return count;
        }

        for (SubTask subTask : list) {
            count += subTask.subTaskTotalNum;
        }
        return count;
    }

    /**
     * Builds one SubTask per bean, in list order. A null list sends nothing, but an empty list
     * still sends a report with no sub-tasks.
     */
    public void reportTasks(Context context, int taskStatus, int oprType, List<BackupTaskBean> taskBeans, McsCallback callback) {
        if (taskBeans == null) return;
        List<SubTask> subTaskList = new ArrayList<>(taskBeans.size());
        for (BackupTaskBean bean : taskBeans) {
            SubTask subTask = new SubTask();
            subTask.subTaskName = getSubTaskName(bean.name);
            subTask.subTasksn = bean.type + "";
            subTask.subTaskFinishNum = bean.currentCount;
            subTask.subTaskTotalNum = bean.totalCount;
            // Status must be set before transformCompleteData runs, because that method reads
            // subTaskStatus to decide whether to replace the total.
            subTask.subTaskStatus = getTaskStatus(bean);
            // Start and end time are each set to the current time by separate calls, so they can
            // differ only if a second boundary passes between them.
            subTask.subTaskStartTime = dateFormat.format(new Date(System.currentTimeMillis()));
            subTask.subTaskEndTime = dateFormat.format(new Date(System.currentTimeMillis()));
            subTask.subTaskTotalNum = bean.totalCount;
            subTask.subTaskCapacity = bean.size;
            transformCompleteData(bean, subTask);
            subTaskList.add(subTask);
        }
        report(context, "REPORT_TASK_RUNNING", taskStatus, oprType, subTaskList, callback);
    }

    public void report(Context context, String taskName, int taskStatus, int oprType, List<SubTask> subTaskList, McsCallback callback) {
        report(context, taskName, taskStatus, subTaskList, oprType, callback);
    }

    /**
     * Only swaps the argument order of the overload above. Here a null callback falls back to the
     * shared default.
     */
    public void report(Context context, String taskName, int taskStatus, List<SubTask> subTasks, int oprType, McsCallback mcsCallback) {
        if (mcsCallback == null) {
            mcsCallback = commonMcsCallback;
        }
        SetCloudChangTask setCloudChangTask = new SetCloudChangTask(taskName, mcsCallback);
        SetCloudChangTaskReq req = new SetCloudChangTaskReq();
        // Gate order matters: the flag is updated before it is tested. After an oprType 3 report,
        // later oprType 1 reports return without sending until an oprType 0 report clears the
        // flag; that oprType 0 report is sent.
        if (oprType == 0) {
            stopReport = false;
        }
        if (oprType == 3) {
            stopReport = true;
        }
        if (stopReport && oprType != 3) {
            return;
        }
        req.oprType = String.valueOf(oprType);
        Task task = new Task();
        task.account = ConfigUtil.getPhoneNumber(context);
        task.deviceName = Build.MODEL;
        task.taskStatus = taskStatus;
        task.taskName = "云换机";
        task.taskId = taskId;
        task.subTaskList = subTasks;
        // Totals are summed from the sub-tasks after transformCompleteData has run, so any
        // replaced subTaskTotalNum is already included in totalNum.
        task.finishNum = getFinishNum(subTasks);
        task.totalNum = getTotalNum(subTasks);
        // Capacity and start and end times come from the BackupManager singleton, not from the
        // sub-tasks.
        task.taskCapacity = BackupManager.getInstance().totalSize;
        task.startTime = dateFormat.format(new Date(BackupManager.getInstance().startTime));
        task.endTime = dateFormat.format(new Date(BackupManager.getInstance().endTime));
        req.task = task;
        setCloudChangTask.input = req;
        setCloudChangTask.send();
    }

    /**
     * Names whose beans are reported through reportStatus and a separate position for content IDs.
     */
    private boolean isNeedReportId(BackupTaskBean backupTaskBean) {
        return TextUtils.equals(backupTaskBean.name, "图片")
                || TextUtils.equals(backupTaskBean.name, "视频")
                || TextUtils.equals(backupTaskBean.name, "微信文件");
    }

    /**
     * Copies a window of completeList, from reportIdStartPosition to at most 45 entries further,
     * into ContentDetail records. With start 90, a list of 100 gives indices 90 to 99, and a list
     * of 200 gives 90 to 134. A start past the end gives an empty list. This method does not
     * advance reportIdStartPosition.
     */
    private void transformCompleteData(BackupTaskBean backupTaskBean, SubTask subTask) {
        if (backupTaskBean.completeList == null) {
            subTask.contentIDList = new ArrayList<>();
            return;
        }
        List<ContentDetail> contentDetailList = new ArrayList<>();
        int size = backupTaskBean.completeList.size();
        // at most 45 ids are reported per call
        int endSize = backupTaskBean.reportIdStartPosition + 45;
        if (size >= endSize) {
            size = endSize;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = backupTaskBean.reportIdStartPosition; i < size; i++) {
            TransNode node = backupTaskBean.completeList.get(i);
            ContentDetail detail = new ContentDetail();
            String contentID = node.file.id;
            // Nodes without an ID are skipped, so the batch can hold fewer entries than the
            // window.
            if (contentID == null) {
                LogUtil.d("ReportManager", "contentID为null");
                continue;
            }
            detail.contentID = contentID;
            if (node.file.type == null) {
                detail.path = "";
            } else {
                detail.path = node.file.type.toString();
            }
            detail.createTime = node.file.createTime;
            detail.updateTime = node.file.updateTime;
            detail.contentName = node.file.name;
            detail.contentSize = String.valueOf(node.file.size);
            detail.digest = node.file.digest;
            sb.append(detail.contentID);
            sb.append("-");
            contentDetailList.add(detail);
        }
        // The log line lists the reported IDs joined with dashes.
        LogUtil.i("ReportManager",subTask.subTaskName+":"+contentDetailList.size()+",id:"+sb.toString());
        subTask.contentIDList = contentDetailList;
        // Status 2 comes from bean status 3 or 4. In that case the total becomes the bean's
        // complete-file-ID count instead of totalCount.
        if (subTask.subTaskStatus == 2) {
            subTask.subTaskTotalNum =  backupTaskBean.getCompleteFileIdCount();
        }
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

}
