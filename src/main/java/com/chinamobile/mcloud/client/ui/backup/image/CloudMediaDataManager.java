/*
 * Keeps one shared, in-memory list of uploaded local media files for the cloud album page, plus
 * the selection counts and date-grouped view built from it. preload fills the list on a worker
 * thread from the local file table and sorts it by create time. load then groups it by date into
 * BackupLocInfo entries for the page. Selection lives in each file's state, where 2 counts as
 * selected; notifyDataAndSelectCount turns that into the counters and the first selected index,
 * which deleteSelectedFile uses to choose what to preview afterwards. Every method that changes
 * the list sends the same MessageCenter message.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 用于管理主页云相册的数据，包含查询，数据刷新，图片筛选等功能
 */
public class CloudMediaDataManager {
    private static CloudMediaDataManager instance;
    /**
     * Date-grouped view of data, rebuilt by notifyClassedData; it is what load hands to its
     * callback and what getNewData flattens.
     */
    private List<BackupLocInfo> infos;
    /**
     * Master list, in ascending create-time order after preload; it stays null until preload's
     * worker thread assigns it, so earlier calls find nothing to do.
     */
    private List<FileBase> data;
    private int dataCount;
    private int selectCount;
    private long selectSize;
    /**
     * Only preload sets this: true before the table read and sort, false after them.
     */
    private boolean isLoading = false;//是否正在加载数据
    //记录选中图片中最靠前的索引值，在notifyDataAndSelectCount中更新
    //删除选中图片后，用于定位需要显示的图片
    private int selectedMaxIndex = -1;
    //记录预览大图时，正在显示的图片id，后续用于定位
    private String previewId = "";
    //记录数据是否已经刷新
    private boolean isRefresh = false;

    private CloudMediaDataManager() {
    }

    /**
     * 删除data内的数据
     *
     * @param deleteDataList
     */
    private void deleteCache(List<FileBase> deleteDataList) {
        if (deleteDataList == null || deleteDataList.isEmpty()) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        // Matching is by digest, and at most one cached entry is removed for each item passed in,
        // so two cached entries with the same digest need two matching items.
        for (FileBase deleteData : deleteDataList) {
            Iterator<FileBase> iterator = data.iterator();
            while (iterator != null && iterator.hasNext()) {
                FileBase next = iterator.next();
                if (deleteData != null && next != null && TextUtils.equals(deleteData.getDigest(), next.getDigest())) {
                    LogUtil.d("CloudMediaDataManager", "deleteCache name:" + next.getName());
                    iterator.remove();
                    break;
                }
            }
        }

    }

    /**
     * 删除磁盘中的文件
     *
     * @param deleteDataList
     */
    private void deleteFromDisk(List<FileBase> deleteDataList) {
        if (deleteDataList == null || deleteDataList.isEmpty()) {
            return;
        }
        for (FileBase next : deleteDataList) {
            if (next != null) {
                // The file is deleted without checking that it exists, and the media scan is
                // triggered for every non-null item.
                File file = new File(next.getPath());
                file.delete();
                updateFileFromDatabase(CCloudApplication.getContext(), file);
                LogUtil.d("CloudMediaDataManager", "deleteCache name:" + next.getName());
            }
        }
    }

    /**
     * Created on the first call; the single instance holds all list and selection state for every
     * caller.
     */
    public static CloudMediaDataManager getInstance() {
        if (instance == null) {
            instance = new CloudMediaDataManager();
        }
        return instance;
    }

    /**
     * 刷新localInfos
     */
    private void notifyClassedData() {
        // Replaces infos with a fresh grouping; a null or empty data list yields an empty list,
        // not null.
        infos = ConvertUtils.convertInfo(data);
    }

    /**
     * 更新数据，判断文件是否存在，如果不存在，则剔除data内对应的数据
     */
    private void removeDeletedData() {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Walks backwards so removals do not shift the items still to be checked; items with an
        // empty path are kept.
        for (int i = data.size() - 1; i >= 0; i--) {
            FileBase next = data.get(i);
            String path = next.getPath();
            if (!TextUtils.isEmpty(path)) {
                boolean exists = new File(path).exists();
                if (!exists) {
                    data.remove(next);
                    LogUtil.d("CloudMediaDataManager", "removeDeletedData name:" + next.getName());
                }
            }
        }

    }

    /**
     * 删除占位文件
     *
     * @param data
     */
    public void delete(List<FileBase> data) {
        // Cache entries are dropped and their files removed before the counts and groups are
        // rebuilt, so the message goes out with the list already reduced.
        deleteCache(data);
        deleteFromDisk(data);
        notifyDataAndSelectCount();
        notifyClassedData();
        MessageCenter.getInstance().sendEmptyMessage(570425373);
    }

    /**
     * 删除选中的文件
     */
    public void deleteSelectedFile() {
        if (data == null || data.isEmpty()) {
            return;
        }
        // selectedMaxIndex holds the first selected index from the last notifyDataAndSelectCount
        // or setSelectedMaxIndex call, and the item just before it becomes the preview target.
        // Example: a first selection at index 4 sets previewId to the id of data[3], while a
        // selection starting at 0 leaves previewId empty.
        if (selectedMaxIndex > 0 && selectedMaxIndex <= data.size()) {
            previewId = data.get(selectedMaxIndex - 1).getId();
        } else {
            previewId = "";
        }
        //删除文件
        Iterator<FileBase> iterator = data.iterator();
        while (iterator != null && iterator.hasNext()) {
            FileBase next = iterator.next();
            // Selected items leave the list even when the path is empty or the file is missing;
            // only an existing file is deleted and rescanned.
            if (next != null && next.getState() == 2) {
                String path = next.getPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                        updateFileFromDatabase(CCloudApplication.getContext(), file);
                        LogUtil.d("CloudMediaDataManager", "deleteSelectedFile name:" + next.getName());
                    }
                }
                iterator.remove();
            }
        }
        //更新本地数据
        notifyClassedData();
        // This recomputes selectedMaxIndex; with no selection left it becomes data.size().
        notifyDataAndSelectCount();
        // Cleared after the deletion so isRefresh reports false until setRefresh sets it again.
        isRefresh = false;
        //发送刷新数据
        MessageCenter.getInstance().sendEmptyMessage(570425373);
    }

    public int getDataCount() {
        return dataCount;
    }

    /**
     * Copies the groups' files into a new list in grouping order, which is the reverse of data;
     * adding to or removing from the result does not change data or infos.
     */
    public List<FileBase> getNewData() {
        List<FileBase> data = new ArrayList<>();
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).getLocList() != null && infos.get(i).getLocList().size() > 0) {
                    data.addAll(infos.get(i).getLocList());
                }
            }
        }
        return data;
    }

    public String getPreviewId() {
        return previewId;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public long getSelectSize() {
        return selectSize;
    }

    /**
     * Sums the on-disk length of each file, not the stored size, so a missing file adds 0 bytes.
     * The inner bound check stops the loop from reading past the end if data shrinks while it
     * runs.
     */
    public long getSize() {
        if (data == null || data.isEmpty()) {
            return 0L;
        }
        int size = data.size();
        long fileSize = 0L;
        for (int i = 0; i < size; i++) {
            if (i < data.size()) {
                FileBase fileBase = data.get(i);
                if (fileBase != null) {
                    File file = new File(fileBase.getPath());
                    fileSize = fileSize + file.length();
                }
            }
        }
        return fileSize;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    //异步加载数据
    public void load(final Callback callback) {
        // Both the grouping and the callback run on the worker thread, not on the caller's thread.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                notifyClassedData();
                if (callback != null) {
                    callback.loadComplete(infos);
                }
            }
        });
    }

    /**
     * Counts are zeroed first, so null data leaves all three at 0. selectedMaxIndex is recomputed
     * here, starting at data.size(): 10 items with 4 and 7 selected gives 4, and
     * no selection leaves it at 10.
     */
    public void notifyDataAndSelectCount() {
        //记录索引值
        dataCount = 0;
        selectCount = 0;
        selectSize = 0L;
        if (data == null) {
            return;
        }

        selectedMaxIndex = data.size();
        for (FileBase fileBase : data) {
            dataCount++;
            if (fileBase.getState() == 2) {
                selectCount++;
                selectSize += fileBase.getSize();

                int selectedIndex = data.indexOf(fileBase);

                if (selectedIndex < selectedMaxIndex) {
                    selectedMaxIndex = selectedIndex;
                }

                LogUtil.i("CloudMediaDataManager", "previewIndex CloudMediaDataManager name:" + fileBase.getName() + " selectedIndex:" + selectedIndex + " selectedMaxIndex:" + selectedMaxIndex + " selectCount:" + selectCount + " selectSize:" + selectSize);
            }

        }
    }

    //预加载数据
    public void preload() {
        LogUtil.d("CloudMediaDataManager", "CloudMediaDataManager preload");
        // The table read, the create-time fill and the sort all run off the caller's thread, and
        // data is replaced by the new list before it is sorted.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                List<FileBase> uploadedFiles = LocalFileTable.getUploadedFiles(CCloudApplication.getContext());
                data = uploadedFiles;
                //处理数据，提取FileBase中的创建时间，和用于页面展示
                ConvertUtils.setCreateTime(data);
                //排序
                Collections.sort(data, new Comparator<FileBase>() {
                    @Override
                    public int compare(FileBase o1, FileBase o2) {
                        // Create times are compared as strings, so the order follows the text that
                        // setCreateTime stored.
                        return o1.getCreateTime().compareTo(o2.getCreateTime());
                    }
                });

                isLoading = false;
                //发送刷新数据
                MessageCenter.getInstance().sendEmptyMessage(570425373);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Drops entries whose files no longer exist, then regroups and recounts before sending the
        // message; isRefresh is left unchanged.
        removeDeletedData();
        notifyClassedData();
        notifyDataAndSelectCount();
        MessageCenter.getInstance().sendEmptyMessage(570425373);
    }

    /**
     * 设置数据是否已刷新
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * 设置选中状态
     *
     * @param state
     */
    public void setSelectState(int currentPosition, int state) {
        // Only the stored state changes here; the counts and selectedMaxIndex stay as they were
        // until notifyDataAndSelectCount runs.
        if (data == null || data.size() <= currentPosition) {
            return;
        }
        FileBase fileBase = data.get(currentPosition);
        LogUtil.d("CloudMediaDataManager", "setSelectState name:" + fileBase.getName() + " state:" + state + " currentPosition:" + currentPosition);
        if (fileBase != null) {
            fileBase.setState(state);
        }
    }

    /**
     * deleteSelectedFile previews the item just before this index only when it is between 1 and
     * data.size(); any other value leaves no preview.
     */
    public void setSelectedMaxIndex(int selectedMaxIndex) {
        this.selectedMaxIndex = selectedMaxIndex;
    }

    /**
     * Called from load's worker thread with the freshly grouped list.
     */
    public interface Callback {
        void loadComplete(List<BackupLocInfo> infos);
    }

    /**
     * 通知扫描
     *
     * @param context
     * @param file
     */
    public void updateFileFromDatabase(Context context, File file) {
        //4.4及以上使用MediaScannerConnection扫描，否则发送广播更新媒体库
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above, both the external storage root and the deleted file's path are
            // scanned; below that, the media-mounted broadcast for the storage root is sent
            // instead.
            MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }
}
