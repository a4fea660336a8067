/*
 * Brings the LocalFileTable records of one sync root in line with what is on disk. checkDirChanges
 * loads the records for the root and passes them to checkFiles. checkFiles first deletes records
 * whose path no longer yields file info, leaving records in states 1 and 2 untouched. It then
 * walks the root folder recursively and inserts a record for each listed file that has none. The
 * entry point is synchronized, so two checks never interleave their table edits.
 */
package com.chinamobile.mcloud.client.logic.autosync.observer;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.client.logic.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.tep.utils.FileInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WatchedDirManager {
    private static final String TAG = "WatchedDirManager";
    private static WatchedDirManager instance = new WatchedDirManager();

    private void checkFiles(Context context,String rootPath, Handler handler, List<LocalFileInfo> list){
        LogUtil.i(TAG,"checkFiles start");
        long start = System.currentTimeMillis();
        for(LocalFileInfo info:list){
            // Records in state 1 or 2 are kept even when their file is gone.
            if(info.getFileState() != 2 && info.getFileState() != 1){
                FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(info.getPath());
                // Null file info counts as a missing file, and the record is removed by its path.
                if(fileInfo == null){
                    LogUtil.i(TAG,"Delete file: "+ info.getPath());
                    LocalFileTable.deleteLocalDir(context, info.getPath());
                }else{
                    // A changed modify time is only logged here; the stored record keeps its old
                    // time.
                    if(fileInfo.getMtime() != info.getModifyTime()){
                        LogUtil.d(TAG,"Update file: "+info.getPath()+", "+info.getModifyTime()+"]"+", new [" +fileInfo.getiNode()+", "+info.getModifyTime()+":"+fileInfo.getMtime() +"]");
                    }
                }
            }
        }
        // rootPath serves as an id: AutoSyncSetting resolves it to a folder, and it is also stored
        // as the root of every inserted record.
        String rootDir = AutoSyncSetting.getInstance().getRootPath(rootPath);
        File file = new File(rootDir);
        List<String> files = new ArrayList<String>(1000);
        getFileList(file,files);
        SyncDirInfo sync = AutoSyncSetting.getInstance().getSyncDirInfo(rootPath);
        boolean flag;
        for(String path:files){
            LocalFileInfo info = LocalFileTable.getLocalFile(context, path);
            if(info == null) {
                FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(path);
                if(fileInfo == null){
                    continue;
                }
                // New records get state 0 and the file's current on-disk modify time. After a
                // successful insert, a log line is written only for incremental sync when the file
                // is newer than the start time; a failed insert is always logged.
                flag = LocalFileTable.insertLocalFile(context, rootPath, path, 0, fileInfo.getMtime());
                if(flag) {
                    if(sync.isIncrement() && fileInfo.getMtime() > sync.getStartTime()){
                        LogUtil.i(TAG, "Add file: " + path + flag);
                    }
                }else{
                    LogUtil.i(TAG, "Add file: " + path + flag);
                }
            }

        }
        LogUtil.d(TAG,"checkFiles speed time :"+(System.currentTimeMillis()-start)+"ms");
        LogUtil.d(TAG,"checkFiles end");
    }

    /**
     * A root that is itself a file is added without a size check. The hidden check applies only to
     * the folder being walked, so plain files listed inside a visible folder are added when their
     * length is above zero, hidden or not.
     */
    private void getFileList(File root,List<String> list){
        if(root.isFile()){
            list.add(root.getAbsolutePath());
        }
        if (FileUtil.isHideFile(root)) {
            LogUtil.d(TAG, "Skip hide file :" + root.getAbsolutePath());
            return;
        }
        File[] files = root.listFiles();
        // listFiles returns null for an unreadable folder or a non-folder, which ends this branch
        // quietly.
        if(files==null){
            return;
        }
        for(File f:files){
            if(f.isDirectory()){
                getFileList(f,list);
            }else{
                if(f.length()>0){
                    list.add(f.getAbsolutePath());
                }
            }
        }
    }

    public static WatchedDirManager getInstance() {
        return instance;
    }

    private WatchedDirManager() {
    }

    /**
     * rootId here is the same value that checkFiles receives as rootPath.
     */
    public synchronized void checkDirChanges(Context context,String rootId, Handler handler){
         List<LocalFileInfo> list = LocalFileTable.getListByRoot(context, rootId);
        checkFiles(context,rootId,handler,list);
    }
}
