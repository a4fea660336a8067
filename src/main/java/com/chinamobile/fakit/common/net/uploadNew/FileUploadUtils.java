/*
 * Drives the client side of album file uploads: it asks a remote service for an upload URL or
 * resume state, builds the streaming request, and restores, restarts and announces upload tasks
 * kept in the UploadManager store. getUploadUrl and syncUploadTaskInfo post JSON through execute
 * and write the server's url, taskId, contentId and resume offset back into the shared Progress
 * record. createRequest then reads those fields for the target URL, UploadtaskID header and Range
 * offset. startUpload turns picked files into Progress rows, saves them in one batch, broadcasts
 * ADD_UPLOAD_TASK and starts the tasks. reUpload and reUploadForNetwork later rebuild tasks from
 * stored rows on a worker thread. The singleton's only mutable state is the cached account string.
 */
package com.chinamobile.fakit.common.net.uploadNew;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.MD5;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.UploadTask;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.PictureFileUtils;
import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.convert.StringConvert;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.model.Response;
import com.chinamobile.fakit.thirdparty.okgo.request.PostRequest;
import com.chinamobile.fakit.thirdparty.okgo.request.base.FileRequestBody;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadResult;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetMultipartUploadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.LiteTaskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.SyncUploadTaskInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadTaskInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

@NBSInstrumented
public class FileUploadUtils {

    private static final String TAG = "FileUploadUtils";
    /**
     * Prefixed to the photo id in startUpload to build the server folder path for ordinary
     * uploads.
     */
    public static final String serverPathRoot = Address.ALBUM_PATH;
    /**
     * Compared with the photo id in startUpload; a match stores Address.PERSON_ICON_PATH as the
     * path instead of a prefixed one.
     */
    public static final String personIconRoot = Address.PERSON_ICON_PATH;

    /**
     * Private so the holder class below is the only creator; callers must go through getInstance.
     */
    private FileUploadUtils() {
    }
    /**
     * Cached login account, re-read from UserInfoHelper by getUploadUrl and syncUploadTaskInfo
     * whenever it is null or differs from the current account. Every caller shares it through the
     * singleton.
     */
    private String account = null;

    /**
     * Holder idiom: the JVM initialises this nested class, and so the instance, only on the first
     * getInstance call, and class initialisation is thread-safe by the language rules.
     */
    private static class UrlRequestUtilsHolder {
        private static FileUploadUtils instance = new FileUploadUtils();
    }

    /**
     * Posts the JSON body synchronously to the base URL plus the action name, with retries
     * disabled and the body converted to a String. It blocks the calling thread, so it should run
     * off the main thread. Any exception is caught and turned into a null result, which every
     * caller in this class checks before reading the body.
     */
    private Response execute(String requestString, String actionName) {
        Response response;
        try {
            response = OkGo.<String>post(getBaseUrl() + actionName).headers("x-NetType", "3").headers("x-huawei-uploadSrc", "1")
                    .converter(new StringConvert())
                    .retryCount(0)
                    .upJson(requestString)
                    .adapt().execute();
            LogUtilsFile.i(TAG, "execute:response-body-->" + response.body());
        } catch (Exception e) {
            // Null is the only failure signal; getFileUploadUrl and getsyncUploadTaskInfo hand it
            // straight back to their callers.
            response = null;
            e.printStackTrace();
            LogUtilsFile.i(TAG, "execute:Exception--->" + e.getMessage());
        }
        return response;
    }

    /**
     * Picks the host from the configured environment number. A value outside 0 to 3 keeps the
     * PSBO_RELEASE_BASE_URL default. Value 0 calls Address.psboReleaseBaseUrl() instead of using
     * that constant, so the two can differ.
     */
    public static String getBaseUrl() {
        String mBaseUrl = Address.PSBO_RELEASE_BASE_URL;
        FamilyAlbumConfig config = FamilyAlbumCore.getInstance().getConfig();
        if (config.getEnvironmental() == 0) {//生产
            // Computed by a method call rather than read from the constant used as the default
            // above.
            mBaseUrl = Address.psboReleaseBaseUrl();
        } else if (config.getEnvironmental() == 1) {//n5
            mBaseUrl = Address.PSBO_N5_BASE_URL;
        } else if (config.getEnvironmental() == 2) {//debug
            mBaseUrl = Address.PSBO_DEBUG_BASE_URL;
        } else if (config.getEnvironmental() == 3) {//镜像环境
            mBaseUrl = Address.PSBO_MIRROR_BASE_URL;
        }
        return mBaseUrl;
    }

    /**
     * Wraps the given account with the account type fixed at "1", the only type this class sends.
     */
    private CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    public static FileUploadUtils getInstance() {
        return UrlRequestUtilsHolder.instance;
    }

    /**
     * Hands the Wi-Fi restriction straight to OkUpload.startAll; this class adds no checks of its
     * own.
     */
    public void continueAllstar(boolean isOnlyWifi) {
        OkUpload.getInstance().startAll(isOnlyWifi);
    }

    public void continueAllstarWithoutSave() {
        OkUpload.getInstance().startAllWithoutSave();
    }

    /**
     * Runs on the shared upload executor so the caller is not blocked. It raises the task's own
     * stored priority by one before starting; for example, a task at priority 0 restarts at 1. The
     * priority comes from uploadTask.progress, not from the progress argument.
     */
    public void continueStart(final Progress progress, final FaMultipartUploadTask uploadTask) {
        OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int priority = uploadTask.progress.priority;
                priority = priority + 1;
                OkLogger.i(TAG, "continueStart---priority-->" + priority);
                uploadTask.priority(priority).start();
            }
        });
    }

    /**
     * Builds a resumable upload POST that sends the file from progress.currentSize to its end. For
     * example, with currentSize 1048576 and a 5000000-byte file, the Range header becomes
     * "bytes=1048576-5000000" and the stream is advanced past the first 1048576 bytes. If opening
     * the file throws, rangePass keeps its first value, built from progress.totalSize.
     */
    public PostRequest createRequest(Progress progress) {
        String rangePass = "bytes=0-" + progress.totalSize;
        long totalSize = 0;
        InputStream inputStream = null;
        File file = null;
        try {
            file = new File(progress.filePath);
            totalSize = file.length();
            inputStream = new FileInputStream(file);
            // Uses the file's length on disk, not progress.totalSize, once the file has opened.
            rangePass = "bytes=" + progress.currentSize + "-" + totalSize;
            // Moves the stream to the resume offset so the body starts at the byte named in the
            // Range header.
            inputStream.skip(progress.currentSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileName = progress.fileName;
        try {
            // The name goes into a header, so it is URL-encoded as UTF-8; for example, "my
            // photo.jpg" becomes "my+photo.jpg". If encoding fails, the raw name is used.
            fileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkLogger.i(TAG, "fileName---createRequest--->" + fileName);
        LogUtilsFile.i(TAG, "fileName---createRequest--->" + fileName);
        // The body reads from the already-advanced stream; the start offset and full length let it
        // report progress against the whole file.
        FileRequestBody fileRequestBody = new FileRequestBody(inputStream, "application/octet-stream", progress.currentSize, file.length(), null);
        // Each cast brings the builder back to PostRequest so the chain can go on. The URL and
        // UploadtaskID come from the fields filled by getUploadUrl or syncUploadTaskInfo. This
        // request retries 3 times, while the JSON calls in execute use 0.
        PostRequest postRequest = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(progress.url)
                .headers("Range", rangePass))
                .headers("Content-Type", "*/*;name=" + fileName))
                .headers("Transfer-Encoding", "chunked"))
                .headers("Charsert", "UTF-8"))
                .headers("contentSize", "" + file.length()))
                .headers("UploadtaskID", progress.taskId))
                .headers("Cache-Control", "no-store"))
                .headers("Connection", "close"))
                .retryCount(3))
                .upRequestBody(fileRequestBody))
                .converter(new StringConvert());
        return postRequest;
    }

    /**
     * Builds the request for a single-file upload URL and sends it. An empty account returns null
     * at once with no network call. isSlice picks between the multipart action and the plain V3
     * action. The photoId argument is not placed in the request.
     */
    public Response getFileUploadUrl(Progress progress, String targetName, long totalSize, long contentSize, String account, String folder, String photoId, String digest,
                                     String photoType, boolean isSlice) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // 封装请求参数
        GetMultipartUploadFileURLReq req =
                new GetMultipartUploadFileURLReq();
        // 公共数据
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        // 上传总个数
        req.setFileCount(1);
        //文件已存在 后的处理规则：
        //2表示返回冲突标识
        req.setManualRename(2);
        // 父目录ID
        req.setPath(folder);
        // 上传文件总大小（单位Byte）
        req.setTotalSize(totalSize);
        // photoType, cloud and catalog fields are copied as they are; this method does not check
        // them.
        req.setPhotoType(photoType);
        req.setCloudID(progress.cloudID);
        req.setCloudType(progress.cloudType);
        req.setCatalogType(progress.catalogType);
        // 上传内容详情
        List<UploadContentInfo> uploadContentList =
                new ArrayList<UploadContentInfo>();
        UploadContentInfo content = new UploadContentInfo();
        // 内容描述(base64)
        content.setContentDesc(progress.contentDesc);
        // 内容名称(base64)
        content.setContentName(targetName);
        // 内容摘要(md5)
        content.setDigest(digest);
        // 文件大小
        content.setContentSize(contentSize);
        // Shot time, local save time and coordinates are read from the local file only when
        // progress.photoType is "1". This reads progress.photoType, not the photoType argument;
        // getUploadUrl passes the same value for both.
        if ("1".equals(progress.photoType)) {
            // 拍摄时间
            content.setShottime(PictureFileUtils.getImageShotTime(progress.filePath));
            // 本地保存时间
            content.setLocalSaveTime(PictureFileUtils.getLocalSaveTime(progress.filePath));
            // 纬度
            content.setLatitude(PictureFileUtils.getImageLatitude(progress.filePath));
            // 经度
            content.setLongitude(PictureFileUtils.getImageLongitude(progress.filePath));
        }
        // The list always holds exactly one entry, matching the file count of 1 set above.
        uploadContentList.add(content);
        req.setUploadContentList(uploadContentList);
        // Set as plain fields rather than through setters; seqNo carries the batch groupId that
        // startUpload gives to every file picked together.
        req.localFilePath = progress.filePath;
        req.isSlice = isSlice;
        req.seqNo = progress.groupId;

        // Serialised with Gson through the NBS instrumentation wrapper, which takes the Gson
        // instance as its first argument.
        String requestString = NBSGsonInstrumentation.toJson(new Gson(), req);
        LogUtilsFile.i(TAG, "阶段一 getFileUploadUrl--requsetString->" + requestString);
        return execute(requestString, isSlice ? "getMultipartUploadURL" : "getFileUploadURLV3");

    }


    /**
     * Convenience overload that always asks for the non-multipart upload URL.
     */
    public Response getUploadUrl(Progress progress) throws IOException {
        return getUploadUrl(progress, false);
    }

    /**
     * Asks the service for the current state of one upload task, identified by task id, folder and
     * content id. It uses the account from UserInfoHelper directly, not the cached account field.
     * It returns execute's response, or null if the call failed.
     */
    public Response getsyncUploadTaskInfo(String folder, String taskId, String contentId, String filePath) throws IOException {
        LogUtilsFile.i(TAG, "getsyncUploadTaskInfo--contentId" + contentId);
        SyncUploadTaskInfoReq req =
                new SyncUploadTaskInfoReq();
        LiteTaskInfo task = new LiteTaskInfo();
        task.setTaskID(taskId);
        task.setPath(folder);
        task.setContentID(contentId);
        List<LiteTaskInfo> taskList = new ArrayList<LiteTaskInfo>();
        taskList.add(task);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setTaskList(taskList);
        req.localFilePath = filePath;
        String requestString = NBSGsonInstrumentation.toJson(new Gson(), req);
        OkLogger.i("uploadurl--->" + requestString);
        LogUtilsFile.i(TAG, "getsyncUploadTaskInfo--requsetString->" + requestString);
        return execute(requestString, "getSyncUploadTaskInfo");

    }

    /**
     * Restarts stored uploads, but only when a user with a user ID is logged in and OkUpload
     * reports nothing running. It restores each row returned by getUploadingExceptionWithNetError,
     * then keeps only those whose status is 4 and whose resultCodeGetURl is one of the two codes
     * tested below. It resets those rows, starts them, saves them in one batch and sends
     * UP_DATEALL. If nothing qualifies, it writes nothing and sends no broadcast.
     */
    public void reUpload() {
        LogUtils.i("su", "reUpload---" + UserInfoHelper.getUserInfo());
        if (UserInfoHelper.getUserInfo() != null && UserInfoHelper.getUserInfo().getUserID() != null) {
            LogUtils.i("su", "reUpload-notnull--" + UserInfoHelper.getUserInfo().getUserID());
            OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked on the worker thread right before the restore, so a run that
                        // started after the caller's check still blocks a second restart.
                        boolean running = OkUpload.getInstance().isRunning();
                        LogUtils.i("su", "reUpload-isRunning--" + running);
                        if (running) {
                            return;
                        }
                        UserInfo userInfo = UserInfoHelper.getUserInfo();
                        if (userInfo != null) {
                            String userId = userInfo.getUserID();
                            String account = UserInfoHelper.getCommonAccountInfo().getAccount();//新增字段
                            List<Progress> progressList = UploadManager.getInstance().getUploadingExceptionWithNetError(userId, account);
                            LogUtils.i("su", "reUpload---progressList->" + progressList.size());
                            List<UploadTask> uploadTaskList = new ArrayList<>();
                            List<Progress> progressList2 = new ArrayList<>();
                            // Re-checks the logged-in user on each pass, so a logout part-way
                            // through stops further restarts.
                            for (int i = 0; i < progressList.size() && UserInfoHelper.getUserInfo() != null; i++) {
                                Progress progress = progressList.get(i);
                                LogUtils.i("su", "reUpload---isAuto->" + progress.isAuto);
                                UploadTask uploadTask = OkUpload.restore(progress);

                                // startUpload with finished set to true stores status 4 with
                                // resultCodeGetURl "00009998", so rows saved that way qualify
                                // here.
                                if (uploadTask.progress.status == 4 &&
                                        (
                                                "00009998".equals(uploadTask.progress.resultCodeGetURl)
                                                        || "00009999".equals(uploadTask.progress.resultCodeGetURl)
                                        )
                                ) {
                                    // Clears the earlier result codes and speed, and leaves status
                                    // at 1. It sets extend3 to "0", the value startUpload uses for
                                    // non-manual uploads, and resets priority to 0.
                                    uploadTask.progress.status = 0;
                                    uploadTask.progress.speed = 0;
                                    uploadTask.progress.status = 1;
                                    uploadTask.progress.resultCode = "";
                                    uploadTask.progress.resultCodeGetURl = "";
                                    uploadTask.progress.extend3 = "0";
                                    uploadTask.progress.isAuto = 0;
                                    uploadTask.progress.netWorkException = 0;
                                    uploadTask.progress.priority = 0;
                                    // The task starts before updateAll saves the reset fields; the
                                    // saved rows follow after the loop.
                                    uploadTask.startAll();
                                    uploadTaskList.add(uploadTask);
                                    progressList2.add(progress);
                                }
                            }
                            LogUtils.i("su", "uploadTaskList--size-->" + uploadTaskList.size());
                            LogUtilsFile.i("su", "uploadTaskList---size->" + uploadTaskList.size());
                            // One batch write for all restarted rows, then a single local
                            // broadcast with priority 0 so listeners refresh once.
                            if (progressList2.size() > 0) {
                                UploadManager.getInstance().updateAll(progressList2);
                                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
                                //发送通知
                                Intent intent = new Intent(EventTag.UP_DATEALL);
                                intent.putExtra("data", updateNotifyEvent);
                                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            LogUtils.i("su", "reUpload-null--" + (UserInfoHelper.getUserInfo() == null ? null : UserInfoHelper.getUserInfo().getUserID()));
        }
    }

    /**
     * Network-recovery version of reUpload. After a 1.5 second wait, it restarts every row
     * returned by getUploadingExceptionWithNetError with no status or result-code filter. Unlike
     * reUpload, it leaves resultCode, resultCodeGetURl and extend3 as they were.
     */
    public void reUploadForNetwork() {
        if (UserInfoHelper.getUserInfo() != null && UserInfoHelper.getUserInfo().getUserID() != null) {
            OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    //休眠1.5s 后执行
                    try {
                        // If interrupted, the wait ends early; the interruption is only printed
                        // and the restart still goes ahead.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Same guard as reUpload: a restart never overlaps a running OkUpload
                        // queue.
                        boolean running = OkUpload.getInstance().isRunning();
                        if (running) {
                            return;
                        }
                        UserInfo userInfo = UserInfoHelper.getUserInfo();
                        if (userInfo != null) {
                            String userId = userInfo.getUserID();
                            String account = UserInfoHelper.getCommonAccountInfo().getAccount();//新增字段
                            List<Progress> progressList = UploadManager.getInstance().getUploadingExceptionWithNetError(userId, account);
                            List<UploadTask> uploadTaskList = new ArrayList<>();
                            List<Progress> progressList2 = new ArrayList<>();
                            for (int i = 0; i < progressList.size() && UserInfoHelper.getUserInfo() != null; i++) {
                                Progress progress = progressList.get(i);
                                OkLogger.i("su", "reUpload---->" + progress.isAuto);
                                UploadTask uploadTask = OkUpload.restore(progress);
                                // The final status is 1; speed, isAuto, netWorkException and
                                // priority go back to 0 before the task starts.
                                uploadTask.progress.status = 0;
                                uploadTask.progress.speed = 0;
                                uploadTask.progress.status = 1;
                                uploadTask.progress.isAuto = 0;
                                uploadTask.progress.netWorkException = 0;
                                uploadTask.progress.priority = 0;
                                uploadTask.startAll();
                                uploadTaskList.add(uploadTask);
                                progressList2.add(progress);
                            }
                            OkLogger.i("su", "uploadTaskList--size-->" + uploadTaskList.size());
                            LogUtilsFile.i("su", "uploadTaskList---size->" + uploadTaskList.size());
                            // The batch update and UP_DATEALL broadcast happen only when at least
                            // one row was restored.
                            if (progressList2.size() > 0) {
                                UploadManager.getInstance().updateAll(progressList2);
                                UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(0);
                                //发送通知
                                Intent intent = new Intent(EventTag.UP_DATEALL);
                                intent.putExtra("data", updateNotifyEvent);
                                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns one task per finished row for the current user and starts none of them. It returns
     * an empty list when no user is logged in or no finished rows exist. For each row, it reuses
     * the task already in OkUpload's map under the same tag, so memory and storage never hold two
     * objects for one upload. Otherwise it wraps the row in a new task.
     */
    public List<FaMultipartUploadTask<?>> resoreFinishTasks() {
        long startTime = System.currentTimeMillis();
        LogUtilsFile.i(TAG, "resoreFinishTasks:stratTime：" + startTime);
        List<FaMultipartUploadTask<?>> tasks = new ArrayList<FaMultipartUploadTask<?>>();
        if (UserInfoHelper.getUserInfo() == null) {
            return tasks;
        }
        String userId = UserInfoHelper.getUserInfo().getUserID();
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();//新增字段
        LogUtilsFile.i("wxp", "resoreFinishTasks select sql userid:" + userId);
        // 取出数据库中已完成的任务
        List<Progress> progress = UploadManager.getInstance().getFinishedBySql(userId, account);
        LogUtilsFile.i(TAG, "resoreFinishTasks:resoreFinishTasks endTime：" + (System.currentTimeMillis() - startTime));
        // 恢复任务状态
        if ((progress != null) && (progress.size() > 0)) {
            Map taskMap = OkUpload.getInstance().getTaskMap();
            for (Progress p : progress) {
                // The map is keyed by Progress.tag, the random UUID that startUpload gives each
                // file.
                FaMultipartUploadTask<?> task = (FaMultipartUploadTask<?>) taskMap.get(p.tag);
                if (task == null) {
                    // 说明没有重复的，将数据库中存在，但是内存中没有的任务还原成Task
                    task = new FaMultipartUploadTask<>(p);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Rebuilds tasks for every in-progress row of the current user through OkUpload.restore; none
     * of them are started here. It returns an empty list when no user is logged in or restore
     * returns null.
     */
    public List<FaMultipartUploadTask> restoreUploadingTask() {
        long startTime = System.currentTimeMillis();
        LogUtilsFile.i(TAG, "restoreUploadingTask:stratTime：" + startTime);
        List<FaMultipartUploadTask> tasks = new ArrayList<>();
        if (UserInfoHelper.getUserInfo() == null) {
            return tasks;
        }
        String userId = UserInfoHelper.getUserInfo().getUserID();
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();//新增字段
        LogUtilsFile.i(TAG, "restoreUploadingTask:getUploading userId：" + userId);
        // 取出数据库中所有上传中的任务
        List<Progress> progress = UploadManager.getInstance().getAllUploading(userId, account);
        LogUtilsFile.i(TAG, "restoreUploadingTask:getUploading endTime：" + (System.currentTimeMillis() - startTime) + progress.size());
        List restoreTasks = OkUpload.restore(progress);
        if (restoreTasks != null) {
            tasks.addAll(restoreTasks);
            LogUtilsFile.i(TAG, "restoreUploadingTask:getUploading endTime：restoreTasks size" + restoreTasks.size());
        }
        LogUtilsFile.i(TAG, "restoreUploadingTask:endTime：" + (System.currentTimeMillis() - startTime));
        return tasks;
    }

    /**
     * Sends a local ADD_UPLOAD_TASK broadcast carrying an UpdateNotifyEvent with the given
     * priority; startUpload sends it with 0 after saving a new batch.
     */
    public void sendNotify(int priority) {
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(priority);
        //发送通知
        Intent intent = new Intent(EventTag.ADD_UPLOAD_TASK);
        intent.putExtra("data", updateNotifyEvent);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }

    /**
     * Works on a copy of the caller's list, so changes to that list during startup do not disturb
     * the loop; each task is started in list order.
     */
    public void startTask(List<FaMultipartUploadTask> tasks) {
        List<FaMultipartUploadTask> taskList = new ArrayList<>();
        taskList.addAll(tasks);
        LogUtilsFile.i(TAG, "startTask:" + taskList.size());
        for (int i = 0; i < taskList.size(); i++) {
            FaMultipartUploadTask task = taskList.get(i);

            task.startAll();
        }
    }

    /**
     * Turns picked files into upload tasks sorted oldest first by file time. It does nothing for a
     * null or empty list. Every row is saved before one ADD_UPLOAD_TASK broadcast, and then the
     * tasks start. With finished set to true, rows are stored as already done with status 4 and
     * the codes reUpload looks for. isManual sets extend3 to "1" or "0".
     */
    public void startUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> tasks, boolean finished, boolean isManual) {
        LogUtilsFile.d(TAG, "start upload");
        if (tasks != null && tasks.size() > 0) {
            try {
                Collections.sort(tasks, new Comparator<FamilyAlbumUploader.AlbumUploadInfoBean>() {
                    @Override
                    public int compare(FamilyAlbumUploader.AlbumUploadInfoBean photoInfo, FamilyAlbumUploader.AlbumUploadInfoBean photoInfo2) {
                        // The long difference is reduced to its sign rather than cast to int, so
                        // large time gaps cannot wrap around and flip the order.
                        long result = photoInfo.getFileTime() - photoInfo2.getFileTime();
                        return result > 0 ? 1 : (result < 0 ? -1 : 0);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            List<FaMultipartUploadTask> taskList = new ArrayList<FaMultipartUploadTask>();
            List<ContentValues> contentValuesList = new ArrayList<>();

            // The cloud name is looked up once, from the first file's cloud id, and stored on
            // every row in the batch.
            String cloudName = FamilyCloudCache.getCloudName(tasks.get(0).getCloudID());
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            String movieDirId = FamilyCloudCache.getCloudMoviePath();
            String nickName = FamilyCloudCache.getNickName();
            String account = UserInfoHelper.getCommonAccountInfo().getAccount();//新增字段
            Date date = new Date();
            // The group id joins the account, the yyyyMMdd date and a random number from 0 to
            // 9998, zero-padded to six digits. For example, a random value of 42 gives account +
            // date + "000042". All files in this call share it as their seqNo.
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
            String dateStr = sf.format(date);
            String no = String.format("%06d", new Random().nextInt(9999));
            String groupid = account + dateStr + no;
            for (int i = 0; i < tasks.size(); i++) {
                FamilyAlbumUploader.AlbumUploadInfoBean photoInfo = tasks.get(i);
                Progress progress = new Progress();
                // A fresh UUID per file becomes the key under which OkUpload and resoreFinishTasks
                // find the task.
                progress.tag = UUID.randomUUID().toString();
                progress.filePath = photoInfo.getFilePath();
                progress.photoType = photoInfo.getPhotoType();
                progress.contentId = photoInfo.getContentId();
                // Types "4" and "5" and the movie folder id use the photo id as the full path. The
                // person-icon root maps to PERSON_ICON_PATH. Any other id is appended to
                // serverPathRoot.
                if ("4".equals(progress.photoType)) {//allRange allRangeLovedCollection
                    progress.path = photoInfo.getPhotoId();
                } else if ("5".equals(progress.photoType)) {//allRangeLovedCollection
                    progress.path = photoInfo.getPhotoId();
                } else if (personIconRoot.equals(photoInfo.getPhotoId())) {//人物图片
                    progress.path = Address.PERSON_ICON_PATH;
                } else if (movieDirId.equals(photoInfo.getPhotoId())) {//allRangeMovie
                    progress.path = photoInfo.getPhotoId();
                } else {
                    progress.path = FileUploadUtils.serverPathRoot + photoInfo.getPhotoId();
                }
                progress.catalogType = photoInfo.getCatalogType();
                progress.cloudID = photoInfo.getCloudID();
                progress.contentDesc = photoInfo.getContentDesc();
                progress.targetName = photoInfo.getTargetName();
                if (userInfo != null) {
                    progress.accountID = userInfo.getUserID();
                }
                // A reported size of 0 means the size is measured from the file. If the path is
                // empty too, totalSize keeps its default.
                if (photoInfo.getSize() == 0) {
                    if (!TextUtils.isEmpty(photoInfo.getFilePath())) {
                        progress.totalSize = new File(photoInfo.getFilePath()).length();
                    }
                } else {
                    progress.totalSize = photoInfo.getSize();
                }
                String filePath = photoInfo.getFilePath();
                // Without a given name, the part after the last "/" is used; for example,
                // "/sdcard/DCIM/a.jpg" gives "a.jpg".
                if (StringUtil.isEmpty(photoInfo.getFileName()) && !StringUtil.isEmpty(filePath)) {
                    progress.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                } else {
                    progress.fileName = photoInfo.getFileName();
                }
                progress.cloudName = cloudName;
                progress.date = photoInfo.getFileTime();
                progress.folder = photoInfo.getFullPathName();
                // extend1 holds the cached nickname and extend2 the login account for every row in
                // the batch.
                progress.extend1 = nickName;
                progress.extend2 = account;
                progress.groupId = groupid;
                // Marks the row as already finished, so it is stored done instead of queued;
                // reUpload later picks up exactly these rows.
                if (finished) {
                    progress.resultCode = "00009998";
                    progress.resultCodeGetURl = "00009998";
                    progress.status = 4;
                }
                progress.extend3 = isManual ? "1" : "0";
                // restore turns the new Progress into a task; the result is cast to the multipart
                // task type that startTask expects.
                FaMultipartUploadTask task = (FaMultipartUploadTask) OkUpload.restore(progress);
                taskList.add(task);
                ContentValues contentValues = UploadManager.getInstance().getContentValues(progress);
                contentValuesList.add(contentValues);
            }
            LogUtilsFile.e("wxp", "上传数据整理所需时间：  " + (System.currentTimeMillis() - startTime) + "ms");
            // Everything is saved in one batch before the broadcast and before any task starts.
            UploadManager.getInstance().insertContentValues(contentValuesList);

            sendNotify(0);

            FileUploadUtils.getInstance().startTask(taskList);
        }
    }

    /**
     * Asks the service where an earlier upload stopped and writes url, taskId, contentId and the
     * byte offset into progress, which createRequest then uses to resume. When no URL comes back
     * but the offset already equals the local file length, isNeedUpload becomes "0". For example,
     * a 2048-byte file with pgs "2048" and no URL needs no further bytes. A null task list copies
     * the server's result code instead, and an empty list leaves progress unchanged.
     */
    public Response syncUploadTaskInfo(Progress progress) {
        String photoType = progress.photoType;
        String folder = progress.path;
        String targetName = "";
        // Types "4" and "5" keep the stored fileName; other types use the last path segment of
        // filePath as the name.
        if ("4".equals(photoType)) {//allRange allRangeLovedCollection
            targetName = progress.fileName;
        } else if ("5".equals(photoType)) {//allRangeLovedCollection
            targetName = progress.fileName;
        } else {
            targetName = progress.filePath;
            if (null != targetName) {
                targetName = targetName.substring(targetName.lastIndexOf("/") + 1);
            }
        }
        Response response = null;
        try {
            try {
                // Refreshes the cached account from the current login before the call; errors
                // while reading it are printed and ignored.
                if (UserInfoHelper.getCommonAccountInfo() != null) {
                    if (account == null) {
                        account = UserInfoHelper.getCommonAccountInfo().getAccount();
                    } else {
                        if (!account.equals(UserInfoHelper.getCommonAccountInfo().getAccount())) {
                            account = UserInfoHelper.getCommonAccountInfo().getAccount();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            response = getsyncUploadTaskInfo(folder, progress.taskId, progress.contentId, progress.filePath);
            if (null != response && null != response.body()) {
                SyncUploadTaskInfoRsp syncUploadTaskInfoRsp = NBSGsonInstrumentation.fromJson(new Gson(), (String) response.body(), SyncUploadTaskInfoRsp.class);

                List<UploadTaskInfo> uploadTaskInfos = syncUploadTaskInfoRsp.getUploadTaskInfos();
                if (null != uploadTaskInfos && uploadTaskInfos.size() > 0) {
                    progress.url = uploadTaskInfos.get(0).getUploadURL();
                    progress.taskId = uploadTaskInfos.get(0).getTaskID();
                    // Only the first task and its first file entry are read, matching the
                    // single-file request built by getsyncUploadTaskInfo.
                    progress.contentId = uploadTaskInfos.get(0).getFileUploadInfos().get(0).getContentID();
                    // The progress value from the server must be a decimal number. If it is not,
                    // the NumberFormatException is caught below, and url, taskId and contentId
                    // already hold their new values.
                    progress.currentSize = Long.parseLong(uploadTaskInfos.get(0).getFileUploadInfos().get(0).getPgs());
                    progress.fileName = targetName;
                    if (null != progress.contentId && null == progress.url && null != progress.taskId) {
                        File file = new File(progress.filePath);
                        if (progress.currentSize == file.length()) {
                            progress.isNeedUpload = "0";
                        }
                    }
                } else if (null == uploadTaskInfos) {
                    Result result = syncUploadTaskInfoRsp.getResult();
                    if (null != result) {
                        progress.resultCode = result.resultCode;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Gets a fresh upload URL for the whole file. It measures the file, computes its MD5 digest
     * and refreshes the cached account, then sends the file size as both total and content size.
     * From the first returned content entry, it copies the url, task id, content id, isNeedUpload
     * flag, server file name and isSlice into progress. A present result code is always copied.
     * Parse errors are only printed, and the raw response is returned either way.
     */
    public Response getUploadUrl(Progress progress, boolean isSlice) throws IOException {
        String photoType = progress.photoType;
        String folder = progress.path;
        String targetName = "";
        if ("4".equals(photoType)) {//allRange allRangeLovedCollection
            targetName = progress.fileName;
        } else if ("5".equals(photoType)) {//allRangeLovedCollection
            targetName = progress.fileName;
        } else {
            targetName = progress.filePath;
            if (null != targetName) {
                targetName = targetName.substring(targetName.lastIndexOf("/") + 1);
            }
        }
        long size = FileSizeUtil.getFileLongSize(progress.filePath);
        try {
            if (UserInfoHelper.getCommonAccountInfo() != null) {
                if (account == null) {
                    account = UserInfoHelper.getCommonAccountInfo().getAccount();
                } else {
                    if (!account.equals(UserInfoHelper.getCommonAccountInfo().getAccount())) {
                        account = UserInfoHelper.getCommonAccountInfo().getAccount();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String photoId = progress.path;
        // The digest reads the whole file before any request is sent, so this step grows with file
        // size.
        String digest = MD5.getFileMD5(new File(progress.filePath));
        Response response = getFileUploadUrl(progress, targetName, size, size, account, folder, photoId, digest, photoType, isSlice);

        LogUtilsFile.i(TAG, "阶段一 getUploadUrl--response1-before->" + response);
        if (null != response && null != response.body()) {
            LogUtilsFile.i(TAG, "阶段一 getUploadUrl--response1-after->" + response);
            try {
                GetUploadFileURLRsp getUploadFileURLRsp = NBSGsonInstrumentation.fromJson(new Gson(), (String) response.body(), GetUploadFileURLRsp.class);

                UploadResult uploadResultList = getUploadFileURLRsp.getUploadResult();
                if (null != uploadResultList) {
                    TvLogger.i("getUploadUrl ", "" + NBSGsonInstrumentation.toJson(new Gson(), uploadResultList));
                    progress.url = uploadResultList.getRedirectionUrl();
                    progress.taskId = uploadResultList.getUploadTaskID();

                    // Only the first returned content entry is read, matching the one file listed
                    // in the request.
                    progress.contentId = uploadResultList.getNewContentIDList().get(0).getContentID();
                    LogUtilsFile.i(TAG, "阶段一 getUploadUrl--contentId" + progress.contentId);
                    String isNeedUpload = uploadResultList.getNewContentIDList().get(0).getIsNeedUpload();
                    // The local file name is replaced by the name the server returns, and
                    // createRequest later encodes that name into the Content-Type header.
                    progress.fileName = uploadResultList.getNewContentIDList().get(0).getContentName();
                    progress.isNeedUpload = isNeedUpload;
                    progress.isSlice = uploadResultList.getIsSlice();
                }
                Result result = getUploadFileURLRsp.getResult();
                if (null != result) {
                    progress.resultCode = result.resultCode;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return response;
    }
}
