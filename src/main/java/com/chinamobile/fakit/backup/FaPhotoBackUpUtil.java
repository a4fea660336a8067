/*
 * Runs one background scheduler thread that backs up album media one item at a time. Callers queue
 * BackUpAlbumInfo records, and the scheduler takes each one, gets or resumes a server upload task,
 * passes the item to the inherited doUpload, then waits until a completion callback, a retry or
 * stop wakes it. The singleton itself is the shared monitor, and isGettingUrl marks that one item
 * is in flight. Stop flags, headers and executors live in the parent class's per-user registry
 * entries, found by the item's user phone number. startUpload registers the user with
 * commonHeaders; if doUpload meets an unregistered user, it registers one with empty headers.
 */
package com.chinamobile.fakit.backup;

import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Params;
import com.google.gson.Gson;
import com.chinamobile.core.util.string.MD5;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadResult;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadTaskInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import retrofit2.Response;

/**
 * Description: 备份工具类
 */

public class FaPhotoBackUpUtil extends FaPhotoMultipleBackUpUtil {
    private final String TAG = "FaBackUpUtil";
    private BackUpAlbumModel mModel;
    /**
     * Pending items in FIFO order. The scheduler polls from the head, and reUpload(album) rebuilds
     * the queue so that a retried item comes first.
     */
    private ConcurrentLinkedQueue<BackUpAlbumInfo> mFilePathQueue;
    /**
     * Used only as a temporary buffer while reUpload(album) reorders mFilePathQueue.
     */
    private  ConcurrentLinkedQueue<BackUpAlbumInfo> mUploadQueue;
    /**
     * Nothing in this class reassigns this field, so the scheduler loop runs for the life of the
     * process.
     */
    private boolean running = true;

    /**
     * True from the moment the scheduler takes an item until continueUpload, either reUpload or
     * stop clears it. While it is true, the scheduler waits instead of taking the next item.
     */
    private boolean isGettingUrl = false;

    private int taskTag = 0;
    /**
     * Built once in the constructor and registered for the user by startUpload, so every upload
     * task that user runs gets these headers.
     */
    public Map<String, String> commonHeaders;
    /**
     * Holder idiom: INSTANCE, and with it the scheduler thread, is created on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final FaPhotoBackUpUtil INSTANCE = new
                FaPhotoBackUpUtil();
    }

    /**
     * An item's server path is this root followed by its photo ID.
     */
    private static final String serverPathRoot = Address.ALBUM_PATH;

    public static FaPhotoBackUpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Clears isGettingUrl and wakes the scheduler before delegating, so a scheduler parked after
     * doUpload resumes. With isStop true, the next pass that polls an item while the network state
     * is 1 finds the user stopped and clears the queue. The parent's stop is synchronized on this
     * same singleton, so the whole call holds one monitor.
     */
    @Override
    public void stop(String userPhoneNum ,boolean isStop) {
        synchronized (this) {
            isGettingUrl = false;
            synchronized (this) {
                try {
                    notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.stop(userPhoneNum ,isStop);
        }

    }

    /**
     * Builds the fixed request headers and both queues, then starts the scheduler thread, which
     * calls scheduleTask in a loop. An InterruptedException is only printed, and the loop
     * continues.
     */
    private FaPhotoBackUpUtil() {
        commonHeaders = new HashMap<>();
        commonHeaders.put("x-huawei-channelSrc", Params.xhuaweichannedSrc);
        commonHeaders.put("x-NetType", "3");
        commonHeaders.put("x-MM-Source", Params.xmmSource);
        commonHeaders.put("x-UserAgent", Params.xUserAgent);
        commonHeaders.put("x-SvcType", Params.xSvcType);
        commonHeaders.put("x-DeviceInfo", Params.xDeviceInfo);
        mModel = new BackUpAlbumModel();
        mFilePathQueue = new ConcurrentLinkedQueue<>();
        mUploadQueue = new ConcurrentLinkedQueue<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        scheduleTask();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();

    }

    /**
     * Saves the items and appends them to the queue. albumFiles must not be empty, because the
     * first item's user is read. The scheduler is woken only when that user already has a registry
     * entry; otherwise the items stay queued until something else notifies it.
     */
    public void addTaskToQueue(List<BackUpAlbumInfo> albumFiles) {
        if (mFilePathQueue != null) {
            backupManager.saveBackUpInfo(albumFiles);
            for (BackUpAlbumInfo album : albumFiles) {
                mFilePathQueue.offer(album);
            }
            Log.i("rjan","addTaskToQueue:containsKey "+FaPhotoMultipleBackUpUtil.getRunningTasks().containsKey(albumFiles.get(0).getUserPhoneNum()));
            if (FaPhotoMultipleBackUpUtil.getRunningTasks().containsKey(albumFiles.get(0).getUserPhoneNum())) {
                synchronized (this) {
                    notify();
                }
            }
        }
    }

    /**
     * Reloads this user's unfinished records from storage and restarts them through startUpload,
     * which replaces whatever was queued.
     */
    public void reUpload(String userPhoneNum) {
        List<BackUpAlbumInfo> uploadTasks = backupManager.findAllUploadInfoUnFinish(userPhoneNum);
        Log.i(TAG,"reUpload:scheduleTask uploadTasks.size:"+uploadTasks.size());
        startUpload(uploadTasks);
    }

    /**
     * One scheduler pass. It waits if the queue is empty or an item is in flight, then handles at
     * most one item. The wait is a single if, so any notify lets the pass go on; if the queue is
     * then empty, the pass returns and the loop comes back.
     */
    private void scheduleTask() throws InterruptedException {
        synchronized (this) {
            if (mFilePathQueue.isEmpty() || isGettingUrl) {
                wait();
            }
        }
        Log.d(TAG, "scheduleTask:  isGettingUrl " + isGettingUrl);
        // Set before the item is processed. The BackUpTask callbacks from doUpload clear it
        // through continueUpload.
        isGettingUrl = true;
        List<BackUpAlbumInfo> uploadTasks = new ArrayList<>();
        if(!mFilePathQueue.isEmpty()){
            BackUpAlbumInfo albumFile= mFilePathQueue.poll();
            // Only a state of 1 goes ahead. Any other value stops this user's backup in the else
            // branch, and the polled item is not put back.
            int netWorkType = com.chinamobile.fahjq.NetworkUtil.getNetWorkState(FamilyAlbum.context);
            if (netWorkType == 1) {
                // A stop was requested, so every pending item is dropped, whichever user it
                // belongs to, and the pass leaves without uploading.
                if(isStopped(albumFile.getUserPhoneNum())){
                    isGettingUrl = false;
                    mFilePathQueue.clear();
                    Log.i(TAG, "上传已停止");
                    return ;
                }
                String photoType = albumFile.getPhotoType();
                String path = serverPathRoot + albumFile.getPhotoID();
                String mediaName = albumFile.getMediaName();
                long mediaSize = albumFile.getMediaSize();
                String userPhoneNum = albumFile.getUserPhoneNum();
                String photoID = albumFile.getPhotoID();
                String fileMD5 = MD5.getFileMD5(new File(albumFile.getMediaPath()));
                // Cleared so that an error code from an earlier attempt does not send doUpload
                // down its error branch.
                albumFile.setErrorCode(null);
                Log.i(TAG, "FaPhotoMultipleBackUp 获取文件上传地址 " + albumFile.getMediaPath());
                try {
                    // With no server task ID yet, a fresh upload URL is requested. A missing file
                    // or a failed request throws IOException, which the catch below only prints,
                    // so doUpload still runs for the item.
                    if (TextUtils.isEmpty(albumFile.getUploadTaskID())) {
                        boolean isSuccess = false;
                        if (FileSizeUtil.isFileExist(albumFile.getMediaPath())) {
                            isSuccess = getUploadUrl(albumFile, mediaName, mediaSize, mediaSize, userPhoneNum, path, photoID, fileMD5, photoType);
                        }else{
                            isSuccess = false;
                        }
                        Log.i(TAG, "isSuccess: " + isSuccess);
                        albumFile.setFinished(false);
                        if (!isSuccess) {
                            throw new IOException();
                        }
                    } else {
                        Log.e(TAG, "SyncUploadTaskInfoReq : " + albumFile.toString());
                        // A task ID exists, so the server is asked for that task's state in order
                        // to resume it.
                        Response<SyncUploadTaskInfoRsp> syncUploadTaskInfoRspResponse = mModel.syncUploadTaskInfo(path, albumFile.getUploadTaskID(), albumFile.getContentID());
                        if (syncUploadTaskInfoRspResponse != null && syncUploadTaskInfoRspResponse.body() != null && syncUploadTaskInfoRspResponse.body().getUploadTaskInfos() != null) {
                            List<UploadTaskInfo> uploadTaskInfos = syncUploadTaskInfoRspResponse.body().getUploadTaskInfos();
                            if (uploadTaskInfos == null || uploadTaskInfos.size() <= 0) {
                                if (uploadTaskInfos == null) {
                                    albumFile.setErrorCode(syncUploadTaskInfoRspResponse.body().getResult().resultCode);
                                }
                            } else {
                                if (uploadTaskInfos.get(0).getUploadURL() == null) {
                                    getUploadUrl(albumFile, mediaName, mediaSize, mediaSize, userPhoneNum, path, photoID, fileMD5, photoType);
                                }
                                // Resumes from the server's recorded position: pgs "524288" makes
                                // the transfer start at offset 524288. A non-numeric pgs raises
                                // NumberFormatException, caught below, after the URL, task ID and
                                // content ID are already set.
                                if (uploadTaskInfos.get(0).getUploadURL() != null) {
                                    albumFile.setUrl(uploadTaskInfos.get(0).getUploadURL());
                                    albumFile.setUploadTaskID(uploadTaskInfos.get(0).getTaskID());
                                    albumFile.setContentID(uploadTaskInfos.get(0).getFileUploadInfos().get(0).getContentID());
                                    albumFile.setCurrentStartPos(Long.parseLong(uploadTaskInfos.get(0).getFileUploadInfos().get(0).getPgs()));
                                }
                            }
                        } else {
                            // No usable sync response, so a new URL is requested instead.
                            getUploadUrl(albumFile, mediaName, mediaSize, mediaSize, userPhoneNum, path, photoID, fileMD5, photoType);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Checked again because stop may have been called during the network requests; in
                // that case the item is left unuploaded.
                if(isStopped(albumFile.getUserPhoneNum())){
                    isGettingUrl = false;
                    return ;
                }
                // Hands the item to the user's executor. doUpload blocks for up to 1.2 s before
                // returning here.
                doUpload(albumFile);

                // Woken by continueUpload, reUpload(album) or stop; skipped if one already ran.
                synchronized (this){
                    if (isGettingUrl) {
                        wait();
                    }
                }
            }else{
                Log.i(TAG,"scheduleTask:不是wifi网络 isStopped:"+isStopped(albumFile.getUserPhoneNum()));
                // Marks the user stopped, shuts down their executor and clears isGettingUrl. Items
                // still queued stay in the queue.
                stop(albumFile.getUserPhoneNum(),true);
                Log.e(TAG,"scheduleTask: 不是wifi没有网络  isStopped:"+isStopped(albumFile.getUserPhoneNum()));
            }
        }
    }

    /**
     * Requests an upload URL and copies the result into albumFile. It returns false only when
     * there is no response or no body, and marks the item as needing upload. A body without an
     * upload result still returns true but records the server's result code as the item's error
     * code, which makes doUpload skip the transfer.
     */
    private boolean getUploadUrl(BackUpAlbumInfo albumFile, String mediaName, long mediaSize, long uploadSize, String userPhoneNum, String path, String photoID, String fileMD5, String photoType) throws IOException {
        Response<GetUploadFileURLRsp> getUploadFileURLRspResponse = null;
        getUploadFileURLRspResponse = mModel.getFileUpLoadURL(albumFile, mediaName, mediaSize, uploadSize, userPhoneNum, path, photoID, fileMD5, photoType);
        if (getUploadFileURLRspResponse == null || getUploadFileURLRspResponse.body() == null) {
            Log.e(TAG, "getUploadUrl: 请求失败！！！！！！！");
            albumFile.setIsNeedUpload(true);
            return false;
        }
        UploadResult uploadResult = getUploadFileURLRspResponse.body().getUploadResult();
        if (uploadResult != null) {
            albumFile.setUrl(uploadResult.getRedirectionUrl());
            albumFile.setUploadTaskID(uploadResult.getUploadTaskID());
            // Only the first entry of the new content ID list is read.
            albumFile.setContentID(uploadResult.getNewContentIDList().get(0).getContentID());
            String isNeedUpload = uploadResult.getNewContentIDList().get(0).getIsNeedUpload();
            // True when the flag is missing or equals "1", false for any other value.
            albumFile.setIsNeedUpload(isNeedUpload != null ? isNeedUpload.equals("1") : true);
        } else {
            try {
                Log.e(TAG, "getUploadUrl :   " + new Gson().toJson(getUploadFileURLRspResponse.body().getResult()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Result result = getUploadFileURLRspResponse.body().getResult();
            if (result != null) {
                albumFile.setErrorCode(result.resultCode);
            }
        }
        return true;
    }

    /**
     * Called from the BackUpTask success and failure callbacks that doUpload sets up. It clears
     * the in-flight flag and wakes the scheduler parked after doUpload, so it takes the next item.
     */
    @Override
    public void continueUpload(BackUpAlbumInfo album) {
        synchronized (this) {
            isGettingUrl = false;
            if (!isGettingUrl) {
                synchronized (this) {
                    try {
                        notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Puts the retried item at the head of the queue and wakes the scheduler. The queue is drained
     * into mUploadQueue, the item is offered, and the rest are moved back: with [B, C] queued,
     * retrying A gives [A, B, C].
     */
    @Override
    public void reUpload(BackUpAlbumInfo album) {
        synchronized (this) {
            isGettingUrl = false;
            while (!mFilePathQueue.isEmpty()) {
                BackUpAlbumInfo album2 = mFilePathQueue.poll();
                mUploadQueue.offer(album2);
            }
            mFilePathQueue.offer(album);
            while (!mUploadQueue.isEmpty()) {
                BackUpAlbumInfo album2 = mUploadQueue.poll();
                mFilePathQueue.offer(album2);
            }
            if (!isGettingUrl) {
                synchronized (this) {
                    try {
                        notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts a fresh run for the first item's user. It registers the user with commonHeaders,
     * drops every pending item and clears the stopped flag; the overridden stop also clears
     * isGettingUrl. It then marks each item unfinished, queues and saves them, and wakes the
     * scheduler. Null or empty input does nothing, and an executor shut down by an earlier stop is
     * replaced later by doUpload.
     */
    public void startUpload(List<BackUpAlbumInfo> albumFiles) {
        if (albumFiles != null && albumFiles.size() > 0) {
            String userPhoneNum = albumFiles.get(0).getUserPhoneNum();
            registUploadTask(userPhoneNum, commonHeaders);
            mFilePathQueue.clear();
            // 开始之前重置停止状态
            stop(userPhoneNum,false);
            for (BackUpAlbumInfo album : albumFiles) {
                // 重置任务状态
                album.setFinished(false);
                mFilePathQueue.offer(album);
            }
            backupManager.saveBackUpInfo(albumFiles);
            synchronized (this) {
                notify();
            }
        }

    }


}
