package com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.task.PriorityRunnable;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.NetworkUtil;
import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.model.Response;
import com.chinamobile.fakit.thirdparty.okgo.request.PostRequest;
import com.chinamobile.fakit.thirdparty.okgo.request.base.ProgressRequestBody;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;
import com.chinamobile.fakit.thirdparty.okgo.utils.HttpUtils;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 一个上传任务：第一阶段向服务端要上传地址（或同步断点），第二阶段把文件传到该地址。
 * 状态存在 upload 表里，进度在主线程通知注册的 UploadListener。
 */
public class UploadTask<T> implements Runnable {

    public static final String TAG = "UploadTask";

    public Progress progress;
    public Map<Object, UploadListener<T>> listeners;
    private ThreadPoolExecutor executor;
    private PriorityRunnable priorityRunnable;

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
        progress.date = System.currentTimeMillis();
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new LinkedHashMap<>();
    }

    public UploadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new LinkedHashMap<>();
    }

    public UploadTask<T> priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public UploadTask<T> save() {
        UploadManager.getInstance().replace(progress);
        return this;
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(UploadListener<T> listener) {
        HttpUtils.checkNotNull(listener, "listener == null");
        listeners.remove(listener.tag);
    }

    public void unRegister(String tag) {
        HttpUtils.checkNotNull(tag, "tag == null");
        listeners.remove(tag);
    }

    /** 加入上传队列（已完成的任务不再上传） */
    public UploadTask<T> start() {
        if (progress.status != Progress.FINISH) {
            progress.speed = 0;
            progress.isAuto = 0;
            postWaiting(progress);
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            OkLogger.w("the task with tag " + progress.tag + " is already finished");
        }
        return this;
    }

    /** 按默认优先级重新排队，不改状态 */
    public UploadTask<T> startAll() {
        progress.priority = 0;
        if (progress.status != Progress.FINISH) {
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        }
        return this;
    }

    /** 移出队列，等 WiFi（错误码 00009998） */
    public void waitWifi() {
        executor.remove(priorityRunnable);
        progress.isAuto = 0;
        progress.extend3 = "0";
        progress.resultCode = "00009998";
        progress.resultCodeGetURl = "00009998";
        postOnError(progress, null);
    }

    public void pause() {
        executor.remove(priorityRunnable);
        progress.isAuto = 1;
        if (progress.status == Progress.WAITING || progress.status == Progress.NONE
                || progress.status == Progress.LOADING) {
            postPause(progress);
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is "
                    + progress.status);
        }
    }

    public void removeRunnable() {
        executor.remove(priorityRunnable);
    }

    /** 暂停并删掉任务记录 */
    public UploadTask<T> remove() {
        pause();
        UploadManager.getInstance().delete(progress.tag);
        OkUpload.getInstance().removeTask(progress.tag);
        postOnRemove(progress);
        return this;
    }

    /** 从头重新上传 */
    public void restart() {
        pause();
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        progress.taskId = null;
        UploadManager.getInstance().replace(progress);
        start();
    }

    /** 已经拿到过任务号和上传地址：续传前先向服务端同步已传大小 */
    protected boolean isGetSyncInfo(Progress progress) {
        return !TextUtils.isEmpty(progress.taskId) && !TextUtils.isEmpty(progress.url)
                && progress.currentSize > 0;
    }

    @Override
    public void run() {
        if (progress.status == Progress.PAUSE || progress.status == Progress.FINISH) {
            return;
        }
        // 等 WiFi 的任务（startUpload 以 00009998 停下的）在非 WiFi 网络下不传
        if (!"1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext())) && "00009998".equals(progress.resultCode) && progress.status == Progress.ERROR) {
            OkLogger.i("4g且开关关闭");
            postOnError(progress, null);
            return;
        }
        postOnStart(progress);
        try {
            Response response;
            if (isGetSyncInfo(progress)) {
                response = FileUploadUtils.getInstance().syncUploadTaskInfo(progress);
            } else {
                response = FileUploadUtils.getInstance().getUploadUrl(progress);
            }
            progress.resultCodeGetURl = progress.resultCode;
            if (response == null || (!TextUtils.isEmpty(progress.resultCode) && !"0".equals(progress.resultCode))) {
                postOnError(progress, null);
                return;
            }
            if (!"1".equals(progress.isNeedUpload)) {
                postOnFinish(progress, null);
                return;
            }
        } catch (IOException e) {
            postOnError(progress, e);
            return;
        }
        if (progress.status == Progress.PAUSE) {
            return;
        }
        uploadStep2();
    }

    /** 第二阶段：把文件从 currentSize 处传到上传地址 */
    @SuppressWarnings("unchecked")
    protected void uploadStep2() {
        progress.status = Progress.LOADING;
        postLoading(progress);
        PostRequest<T> request = FileUploadUtils.getInstance().createRequest(progress);
        final long startSize = progress.currentSize;
        request.uploadInterceptor(new ProgressRequestBody.UploadInterceptor() {
            @Override
            public void uploadProgress(Progress p) {
                if (progress.status != Progress.LOADING) {
                    return;
                }
                progress.currentSize = startSize + p.currentSize;
                progress.fraction = progress.totalSize <= 0 ? 0 : progress.currentSize * 1.0f / progress.totalSize;
                progress.speed = p.speed;
                postLoading(progress);
            }
        });
        try {
            Response<T> response = request.adapt().execute();
            if (progress.status != Progress.LOADING) {
                return;
            }
            if (response.isSuccessful()) {
                postOnFinish(progress, response.body());
            } else {
                postOnError(progress, response.getException());
            }
        } catch (Exception e) {
            postOnError(progress, e);
        }
    }

    private void updateDatabase(Progress progress) {
        UploadManager.getInstance().update(Progress.buildUpdateContentValuesForUpload(progress), progress.tag);
    }

    private void postOnStart(final Progress progress) {
        progress.netWorkException = 0;
        progress.speed = 0;
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    private void postWaiting(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        notifyProgress(progress);
    }

    private void postPause(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        progress.resultCode = "";
        progress.resultCodeGetURl = "";
        progress.extend3 = "0";
        updateDatabase(progress);
        notifyProgress(progress);
    }

    protected void postLoading(final Progress progress) {
        updateDatabase(progress);
        notifyProgress(progress);
    }

    private void notifyProgress(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    protected void postOnError(final Progress progress, final Throwable throwable) {
        LogUtilsFile.i(TAG, "postOnError--" + progress.fileName + ":" + throwable);
        progress.speed = 0;
        if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
            progress.netWorkException = 1;
            progress.resultCode = "00009999";
        }
        progress.status = Progress.ERROR;
        progress.resultCodeGetURl = progress.resultCode;
        progress.exception = throwable;
        progress.extend3 = "0";
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
        UpdateNotifyEvent event = new UpdateNotifyEvent(1);
        event.progress = progress;
        Intent intent = new Intent(EventTag.ON_ERROR);
        intent.putExtra("data", event);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }

    protected void postOnFinish(final Progress progress, final T t) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.currentSize = Math.max(progress.currentSize, progress.totalSize);
        progress.status = Progress.FINISH;
        progress.date = System.currentTimeMillis();
        progress.resultCodeGetURl = "";
        progress.extend3 = "0";
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onFinish(t, progress);
                }
            }
        });
        UpdateNotifyEvent event = new UpdateNotifyEvent(1);
        event.progress = progress;
        Intent intent = new Intent(EventTag.ON_UPLOAD_FINISH);
        intent.putExtra("data", event);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
    }

    private void postOnRemove(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onRemove(progress);
                }
                listeners.clear();
            }
        });
    }
}
