/*
 * Acts as a process-wide singleton over DbLogic that stores upload rows per group and turns
 * updates into an UploadEvent sent by local broadcast. updateUploadInfo writes a row, reloads the
 * group, builds the counts and deletes the group's rows once all have succeeded or the item is not
 * to be kept. postEvent does the same without writing anything first. Deletion requested through
 * deleteUploadInfoAllByUID runs on a one-thread executor, while other reads and writes run on the
 * calling thread, most of them synchronized on the instance.
 */
package com.chinamobile.fakit.common.net.upload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.db.DbLogic;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.broadcast_event.UploadEvent;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

    /**
     * Has one thread, so queued group deletions run in the order they were requested.
     */
    private ExecutorService executorService;

    private DbLogic dbLogic;

    private UploadManager() {
        dbLogic = new DbLogic();
        executorService = Executors.newFixedThreadPool(1);
    }

    private static UploadManager mUploadManager;

    /**
     * Created lazily on the first call; every caller shares the same DbLogic and executor.
     */
    public static UploadManager getInstance() {
        if (mUploadManager == null) {
            mUploadManager = new UploadManager();
        }

        return mUploadManager;
    }

    /**
     * True when no unfinished rows remain, which also holds for a group with no rows at all.
     */
    public boolean allFinished(String photoId) {
        List<UploadInfoBean> uploadInfoBeans = findAllUploadInfoUnFinish(photoId);
        return uploadInfoBeans.size() <= 0;
    }

    /**
     * Returns before the rows are gone, because deletion only runs later on the executor; a read
     * straight after may still see them.
     */
    public synchronized void deleteUploadInfoAllByUID(final String photoId) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                dbLogic.deleteUploadInfoByGroupId(photoId);
            }
        });

    }

    public synchronized List<UploadInfoBean> findAllUploadInfo(String photoId) {
        return dbLogic.findAllUploadInfo(photoId);
    }

    public synchronized List<UploadInfoBean> findAllUploadInfoEachAlbumUnFinish(List<String> groupIds) {
        return dbLogic.findAllUploadInfoUnFinishEachAlbum(groupIds);
    }

    public synchronized List<UploadInfoBean> findAllUploadInfoUnFinish(String photoId) {
        return dbLogic.findAllUploadInfoUnFinish(photoId);
    }

    public List<UploadInfoBean> getNoatStartYetTasks(String photoId) {
        return dbLogic.findAllNotStartYetTasks(photoId);
    }

    /**
     * Writes the row only, with no event and no cleanup, unlike updateUploadInfo.
     */
    public synchronized void justUpdateUploadInfo(UploadInfoBean uploadInfoBean) {
        dbLogic.updateUploadInfo(uploadInfoBean);
    }

    /**
     * Builds the group's event from stored rows without first writing uploadInfoBean. The list is
     * loaded before any deletion, so the broadcast still carries the rows.
     */
    public void postEvent(UploadInfoBean uploadInfoBean, boolean isUpdateTotal) {
        List<UploadInfoBean> uploadInfoBeans = dbLogic.findAllUploadInfo(uploadInfoBean.getGroupId());
        Log.i("需要重传d", String.valueOf(uploadInfoBeans.size()));
        UploadEvent uploadEvent = new UploadEvent();
        uploadEvent.setUploadInfoBeans(uploadInfoBeans);
        uploadEvent.setCountInfo();
        uploadEvent.setCurrentUploadInfo(uploadInfoBean);
        uploadEvent.setUpdeteTotal(isUpdateTotal);
        // For example, with isNeedSave false and isUpdateTotal false, the group's rows are deleted
        // even while some items have failed.
        if ((uploadEvent.isAllSuccess() || !uploadInfoBean.isNeedSave()) && !isUpdateTotal) {

            dbLogic.deleteUploadInfoByGroupId(uploadInfoBean.getGroupId());
        }
        Log.i("UploadManager", "isUpdateTotal" + isUpdateTotal + "    uploadEvent total: " + uploadEvent.getTotal() + "     uploadEvent success:   " + uploadEvent.getSuccessed());
        // No broadcast is sent when the item was stopped from the front end or the group had no
        // rows.
        if (!uploadInfoBean.isStopByFront() && uploadInfoBeans.size() > 0) {
            Intent intent = new Intent(EventTag.UPDATE_UPLOAD_INFO);
            intent.putExtra("data", uploadEvent);
            LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        }
    }

    /**
     * Writes the rows one by one under a single lock; a null list throws on iteration.
     */
    public synchronized void saveUploadInfo(List<UploadInfoBean> uploadInfoBeans) {
        for (UploadInfoBean uploadInfoBean : uploadInfoBeans) {
            dbLogic.saveUploadInfo(uploadInfoBean);
        }
    }

    /**
     * Passes isUpdateTotal as false, so a group that is finished has its rows deleted.
     */
    public synchronized void updateUploadInfo(UploadInfoBean uploadInfoBean) {
        updateUploadInfo(uploadInfoBean, false);
    }

    public synchronized void updateUploadInfo(UploadInfoBean uploadInfoBean, boolean isUpdateTotal) {
        dbLogic.updateUploadInfo(uploadInfoBean);
        List<UploadInfoBean> uploadInfoBeans = dbLogic.findAllUploadInfo(uploadInfoBean.getGroupId());
        UploadEvent uploadEvent = new UploadEvent();
        uploadEvent.setUploadInfoBeans(uploadInfoBeans);
        uploadEvent.setCountInfo();
        uploadEvent.setCurrentUploadInfo(uploadInfoBean);
        uploadEvent.setUpdeteTotal(isUpdateTotal);

        // Rows are kept while not all items have succeeded and the item is to be kept. For one
        // specific error code, every reloaded row that is neither finished nor succeeded is marked
        // finished in memory only, with no write back. The failed count is then reset to 0 before
        // the counts are rebuilt.
        if (!uploadEvent.isAllSuccess() && uploadInfoBean.isNeedSave()) {
            if ("1809010017".equals(uploadInfoBean.getErrorCode())) {
                uploadInfoBeans = dbLogic.findAllUploadInfo(uploadInfoBean.getGroupId());
                for (UploadInfoBean info : uploadInfoBeans) {
                    if (!info.getFinished() && !info.getState()) {
                        info.setFinished(true);
                    }
                }
                uploadEvent.setFailed(0);
                uploadEvent.setUploadInfoBeans(uploadInfoBeans);
                uploadEvent.setCountInfo();
                uploadEvent.setCurrentUploadInfo(uploadInfoBean);
                uploadEvent.setUpdeteTotal(isUpdateTotal);
            }

        } else if (!isUpdateTotal) {
            // Otherwise, meaning all succeeded or the item is not to be kept, the rows are deleted
            // unless the call only updates totals.
            dbLogic.deleteUploadInfoByGroupId(uploadInfoBean.getGroupId());
        }
        Log.e("UploadManager", "isUpdateTotal" + isUpdateTotal + "    uploadEvent total: " + uploadEvent.getTotal() + "     uploadEvent success:   " + uploadEvent.getSuccessed());
        // The list used here was loaded before any deletion, so a group that was just cleared
        // still broadcasts its final rows.
        if (!uploadInfoBean.isStopByFront() && uploadInfoBeans.size() > 0) {
            Intent intent = new Intent(EventTag.UPDATE_UPLOAD_INFO);
            intent.putExtra("data", uploadEvent);
            LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        }
    }


    /**
     * Single-row form of saveUploadInfo; it sends no event.
     */
    public synchronized void saveUploadInfo(UploadInfoBean uploadInfoBean) {

        dbLogic.saveUploadInfo(uploadInfoBean);
    }
}
