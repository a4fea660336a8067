/*
 * Routes pause, resume and clear requests from the upload and download transfer screens to the
 * OkUpload/OkDownload task managers, their database managers and the upload/download helpers.
 * Every resume request passes through the same gate. With no network, an error toast is shown. If
 * a saved setting flag is set (the confirm dialog sets it), tasks resume at once. Otherwise, on
 * network state 0 with a total size above the configurable limit, the stored transWifi value
 * chooses between the cellular confirm dialog and runOnce. Batch start and pause work runs on
 * OKGoUtil's fixed upload or download executor, while fragment list updates run on the calling
 * thread. Most clearing operations end by broadcasting an UpdateNotifyEvent through
 * LocalBroadcastManager on the UPDATE_UPLOAD or UPDATE_DOWNLOAD action.
 */
package com.chinamobile.fakit.business.transfer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.business.transfer.view.DownloadFragment;
import com.chinamobile.fakit.business.transfer.view.UploadFragment;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 传输控制管理器
 */
public class TransferManager {

    /**
     * Default size threshold in bytes, 10 × 1024 × 1024 = 10485760, used when the
     * common.previewFileSize setting is absent or cannot be parsed.
     */
    public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024;

    /**
     * Copies the album-level fields of a CloudPhoto into a new AlbumInfo. A null theme becomes 0,
     * and the theme date is carried over only when the theme is exactly 1. The content count is
     * stored twice: as text for the photo-number field and as the node count.
     */
    public static AlbumInfo coverCloudToAlbum(CloudPhoto cloudPhoto) {
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setPhotoID(cloudPhoto.getPhotoID());
        albumInfo.setTheme(cloudPhoto.getTheme() != null ? cloudPhoto.getTheme() : 0);
        albumInfo.setCloudID(cloudPhoto.getCloudID());
        // The null test must come first, because comparing the boxed theme with 1 unboxes it.
        if (cloudPhoto.getTheme() != null && cloudPhoto.getTheme() == 1) {
            albumInfo.setThemeDate(cloudPhoto.getThemeDate());
        }
        albumInfo.setPhotoNumberCount(cloudPhoto.getContentNum() + "");
        albumInfo.setPhotoName(cloudPhoto.getPhotoName());
        albumInfo.setCommonAccountInfo(cloudPhoto.getCommonAccountInfo());
        albumInfo.setNodeCount(cloudPhoto.getContentNum());
        return albumInfo;
    }

    /**
     * Returns true when size is at most the limit read from the common.previewFileSize setting,
     * falling back to DOWN_SIZE_LIMIT. With no setting, 10485760 bytes gives true and 10485761
     * gives false. A non-numeric setting makes parseLong throw; the exception is swallowed and the
     * default stays in force.
     */
    private static boolean isFileSmallerThan10(long size) {
        long limit = DOWN_SIZE_LIMIT;
        try {
            limit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(limit)));
        } catch (Exception e) {
            //ignore
        }
        return size <= limit;
    }

    /**
     * Pauses or resumes every download listed in the fragment. Header rows and finished entries
     * are skipped, and the remaining tasks' total sizes are summed so the cellular check weighs
     * the whole batch. For example, pending downloads of 6 MB and 5 MB add up to 11 MB, which
     * exceeds the 10 MB default. Each unfinished item must carry a download task, or the sum
     * dereferences null. A null list leaves the total at 0, which passes the size check under the
     * default limit.
     */
    public static void pauseOrStartAllDownloadTasks(DownloadFragment fragment, Context context, boolean isPause, boolean isUpdateDb) {
        long totalDownloadSize = 0;
        List<TransferListItemInfo> list = new ArrayList<>();
        List<TransferListItemInfo> allList = fragment.getmTransList();
        if (allList != null) {
            for (TransferListItemInfo info : fragment.getmTransList()) {
                if (!info.isHeader() && !info.isTransferFinish()) {
                    list.add(info);
                }
            }
            for (TransferListItemInfo info : list) {
                totalDownloadSize += info.getDownloadTask().progress.totalSize;
            }
        }

        // Pausing needs no network or size check; hasIndex is false, and isUpdateDb picks the
        // saving pause or the WithoutSave pause.
        if (isPause) {
            startOrPauseAllDownloadTaskInThread(true, false, isUpdateDb);
        } else {
            if (NetworkUtil.checkNetwork(context)) {
                // Once this flag is true, the batch resumes directly with hasIndex false, and
                // neither the size check nor the dialog is reached.
                if (SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {
                    startOrPauseAllDownloadTaskInThread(false, false, isUpdateDb);
                } else {
                    // The dialog is reached only on state 0 with a batch above the limit and
                    // transWifi enabled. In every other case runOnce resumes with hasIndex true
                    // and updates the fragment's pause-all button.
                    if (NetworkUtil.getNetWorkState(context) == 0 && !isFileSmallerThan10(totalDownloadSize)) { //移动网络
                        if (LocalConfigUtil.getTransWifi(context)) {
                            showTrans4gConfirmDialogNew(context, fragment, null, null, false, false, true, isUpdateDb);
                        } else {
                            runOnce(fragment, null, null, false, false, true, isUpdateDb);
                        }
                    } else {
                        runOnce(fragment, null, null, false, false, true, isUpdateDb);
                    }
                }
            } else {
                ToastUtil.showInfo(context, context.getString(R.string.fasdk_net_error));
            }
        }
    }

    /**
     * Upload counterpart of pauseOrStartAllDownloadTasks, with the same filtering, summing and
     * gating. It reads each pending item's upload task and the fasdk_uoload_setting_flag key,
     * which the confirm dialog writes under that same spelling.
     */
    public static void pauseOrStartAllUploadTasks(UploadFragment fragment, Context context, boolean isPause, boolean isUpdateDb) {
        long totalUploadSize = 0;
        List<TransferListItemInfo> list = new ArrayList<>();
        List<TransferListItemInfo> allList = fragment.getmTransList();
        if (allList != null) {
            for (TransferListItemInfo info : fragment.getmTransList()) {
                if (!info.isHeader() && !info.isTransferFinish()) {
                    list.add(info);
                }
            }
            for (TransferListItemInfo info : list) {
                totalUploadSize += info.getUploadTask().progress.totalSize;
            }
        }

        TvLogger.d("pauseOrStartAllUploadTasks isPauseAll:"+isPause);
        if (isPause) {
            startOrPauseAllUploadTasksInThread(true, false, isUpdateDb);
        } else {
            if (NetworkUtil.checkNetwork(context)) {
                if (SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false)) {
                    startOrPauseAllUploadTasksInThread(false, false, isUpdateDb);
                } else {
                    if (NetworkUtil.getNetWorkState(context) == 0 && !isFileSmallerThan10(totalUploadSize)) { //移动网络
                        if (LocalConfigUtil.getTransWifi(context)) {
                            // In this resume branch isPause is always false, so both the dialog
                            // and runOnce receive false and start the uploads.
                            showTrans4gConfirmDialogNew(context, fragment, null, null, isPause, true, true, isUpdateDb);
                        } else {
                            runOnce(fragment, null, null, isPause, true, true, isUpdateDb);
                        }
                    } else {
                        runOnce(fragment, null, null, isPause, true, true, isUpdateDb);
                    }
                }
            } else {
                ToastUtil.showInfo(context, context.getString(R.string.fasdk_net_error));
            }
        }
    }

    /**
     * 暂停或继续单个上传任务
     */
    public static void pauseOrStartUploadTask(Context context, FaMultipartUploadTask entity) {
        // Only this task's own total size is compared with the limit. Statuses 2, 1 and 0 pause
        // the task; any other status is treated as resumable and goes through the network and
        // cellular gate.
        long totalUploadSize = entity.progress.totalSize;
        // 2: 传输中, 1: 等待中, 0: 未开始
        if (entity.progress.status == 2 || entity.progress.status == 1
                || entity.progress.status == 0) {
            entity.pause();
        } else {
            if (NetworkUtil.checkNetwork(context)) {
                if (SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false)) {
                    // With the flag set, the task resumes through FileUploadUtils.continueStart
                    // without extend3 being written, unlike the runOnce path.
                    FileUploadUtils.getInstance().continueStart(entity.progress, entity);
                } else {
                    if (NetworkUtil.getNetWorkState(context) == 0 && !isFileSmallerThan10(totalUploadSize)) { //移动网络
                        if (LocalConfigUtil.getTransWifi(context)) {
                            // Single-task call: fragment is null and isAll is false, so no branch
                            // casts the fragment, and isUpload true routes the choice to the
                            // upload task.
                            showTrans4gConfirmDialogNew(context, null, entity, null, false, true, false, true);
                        } else {
                            runOnce(null, entity, null, false, true, false, true);
                        }
                    } else {
                        runOnce(null, entity, null, false, true, false, true);
                    }
                }
            } else {
                ToastUtil.showInfo(context, context.getString(R.string.fasdk_net_error));
            }
        }
    }


    /**
     * 清空所有上传任务
     */
    public static void clearAllUpload(UploadFragment fragment) {
        // The database delete, the removal from OkUpload and the refresh broadcast run in that
        // order on the upload executor. deleteAllTasks clears the fragment's list on the calling
        // thread without waiting for them.
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stored upload records go first, so the rows are already gone by the time the
                // in-memory tasks are removed.
                UploadManager.getInstance().delete(5);
                OkUpload.getInstance().removeAll();
                UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
                Intent intent = new Intent(EventTag.UPDATE_UPLOAD);
                intent.putExtra("data", eventNotify);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
            }
        });
        fragment.deleteAllTasks();
    }

    /**
     * 清空所有下载任务
     */
    public static void clearAllDownload(DownloadFragment fragment) {
        // Same sequence as clearAllUpload, on the download executor with the download managers and
        // the UPDATE_DOWNLOAD action.
        OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.getInstance().delete(5);
                OkDownload.getInstance().removeAll();
                UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
                Intent intent = new Intent(EventTag.UPDATE_DOWNLOAD);
                intent.putExtra("data", eventNotify);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
            }
        });
        fragment.deleteAllTasks();
    }

    /**
     * 清空下载的任务
     */
    public static void clearDownloadTasks(List<DownloadTask> tasks, boolean deleteFile) {
        // Null or empty input returns before anything is removed or broadcast.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        List downloadList = new ArrayList();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            // When files are kept, each task is paused before removal; when deleteFile is true it
            // is removed without a pause.
            if (!deleteFile) {
                task.pause();
            }
            OkDownload.getInstance().removeTask(task.progress.tag);
            // Each task contributes one "tag=?" selection with its own tag as the argument, so a
            // single deleteList call removes all matching rows after every task has left
            // OkDownload.
            downloadList.add(new Pair("tag=?", new String[]{task.progress.tag}));
        }
        // Everything here runs on the calling thread, unlike clearAllDownload.
        DownloadManager.getInstance().deleteList(downloadList);
        UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
        Intent intent = new Intent(EventTag.UPDATE_DOWNLOAD);
        intent.putExtra("data", eventNotify);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }


    /**
     * 清空上传的任务
     */
    public static void clearUploadTasks(List<FaMultipartUploadTask> tasks, boolean deleteFile) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        List downloadList = new ArrayList();
        for (int i = 0; i < tasks.size(); i++) {
            FaMultipartUploadTask task = tasks.get(i);
            // Each upload task is paused whatever deleteFile says, then dropped from OkUpload and
            // queued for the batched delete by tag.
            task.pause();
            OkUpload.getInstance().removeTask(task.progress.tag);
            downloadList.add(new Pair("tag=?", new String[]{task.progress.tag}));
        }
        UploadManager.getInstance().deleteList(downloadList);
        UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
        Intent intent = new Intent(EventTag.UPDATE_UPLOAD);
        intent.putExtra("data", eventNotify);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }

    /**
     * Clears either the finished uploads or those still in progress. The finished branch runs
     * UploadManager.delete(5) on the calling thread, then drops the fragment's finished rows. The
     * other branch hands removal from OkUpload and the broadcast to the upload executor, while the
     * fragment drops its transferring rows at once.
     */
    public static void clearTasksUploadDialog(UploadFragment fragment, boolean isFinished) {
        if (isFinished) {
            UploadManager.getInstance().delete(5);
            fragment.deleteFinishTasks();
        } else {
            OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OkUpload.getInstance().removeAll();
                    UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
                    Intent intent = new Intent(EventTag.UPDATE_UPLOAD);
                    intent.putExtra("data", eventNotify);
                    LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
                }
            });
            fragment.deleteTransferingTasks();
        }

    }

    /**
     * Download counterpart of clearTasksUploadDialog. Here the finished-branch database delete
     * also runs on the executor, and the fragment is asked to drop finished rows with false. In
     * both versions only the unfinished branch broadcasts.
     */
    public static void clearTasksDownloadDialog(DownloadFragment fragment, boolean isFinished) {
        if (isFinished) {
            OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().delete(5);
                }
            });
            fragment.deleteFinishTasks(false);
        } else {
            OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    OkDownload.getInstance().removeAll();
                    UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
                    Intent intent = new Intent(EventTag.UPDATE_DOWNLOAD);
                    intent.putExtra("data", eventNotify);
                    LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
                }
            });
            fragment.deleteTransferingTasks();
        }
    }

    /**
     * Removes one download on the calling thread. The task is paused first unless its file is
     * being deleted, then removeSingeTask drops it, the fragment drops its current row, and
     * UPDATE_DOWNLOAD is broadcast.
     */
    public static void clearSingleDownloadTaskDialog(DownloadFragment fragment, DownloadTask task, boolean isFinished, boolean deleteFile) {
        if (!deleteFile) {
            task.pause();
        }
        task.removeSingeTask();
        fragment.deleteCurrentTask();
        UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
        Intent intent = new Intent(EventTag.UPDATE_DOWNLOAD);
        intent.putExtra("data", eventNotify);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }

    /**
     * Upload version of clearSingleDownloadTaskDialog, removing the task with task.remove() and
     * broadcasting UPDATE_UPLOAD.
     */
    public static void clearSingleUploadTaskDialog(UploadFragment fragment, FaMultipartUploadTask task, boolean isFinished, boolean deleteFile) {
        if (!deleteFile) {
            task.pause();
        }
        task.remove();
        fragment.deleteCurrentTask();
        UpdateNotifyEvent eventNotify = new UpdateNotifyEvent(2);
        Intent intent = new Intent(EventTag.UPDATE_UPLOAD);
        intent.putExtra("data", eventNotify);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }

    /**
     * 暂停或继续单个下载任务
     */
    public static void pauseOrStartDownloadTask(Context context, DownloadTask entity) {
        // Only this task's size decides whether the cellular prompt can appear.
        long totalDownloadSize = entity.progress.totalSize;
        // 2: 传输中, 1: 等待中, 0: 未开始
        if (entity.progress.status == 2 || entity.progress.status == 1
                || entity.progress.status == 0) {
            entity.pause();
        } else {
            if (NetworkUtil.checkNetwork(context)) {
                // Resuming raises the task's priority by one before any start; for example,
                // priority 3 becomes 4. Pausing leaves the priority untouched.
                int pritory = entity.progress.priority + 1;
                OkLogger.i("su", "pauseOrStartDownloadTask---priority-->" + pritory);
                entity.priority(pritory);
                if (SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {
                    // With the flag set, the task is started directly with entity.start() rather
                    // than through DownLoadUtils.continueStart as on the other paths.
                    entity.start();
                } else {
                    if (NetworkUtil.getNetWorkState(context) == 0 && !isFileSmallerThan10(totalDownloadSize)) { //移动网络
                        if (LocalConfigUtil.getTransWifi(context)) {
                            showTrans4gConfirmDialogNew(context, null, null, entity, false, false, false, true);
                        } else {
                            runOnce(null, null, entity, false, false, false, true);
                        }
                    } else {
                        runOnce(null, null, entity, false, false, false, true);
                    }
                }
            } else {
                ToastUtil.showInfo(context, context.getString(R.string.fasdk_net_error));
            }
        }
    }

    /**
     * @param fragment       传输页面--暂停/开始所有任务
     * @param uploadTask     仅对1个上传任务生效
     * @param downloadTask   仅对1个下载任务生效
     * @param isPause        触发动作
     * @param isAll          针对某项还是全部
     * @param isUpload       针对是上传还是下载
     * @param fragmentUpdate 暂停/开始时是否写入数据库
     */
    private static void showTrans4gConfirmDialogNew(final Context context, final Fragment fragment, final FaMultipartUploadTask uploadTask, final DownloadTask downloadTask,
                                                    final boolean isPause, final boolean isUpload, final boolean isAll, final boolean fragmentUpdate) {
        // The free-flow flag is read for the current account and decides the second callback. That
        // callback parks tasks with waitNet or waitNetOne when the flag is false, and only sets
        // transWifi to true when it is true.
        boolean userFreeFlowFla = UserInfoHelper.getUserFreeFlowFlag(UserInfoHelper.getCommonAccountInfo().getAccount());
        // The first callback saves the upload or download setting flag. It then resumes either the
        // batch (through the two-argument helper, so hasIndex is false and the saving variants are
        // used) or the single task. Finally it sets transWifi to false, so later gated resumes
        // that reach the transWifi check go to runOnce. Both callbacks report the click to
        // SensorsData.
        OldManDialogUtil.makeTrans4gConfirmDialog(context, userFreeFlowFla, view -> {
            if (isUpload) {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                if (isAll) {
                    // isAll callers pass the upload fragment, which is then cast so its pause-all
                    // button can be refreshed.
                    startOrPauseAllUploadTasksInThread(isPause, false);
                    ((UploadFragment) fragment).updatePauseAllBtn(isPause);
                } else {
                    FileUploadUtils.getInstance().continueStart(uploadTask.progress, uploadTask);
                }
            } else {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                if (isAll) {
                    startOrPauseAllDownloadTasksInThread(isPause, false);
                    ((DownloadFragment) fragment).updatePauseAllBtn(isPause);
                } else {
                    DownLoadUtils.getInstance().continueStart(downloadTask.progress, downloadTask);
                }
            }
            LocalConfigUtil.setTransWifi(context, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }, view -> {
            if (!userFreeFlowFla) {
                if (isUpload) {
                    if (isAll) {
                        OkUpload.getInstance().waitNet(true, 1);
                    } else {
                        OkUpload.getInstance().waitNetOne(uploadTask);
                    }
                } else {
                    if (isAll) {
                        OkDownload.getInstance().waitNet(true, 1);
                    } else {
                        OkDownload.getInstance().waitNetOne(downloadTask);
                    }
                }

            } else {
                LocalConfigUtil.setTransWifi(context, true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    /**
     * Three-choice cellular prompt built on TransInCellularConfirmDialog, taking the same
     * parameters as showTrans4gConfirmDialogNew.
     */
    private static void showTrans4gConfirmDialog(final Context context, final Fragment fragment, final FaMultipartUploadTask uploadTask, final DownloadTask downloadTask,
                                                 final boolean isPause, final boolean isUpload, final boolean isAll, final boolean fragmentUpdate) {
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(context, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            // Once: behaves like runOnce. A batch resumes with hasIndex true and fragmentUpdate as
            // isUpdateDb; a single task gets "1" in extend3 before continueStart. No flag is
            // stored.
            @Override
            public void onOnlyThisOnceClick() {
                if (isUpload) {
                    if (isAll) {
                        startOrPauseAllUploadTasksInThread(isPause, true, fragmentUpdate);
                        ((UploadFragment) fragment).updatePauseAllBtn(isPause);
                    } else {
                        uploadTask.progress.extend3 = "1";
                        FileUploadUtils.getInstance().continueStart(uploadTask.progress, uploadTask);
                    }
                } else {
                    if (isAll) {
                        startOrPauseAllDownloadTaskInThread(isPause, true, fragmentUpdate);
                        ((DownloadFragment) fragment).updatePauseAllBtn(isPause);
                    } else {
                        downloadTask.progress.extend3 = "1";
                        DownLoadUtils.getInstance().continueStart(downloadTask.progress, downloadTask);
                    }
                }

            }

            // Always: saves the setting flag so later resumes skip the prompt, then resumes like
            // the confirm callback of showTrans4gConfirmDialogNew, without touching transWifi.
            @Override
            public void onAlwaysClick() {
                if (isUpload) {
                    SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", true);
                    if (isAll) {
                        startOrPauseAllUploadTasksInThread(isPause, false);
                        ((UploadFragment) fragment).updatePauseAllBtn(isPause);
                    } else {
                        FileUploadUtils.getInstance().continueStart(uploadTask.progress, uploadTask);
                    }
                } else {
                    SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                    if (isAll) {
                        startOrPauseAllDownloadTasksInThread(isPause, false);
                        ((DownloadFragment) fragment).updatePauseAllBtn(isPause);
                    } else {
                        DownLoadUtils.getInstance().continueStart(downloadTask.progress, downloadTask);
                    }
                }
            }


            // Wi-Fi only: tasks are parked with waitNet or waitNetOne, and nothing is stored.
            @Override
            public void onOnlyWiFiClick() {
                if (isUpload) {
                    if (isAll) {
                        OkUpload.getInstance().waitNet(true, 1);
                    } else {
                        OkUpload.getInstance().waitNetOne(uploadTask);
                    }
                } else {
                    if (isAll) {
                        OkDownload.getInstance().waitNet(true, 1);
                    } else {
                        OkDownload.getInstance().waitNetOne(downloadTask);
                    }
                }

            }

            // Cancel leaves every task and setting unchanged.
            @Override
            public void cancel() {

            }
        });

        // Guards against calling show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 批量暂停或开始所有任务
     *
     * @param isPause 是否暂停所有任务 true 暂停 ， false 开始
     */
    private static void startOrPauseAllDownloadTaskInThread(final boolean isPause, final boolean hasIndex, final boolean isUpdateDb) {
        // Queues the batch on the download executor. isUpdateDb picks pauseAll/startAll or
        // pauseAllWithoutSave/startAllWithoutSave; hasIndex reaches only startAll. The singular
        // "Task" in this name sets it apart from the two-argument overload below.
        OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPause) {
                    if (isUpdateDb) {
                        OkDownload.getInstance().pauseAll(); //暂停所有任务
                    } else {
                        OkDownload.getInstance().pauseAllWithoutSave(); //暂停所有任务
                    }
                } else {
                    if (isUpdateDb) {
                        OkDownload.getInstance().startAll(hasIndex);
                    } else {
                        OkDownload.getInstance().startAllWithoutSave();
                    }

                }
            }
        });
    }

    /**
     * 批量暂停或开始所有任务
     *
     * @param isPause 是否暂停所有任务 true 暂停 ， false 开始
     */
    private static void startOrPauseAllDownloadTasksInThread(final boolean isPause, final boolean hasIndex) {
        // Two-argument overload used by the confirm dialogs. It always calls pauseAll or startAll,
        // the same variants the three-argument version uses when isUpdateDb is true.
        OKGoUtil.mDownloadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPause) {
                    OkDownload.getInstance().pauseAll(); //暂停所有任务
                } else {
                    OkDownload.getInstance().startAll(hasIndex);
                }
            }
        });
    }

    /**
     * 批量暂停或开始所有任务
     *
     * @param isPause 是否暂停所有任务 true 暂停 ， false 开始
     */
    private static void startOrPauseAllUploadTasksInThread(final boolean isPause, final boolean hasIndex, final boolean isUpdateDb) {
        // Upload counterpart: pausing goes to OkUpload directly, while resuming goes through
        // FileUploadUtils.continueAllstar with hasIndex, or through continueAllstarWithoutSave.
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPause) {
                    if (isUpdateDb) {
                        OkUpload.getInstance().pauseAll(); //暂停所有任务
                    } else {
                        OkUpload.getInstance().pauseAllWithoutSave(); //暂停所有任务
                    }
                } else {
                    if (isUpdateDb) {
                        FileUploadUtils.getInstance().continueAllstar(hasIndex);
                    } else {
                        FileUploadUtils.getInstance().continueAllstarWithoutSave();
                    }
                }
            }
        });
    }

    /**
     * 批量暂停或开始所有任务
     *
     * @param isPause 是否暂停所有任务 true 暂停 ， false 开始
     */
    private static void startOrPauseAllUploadTasksInThread(final boolean isPause, final boolean hasIndex) {
        // Two-argument upload overload with the same fixed choice of the saving variants.
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isPause) {
                    OkUpload.getInstance().pauseAll(); //暂停所有任务
                } else {
                    FileUploadUtils.getInstance().continueAllstar(hasIndex);
                }
            }
        });
    }

    /**
     * 单次执行网络转换后操作
     */
    private static void runOnce(final Fragment fragment, final FaMultipartUploadTask uploadTask, final DownloadTask downloadTask, final boolean isPause,
                                final boolean isUpload, final boolean isAll, final boolean fragmentUpdate) {
        // Acts for the current request without storing any setting flag. A batch is queued with
        // hasIndex true and fragmentUpdate as isUpdateDb, and the fragment's pause-all button is
        // refreshed. A single task is continued through FileUploadUtils or DownLoadUtils. Batch
        // calls need a fragment of the matching type; single calls need the matching task to be
        // non-null.
        if (isUpload) {
            if (isAll) {
                startOrPauseAllUploadTasksInThread(isPause, true, fragmentUpdate);
                ((UploadFragment) fragment).updatePauseAllBtn(isPause);
            } else {
                // extend3 is written before continueStart so the progress object already carries
                // "1" when the upload continues.
                uploadTask.progress.extend3 = "1";
                FileUploadUtils.getInstance().continueStart(uploadTask.progress, uploadTask);
            }
        } else {
            if (isAll) {
                startOrPauseAllDownloadTaskInThread(isPause, true, fragmentUpdate);
                ((DownloadFragment) fragment).updatePauseAllBtn(isPause);
            } else {
                // Same marking for the single download before DownLoadUtils continues it.
                downloadTask.progress.extend3 = "1";
                DownLoadUtils.getInstance().continueStart(downloadTask.progress, downloadTask);
            }
        }
    }

}
