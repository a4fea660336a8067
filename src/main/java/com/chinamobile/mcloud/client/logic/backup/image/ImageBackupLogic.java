/*
 * Queues a photo and video backup from a worker thread. backupTask claims a one-run-at-a-time flag
 * under a lock. The worker then records each path in the local file table unless the list came
 * from that table, stamps each file's create time, groups images ahead of videos, and hands the
 * list to the task manager as one PICS backup task. stopTask raises a flag that the worker checks
 * only before each file.
 */
package com.chinamobile.mcloud.client.logic.backup.image;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileModifyTimeComparator;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBackupLogic extends BaseLogic implements IImageBackupLogic, Handler.Callback
{
    private static final String TAG = "ImageBackupLogic";

    /**
     * Set under the lock when a run is claimed. The worker clears it when it finishes, cancels, or
     * finds nothing to do; while it is true, further backupTask calls are ignored.
     */
    private boolean mIsBackuping = false;

    private boolean mStopBackup = false;

    /**
     * Builds a digits-only create time from the EXIF DateTime tag with colons and spaces removed.
     * For example, 2020:01:02 03:04:05 becomes 20200102030405. Falls back to the formatted
     * last-modified time when the tag is missing or empty, when it is not numeric after stripping,
     * or when the file cannot be read.
     */
    @NonNull
    private String getModifiedCreateTime(String path) {
        File file = new File(path);
        String timeDate;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            timeDate = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            if(timeDate == null || "".equals(timeDate)){
                timeDate = DateUtil.getDateToS(file.lastModified());
            }else{
                timeDate = timeDate.replace(":","").replace(" ","");
                // Parses the stripped value only to check that it is all digits; a
                // NumberFormatException sends control to the catch and its fallback.
                Long.valueOf(timeDate);
            }
        }catch (Exception e){
            timeDate = DateUtil.getDateToS(file.lastModified());
            LogUtil.e(TAG,e.getMessage());
        }
        timeDate = timeDate.replace(":","").replace(" ","");
        return timeDate;
    }

    @Override
    public void backupTask(final List<FileBase> fileBases, final boolean isDataFromDb) {
        // Checking and setting under the lock stops two concurrent calls from both starting a run;
        // the call that loses returns at once and its list is never queued.
        synchronized (this) {
            if (mIsBackuping) {
                return;
            }
            mIsBackuping = true;
            mStopBackup = false;
        }
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                List<FileBase> imgFiles = new ArrayList<>();
                List<FileBase> videoFiles = new ArrayList<>();
                List<FileBase> sortedItems = new ArrayList<>();
                // A null or empty list skips all work and only clears the running flag.
                if(null != fileBases && fileBases.size() > 0){
                    GlobalConfig.getInstance().setPhotoBackupStatus(570425351);
                    //备份进度弹框处理
                    PhotoProgressManager.getInstance().setCount(fileBases.size());
                    for (FileBase fileBase : fileBases) {
                        // Checked before each file, so a stop calls
                        // cancelUnUploadFileOfManualBackup and ends the run without adding a task;
                        // both flags are reset so a later backupTask can start.
                        if (mStopBackup) {
                            //取消上传
                            LocalFileTable.cancelUnUploadFileOfManualBackup(mContext);
                            mStopBackup =false;
                            mIsBackuping = false;
                            return;
                        }
                        String path = fileBase.getPath();
                        // For lists not read from the database, each path gets a row: one is
                        // inserted when none exists, otherwise the existing state is written back
                        // with the last argument set to 0.
                        if(!isDataFromDb) {
                            LocalFileInfo fileInfo = LocalFileTable.getLocalFile(
                                    mContext, path, 1);
                            if (fileInfo == null) {
                                LocalFileTable.insertLocalFile(mContext, "00019700101000000043", path,
                                        0, fileBase.getLastModifyTime(), 1, 0);
                            } else {
                                LocalFileTable.updateFileState(mContext, path, fileInfo.getFileState(), 0);
                            }
                        }
                        //设置创建时间为拍摄时间，没有则用修改时间
                        String timeDate = getModifiedCreateTime(path);
                        fileBase.setCreateTime(timeDate);

                        // Only the type local_video counts as video; every other type is grouped
                        // with images.
                        if("local_video".equals(fileBase.getFileType())) {
                            videoFiles.add(fileBase);
                        } else {
                            imgFiles.add(fileBase);
                        }
                    }
                    //排序
                    if(imgFiles.size()>0){
                        Collections.sort(imgFiles, new FileModifyTimeComparator());
                        sortedItems.addAll(imgFiles);
                    }
                    if(videoFiles.size()>0){
                        Collections.sort(videoFiles, new FileModifyTimeComparator());
                        sortedItems.addAll(videoFiles);
                    }
                    String userMobile = ConfigUtil.getPhoneNumber(mContext);
                    ConfigUtil.LocalConfigUtil.putLong(mContext,userMobile+ "last_photo_backup_time",System.currentTimeMillis());
                    ITasksManagerLogic itasks = (ITasksManagerLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ITasksManagerLogic.class);
                    // The whole sorted list becomes the data of one task; after this, stopTask has
                    // no effect on it.
                    itasks.addTask(new TaskItem(TaskEnum.TaskActionType.PICS,TaskEnum.TaskAction.BACKUP,sortedItems));
                }
                mIsBackuping = false;
            }
        });
    }


    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void stopTask() {
        // Records a stop only while a run is active; when idle the flag stays false.
        mStopBackup = mIsBackuping ? true : false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message types are handled, so every message is reported as unhandled.
        switch (msg.what) {
            default:
                break;
        }
        return false;
    }


}
