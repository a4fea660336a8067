/*
 * Queues album file uploads and works through them one at a time on a single maximum-priority
 * background thread that the constructor starts. The startUpload and reUpload entry points turn
 * AlbumUploadInfoBean requests into UploadInfoBean records, save them through uploadManager, add
 * them to mFilePathQueue and wake the thread. In each pass, scheduleTask takes one record, works
 * out its file name and server path, then either asks for a new upload URL or syncs an existing
 * task, and hands the record to doUpload. The isGettingUrl flag and this object's monitor set the
 * pace: the thread waits while the flag is true, and continueUpload, reUpload, stop, startUpload
 * and the UPDATE_UPLOAD_INFO local broadcast clear it and notify.
 */
package com.chinamobile.fakit.common.net.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.log.TvLoggerTime;
import com.chinamobile.core.util.string.MD5;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;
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
 * Shared by every caller through getInstance, so the queues and the isGettingUrl flag are the same
 * for all groups.
 */
public class FamilyAlbumUploader extends MultipleUploader {

    /**
     * scheduleTask puts this prefix in front of ordinary album paths; personIconRoot is compared
     * with a record's path to pick the icon path unchanged.
     */
    public final static String serverPathRoot = Address.ALBUM_PATH;//相册upload根目录
    public final static String personIconRoot = Address.PERSON_ICON_PATH;;//头像upload根目录
    private final String TAG = FamilyAlbumUploader.class.getSimpleName();
    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static FamilyAlbumUploader mFamilyAlbumUploader;
    //待上传队列
    private ConcurrentLinkedQueue<UploadInfoBean> mFilePathQueue;
    //临时队列
    private ConcurrentLinkedQueue<UploadInfoBean> mUploadQueue;
    /**
     * Only ever set at its declaration, so the upload thread keeps calling scheduleTask for the
     * whole life of the instance.
     */
    private boolean running = true;
    /**
     * True from the moment scheduleTask takes a record until a notifier clears it; while it is
     * true, startUpload skips its notify and new records wait in the queue.
     */
    private boolean isGettingUrl = false;
    /**
     * Registered with each group through registUploadTask when that group is started.
     */
    public Map<String,String> commonHeaders;
    UpdateUploadInfoReceiver updateUploadInfoReceiver;
    private UploadFileModel mModel;
    /**
     * Counts consecutive reUploadTask calls; the second call resets it and refuses the retry.
     */
    private int taskTag = 0;

    /**
     * The context, headers, model and both queues are set up before the thread starts, because the
     * thread's first scheduleTask pass reads mFilePathQueue right away.
     */
    private FamilyAlbumUploader() {
        setContext(FamilyAlbum.context);
        commonHeaders=new HashMap<>();
        commonHeaders.put("x-huawei-channelSrc",Params.xhuaweichannedSrc);
        commonHeaders.put("x-NetType","3");
        commonHeaders.put("x-MM-Source",Params.xmmSource);
        commonHeaders.put("x-SvcType",Params.xSvcType);
        commonHeaders.put("x-DeviceInfo",Params.xDeviceInfo);
        mModel = new UploadFileModel();
        mFilePathQueue = new ConcurrentLinkedQueue<>();
        mUploadQueue = new ConcurrentLinkedQueue<>();
        // Runs scheduleTask for as long as running is true; each pass handles at most one record.
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // An interrupt only ends the current pass; the stack trace is printed and
                        // the loop calls scheduleTask again.
                        scheduleTask();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //提升上传的优先级
        upload.setPriority(Thread.MAX_PRIORITY);
        upload.start();

        updateUploadInfoReceiver = new UpdateUploadInfoReceiver();
        // Registered with the application context and never unregistered in this class, which fits
        // an object that lives as long as the process.
        LocalBroadcastManager.getInstance(FamilyAlbum.context).registerReceiver(updateUploadInfoReceiver, new IntentFilter(EventTag.UPDATE_UPLOAD_INFO));
    }

    /**
     * Builds the uploader lazily; the first call also starts the upload thread and registers the
     * receiver.
     */
    public static FamilyAlbumUploader getInstance() {
        if (mFamilyAlbumUploader == null) {
            mFamilyAlbumUploader = new FamilyAlbumUploader();
        }
        return mFamilyAlbumUploader;
    }

    /**
     * Asks the server for an upload URL and stores the result on the bean. A null response or body
     * throws IOException to scheduleTask. On success the URL, task ID and the first entry's
     * content ID are copied over; otherwise the result code is recorded as the bean's error code.
     */
    private void getUploadUrl(UploadInfoBean uploadInfoBean, String fileName, long size, long sliceSize, String account, String path, String newCatalogID, String fileMD5, String photoType) throws IOException {
        Response<GetUploadFileURLRsp> uploadFileURL = mModel.getFileUpLoadURL(uploadInfoBean, fileName, size, sliceSize, account, path, newCatalogID, fileMD5, photoType);
        TvLoggerTime.d(uploadInfoBean.getFilePath(),"第一阶段平台响应时间："+ DateUtils.formatDate3(System.currentTimeMillis()));
        if (uploadFileURL == null || uploadFileURL.body() == null) {
            throw new IOException();
        }
        TvLogger.d("upload start 上传 GetUploadFileURLRsp："+ uploadFileURL.body().toString());
        UploadResult uploadResult = uploadFileURL.body().getUploadResult();
        if (uploadResult != null) {
            android.util.Log.e(TAG, "getUploadUrl :   " + new com.google.gson.Gson().toJson(uploadResult));
            uploadInfoBean.setUrl(uploadResult.getRedirectionUrl());
            uploadInfoBean.setTaskId(uploadResult.getUploadTaskID());
            uploadInfoBean.setContentId((uploadResult.getNewContentIDList().get(0)).getContentID());
            String needUpload = uploadResult.getNewContentIDList().get(0).getIsNeedUpload();
            // A missing flag counts as "must upload": null or "1" gives true, and any other value
            // such as "0" gives false.
            uploadInfoBean.setIsNeedUpload(needUpload == null || needUpload.equals("1"));
        } else {
            try {
                android.util.Log.e(TAG, "getUploadUrl :   " + new com.google.gson.Gson().toJson(uploadFileURL.body().getResult()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Result result = uploadFileURL.body().getResult();
            if (result != null) {
                String errorCode = result.resultCode;
                uploadInfoBean.setErrorCode(errorCode);
                if(errorCode.equals("1809010017")||(errorCode.equals("1809111400"))){
                    // These two result codes drop every pending record from every group, not just
                    // this one.
                    mFilePathQueue.clear();
                }
            }

        }
    }
    /**
     * 重新上传
     *
     * @param uploadInfoBean
     */
    private boolean reUploadTask(UploadInfoBean uploadInfoBean){
        // Retries a record at most once while the network is up. Trace: taskTag 0 becomes 1, the
        // bean is requeued and true is returned; a second call makes it 2, resets it to 0 and
        // returns false. When offline it resets to 0 and returns false.
        if(NetworkUtil.isNetWorkConnected(FamilyAlbum.context)){
            taskTag++;
            TvLogger.e(TAG,"re upload count ="+taskTag+"次");
            if(taskTag>1){
                taskTag=0;
                return false;
            }
            // Clearing the flag right before the check means the notify below always runs and
            // releases the thread from its wait.
            isGettingUrl = false;
            mFilePathQueue.offer(uploadInfoBean);
            if (!isGettingUrl) {
                synchronized (FamilyAlbumUploader.this) {
                    try {
                        FamilyAlbumUploader.this.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        taskTag = 0;
        return false;
    }
    /**
     * Refreshes the URL, task ID, content ID and resume position from the first task info the
     * server returns. If the body or its task list is null, the bean is left as it was.
     */
    private void syncUploadUrl(UploadInfoBean uploadInfoBean,String path) throws IOException {
        Response<SyncUploadTaskInfoRsp> syncUploadTaskInfoRspResponse = mModel.syncUploadTaskInfo(path, uploadInfoBean.getTaskId(), uploadInfoBean.getContentId());
        if (syncUploadTaskInfoRspResponse.body() == null || syncUploadTaskInfoRspResponse.body().getUploadTaskInfos() == null) {
            return;
        }
        List<UploadTaskInfo> mUploadTaskInfos = syncUploadTaskInfoRspResponse.body().getUploadTaskInfos();
        if (mUploadTaskInfos != null && mUploadTaskInfos.size() > 0) {
            android.util.Log.e(TAG, "reUpload URL:  " + mUploadTaskInfos.get(0).getUploadURL());
            uploadInfoBean.setUrl(mUploadTaskInfos.get(0).getUploadURL());
            uploadInfoBean.setTaskId(mUploadTaskInfos.get(0).getTaskID());
            uploadInfoBean.setContentId(mUploadTaskInfos.get(0).getFileUploadInfos().get(0).getContentID());
            // The server's progress value becomes the byte offset to resume from; a non-numeric
            // value throws NumberFormatException out of this method.
            uploadInfoBean.setCurrentStartPos(Long.parseLong(mUploadTaskInfos.get(0).getFileUploadInfos().get(0).getPgs()));
        }
    }
    @Override
    public void continueUpload(UploadInfoBean uploadInfoBean) {
        // Releases scheduleTask from the wait it enters after doUpload, so the thread can move on
        // to the next queued record.
        synchronized (FamilyAlbumUploader.this) {
            this.isGettingUrl = false;
            if (!isGettingUrl) {
                synchronized (FamilyAlbumUploader.this) {
                    try {
                        FamilyAlbumUploader.this.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * 根据UID重新上传
     *  @param uid
     * @param newCatalogID
     */
    public void reUpload(String uid,String newCatalogID) {
        // The group key is uid followed by newCatalogID, the same form startUpload builds from
        // photoId and categoryId. The stored unfinished records are read and deleted at once, then
        // turned back into requests and restarted one second later.
        final List<UploadInfoBean> uploadInfos = uploadManager.findAllUploadInfoUnFinish(uid + newCatalogID);
        if (uploadInfos != null) {
            // The old records are removed here; startUpload writes them again through
            // saveUploadInfo when the delayed runnable runs.
            uploadManager.deleteUploadInfoAllByUID(uid + newCatalogID);
        }
         // new Handler() binds to the calling thread's Looper, so this method must be called on a
         // thread that has one, such as the main thread.
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (uploadInfos == null) {
                    return;
                }

                List<AlbumUploadInfoBean> reUploadBeans = new ArrayList<AlbumUploadInfoBean>();
                for (UploadInfoBean infoBean : uploadInfos) {
                    AlbumUploadInfoBean albumUploadInfoBean = new AlbumUploadInfoBean();
                    // Using uid as photoId makes startUpload rebuild the group ID as uid +
                    // newCatalogID, which matches the key queried above.
                    albumUploadInfoBean.setPhotoId(uid);
                    albumUploadInfoBean.setFilePath(infoBean.getFilePath());

                    // Only a record that is finished, has a false state and has made some progress
                    // is flagged for retry; for example finished=true, state=false, pos=1024 sets
                    // the flag, while pos=0 leaves it false.
                    if (infoBean.getFinished() && !infoBean.getState()&&infoBean.getCurrentStartPos()>0) {
                        albumUploadInfoBean.setReUpload(true);
                    }
                    albumUploadInfoBean.setTaskId(infoBean.getTaskId());
                    albumUploadInfoBean.setContentId(infoBean.getContentId());
                    albumUploadInfoBean.setCategoryId(newCatalogID);
                    albumUploadInfoBean.setPhotoType(infoBean.getPhotoType());
                    albumUploadInfoBean.setFileName(infoBean.getContentName());
                    albumUploadInfoBean.setCatalogType(infoBean.getCatalogType());
                    albumUploadInfoBean.setCloudID(infoBean.getCloudID());
                    albumUploadInfoBean.setTargetName(infoBean.getTargetName());
                    albumUploadInfoBean.setSize(infoBean.getTotalSize());
                    reUploadBeans.add(albumUploadInfoBean);

                }
                startUpload(reUploadBeans);

            }
        },1000);

    }

    /**
     * 重试重复步骤
     */
    public void reUploadEachAlbum(List<String> flag, String newCatalogID) {
        // Unlike reUpload(uid, ...), this runs at once with no delay and does not delete the
        // stored records first. Each record's own path becomes its photoId, so its group is path +
        // newCatalogID.
        List<UploadInfoBean> uploadInfos=uploadManager.findAllUploadInfoEachAlbumUnFinish(flag);
        List<AlbumUploadInfoBean> reUploadBeans = new ArrayList<AlbumUploadInfoBean>();
        for (UploadInfoBean infoBean : uploadInfos) {
            AlbumUploadInfoBean albumUploadInfoBean = new AlbumUploadInfoBean();
            albumUploadInfoBean.setPhotoId(infoBean.getPath());
            albumUploadInfoBean.setFilePath(infoBean.getFilePath());
            if (infoBean.getFinished() && !infoBean.getState() && infoBean.getCurrentStartPos() > 0) {
                albumUploadInfoBean.setReUpload(true);
            }
            albumUploadInfoBean.setTaskId(infoBean.getTaskId());
            albumUploadInfoBean.setContentId(infoBean.getContentId());
            albumUploadInfoBean.setCategoryId(newCatalogID);
            albumUploadInfoBean.setPhotoType(infoBean.getPhotoType());
            albumUploadInfoBean.setFileName(infoBean.getContentName());
            albumUploadInfoBean.setCatalogType(infoBean.getCatalogType());
            albumUploadInfoBean.setCloudID(infoBean.getCloudID());
            albumUploadInfoBean.setTargetName(infoBean.getTargetName());
            albumUploadInfoBean.setSize(infoBean.getTotalSize());
            reUploadBeans.add(albumUploadInfoBean);
        }
        // startUpload registers headers only for the first bean's group, and an empty list does
        // nothing at all.
        startUpload(reUploadBeans);
    }


    /**
     * One pass of the upload thread. It waits when the queue is empty or a file is still in
     * progress, takes one item, gets or resumes its upload URL, hands it to doUpload, then waits
     * again. The first wait is not in a loop, so a notify with an empty queue ends the pass at the null
     * poll and the run loop calls back in.
     */
    public void scheduleTask() throws InterruptedException {
        // Cleared and set again on each pass, so a new photoType is read from each record.
        String photoType = "";
        synchronized (this) {
            // A single, unlooped wait: any notify lets the pass go on, and if the queue is still
            // empty, the null poll below ends the pass.
            if (mFilePathQueue.isEmpty() || isGettingUrl) {
                this.wait();
            }
        }

        UploadInfoBean uploadInfoBean = mFilePathQueue.poll();
        if (uploadInfoBean == null) {
            return;
        }
        // Set before any network work so that startUpload callers don't wake the thread while this
        // record is in progress.
        isGettingUrl = true;

        Log.i(TAG, "uploadInfoBean :id:  "+uploadInfoBean.getId());

        //停止
        if (isStopped(uploadInfoBean.getGroupId())) {
            // A stopped group is dropped: the flag is cleared, its stored records are deleted and
            // the pass ends, so the next pass can take another record.
            isGettingUrl = false;
            uploadManager.deleteUploadInfoAllByUID(uploadInfoBean.getGroupId());
            Log.i(TAG, "上传已停止");
            return;
        }
        String fileName;
        String path;
        String subfileName;
        photoType=uploadInfoBean.getPhotoType();
        // Type "4" builds the name from the content name plus the local file's extension, type "5"
        // uses the content name as it is, and any other type uses the last segment of the local
        // path; for example "/sdcard/DCIM/a.jpg" gives "a.jpg".
        boolean uploadMovie = "4".equals(photoType);
        boolean uploadAridFile = "5".equals(photoType);
        if (uploadMovie){
            //电影
            fileName = uploadInfoBean.getContentName()+FileSizeUtil.getSuffic(uploadInfoBean.getFilePath());
            path = uploadInfoBean.getPath();
        }else if(uploadAridFile){
            fileName = uploadInfoBean.getContentName();
            path = uploadInfoBean.getPath();
        } else{
            String filePath = uploadInfoBean.getFilePath();
            if (filePath != null) {
                // With no "/" at all, lastIndexOf returns -1, so the substring starts at 0 and the
                // whole path is kept.
                subfileName = filePath.substring(filePath.lastIndexOf("/")+1);
            } else {
                subfileName = filePath;
            }
            fileName = subfileName;
            // The person-icon path and the cloud movie path are sent unchanged; any other catalog
            // path gets serverPathRoot in front of it, so "abc" becomes Address.ALBUM_PATH +
            // "abc".
            if (personIconRoot.equals(uploadInfoBean.getPath())) {
                path = Address.PERSON_ICON_PATH;
            } else if (FamilyCloudCache.getCloudMoviePath().equals(uploadInfoBean.getPath())){
                path = uploadInfoBean.getPath();
            } else {
                path = serverPathRoot + uploadInfoBean.getPath();
            }
        }


        long size = uploadInfoBean.getTotalSize();
        // A stored size of zero or less is replaced by the file's size on disk.
        if (size <= 0) {
            size = FileSizeUtil.getFileLongSize(uploadInfoBean.getFilePath());
            android.util.Log.e(TAG, "scheduleTask:fileSize "+size);
        }
        android.util.Log.e(TAG, "scheduleTask:size "+size);
        // Stays null when no account info is cached or reading it throws; the request is still
        // sent.
        String account = null;
        try {
            if (UserInfoHelper.getCommonAccountInfo() != null) {
                account = UserInfoHelper.getCommonAccountInfo().getAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // The whole file is one slice: the slice size always equals the total size.
        long sliceSize = size;
        String catalogID = uploadInfoBean.getPath();
        String filePath = uploadInfoBean.getFilePath();
        File file = new File(filePath);
        // The MD5 hash is computed over the whole local file on the upload thread during every
        // pass, even for records that resume an existing task.
        String fileMD5 = MD5.getFileMD5(file);
        Log.i(TAG, "文件大小 " + sliceSize + "bytes");
        Log.i(TAG, "获取文件上传地址 " + uploadInfoBean.getFilePath());
        long time=System.currentTimeMillis();
        TvLoggerTime.d(uploadInfoBean.getFilePath(),"第一阶段开始上传时间："+ DateUtils.formatDate3(time));
        // The start time is stored under the file path as its key, so a later lookup by path can
        // read it back.
        SharedPreferenceFamilyUtil.putLong(uploadInfoBean.getFilePath(),time);
        try {
            // Without a task ID a new URL is requested, but only for a non-empty file; a zero-byte
            // file skips the request and reaches doUpload with no URL set.
            if (TextUtils.isEmpty(uploadInfoBean.getTaskId())) {
                if (sliceSize != 0) {
                    getUploadUrl(uploadInfoBean, fileName, size, sliceSize, account, path, catalogID, fileMD5, photoType);
                }
            } else {
                // With a task ID the server is asked for that task's state: if it has no URL, a
                // fresh one is requested; if it has one, the record resumes from the server's
                // progress.
                android.util.Log.e(TAG, "SyncUploadTaskInfoReq : " + uploadInfoBean.toString());
                Response<SyncUploadTaskInfoRsp> syncUploadTaskInfoRspResponse = mModel.syncUploadTaskInfo(path, uploadInfoBean.getTaskId(), uploadInfoBean.getContentId());
                if (syncUploadTaskInfoRspResponse != null && syncUploadTaskInfoRspResponse.body() != null && syncUploadTaskInfoRspResponse.body().getUploadTaskInfos() != null) {
                    SyncUploadTaskInfoRsp syncUploadTaskInfoRsp = syncUploadTaskInfoRspResponse.body();
                    TvLogger.d("upload start 上传 SyncUploadTaskInfoRsp："+ syncUploadTaskInfoRsp.toString());
                    List<UploadTaskInfo> mUploadTaskInfos = syncUploadTaskInfoRsp.getUploadTaskInfos();
                    if (mUploadTaskInfos != null && mUploadTaskInfos.size() > 0) {
                        if (mUploadTaskInfos.get(0).getUploadURL() == null) {
                            // getUploadUrl fills the bean here, and the block below is skipped
                            // because the synced URL is still null.
                            getUploadUrl(uploadInfoBean, fileName, size, sliceSize, account, path, catalogID, fileMD5, photoType);
                        }
                            if (mUploadTaskInfos.get(0)!=null){
                                android.util.Log.e(TAG, "reUpload URL:  " + mUploadTaskInfos.get(0).toString());
                        }
                        if (mUploadTaskInfos.get(0).getUploadURL() != null) {
                            uploadInfoBean.setUrl(mUploadTaskInfos.get(0).getUploadURL());
                            uploadInfoBean.setTaskId(mUploadTaskInfos.get(0).getTaskID());
                            uploadInfoBean.setContentId(mUploadTaskInfos.get(0).getFileUploadInfos().get(0).getContentID());
                            // Resumes from the server's progress value. A null or non-numeric value
                            // throws NumberFormatException, which is caught and logged below.
                            uploadInfoBean.setCurrentStartPos(Long.parseLong(mUploadTaskInfos.get(0).getFileUploadInfos().get(0).getPgs()));
                        }
                    } else if (mUploadTaskInfos == null) {
                        String errorCode = syncUploadTaskInfoRsp.getResult().resultCode;
                        uploadInfoBean.setErrorCode(errorCode);
                    }

                } else {

                    // A null response, body or task list falls back to requesting a fresh URL.
                    getUploadUrl(uploadInfoBean, fileName, size, sliceSize, account, path, catalogID, fileMD5, photoType);

                }
            }

        } catch (IOException e) {
            // Network and parse errors are only logged; the record still goes on to the stop check
            // and doUpload with whatever fields it holds.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Checked again because stop may be called while the network requests above are running.
        if (isStopped(uploadInfoBean.getGroupId())) {
            isGettingUrl = false;
            uploadManager.deleteUploadInfoAllByUID(uploadInfoBean.getGroupId());
            return;
        }
        // Hands the prepared record to the base class's doUpload; this class takes no further part
        // until the wait below is released.
        doUpload(uploadInfoBean);

        // Blocks the thread after doUpload until continueUpload, reUpload, stop, startUpload or
        // the UPDATE_UPLOAD_INFO broadcast notifies. isGettingUrl stays true until one of those
        // clears it, and the thread keeps waiting while it is true.
        synchronized (this) {
            while (isGettingUrl) {
                this.wait();
            }
        }

    }

    @Override
    public void reUpload(UploadInfoBean uploadInfoBean){
        synchronized (FamilyAlbumUploader.this) {
            this.isGettingUrl = false;
            //上传等待队列
            while (!mFilePathQueue.isEmpty()){
                //将上传等待队列元素移至临时队列
                UploadInfoBean uploadInfoBeanPop = mFilePathQueue.poll();
                // mUploadQueue is used only here as scratch space, so it is empty between calls.
                mUploadQueue.offer(uploadInfoBeanPop);
            }
            //将有问题的任务加入队列
            mFilePathQueue.offer(uploadInfoBean);
            //将以前未执行上传的任务加入队列
            while (!mUploadQueue.isEmpty()){
                UploadInfoBean uploadInfoBeanPop = mUploadQueue.poll();
                mFilePathQueue.offer(uploadInfoBeanPop);

            }
            // The flag was cleared above, so this notify always runs.
            if (!isGettingUrl) {
                synchronized (FamilyAlbumUploader.this) {
                    try {
                        FamilyAlbumUploader.this.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * Starts a batch: the first bean's group is registered with commonHeaders, then each bean is
     * converted, saved, queued and its group stopped first. One event is then posted for the
     * group, and the thread is woken if it is idle.
     */
    public void startUpload(List<AlbumUploadInfoBean> albumUploadInfoBeans) {
        if (albumUploadInfoBeans != null && albumUploadInfoBeans.size() > 0) {
            registUploadTask(albumUploadInfoBeans.get(0).getPhotoId() + albumUploadInfoBeans.get(0).getCategoryId(), commonHeaders);
            for (AlbumUploadInfoBean infoBean : albumUploadInfoBeans) {
                // stop is called with deleteFile false, and this class's override also clears
                // isGettingUrl and notifies before the base class stops the group.
                stop(infoBean.getPhotoId() + infoBean.getCategoryId(), false);
                UploadInfoBean uploadInfoBean = new UploadInfoBean();
                uploadInfoBean.setFilePath(infoBean.getFilePath());
                // The group ID is photoId followed by categoryId; isStopped and
                // deleteUploadInfoAllByUID in scheduleTask use this same key.
                uploadInfoBean.setGroupId(infoBean.getPhotoId() + infoBean.getCategoryId());
                uploadInfoBean.setReUpload(infoBean.isReUpload());
                uploadInfoBean.setTaskId(infoBean.getTaskId());
                uploadInfoBean.setContentId(infoBean.getContentId());
                uploadInfoBean.setPhotoType(infoBean.getPhotoType());
                uploadInfoBean.setContentName(infoBean.getFileName());
                // scheduleTask uses this path both as the catalog ID and as the suffix of the
                // server path.
                uploadInfoBean.setPath(infoBean.getPhotoId());
                uploadInfoBean.setCatalogType(infoBean.getCatalogType());
                uploadInfoBean.setCloudID(infoBean.getCloudID());
                uploadInfoBean.setContentDesc(infoBean.getContentDesc());
                uploadInfoBean.setTargetName(infoBean.getTargetName());
                // A size of zero or less here makes scheduleTask read the size from disk.
                uploadInfoBean.setTotalSize(infoBean.getSize());
                uploadManager.saveUploadInfo(uploadInfoBean);
                mFilePathQueue.offer(uploadInfoBean);
            }

            AlbumUploadInfoBean bean = albumUploadInfoBeans.get(0);
            String groupId = bean.getPhotoId() + bean.getCategoryId();
            UploadInfoBean infoBean = new UploadInfoBean();
            infoBean.setGroupId(groupId);
            infoBean.setNeedSave(false);
            // The event carries a bean with only its group ID set and needSave false.
            UploadManager.getInstance().postEvent(infoBean, true);

            if (!isGettingUrl) {
                synchronized (FamilyAlbumUploader.this) {
                    try {
                        FamilyAlbumUploader.this.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void stop(String groupId, boolean deleteFile) {
        synchronized (FamilyAlbumUploader.this) {
            this.isGettingUrl = false;
            synchronized (FamilyAlbumUploader.this) {
                try {
                    FamilyAlbumUploader.this.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.stop(groupId, deleteFile);
        }
    }

    /**
     * Does the same conversion for a single bean as the list version does, except that contentDesc
     * is not copied and no group event is posted.
     */
    public void startUpload(AlbumUploadInfoBean albumUploadInfoBean) {
        if (albumUploadInfoBean != null) {
            registUploadTask(albumUploadInfoBean.getPhotoId() + albumUploadInfoBean.getCategoryId(), commonHeaders);
        }
        stop(albumUploadInfoBean.getPhotoId() + albumUploadInfoBean.getCategoryId(), false);
        UploadInfoBean uploadInfoBean = new UploadInfoBean();
        uploadInfoBean.setFilePath(albumUploadInfoBean.getFilePath());
        uploadInfoBean.setGroupId(albumUploadInfoBean.getPhotoId() + albumUploadInfoBean.getCategoryId());
        uploadInfoBean.setReUpload(albumUploadInfoBean.isReUpload());
        uploadInfoBean.setTaskId(albumUploadInfoBean.getTaskId());
        uploadInfoBean.setContentId(albumUploadInfoBean.getContentId());
        uploadInfoBean.setPhotoType(albumUploadInfoBean.getPhotoType());
        uploadInfoBean.setContentName(albumUploadInfoBean.getFileName());
        uploadInfoBean.setPath(albumUploadInfoBean.getPhotoId());
        uploadInfoBean.setCatalogType(albumUploadInfoBean.getCatalogType());
        uploadInfoBean.setCloudID(albumUploadInfoBean.getCloudID());
        uploadInfoBean.setTargetName(albumUploadInfoBean.getTargetName());
        uploadInfoBean.setTotalSize(albumUploadInfoBean.getSize());
        uploadManager.saveUploadInfo(uploadInfoBean);
        mFilePathQueue.offer(uploadInfoBean);
        if (!isGettingUrl) {
            synchronized (FamilyAlbumUploader.this) {
                try {
                    FamilyAlbumUploader.this.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lets other components release the upload thread by broadcasting UPDATE_UPLOAD_INFO locally;
     * the flag is cleared before the notify so the thread's wait loop exits.
     */
    private class UpdateUploadInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            FamilyAlbumUploader.this.isGettingUrl = false;
            // wake the upload thread waiting on the uploader's monitor
            synchronized (FamilyAlbumUploader.this) {
                try {
                    FamilyAlbumUploader.this.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Request model passed to startUpload. The conversion reads photoId, categoryId, filePath,
     * taskId, contentId, photoType, fileName, catalogType, cloudID, targetName, size and
     * isReUpload; the list version also reads contentDesc. fileTime, mediaId, fullPathName and
     * cloudType are not copied.
     */
    public static class AlbumUploadInfoBean {
        /**
         * Added after photoId to form the group ID; for example photoId "p1" and categoryId "c9"
         * give "p1c9".
         */
        private String categoryId;

        private String photoType;
        private String fileName;
        private String photoId;
        /**
         * Boxed, so null is allowed and is passed on unchanged to the UploadInfoBean.
         */
        private Integer catalogType;

        public String getFilePath() {
            return filePath;
        }

        private String filePath;


        public String getCloudID() {
            return cloudID;
        }

        public void setCloudID(String cloudID) {
            this.cloudID = cloudID;
        }

        private String cloudID;


        /**
         * Zero by default, which makes scheduleTask read the size from disk.
         */
        private long size;


        private String contentDesc;

        private String targetName;

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }



        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }



        private long fileTime;




        private String mediaId;

        private String contentId;

        public String getFullPathName() {
            return fullPathName;
        }

        public void setFullPathName(String fullPathName) {
            this.fullPathName = fullPathName;
        }

        private String fullPathName;



        //是否重复步骤
        private boolean isReUpload = false;

        public boolean isReUpload() {
            return isReUpload;
        }

        public void setReUpload(boolean reUpload) {
            isReUpload = reUpload;
        }

        public Integer getCloudType() {
            return cloudType;
        }

        public void setCloudType(Integer cloudType) {
            this.cloudType = cloudType;
        }

        private Integer cloudType;

        public String getContentDesc() {
            return contentDesc;
        }

        public void setContentDesc(String contentDesc) {
            this.contentDesc = contentDesc;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public long getFileTime() {
            return fileTime;
        }

        public void setFileTime(long fileTime) {
            this.fileTime = fileTime;
        }

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }



        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }



        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * When this is non-empty, scheduleTask syncs the existing server task instead of
         * requesting a new upload URL.
         */
        private String taskId;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getPhotoType() {
            return photoType;
        }

        public void setPhotoType(String photoType) {
            this.photoType = photoType;
        }
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
        public Integer getCatalogType() {
            return catalogType;
        }

        public void setCatalogType(Integer catalogType) {
            this.catalogType = catalogType;
        }
    }



}
