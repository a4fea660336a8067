/*
 * Exposes static helpers that forward auto-task, picture-quality and transfer-task calls to one
 * shared TransferDataManager. Every public method first calls initManager, which builds the
 * manager on first use, so callers need no setup step. Once the manager exists, the context given
 * to later calls is ignored.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

import android.content.Context;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTask;
import com.chinamobile.mcloud.client.logic.basic.Base;

import java.util.List;

public class TransManagerUtil {

    /**
     * Created by initManager on first use and shared by every later call.
     */
    private static TransferDataManager dataManager;

    private TransManagerUtil() {
    }

    public static List<BackupTask> load(Context context, String accountid) {
        initManager(context);
        return (dataManager.load(accountid));
    }

    public static void addAutoTask(Context context, final String accountid, final String uploadtaskid){
        initManager(context);
        dataManager.addAutoTask(accountid, uploadtaskid);
    }


    public static void clearAutoTask(Context context, final String accountid){
        initManager(context);
        dataManager.clearAutoTask(accountid);
    }

    /**
     * Builds the manager only once. A null context falls back to CCloudApplication.getContext(),
     * so callers without a context can still reach the database.
     */
    protected static void initManager(Context context) {
        if (dataManager == null) {
            if (context == null) {
                context = CCloudApplication.getContext();
            }
            dataManager = new TransferDataManager(context);
        }
    }

    public static void updateAutoTask(Context context, final BackupTask backupTask){
        initManager(context);
        dataManager.updateAutoTask(backupTask);
    }

    public static void addIdPathRecord(Context context, final String picId, final int picQuality, final String path){
        initManager(context);
        dataManager.addIdPathRecord(picId, picQuality, path);
    }

    public static void addPicQuality(Context context, final String picId, final String picPath, final String quality){
        initManager(context);
        dataManager.addPicQuality(picId, picPath, quality);
    }

    public static void removeQuality(Context context, final String picId){
        initManager(context);
        dataManager.removePicQuality(picId);
    }

    public static Base queryTransferTask(Context context,String filePath){
        initManager(context);
        return dataManager.queryTransferTask(filePath);
    }
}
