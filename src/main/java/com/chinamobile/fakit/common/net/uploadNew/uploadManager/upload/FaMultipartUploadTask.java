/*
 * Uploads a file in numbered parts. Stage one fetches an upload URL, stage two sends the queued
 * parts on a shared executor, and stage three submits the collected part ETags to complete the
 * upload. exec reloads the persisted part records to decide which stage to resume from.
 * uploadObjectSliceServlet blocks on a latch until a part callback signals the end of the batch,
 * while the callbacks share the success, error and in-flight collections and use waitMultiparts as
 * a monitor. countSpeed sums the per-part byte counts into the file progress and broadcasts it
 * locally, and setIntercept cancels queued and in-flight parts and clears the shared state.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.FaFileUploadUtil;
import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.db.MultipartUploadDao;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.model.Response;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;
import com.chinamobile.fakit.thirdparty.okgo.utils.HttpUtils;
import com.chinamobile.mcloud.transfer.upload.IMultipartRequestCallBack;
import com.chinamobile.mcloud.transfer.upload.IMultipartUpload;
import com.chinamobile.mcloud.transfer.upload.IMultipartUploadCallBack;
import com.chinamobile.mcloud.transfer.upload.bean.PartETag;
import com.chinamobile.mcloud.transfer.upload.bean.PartETagReq;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("Duplicates")
public class FaMultipartUploadTask<T> extends UploadTask<T> implements IMultipartUpload {
    /**
     * Also serves as the monitor that the dispatch loop waits on and that unlock() notifies, so
     * both must synchronize on this same object.
     */
    public final Queue<HiCloudSdkUploadStepTaskModel> waitMultiparts = new ConcurrentLinkedQueue<>();// 待传分片队列
    /**
     * Set by setIntercept and by verifyResponse on one result code, and cleared again by exec and
     * objectMultiPartUpload. The dispatch loop, the part callbacks and postLoading all check it to
     * stop work early.
     */
    public AtomicBoolean isIntercept = new AtomicBoolean(false);// 是否打断传输线程
    /**
     * A new latch with a count of one is created for each stage-two pass. Any terminal callback
     * counts it down to release the await in uploadObjectSliceServlet, and extra countDowns are
     * harmless because the count stays at zero.
     */
    private CountDownLatch currentThreadWait;// 等待第二阶段全部分片结束
    /**
     * Counts parts that ended either way, success or error, and is compared against the batch size
     * to detect when every part has reported.
     */
    private AtomicInteger multipartUploadFinishCount = new AtomicInteger();// 分片完成的数目
    /**
     * Holds one entry per successful part, including parts restored from the database by
     * queryMultiparts, and is sent as the body of stage three.
     */
    private List<PartETagReq> partETags = new CopyOnWriteArrayList<>();// 用于分片上传第三阶段接口使用
    /**
     * Set by a part callback once every part in the batch has succeeded, and read after the latch
     * is released to decide whether stage three runs.
     */
    private AtomicBoolean isCompleteUploadRequest = new AtomicBoolean(false);// 第三阶段是否执行
    private List<HiCloudSdkUploadStepTaskModel> successMultiparts = new CopyOnWriteArrayList<>();// 上传成功的分片
    /**
     * While it is non-empty, getMultipartQueue asks only for these failed parts instead of the
     * full set of parts still needed.
     */
    private Map<String, HiCloudSdkUploadStepTaskModel> errorMultiparts = new ConcurrentHashMap<>();// map: key-partNumber,value-multipart
    /**
     * Holds parts handed to the executor that have not yet called back, and its size throttles how
     * many parts are dispatched.
     */
    private List<HiCloudSdkUploadStepTaskModel> transferingMultiparts = new CopyOnWriteArrayList<>();
    /**
     * Stores bytes uploaded per part number. Each callback replaces its part's entry, so summing
     * the values gives the file progress without counting any part twice.
     */
    Map<String, Long> uploadSizeMap = new ConcurrentHashMap<>();

    public FaMultipartUploadTask(Progress progress) {
        super(progress);
    }

    public FaMultipartUploadTask(String key, Request request) {
        super(key, request);
    }

    /**
     * Sets the file's currentSize to the sum of all per-part sizes. For example, part 1 at
     * 10485760 and part 2 at 3000000 give 13485760. It refreshes the fraction and speed at most
     * once per OkGo.REFRESH_TIME, or when the upload completes.
     */
    public void countSpeed(Progress progress, HiCloudSdkUploadStepTaskModel multiPart) {
        long incrementalSize = multiPart.incrementalSize;

        progress.tempSize += incrementalSize;
        uploadSizeMap.put(multiPart.partNumber, multiPart.currentSize);

        long uploadTaskSize = 0L;
        for (Long multiPartSize : uploadSizeMap.values()) {
            uploadTaskSize += multiPartSize;
        }
        progress.currentSize = uploadTaskSize;

        long totalTime = SystemClock.elapsedRealtime();
        boolean forceRefresh = totalTime - progress.lastRefreshTime >= OkGo.REFRESH_TIME;
        if (forceRefresh || progress.currentSize == progress.totalSize) {
            // Whole seconds by integer division, so 1500 ms becomes 1 and 800 ms becomes 0, which
            // is raised to 1 to avoid dividing by zero. Speed is then the bytes added since the
            // last refresh divided by these seconds.
            long diff = (totalTime - progress.lastRefreshTime) / 1000;
            if (diff == 0) diff = 1;//防止是零的情况
            progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
            progress.speed = progress.bufferSpeed(progress.tempSize / diff);
            progress.lastRefreshTime = totalTime;
            progress.tempSize = 0;
            notify(progress);
        }
        // Reset so the same increment is not added to tempSize again if this part object is
        // reported once more before new bytes arrive.
        multiPart.incrementalSize = 0;
        // Only logs when a part or the file reports more bytes than its total.
        if (multiPart.currentSize > multiPart.size || progress.currentSize > progress.totalSize) {
            LogUtilsFile.i(TAG, "阶段二 上传异常，part" + multiPart.partNumber);
        }
        LogUtilsFile.i(TAG, "阶段二 part" + multiPart.partNumber + "  分片总量：" + multiPart.size + " 分片已传总量：" + multiPart.currentSize + "  文件已传总量: " + progress.currentSize + "  文件总量:" + progress.totalSize + " " + progress.fraction + " 文件名：" + progress.fileName + "当前共有执行线程：" + transferingMultiparts.size());
    }

	/**
	 * Wraps a part number and its ETag in the request shape that the stage-three call expects.
	 */
	private void addPartEtag(Integer partNumber, String etag) {
        PartETagReq eTagReq = new PartETagReq();
        PartETag partETag = new PartETag();
        partETag.eTag = etag;
        partETag.partNumber = partNumber;
        eTagReq.partETag = partETag;
        partETags.add(eTagReq);
    }

    /**
     * Stage one fetches the upload URL, copies the result code into resultCodeGetURl and persists
     * the progress. It returns true only when verifyResponse finds nothing else to do, meaning a
     * slice URL was returned. An IOException is reported as an error and returns false.
     */
    private boolean execObjectMultiPartUpload() {
        Response<String> urlResponse;
        try {
            long startTime = System.currentTimeMillis();
            urlResponse = FileUploadUtils.getInstance().getUploadUrl(progress, true);
            long endTime = System.currentTimeMillis();
            LogUtilsFile.e(TAG, "阶段一 上传第一阶段所用时间---" + (endTime - startTime) + "ms");
            progress.resultCodeGetURl = progress.resultCode;
            UploadManager.getInstance().update(progress);
        } catch (IOException e) {
            e.printStackTrace();
            postOnError(progress, e);
            return false;
        }
        return !verifyResponse(urlResponse);
    }

    /**
     * Builds the task model from progress. With no recorded failures it asks for all needed parts,
     * slicing when isSlice is "1"; otherwise it asks only for the parts in errorMultiparts.
     */
    private Queue<HiCloudSdkUploadStepTaskModel> getMultipartQueue() {
        HiCloudSdkUploadTaskModel hiCloudSdkUploadTaskModel = new HiCloudSdkUploadTaskModel();
        hiCloudSdkUploadTaskModel.remoteURL = progress.url;
        hiCloudSdkUploadTaskModel.localPath = progress.filePath;
        hiCloudSdkUploadTaskModel.taskID = progress.taskId;
        hiCloudSdkUploadTaskModel.size = progress.totalSize;
        hiCloudSdkUploadTaskModel.account = progress.extend2;
        hiCloudSdkUploadTaskModel.contentID = progress.contentId;
        hiCloudSdkUploadTaskModel.fileTag = progress.tag;
        return errorMultiparts.isEmpty() ? FaFileUploadUtil.getInstance().getNeedUploadedParts(hiCloudSdkUploadTaskModel, "1".equals(progress.isSlice)) : FaFileUploadUtil.getInstance().getUploadedErrorParts(hiCloudSdkUploadTaskModel, errorMultiparts);
    }

    /**
     * Sends progress as an in-app broadcast with the ON_CALCULATE_PROGRESS action, carrying an
     * event of type 4 under the "data" extra.
     */
    private void notify(Progress progress) {
        UpdateNotifyEvent event = new UpdateNotifyEvent(4);
        event.progress = progress;
        Intent progressIntent = new Intent(EventTag.ON_CALCULATE_PROGRESS);
        progressIntent.putExtra("data", event);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(progressIntent);
    }

    @Override
    public void pause() {
        if (isNotUploadObjectSlice()) {
            super.pause();
            return;
        }
        super.pause();
        setIntercept();
    }

    /**
     * Rebuilds state from the part records saved for this task tag and the current account. State
     * 0 parts become errors with zero progress. Other parts that have a part number count as done:
     * their size is added to currentSize and their ETag is queued for stage three.
     */
    private void queryMultiparts() {
        progress.currentSize = 0;
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        List<HiCloudSdkUploadStepTaskModel> multiPartQueue = MultipartUploadDao.getInstance().getFinishedByParentTaskId(progress.tag, account);

        successMultiparts.clear();
        errorMultiparts.clear();
        partETags.clear();

        // With no records every collection stays empty, so exec starts again from stage one.
        if (null == multiPartQueue || multiPartQueue.isEmpty()) {
            return;
        }

        for (HiCloudSdkUploadStepTaskModel multiPart : multiPartQueue) {
            if (multiPart.state == 0) {
                errorMultiparts.put(multiPart.partNumber, multiPart);
                uploadSizeMap.put(multiPart.partNumber, 0L);
            } else if (multiPart.partNumber != null) {
                progress.currentSize += multiPart.size;
                successMultiparts.add(multiPart);
                addPartEtag(Integer.valueOf(multiPart.partNumber), multiPart.etag);
                uploadSizeMap.put(multiPart.partNumber, multiPart.size);
            }
        }
    }

    /**
     * Wakes the dispatch loop so it sees the flag and returns. It then marks the queued and
     * in-flight parts so their callbacks exit early, and resets all tracking.
     */
    private void setIntercept() {
        isIntercept.set(true);
        if (!waitMultiparts.isEmpty()) {
            unlock();
            for (HiCloudSdkUploadStepTaskModel multiPart : waitMultiparts) {
                multiPart.isIntercept.set(true);
            }
            waitMultiparts.clear();
        }
        if (!transferingMultiparts.isEmpty()) {
            for (HiCloudSdkUploadStepTaskModel multiPart : transferingMultiparts) {
                multiPart.isIntercept.set(true);
            }
            transferingMultiparts.clear();
        }
        successMultiparts.clear();
        errorMultiparts.clear();
        uploadSizeMap.clear();
        multipartUploadFinishCount.set(0);
    }

    @Override
    public FaMultipartUploadTask<T> start() {
        LogUtilsFile.d("UploadTask", "invoke upload task start method");
        if (isNotUploadObjectSlice()) {
            super.start();
        } else {
            exec();
        }
        return this;
    }

    /**
     * Resumes the upload from the stage that the saved part records call for.
     */
    public void exec() {
        if (isGetSyncInfo(progress) && isNotUploadObjectSlice()) {
            super.run();
            return;
        }
        isIntercept.set(false);

        queryMultiparts();

        // 分片数，每片 10MB
        double multiPartCount = Math.ceil(progress.totalSize / 10485760.0);
        if (multiPartCount > 100000) {
            progress.resultCodeGetURl = "1809011201";
            postOnError(progress, null);
            return;
        }
        // No records means starting from stage one. Some records with fewer successes than parts
        // resumes stage two. All parts succeeded goes straight to stage three.
        if (errorMultiparts.isEmpty() && successMultiparts.isEmpty()) {
            objectMultiPartUpload();
        } else if (successMultiparts.size() != multiPartCount) {
            uploadObjectSliceServlet();
        } else {
            completeUploadRequest();
        }
    }

    private boolean isNotUploadObjectSlice() {
        return true;
    }

    // 完成分片上传
    @Override
    public void completeUploadRequest() {
        FaFileUploadUtil.getInstance().completeUploadRequest(UserInfoHelper.getCommonAccountInfo().getAccount(), progress.taskId, partETags, new IMultipartRequestCallBack() {
            @Override
            public void onSuccess() {
                postOnFinish(progress, null);
            }

            @Override
            public void onError(String resultCode) {
                postOnError(progress, null);
            }
        });
    }

    @Override
    public void objectMultiPartUpload() {
        progress.status = Progress.LOADING;
        postLoading(progress);
        isIntercept.set(false);
        if (execObjectMultiPartUpload()) {
            uploadObjectSliceServlet();
        }
    }

    @Override
    public UploadTask<T> remove() {
        if (!isNotUploadObjectSlice()) {
            MultipartUploadDao.getInstance().deleteAllByParentTaskID(progress.tag);
        }
        return super.remove();
    }

    @Override
    public void run() {
        super.run();
    }

    /**
     * Runs on the uploader's thread. Once the task is intercepted it only wakes the dispatcher and
     * drops the progress; otherwise it updates the totals here and calls the listeners on the UI
     * thread.
     */
    protected void postLoading(HiCloudSdkUploadStepTaskModel multiPart) {
        if (isIntercept.get()) {
            unlock();
            return;
        }
        countSpeed(progress, multiPart);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress, multiPart);
                }
            }
        });
    }

    /**
     * notifyAll requires holding the monitor, hence the synchronized block; it wakes the dispatch
     * loop if it is waiting.
     */
    private void unlock() {
        synchronized (waitMultiparts) {
            try {
                waitMultiparts.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadObjectSliceServlet() {
        progress.status = Progress.LOADING;
        Queue<HiCloudSdkUploadStepTaskModel> multiPartQueue = getMultipartQueue();
        // An empty part list cannot be uploaded, so it is reported as an error.
        if (null == multiPartQueue || multiPartQueue.isEmpty()) {
            postOnError(progress, null);
            return;
        }

        // Fixed to this batch's size before dispatch. Completion checks compare against it, so on
        // a retry it counts only the failed parts being resent.
        final int uploadSize = multiPartQueue.size();

        // Cleared only after getMultipartQueue has used the recorded failures to choose which
        // parts to retry.
        errorMultiparts.clear();
        waitMultiparts.clear();
        successMultiparts.clear();
        waitMultiparts.addAll(multiPartQueue);
        multipartUploadFinishCount.set(0);

        transferingMultiparts.clear();

        LogUtilsFile.i(TAG, "阶段二开始下载  共有->" + waitMultiparts.size() + " 个分片");
        currentThreadWait = new CountDownLatch(1);
        synchronized (waitMultiparts) {
            // Holding the monitor here lets wait() release it while worker callbacks call
            // unlock().
            while (waitMultiparts.peek() != null && !isIntercept.get()) {
                final HiCloudSdkUploadStepTaskModel multiPart = waitMultiparts.poll();
                transferingMultiparts.add(multiPart);

                // 同时传输超过 3 个分片时等待
                if (transferingMultiparts.size() > 3) {
                    try {
                        waitMultiparts.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Rechecked after waking because setIntercept notifies this loop when it cancels
                // the task.
                if (isIntercept.get()) {
                    unlock();
                    return;
                }
                OKGoUtil.mUploadFixedExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FaFileUploadUtil.getInstance().upload(multiPart, new IMultipartUploadCallBack<HiCloudSdkUploadStepTaskModel>() {
                            // Shared by the success and error paths: it removes the part from the
                            // in-flight list, counts it as ended, saves its record and wakes the
                            // dispatcher.
                            private void uploadFinish(HiCloudSdkUploadStepTaskModel finishedPart) {
                                transferingMultiparts.remove(finishedPart);
                                multipartUploadFinishCount.incrementAndGet();
                                MultipartUploadDao.getInstance().update(multiPart);
                                unlock();
                            }

                            @Override
                            public void onFinish(HiCloudSdkUploadStepTaskModel multiPart, Integer partNum, String etag, Integer setMaxPartNumber) {
                                // A cancelled part only releases the latch and wakes the
                                // dispatcher; it records nothing.
                                if (multiPart.isIntercept.get() || FaMultipartUploadTask.this.isIntercept.get()) {
                                    currentThreadWait.countDown();
                                    unlock();
                                    return;
                                }
                                // Guards against adding the same part twice if its callback fires
                                // again.
                                if (!successMultiparts.contains(multiPart)) {
                                    successMultiparts.add(multiPart);
                                }
                                multiPart.etag = etag;
                                multiPart.state = 1;
                                multiPart.partNumber = partNum + "";
                                uploadFinish(multiPart);
                                LogUtilsFile.i(TAG, "阶段二 multiPart->" + partNum + "-eTag--" + multiPart.etag + " 已完成数:" + multipartUploadFinishCount.get() + "总上传数：" + uploadSize);
                                // An unsliced upload, or a single part that came back without an
                                // ETag, is finished directly when the maximum part number is 1,
                                // and stage three is skipped.
                                if ("0".equals(progress.isSlice) && 1 == setMaxPartNumber) {
                                    postOnFinish(progress, null);
                                    currentThreadWait.countDown();
                                } else if (uploadSize == 1 && 1 == setMaxPartNumber && multiPart.etag == null) {
                                    postOnFinish(progress, null);
                                    currentThreadWait.countDown();
                                } else {
                                    addPartEtag(partNum, etag);
                                    // Every part in the batch succeeded. Any recorded error is
                                    // reported; otherwise stage three is flagged to run after the
                                    // latch.
                                    if (successMultiparts.size() == uploadSize) {
                                        LogUtilsFile.i(TAG, "阶段二上传结束");

                                        if (!errorMultiparts.isEmpty()) {
                                            uploadError();
                                        } else {
                                            isCompleteUploadRequest.set(true);
                                        }
                                        currentThreadWait.countDown();
                                    } else if (!errorMultiparts.isEmpty() && uploadSize <= multipartUploadFinishCount.get()) {
                                        setIntercept();
                                        uploadError();
                                        currentThreadWait.countDown();
                                    }
                                }
                            }

                            @Override
                            public void onError(HiCloudSdkUploadStepTaskModel multiPart, String errorCode) {
                                if (multiPart.isIntercept.get() || FaMultipartUploadTask.this.isIntercept.get()) {
                                    unlock();
                                    currentThreadWait.countDown();
                                    return;
                                }
                                uploadFinish(multiPart);
                                errorMultiparts.put(multiPart.partNumber, multiPart);
                                progress.resultCodeGetURl = errorCode;
                                LogUtilsFile.e(TAG, "阶段二 分片" + multiPart.partNumber + "上传错误->" + errorCode + "-是否分片--" + progress.isSlice + " 已完成数:" + multipartUploadFinishCount.get() + " 总分片数：" + uploadSize);
                                // An unsliced upload fails on its first error. A sliced one fails
                                // only after every part in the batch has reported.
                                if ("0".equals(progress.isSlice)) {
                                    uploadError();
                                    currentThreadWait.countDown();
                                } else if (uploadSize <= multipartUploadFinishCount.get()) {
                                    setIntercept();
                                    uploadError();
                                    currentThreadWait.countDown();
                                }

                            }

                            @Override
                            public long uploadProgress(HiCloudSdkUploadStepTaskModel o) {
                                postLoading(o);
                                return 0;
                            }

                            @Override
                            public void minusUploadedSize(long minusSize) {
                                if (progress != null) {
                                    progress.currentSize -= minusSize;
                                }
                            }

                            @Override
                            public int getStatus() {
                                if (progress != null) {
                                    return progress.status;
                                } else {
                                    return Progress.ERROR;
                                }
                            }
                        });
                    }
                });
            }
        }
        try {
            // Blocks until a terminal callback counts the latch down.
            currentThreadWait.await();
            if (isCompleteUploadRequest.get()) {
                completeUploadRequest();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * While the task is paused, part failures are not reported as an error.
     */
    private void uploadError() {
        if (progress.status == Progress.PAUSE) {
            return;
        }
        postOnError(progress, null);
    }

    /**
     * Returns true when it has already handled the outcome: an error, a fallback to the inherited
     * upload, or an instant finish. It returns false only when isNeedUpload is "1" and the URL is
     * empty or contains "uploadObjectSliceServlet".
     */
    private boolean verifyResponse(Response<String> urlResponse) {
        LogUtilsFile.e(TAG, "urlResponse--" + urlResponse);
        if (urlResponse == null || urlResponse.body() == null) {
            LogUtilsFile.e(TAG, "urlResponse-为空-----" + urlResponse + "body----");
            postOnError(progress, null);
            return true;
        }

        if (!TextUtils.isEmpty(progress.resultCode) && !"0".equals(progress.resultCode)) {
            // This code marks the task as intercepted and hands the upload to the inherited run
            // path.
            if ("200000738".equals(progress.resultCode)) {
                isIntercept.set(true);
                super.run();
                return true;
            }
            LogUtilsFile.e(TAG, "状态码-----" + progress.resultCode);
            postOnError(progress, null);
            return true;
        }

        LogUtilsFile.i(TAG, "run--isNeedUpload--->" + progress.isNeedUpload);
        if (TextUtils.isEmpty(progress.isNeedUpload)) {
            postOnError(progress, null);
            return true;
        }
        // Any non-empty value other than "1" means the file need not be sent, so the task finishes
        // at once.
        if ("1".equals(progress.isNeedUpload)) {
            // A URL without the slice servlet path is sent through the inherited stage-two upload
            // instead.
            if (!TextUtils.isEmpty(progress.url) && !progress.url.contains("uploadObjectSliceServlet")) {
                LogUtilsFile.e(TAG, "阶段一 返回了旧的阶段二url，走旧的二阶段逻辑：" + progress.fileName + "  url:" + progress.url);
                super.uploadStep2();
                return true;
            }
        } else {
            LogUtilsFile.e(TAG, "阶段一 秒传，不需要上传：" + progress.fileName);
            postOnFinish(progress, null);
            return true;
        }
        return false;
    }
}
