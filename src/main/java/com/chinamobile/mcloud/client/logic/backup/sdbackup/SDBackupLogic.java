/*
 * Backs the local-file screen. On background threads it lists the files under a root and deletes
 * the checked entries. It also counts the selected files and sums their bytes on a thread that can
 * be cancelled. Each result reaches the UI as a Message posted to the Handler given to setHandler,
 * and the what code tells load, delete and size updates apart. loadSDFile posts to handler
 * directly, so setHandler must be called before it. The load worker reads sortType when it runs.
 */
package com.chinamobile.mcloud.client.logic.backup.sdbackup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SDBackupLogic extends BaseLogic implements ISDBackupLogic
{   
    private static final String TAG = "SDBackupLogic";
    
    private Context mContext;
    
    // 当前Activity的消息处理者
    private Handler handler;
    
    /**
     * Replaced by a new list on every load. The same instance is sent as msg.obj, so the getter
     * and the UI message share one list.
     */
    private List<DownloadModel> currentLoadFileList;
    
    // sd卡已选中的文件个数
    private int selectFileCount = 0;
    
    // sd卡已选中的文件总大小
    private long selectFileSize = 0;

    /**
     * Each new CalSelectFileSizeThread copies this reference when it is constructed, so replacing
     * it later does not change a thread that is already running.
     */
    private List<FileModel> selectedFileList;
    
    // 文件排序方式
    private int sortType = 2;
    
    // 计算文件大小相关线程
    private CalSelectFileSizeThread calSelectFileSizeThread;
    
    public SDBackupLogic(Context context)
    {
        mContext = context;
    }
    
    @Override
    public void calSelectFileSize(List<FileModel> list)
    {
        // A null list only logs, and any size thread already running keeps going.
        if (list != null)
        {
            selectedFileList = list;
            // Each call cancels the previous thread, starts a new one and replaces the stored
            // reference, so setCancel reaches only the latest thread.
            if (calSelectFileSizeThread != null)
            {
                calSelectFileSizeThread.setCancel(true);
            }
            calSelectFileSizeThread = new CalSelectFileSizeThread();
            calSelectFileSizeThread.start();
            // This runs after start, so the new thread may already be in run when its flag is set
            // to false.
            calSelectFileSizeThread.setCancel(false);
        }
        else
        {
            LogUtil.d(TAG, "selectedFileList is null  ");
        }
    }

    /**
     * Runs on a new thread and walks the list from last to first. It deletes only entries that are
     * not null and have isChecked true, and skips paths that no longer exist. File.delete removes
     * a directory only when it is empty. The success message goes out after the loop whatever each
     * delete returned, and only when a handler is set.
     */
    @Override
    public void delSDDownloadFile(final List<DownloadModel> fileList)
    {
        if (fileList != null)
        {
            new Thread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    int size = fileList.size();
                    for (int x = size - 1; x >= 0; x--)
                    {
                        DownloadModel curFile = fileList.get(x);
                        if (curFile != null && curFile.isChecked())
                        {
                            File file = new File(curFile.getPath());
                            if (file.exists())
                            {
                                file.delete();
                            }
                        }
                    }
                    LogUtil.d(TAG, "Finished to delete download files.");
                    
                    // 通知UI删除完成
                    Message msg = new Message();
                    msg.what = GlobalMessageType.SDBackupMessage.DELETE_DOWNLOAD_FILE_SUCCESS;
                    if (handler != null)
                    {
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    @Override
    public List<DownloadModel> getCurrentLoadFileList()
    {
        return currentLoadFileList;
    }
    
    @Override
    public int getSelectFileCount()
    {
        return selectFileCount;
    }

    @Override
    public long getSelectFileSize()
    {
        return selectFileSize;
    }
    
    @Override
    public int getSortType()
    {
        return sortType;
    }

    @Override
    public void loadSDFile(final FileModel currentRootFile)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Assigned before the fill, so getCurrentLoadFileList called during a load returns
                // this empty list until addAll.
                currentLoadFileList = new ArrayList<DownloadModel>(500);
                List<DownloadModel> docmentList = null;
                
                docmentList = FileUtil.createFileListWithoutFolder(mContext, currentRootFile, ".");
                
                // sortType must be 2, 12, 0 or 10 here, since any other value yields a null
                // comparator. Sorting also needs every entry's pinyin to be set.
                Comparator<DownloadModel> comparator = new DownloadModel.FileComparator(sortType).getComparator();
                Collections.sort(docmentList, comparator);
                currentLoadFileList.addAll(docmentList);
                // 通知UI更新
                Message msg = new Message();
                msg.what = GlobalMessageType.SDBackupMessage.SDBACKUP_LOAD_FILE_SUCCESS;
                msg.obj = currentLoadFileList;
                handler.sendMessage(msg);
            }
        }, "Thread File Load -" + System.currentTimeMillis()).start();
    }

    /**
     * Reaches only the most recently started size thread. It does nothing before the first
     * calSelectFileSize call.
     */
    @Override
    public void setCancel(boolean setCancel)
    {
        if (calSelectFileSizeThread != null)
        {
            calSelectFileSizeThread.setCancel(setCancel);
        }
    }

    @Override
    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void setSortType(int sortType)
    {
        this.sortType = sortType;
    }
    
    /**
     * 计算文件大小线程
     */
    private class CalSelectFileSizeThread extends Thread
    {
        
        /**
         * Written from the calling thread through setCancel and read by this worker before each
         * entry, each recursion step and each message, so cancellation takes effect between files.
         */
        private volatile boolean isCancel;
        
        private final List<FileModel> fileList = selectedFileList;
        
        @Override
        public void run()
        {
            super.setName("SearchFileSizeThread");
            
            LogUtil.d(TAG, "CalSelectFileSize START");
            
            // The counters are reset at the start of each run, so the totals cover only this
            // thread's list.
            selectFileCount = 0;
            selectFileSize = 0;
            int fileListSize = fileList.size();
            for (int i = 0; i < fileListSize; i++)
            {
                if (isCancel)
                {
                    return;
                }
                FileModel fileModel = fileList.get(i);
                
                // Only models with isEnableUpload true add to the count and size.
                if (fileModel.isEnableUpload())
                {
                    recursionCalFileSize(fileModel.getPath());
                }
            }
        }
        
        /**
         * 计算文件大小
         */
        private void recursionCalFileSize(String path)
        {
            // 检测是否取消
            if (isCancel)
            {
                return;
            }
            File file = new File(path);
            
            // Missing, hidden or skipped paths are left out here. Files found while listing a
            // directory are checked only with isHideFile, while child directories pass this full
            // check when they recurse.
            if (!file.exists() || FileUtil.isHideFile(file) || FileUtil.isSkipFile(file))
            {
                LogUtil.d(TAG, "Skip file :" + file.getAbsolutePath());
                return;
            }
            
            if (file.isFile())
            {
                sendMessage(file.length());
            }
            else if (file.isDirectory())
            {
                // listFiles returns null when the directory cannot be read, and that case is
                // treated like an empty folder.
                File[] childFiles = file.listFiles();
                if (childFiles != null && childFiles.length != 0)
                {
                    for (File childFile : childFiles)
                    {
                        if (childFile.isDirectory())
                        {
                            recursionCalFileSize(childFile.getAbsolutePath());
                        }
                        else if (childFile.isFile())
                        {
                            if (!FileUtil.isHideFile(childFile))
                            {
                                sendMessage(childFile.length());
                            }
                        }
                    }
                }
            }
        }
        
        private void sendMessage(long fileSize)
        {
            if (isCancel)
            {
                return;
            }
            Message msg = new Message();

            msg.what = GlobalMessageType.SDBackupMessage.SDBACKUP_GETFILESIZE_SUCESS;
            // Each counted file sends one message with the running count and total. For two files
            // of 100 and 250 bytes, the first message carries arg1 1 and arg2 100, and the second
            // carries arg1 2 and arg2 350.
            msg.arg1 = ++selectFileCount;
            selectFileSize += fileSize;
            msg.arg2 = (int)selectFileSize;
            // The message is posted, so the handler code runs on the handler's looper.
            handler.sendMessage(msg);
        }
        
        public void setCancel(boolean setCancel)
        {
            this.isCancel = setCancel;
        }
    }

}
