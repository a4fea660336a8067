/*
 * Process-wide singleton that forwards backup record reads and writes to one BackUpDbLogic and,
 * after a status change, rebuilds the progress snapshot and announces it by local broadcast.
 * updateBackUpInfo is the central path: it writes or deletes the task row, reloads every current
 * record for that user, counts them into a BackUpEvent and sends it under
 * EventTag.UPDATE_BACKUP_INFO. All public methods are synchronized on the single instance.
 */
package com.chinamobile.fakit.backup;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackUpPhotoManager {
    private ExecutorService executorService;
    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonBackUpManagerHolder {
        private static final BackUpPhotoManager INSTANCE = new BackUpPhotoManager();
    }

    private BackUpDbLogic backUpDbLogic;
    private BackUpPhotoManager() {
        executorService = Executors.newFixedThreadPool(1);
        backUpDbLogic = new BackUpDbLogic();
    }

    public static BackUpPhotoManager getInstance() {
        return SingletonBackUpManagerHolder.INSTANCE;
    }

    public synchronized boolean allFinished(String userPhoneNum){
        // True when the user has no row with State false, whether or not that row is finished.
        return findAllUploadInfoUnFinish(userPhoneNum).size() <= 0 ? true : false;
    }
    public synchronized void clearUnUploadUpRecord(String userPhoneNum){
        backUpDbLogic.deleteAllNotStartBackUpYetTasks(userPhoneNum);
    }
    public synchronized void deleteBackUpInfo(BackUpAlbumInfo albumInfoBean){
        backUpDbLogic.deleteBackUpPhotoInfo(albumInfoBean);
    }
    public synchronized List<BackUpAlbumInfo> findAllUploadInfoUnFinish(String userPhoneNum){
        return backUpDbLogic.findAllBackUpInfoUnFinish(userPhoneNum);
    }
    public synchronized void justUpdateBackUpInfo(BackUpAlbumInfo backUpAlbumInfo) {
        backUpDbLogic.saveBackUpPhotoInfo(backUpAlbumInfo);
    }
    public synchronized void saveBackUpInfo(List<BackUpAlbumInfo> backUpAlbumInfoList) {
        backUpDbLogic.saveBackUpPhotoInfo(backUpAlbumInfoList);
    }
    public synchronized void saveBackUpInfo(BackUpAlbumInfo backUpAlbumInfo) {
        backUpDbLogic.saveBackUpPhotoInfo(backUpAlbumInfo);
    }

    public synchronized void updateBackUpInfo(BackUpAlbumInfo task, boolean isUpdateTotal) {
        if(isUpdateTotal){
            // With isUpdateTotal the task row is removed, so it drops out of the total; otherwise
            // it is inserted or replaced.
            backUpDbLogic.deleteBackUpPhotoInfo(task);
        }else{
            backUpDbLogic.saveBackUpPhotoInfo(task);
        }
        List<BackUpAlbumInfo> backUpAlbumInfoBeanList = backUpDbLogic.findAllCurrentBackUpInfo(task.getUserPhoneNum());

        BackUpEvent event = new BackUpEvent();
        event.setBackUpAlbumInfoBeans(backUpAlbumInfoBeanList);
        event.setCountInfo();
        event.setCurrentBackUpInfo(task);
        event.setUpdeteTotal(isUpdateTotal);
        Log.e("BackUpPhotoManager","isUpdateTotal:"+isUpdateTotal+"    uploadEvent total: " + event.getTotal() + "     uploadEvent success:   " + event.getSuccessed());
        // The broadcast is skipped when the task is flagged as stopped by the front or the network
        // state is not 1; the database write above happens either way.
        if(!task.getIsStopByFront()&& NetworkUtil.getNetWorkState(FamilyAlbum.context)==1){
            Intent intent = new Intent(EventTag.UPDATE_BACKUP_INFO);
            intent.putExtra("data", event);
            LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        }

    }

}
