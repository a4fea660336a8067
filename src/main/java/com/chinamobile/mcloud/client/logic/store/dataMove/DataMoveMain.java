/*
 * Moves downloaded files from user folders under the local M_Cloud directory into the single cloud
 * download directory, and records the outcome in a persisted flag. startMove starts run on a new
 * thread unless the flag is already true or a run is in progress. run hands each top-level entry
 * that is not a fixed folder to moveDownloadFiles. That method recurses into folders, copies each
 * file under a name that does not clash, points matching cloud records at the new path and deletes
 * the source. A failure stops the walk and leaves the flag false, so a later startMove tries
 * again.
 */
package com.chinamobile.mcloud.client.logic.store.dataMove;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.IDownloadPathDao;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.List;

public class DataMoveMain implements Runnable {
    /**
     * 文件的存放根路径
     */
    private static final String Root_Directory_Path = "/M_Cloud";
    /**
     * 固定文件夹，不需要移动
     */
    private static final String[] Fixed_Directory_Paths = {Root_Directory_Path + "/temp", Root_Directory_Path + "/jigsaw", Root_Directory_Path + "/local_my_document", Root_Directory_Path + "/Log"
            , Root_Directory_Path + "/transfer", Root_Directory_Path + "/download", Root_Directory_Path + "/boot_logo", Root_Directory_Path + "/.data"};
    private static final String TAG = "DataMoveMain";
    /**
     * Single cached instance; getInstance replaces it whenever a different msisdn is asked for, so
     * isRunning belongs only to the latest user's instance.
     */
    private static DataMoveMain mDataMoveMain;
    private Context context;
    private String msisdn;
    /**
     * Set for the length of run and checked by startMove, so a second thread is not started while
     * this instance is still moving files.
     */
    private boolean isRunning;

    private DataMoveMain(Context context, String msisdn) {
        this.context = context;
        this.msisdn = msisdn;
    }

    /**
     * @param nameFile
     * @return 获取拷贝的名字
     */
    private String checkFileName(File nameFile) {
        // Returns the file's own name when nothing of that name is directly inside the download
        // directory, otherwise puts a counter before the last dot: with a.txt and a(1).txt
        // present, the loop tries a(1).txt and then returns a(2).txt. A name without a dot, such
        // as notes, becomes notes(1). For .nomedia the last dot is at index 0, giving (1).nomedia.
        String name = nameFile.getName();
        if (!isRepeatName(name)) {
            return name;
        }
        String nameMoveCopy1;
        if (name.contains(".")) {
            int a = 1;
            int count = name.lastIndexOf(".");
            String str1 = name.substring(0, count);
            String str2 = name.substring(count, name.length());
            do {
                nameMoveCopy1 = str1 + "(" + a + ")" + str2;
                a++;
            } while (isRepeatName(nameMoveCopy1));
        } else {
            int a = 1;
            do {
                nameMoveCopy1 = name + "(" + a + ")";
                a++;
            } while (isRepeatName(nameMoveCopy1));
        }
        return nameMoveCopy1;
    }

    public static DataMoveMain getInstance(Context context, String msisdn) {
        if (mDataMoveMain == null || !msisdn.equals(mDataMoveMain.msisdn)) {
            // Keeps the application context rather than the caller's, since the instance is held
            // in a static field.
            mDataMoveMain = new DataMoveMain(context.getApplicationContext(), msisdn);
        }
        return mDataMoveMain;
    }

    /**
     * 获取相对路径名
     *
     * @param list
     * @param filename
     * @return
     */
    private String getRelativePath(List<CloudFileInfoModel> list, String filename) {
        // Rebuilds the path the file would have under the local root from its chain of parent
        // names, e.g. parents Docs and Work with a.txt give /M_Cloud/Docs/Work/a.txt; a null or
        // empty list gives /M_Cloud/a.txt.
        String ff = Root_Directory_Path;
        if (list != null && list.size() > 0) {
            for (CloudFileInfoModel info : list) {
                ff += File.separator + info.getName();
            }
        }

        return ff + File.separator + filename;
    }

    /**
     * 判断是否为固定的文件夹
     *
     * @return
     */
    private boolean isFixedDir(String path) {
        for (String dirPath : Fixed_Directory_Paths) {
            // endsWith catches the fixed folder itself and the trailing separator catches anything
            // inside it, while a sibling such as /M_Cloud/temporary matches neither test.
            if (path.endsWith(dirPath) || path.contains(dirPath + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private boolean isRepeatName(String newName) {
        // Creates the download directory when it is missing so listFiles has a folder to read; the
        // name match that follows is exact and case-sensitive against direct entries only.
        File dirFile = new File(GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File[] mFiles = dirFile.listFiles();
        if (mFiles != null && mFiles.length > 0) {
            for (File f : mFiles) {
                if (f.getName().equals(newName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param fileName     文件名
     * @param filePath     文件路径
     * @param downloadPath 下载路径
     */
    private void updateLocalPath(String fileName, String filePath, String downloadPath) {
        ICloudFileDao cloudFileDao = CloudFileDao.getInstance(context, msisdn);
        IDownloadPathDao downloadPathDao = DownloadPathDao.getInstance(context, msisdn);
        List<CloudFileInfoModel> filelist = cloudFileDao.getCloudFileInfosByFileName(fileName);
        if (filelist != null && filelist.size() > 0) {
            for (CloudFileInfoModel info : filelist) {
                // Several cloud entries can share a name, so only those whose rebuilt /M_Cloud
                // path appears in the real file path get the new download record and the
                // DOWNLOAD_FILE_MOVE message carrying the entry and its new local path.
                if (filePath.contains(getRelativePath(cloudFileDao.getAllParentInfo(info), fileName))) {
                    DownloadFile df = new DownloadFile();
                    df.setContentId(info.getFileID());
                    df.setDigest(info.getDigest());
                    df.setDownloadPath(downloadPath);
                    downloadPathDao.saveDownloadFile(df);

                    //通知界面
                    Object[] objects = new Object[2];
                    objects[0] = info;//文件
                    objects[1] = downloadPath;//本地路径
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.CloudStoreMessage.DOWNLOAD_FILE_MOVE, objects);
                }
            }
        }
    }

    public void moveDownloadFiles(File file) throws Exception {
        if (!file.exists()) {
            return;
        }
        LogUtil.d(TAG, "filePath = " + file.getPath());
        // Children are moved first so the folder is empty when it is deleted; File.delete returns
        // false on a non-empty directory, so the folder stays if a child could not be deleted.
        if (file.isDirectory()) {//目录递归调用
            File[] fileArr = file.listFiles();
            if (fileArr != null) {
                for (int i = 0; i < fileArr.length; i++) {
                    moveDownloadFiles(fileArr[i]);
                }
            }
            file.delete();
        } else {
            // The new name avoids overwriting an existing download, but updateLocalPath gets the
            // original name because database rows are looked up by the cloud file name.
            String name = checkFileName(file);
            if (FileUtil.copyOneFile(file.getPath(), GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH, name)) {
                updateLocalPath(file.getName(), file.getPath(), GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH + name);
                file.delete();
            } else {
                // Throwing ends the whole recursion and makes run record the move as incomplete.
                throw new Exception("移动文件失败!");
            }
        }
    }

    @Override
    public void run() {
        LogUtil.d(TAG, "startmove");
        boolean completeFlag = true;
        isRunning = true;
        try {
            File mcloudPath = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_MCLOUD);
            if (mcloudPath.exists()) {
                File[] fileArr = mcloudPath.listFiles();
                if (fileArr != null) {
                    for (File file : fileArr) {
                        String filePath = file.getPath();
                        if (!isFixedDir(filePath)) {
                            LogUtil.d(TAG, filePath);
                            moveDownloadFiles(file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure leaves the flag false, so the next startMove call makes another pass over
            // whatever files are left.
            completeFlag = false;
        }
        isRunning = false;
        // Written at the end of every run; a true value makes startMove skip all later runs.
        ConfigUtil.LocalConfigUtil.putBoolean(context, "download_files_move_flag", completeFlag);
        LogUtil.d(TAG, "moveover");
    }

    public void startMove() {
        boolean hasMoved = ConfigUtil.LocalConfigUtil.getBoolean(context, "download_files_move_flag");
        if (!hasMoved && !isRunning) {
            new Thread(this).start();
        }
    }

}
