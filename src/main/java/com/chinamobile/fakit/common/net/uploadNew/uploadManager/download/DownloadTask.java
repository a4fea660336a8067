/*
 * Runs one resumable file download as a Runnable on a shared priority thread pool, keeping all of
 * its state in one Progress record. Callers build or restore a task, register listeners, then call
 * start(), which marks it WAITING and queues a PriorityRunnable. run() checks the network and the
 * mobile-data settings, fetches a fresh download URL, sends a Range request from
 * progress.currentSize, and copies the body into the local file through download(). Each status
 * change goes through a post* method that sets fields on progress, writes them to the download
 * database and notifies listeners on the UI thread. Error and finish also send local broadcasts
 * and may trigger a summary for the task's group through findVideoTask().
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager.download;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.task.PriorityRunnable;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.NetworkUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.exception.HttpException;
import com.chinamobile.fakit.thirdparty.okgo.exception.OkGoException;
import com.chinamobile.fakit.thirdparty.okgo.exception.StorageException;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;
import com.chinamobile.fakit.thirdparty.okgo.utils.HttpUtils;
import com.chinamobile.fakit.thirdparty.okgo.utils.IOUtils;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.greendao.AbstractDao;

public class DownloadTask implements Runnable {
    public static final String TAG = "DownloadTask";
    /**
     * Used both as the BufferedInputStream size and as the read chunk, so each write in download()
     * is at most 8 KiB.
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    /**
     * Shared by caller threads, the pool thread running run() and UI-thread listener callbacks;
     * every post* method persists it through updateDatabase().
     */
    public Progress progress;       //当前任务的进度信息
    /**
     * Keyed by listener.tag, so registering a second listener with the same tag replaces the
     * first; iterated on the UI thread and cleared by postOnRemove().
     */
    public Map<Object, DownloadListener> listeners; //所有的回调监听

    /**
     * start() and startAll() queue into this executor; pause(), waitWifi() and the remove paths
     * call executor.remove(), which only takes out a runnable that has not started yet.
     */
    private ThreadPoolExecutor executor;        //线程池，用于判断是否在排队等待下载

    /**
     * Holds null until start() or startAll(); only the runnable most recently queued is kept for
     * executor.remove().
     */
    private PriorityRunnable priorityRunnable;    //优先级Runnable

    /**
     * Builds a new task with status NONE and totalSize -1, meaning unknown until run() reads the
     * body length. The folder defaults to OkDownload's folder. tag must not be null. The request
     * given here is replaced in run() by one built from a freshly fetched download URL.
     */
    public DownloadTask(String tag, Request<File, ? extends Request> request, String contentId, String fileName, String accountID, String thumbUrl, String path) {
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.folder = OkDownload.getInstance().getFolder();
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.request = request;
        progress.date = System.currentTimeMillis();
        progress.fileName = fileName;
        progress.contentId = contentId;
        progress.accountID = accountID;
        progress.thumbUrl = thumbUrl;
        progress.path = path;
        executor = OkDownload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * Restores a task from a saved Progress, keeping its status, sizes and file path as they are;
     * progress must not be null.
     */
    public DownloadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        executor = OkDownload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /** 开始下载，已完成的任务不会再次加入队列 */
    public void start() {
        LogUtilsFile.d(TAG, "invoke download task start method");
        LogUtilsFile.i(TAG, "progress--->" + progress.status + "");
        // Any status but FINISH is requeued, including ERROR and PAUSE. The WAITING status is
        // persisted and posted before the runnable is queued, so listeners see WAITING before
        // run() can change it.
        if (progress.status != Progress.FINISH) {
            progress.speed = 0;
            progress.isAuto = 0;
            progress.status = Progress.WAITING;
            postWaiting(progress);
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        }
    }

    /** 开始下载，已完成的任务不会再次加入队列 */
    public DownloadTask startAll() {
        // Forces priority 0. Unlike start(), it neither changes the status nor calls
        // postWaiting(), so neither the database nor the listeners hear that the task was queued.
        progress.priority = 0;
        if (progress.status != Progress.FINISH) {
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else {
            OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status);
        }
        return this;
    }

    /** 
     * 移出下载队列，等待WiFi
      */
    public void waitWifi() {
        // Sets resultCode "00009998" and extend3 "0", which are the values run()'s third gate
        // checks. The task therefore fails again on any run over a network type other than "1"
        // until extend3 becomes "1" or a pause clears the code. postOnError() overwrites
        // resultCodeGetURl with resultCode, so the value set on the next line survives only as
        // that copy.
        executor.remove(priorityRunnable);
        progress.isAuto = 0;
        progress.extend3 = "0";
        progress.resultCode = "00009998";
        progress.resultCodeGetURl = "00009998";
        postOnError(progress, null);
    }

    /** 暂停正在下载的任务 */
    public void pause() {
        executor.remove(priorityRunnable);
        // pause() sets isAuto to 1, while every other path here sets it to 0.
        progress.isAuto = 1;
        // NONE, WAITING and LOADING become PAUSE; FINISH, ERROR and PAUSE only log. Setting PAUSE
        // while LOADING ends the copy loop in download(), after which run() decides between finish
        // and pause.
        if (progress.status == Progress.WAITING || progress.status == Progress.NONE || progress.status == Progress.LOADING) {
            postPause(progress);
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /** 暂停正在下载的任务 */
    public void pauseFor4gSwitch() {
        // Moves WAITING or LOADING to NONE rather than PAUSE. A running copy then leaves its loop,
        // and run() reaches its last branch: with no user info it posts NONE again, otherwise it
        // posts an UNKNOWN error.
        executor.remove(priorityRunnable);
        progress.isAuto = 0;
        if (progress.status == Progress.WAITING) {
            postNone(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.NONE;
            postNone(progress);
        }else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    public void removeRunnable() {
        // Only dequeues; the status and the database row are left unchanged.
        executor.remove(priorityRunnable);
    }

    public void restart() {
        // pause() comes first so a running copy stops and the queued runnable is removed before
        // the file is deleted. filePath and totalSize are kept, so the next run writes to the same
        // path from byte 0 and does not re-read the body length. replace() stores the reset
        // counters before start() queues the task again.
        pause();
        IOUtils.delFileOrFolder(progress.filePath);
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;

        DownloadManager.getInstance().replace(progress);
        start();
    }

    /** 移除任务，删除数据库记录并移出任务列表 */
    public void removeSingeTask() {
        // Also drops the task from OkDownload's task list but keeps the downloaded file.
        remove(false, true);
    }

    /** 移除任务，删除数据库记录 */
    public void remove() {
        // Keeps both the file and the task in OkDownload; only the database row goes.
        remove(false, false);
    }

    /**
     * pause() runs first so status leaves LOADING and any running copy stops before the file and
     * row are deleted. Listeners are told through onRemove and then cleared. Always returns null,
     * so the result cannot be chained.
     */
    public DownloadTask remove(boolean isDeleteFile, boolean isDeleteTask) {
        pause();
        if (isDeleteFile) IOUtils.delFileOrFolder(progress.filePath); //删除文件
        DownloadManager.getInstance().delete(progress.tag); //删除数据库
        if (isDeleteTask) OkDownload.getInstance().removeTask(progress.tag); //移除任务
        postOnRemove(progress); //通知删除
        return null;
    }

    /** 保存任务到数据库 */
    public DownloadTask save() {
        LogUtilsFile.d(TAG, "invoke download task save method");
        // Writes the whole Progress with replace(), whereas the post* methods send only the column
        // values built by Progress.buildUpdateContentValues().
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * 注册下载的监听，根据tag注册，防止多次注册
     */
    public DownloadTask register(DownloadListener listener) {
        // A null listener is ignored.
        if (null != listener) {
            this.listeners.put(listener.tag, listener);
        }
        return this;
    }

    /** 设置优先级 */
    public DownloadTask priority(int priority) {
        // The PriorityRunnable copies the priority when it is built, so this takes effect only on
        // the next start(); startAll() overrides it with 0.
        progress.priority = priority;
        return this;
    }

    /** 覆盖之前的下载目录 */
    public DownloadTask folder(String folder) {
        // A null, empty or whitespace-only folder is ignored. The folder is used for the file only
        // while filePath is empty, but run() always creates it.
        if (folder == null || TextUtils.isEmpty(folder.trim())) {
            OkLogger.w("folder is null, ignored!");
        } else {
            progress.folder = folder;
        }
        return this;
    }

    /** 覆盖之前的文件名，如果不设置，默认使用URL中的方法获取文件路径 */
    public DownloadTask fileName(String fileName) {
        // When left empty, run() takes the name from HttpUtils.getNetFileName(response, url) and
        // stores it.
        if (fileName == null || TextUtils.isEmpty(fileName.trim())) {
            OkLogger.w("fileName is null, ignored!");
        } else {
            progress.fileName = fileName;
        }
        return this;
    }

    @Override
    public void run() {
        LogUtilsFile.i(TAG, "run---progress.currentSize--->" + progress.currentSize + "---url---" + progress.url);

        // Gates run before any request: no network, then two checks on network types other than
        // "1"; each posts an error and returns.
        if (!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())) {
            OkLogger.i("无网络状态");
            postOnError(progress, null);
            return;
        }
        // postOnError() sets resultCode "00009999" when it finds no network, so a task that failed
        // that way fails again at once on such a network.
        if (!"1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext())) && "00009999".equals(progress.resultCode) && progress.status == Progress.ERROR) {
            OkLogger.i("4g且开关关闭");
            postOnError(progress, null);
            return;
        }

        // extend3 "1" skips this gate. Otherwise, on a network type other than "1", the task fails
        // if it last failed with "00009998", or if the saved flag fasdk_download_setting_flag is
        // false and the status is not PAUSE. Setting the code again keeps the task matching on
        // later runs, and postOnError() resets extend3 to "0", so a bypass lasts only until the
        // next error.
        if (!"1".equals(progress.extend3) && !"1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext())) && ("00009998".equals(progress.resultCode) && progress.status == Progress.ERROR ||( !SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false) && progress.status != Progress.PAUSE))) {
            OkLogger.i("4g且开关关闭");
            progress.resultCode = "00009998";
            postOnError(progress, null);
            return;
        }
        // currentSize is the resume offset: bytes already written at the start of the local file.
        long startPosition = progress.currentSize;
        LogUtilsFile.i(TAG, "check breakpoint--startPosition-->" + startPosition);
        //检测断点是否过期
        if (startPosition < 0) {
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        LogUtilsFile.i(TAG, "run---pprogress.filePath--->" + progress.filePath);
        // A resume offset whose recorded file is gone fails before any network call.
        if (startPosition > 0 && !TextUtils.isEmpty(progress.filePath) && !new File(progress.filePath).exists()) {
            LogUtilsFile.i(TAG, "run---file.exists--不存在->");
            postOnError(progress, OkGoException.BREAKPOINT_NOT_EXIST());
            return;
        }
        LogUtilsFile.i(TAG, "run---网络执行前---progress.totalSize->" + progress.totalSize);
        // A fresh download URL is fetched on every run; a null response fails the run.
        GetDownloadFileURLRsp downloadFileURLRsp = DownLoadUtils.getInstance().getDownloadFileUrl(progress.contentId, progress.cloudID, progress.path, progress.catalogType);
        if (downloadFileURLRsp == null) {
            LogUtilsFile.e(TAG, "downloadFileURLRsp----为空--" + downloadFileURLRsp);
            postOnError(progress, null);
            return;
        } else {
            // resultCode now holds the server's result. An empty code or "0" continues. Any other
            // code stops the run: with progress.flag set the task is posted as removed (listeners
            // get onRemove and are cleared), otherwise it is posted as an error.
            progress.resultCode = downloadFileURLRsp.getResult().resultCode;
            if (progress != null) {
                LogUtilsFile.e(TAG, "状态码----异常--" + progress.resultCode);
            }
            if (TextUtils.isEmpty(progress.resultCode) || "0".equals(progress.resultCode)) {

            } else {
                if (progress.flag) {
                    postOnRemove(progress);
                } else {
                    LogUtilsFile.e(TAG, "resultCode---" + progress.resultCode);
                    postOnError(progress, null);
                }
                return;
            }
        }
        // The request built from the new URL replaces the one stored in progress.
        Request request = DownLoadUtils.getInstance().createRequest(downloadFileURLRsp);
        if (request == null) {
            postOnError(progress, null);
            return;
        }
        progress.request = request;

        Response response = null;
        try {
            LogUtilsFile.i(TAG, "request network run---pprogress.request--->" + progress.request);
            if (progress.request != null) {
                //设置请求头，断点下载
                progress.request.headers("Range", "bytes=" + startPosition + "-");
                LogUtilsFile.i(TAG, "request network run---request.execute()before--->");
                response = progress.request.execute();
                LogUtilsFile.i(TAG, "request network run---request.execute()after--->");
            }
        } catch (Throwable e) {
            LogUtilsFile.e(TAG, "request network run---execute.IOException--->" + e.getMessage());
            postOnError(progress, e);
            return;
        }

        if (response == null) {
            LogUtilsFile.e(TAG, "response  为空--->" + response);
            postOnError(progress, HttpException.NET_ERROR());
            return;
        }

        int code = response.code();
        LogUtilsFile.i(TAG, "响应吗-code----》" + code);
        // 4xx and 5xx codes are rejected here, except a 416 for a breakpoint already at the stored
        // total size; every other status code goes on to read the body.
        if (code >= 400 && !(code == 416 && startPosition > 0 && startPosition == progress.totalSize)) {
            // The body is closed before the error is posted so the connection is released.
            IOUtils.closeQuietly(response.body());
            postOnError(progress, HttpException.NET_ERROR());
            return;
        }

        ResponseBody body = response.body();
        LogUtilsFile.i(TAG, "ResponseBody----》" + body);
        //校验
        if (body == null) {
            postOnError(progress, new HttpException("response body is null"));
            return;
        }
        // Only sets the size while it is still unknown; contentLength() returns -1 when the server
        // gives no length, which leaves it unknown.
        if (progress.totalSize == -1) progress.totalSize = body.contentLength();
        LogUtilsFile.e(TAG, "body.contentLength()---->" + body.contentLength());

        String fileName = progress.fileName;
        LogUtilsFile.i(TAG, "create filename----》" + progress.fileName);
        if (TextUtils.isEmpty(fileName)) {
            fileName = HttpUtils.getNetFileName(response, progress.url);
            progress.fileName = fileName;
        }
        // If the folder cannot be created, the run fails with StorageException.NOT_AVAILABLE().
        if (!IOUtils.createFolder(progress.folder)) {
            IOUtils.closeQuietly(body);
            postOnError(progress, StorageException.NOT_AVAILABLE());
            return;
        }

        //开始下载
        LogUtilsFile.i(TAG, "create and check file--startPosition--》" + startPosition);
        LogUtilsFile.w(TAG, "create and check progress.filePath--》" + progress.filePath);
        File file;
        // The path is recorded on the first run so later runs resume into the same file.
        if (TextUtils.isEmpty(progress.filePath)) {
            file = new File(progress.folder, fileName);
            progress.filePath = file.getAbsolutePath();
        } else {
            file = new File(progress.filePath);
        }

        //断点续传时，本地文件不存在则报错
        if (startPosition > 0 && !file.exists()) {
            // Also catches a resume offset whose filePath was empty, which the earlier existence
            // check skipped.
            LogUtilsFile.i(TAG, "create and check file-file.exists()-startPosition--》" + startPosition + "progress--total--->" + progress.totalSize);
            IOUtils.closeQuietly(body);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        // For example, totalSize 5000 with offset 6000 fails as an expired breakpoint.
        if (progress.totalSize != -1 && startPosition > progress.totalSize
                ) {
            LogUtilsFile.i(TAG, "create and check file-startPosition > progress.totalSize-startPosition--》" + startPosition);
            IOUtils.closeQuietly(body);
            postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            return;
        }
        LogUtilsFile.i(TAG, "response后--file.exists()----->" + (file.exists()) + "startPosition--" + startPosition);
        //从头下载且文件已存在时重命名
        if (startPosition == 0 && file.exists()) {
            // transFileName picks another name in the folder, so a fresh download never overwrites
            // an existing file; filePath is updated so later resumes use the new file.
            String newFileName = FileUtils.transFileName(progress.folder, file.getName());
            String filePathe = progress.folder + File.separator + newFileName;
            LogUtilsFile.i(TAG, "rename--filePath--filePathe----->" + filePathe );
            file = new File(filePathe);
            progress.filePath = file.getAbsolutePath();
        }
        LogUtilsFile.i(TAG, "response后--progress.totalSize----->" + (progress.totalSize ));
        // An offset equal to the known size needs no copy. With totalSize 5000 and offset 5000, a
        // 5000-byte file finishes and a 4000-byte file fails as expired; the body is closed in
        // both cases.
        if (startPosition == progress.totalSize && startPosition > 0) {
            if (file.exists()
                    && (startPosition == file.length()  )
                    ) {
                //已下载完成，无需再下载
                postOnFinish(progress, file);
            } else {
                LogUtilsFile.i(TAG, "create and check file-startPosition == file.length()-startPosition--》" + startPosition);
                postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
            }
            IOUtils.closeQuietly(body);
            return;
        }
        //下载
        java.io.RandomAccessFile out = null;
        boolean isReadFinished = false;
        try {
            LogUtilsFile.i(TAG, "RandomAccessFile--startPosition----->" + startPosition);
            // Mode "rw" creates a missing file. Seeking to the offset makes new bytes follow the
            // resumed part, and currentSize restarts counting from there.
            out = new java.io.RandomAccessFile(file, "rw");
            out.seek(startPosition);
            progress.currentSize = startPosition;
        } catch (Exception e) {
            LogUtilsFile.e(TAG, "RandomAccessFile--Exception----->" + e.getMessage());
            IOUtils.closeQuietly(body);
            postOnError(progress, e);
            return;
        }
        try {
            LogUtilsFile.i(TAG, "RandomAccessFile--startPosition----->" + progress.toString());
            // Persists the filePath, fileName and totalSize settled above before the copy starts.
            DownloadManager.getInstance().update(progress);
            // download() closes out, the buffered stream and the body stream in its finally block.
            isReadFinished = download(body.byteStream(), out, progress);
        } catch (IOException e) {
            LogUtilsFile.e(TAG, "download--Exception----->" + e.getMessage());
            postOnError(progress, e);
            return;
        }
        LogUtilsFile.i(TAG, "isReadFinished---->" + isReadFinished);
        // An error during the copy has already been posted by download().
        if (progress.status == Progress.ERROR) return;

        OkLogger.i(TAG, "check finish status------>" + progress.status);
        // PAUSE means a pause arrived during the copy, or before download() started, in which case
        // nothing was copied. A full-length file or a completed read still finishes. With no user
        // info the task is dequeued and set to NONE instead of PAUSE.
        if (progress.status == Progress.PAUSE) {
            LogUtilsFile.i(TAG, "check finish status--progress.status == Progress.PAUSE----->" + file.length() + ":-----" + (progress.totalSize));
            if ((file.length() == progress.totalSize) || isReadFinished) {
                postOnFinish(progress, file);
            } else if (UserInfoHelper.getUserInfo() == null) {
                executor.remove(priorityRunnable);
                progress.isAuto = 0;
                postNone(progress);
            } else {
                postPause(progress);
            }
        } else if (progress.status == Progress.LOADING) {
            LogUtilsFile.i(TAG, "check finish status--progress.status == Progress.LOADING----->" + progress.toString());
            LogUtilsFile.i(TAG, "check finish status--file.length()----->" + file.length());

            if ((file.length() == progress.totalSize
                    ) || isReadFinished) {
                postOnFinish(progress, file);
            } else {
                LogUtilsFile.i(TAG, "check finish status--file.length() == progress.totalSize----->" + progress.totalSize + ":file.length():--》" + file.length());
                if (UserInfoHelper.getUserInfo() == null) {
                    executor.remove(priorityRunnable);
                    progress.isAuto = 0;
                    postNone(progress);
                } else {
                    LogUtilsFile.i(TAG, "check finish status-- == progress.totalSize----->" + progress.totalSize + ":progress.status:--》" + file.length());
                    postOnError(progress, OkGoException.BREAKPOINT_EXPIRED());
                }
            }
        } else {
            // Status changed to NONE or WAITING during the copy, for example through
            // pauseFor4gSwitch() or start(); with user info this ends as an UNKNOWN error.
            LogUtilsFile.i(TAG, "check finish status-else----progress.status == Progress.LOADING----->" + progress.toString());
            if (UserInfoHelper.getUserInfo() == null) {
                executor.remove(priorityRunnable);
                progress.isAuto = 0;
                postNone(progress);
            } else {
                postOnError(progress, OkGoException.UNKNOWN());
            }
        }

    }

    /** 写文件，并且更新进度 */
    private boolean download(InputStream input, RandomAccessFile out, Progress progress) throws IOException {
        // Null streams return false without changing the status; run() then branches on whatever
        // status the task already had.
        if (input == null || out == null) {
            return false;
        }
        LogUtilsFile.i(TAG, "download--progress-->" + progress.url + "progress.status--->" + progress.status);
        // A pause posted before the copy returns false at once; otherwise LOADING is set, and it
        // is the loop's continue condition.
        if (progress.status == Progress.PAUSE) {
            return false;
        } else {
            progress.status = Progress.LOADING;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        try {
            LogUtilsFile.i(TAG, "download--progress-->" + progress.status);
            // The status is checked after each read. When another thread changes it, the chunk
            // just read is dropped and the file keeps only the bytes already written.
            // Progress.changeProgress receives each chunk length and the total, and is given
            // postLoading() as the action to post the update.
            while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1 && progress.status == Progress.LOADING) {
                out.write(buffer, 0, len);
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(Progress progress) {
                        postLoading(progress);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.i(TAG, "download--error-->" + progress.fileName + " cause:" + e.toString());
            // An out-of-space message ("enospc" after lowercasing, or "no space") sets a dedicated
            // resultCode; other failures keep the current code.
            if (e.getMessage() != null && (e.getMessage().toLowerCase().contains("enospc") || e.getMessage().contains("no space"))){
                progress.resultCode = "0009111403";
            }
            // After this the status is ERROR, so run() returns without posting again.
            postOnError(progress, null);
            return false;
        } finally {
            // All three streams are closed whether the copy ends, pauses or throws.
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(input);
        }
        // True only when read returned -1. If the loop stopped on a status change after reading
        // 8192 bytes, len is 8192 and the result is false.
        return len == -1;
    }

    private boolean isCanPushMessage(Progress currentprogress) {
        // True only for settled tasks: FINISH, an ERROR whose resultCodeGetURl is neither
        // "00009998" nor "00009999", or a status outside the listed ones. A group with a task
        // failed by a network or mobile-data gate therefore sends no summary.
        return currentprogress.status != Progress.NONE
                && currentprogress.status != Progress.WAITING
                && currentprogress.status != Progress.LOADING
                && currentprogress.status != Progress.PAUSE
                && !(currentprogress.status == Progress.ERROR
                && ("00009998".equals(currentprogress.resultCodeGetURl)
                || "00009999".equals(currentprogress.resultCodeGetURl)
        ));
    }

    /**
     * Counts finished tasks and errors that are not network or mobile-data gate codes. For
     * example, 3 finished and 1 failed gives "下载成功3个,失败1个". The broadcast (event type 6) is sent
     * even when both counts are zero, with an empty toast. Finished rows are then written back in
     * one batch with updateatch().
     */
    private void updatePushMsg(List<Progress> downLoadingProgress) {
        LogUtilsFile.i(TAG, "updatePushMsg:" + progress.status + "   name:" + progress.fileName);
        int successCount = 0;
        int errorCount = 0;
        List<Progress> normalList = new ArrayList<Progress>();
        for (Progress downLoadProgress : downLoadingProgress) {
            if (downLoadProgress.status == Progress.FINISH) {
                successCount++;
                normalList.add(downLoadProgress);
            }
            if (downLoadProgress.status == Progress.ERROR && !"00009998".equals(downLoadProgress.resultCodeGetURl) && !"00009999".equals(downLoadProgress.resultCodeGetURl)) {
                errorCount++;
            }
        }
        LogUtilsFile.i(TAG, "updatePushMsg:success count:" + successCount + " and fail count:" + errorCount);
        // The lambda needs effectively final copies, because the counters change inside the loop.
        int successNum = successCount;
        int errorNum = errorCount;
        HttpUtils.runOnUiThread(() -> {
            String toastString = "";
            if (successNum > 0 && errorNum > 0) {
                toastString = "下载成功" + successNum + "个,失败" + errorNum + "个";
            } else if (successNum > 0) {
                toastString = "下载成功" + successNum + "个";
            } else if (errorNum > 0) {
                toastString = "下载失败" + errorNum + "个";
            } else {
                toastString = "";
            }
            UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(6);
            updateNotifyEvent.toastString = toastString;
            Intent intent = new Intent(EventTag.ON_DOWNLOAD_FINISH);
            intent.putExtra("data", updateNotifyEvent);
            LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        });

        if (normalList.size() > 0) {
            DownloadManager.getInstance().updateatch(normalList);
        }
    }

    //-------------------------------------------各种状态都在这个范围内执行------------------------------------------------------------------------

    /** 更新数据库，并在UI线程通知进度 */
    private void postLoading(final Progress progress) {


        // Called for each update passed to Progress.changeProgress. Listeners receive the same
        // object the pool thread keeps changing, not a snapshot.
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Used by start(); sets WAITING and persists it before the task is queued.
     */
    private void postWaiting(final Progress progress) {
        LogUtilsFile.i(TAG, "postWaiting--progress-->" + progress.url);
        progress.speed = 0;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Used by pauseFor4gSwitch() and by run() when no user info is present; the task returns to
     * NONE rather than PAUSE.
     */
    private void postNone(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
        LogUtilsFile.i(TAG, "postWaiting--fileName---->" + progress.fileName);

    }

    /** 出错时更新状态，通知监听并发送广播；无网络时记录网络异常 */
    private void postOnError(final Progress progress, final Throwable throwable) {
        // When no network is found at that moment, netWorkException 1 and resultCode "00009999"
        // are recorded, which run()'s second gate checks. resultCodeGetURl copies resultCode for
        // the group summary checks, and extend3 is reset so a forced download must be enabled
        // again. Listeners get onProgress then onError; the ON_ERROR broadcast (event type 1) is
        // sent from the calling thread.
        LogUtilsFile.i(TAG, "postOnError--progress-->" + progress.url + ":throwable" + throwable + ":--totalSize---->" + progress.totalSize);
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
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
        updateNotifyEvent.progress = progress;
        Intent intent = new Intent(EventTag.ON_ERROR);
        intent.putExtra("data", updateNotifyEvent);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
        findVideoTask(progress);
    }

    public void findVideoTask(Progress progress) {
        // Loads the tasks of this task's group and stops at the first unsettled one. An empty list
        // leaves the flag true, so updatePushMsg() still broadcasts, with zero counts. A null list
        // sends nothing.
        List<Progress> downLoadProgress = DownloadManager.getInstance().getGroupIDTask(progress);
        if (downLoadProgress == null) return;
        LogUtilsFile.i(TAG, "findPushMessage:progressList: size" + downLoadProgress.size());
        boolean isCanPushMessage = true;
        for (int i = 0; i < downLoadProgress.size(); i++) {
            isCanPushMessage = isCanPushMessage(downLoadProgress.get(i));
            if (!isCanPushMessage) {
                break;
            }
        }
        LogUtilsFile.i(TAG, "findPushMessage:isCanPush:" + isCanPushMessage);
        if (isCanPushMessage)
            updatePushMsg(downLoadProgress);
    }

    /**
     * Clearing resultCode and resultCodeGetURl means run()'s "00009998" and "00009999" gates no
     * longer match after a pause, and the PAUSE status also exempts the task from the setting-flag
     * check.
     */
    private void postPause(final Progress progress) {
        LogUtilsFile.i(TAG, "postPause--progress-->" + progress.url);
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        progress.resultCode = "";
        progress.resultCodeGetURl = "";
        progress.extend3 = "0";
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Sets fraction 1.0, replaces date with the finish time and clears the error code and extend3.
     * Listeners get onProgress then onFinish with the file. The contentId-to-path mapping is
     * stored, ON_DOWNLOAD_FINISH (event type 1) is broadcast, and a media-scanner broadcast asks
     * the gallery to index the file; a failure there is only printed. Last comes the group summary
     * check.
     */
    private void postOnFinish(final Progress progress, final File file) {
        LogUtilsFile.i(TAG, "postOnFinish--progress-->before");
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        progress.date = System.currentTimeMillis();
        progress.resultCodeGetURl = "";//清空错误码
        progress.extend3 = "0";//清空wifi强制下载
        updateDatabase(progress);
        LogUtilsFile.i(TAG, "postOnFinish--progress-->updateDatabase");
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onProgress(progress);
                    listener.onFinish(file, progress);
                }
            }
        });
        LogUtilsFile.i(TAG, "postOnFinish--progress-->UpdateNotifyEvent");

        UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(1);
        updateNotifyEvent.progress = progress;
        saveServerFileMappingInfo(progress.contentId, progress.filePath);
        LogUtilsFile.i(TAG, "postOnFinish--saveServerFileMappingInfo:after");
        Intent intent = new Intent(EventTag.ON_DOWNLOAD_FINISH);
        intent.putExtra("data", updateNotifyEvent);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);

        try {//刷新相册
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(progress.filePath)));
            OkGo.getInstance().getContext().sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findVideoTask(progress);
        LogUtilsFile.i(TAG, "postOnFinish--progress-->finish and progress:" + progress);
    }

    private void postOnRemove(final Progress progress) {
        // The status is left unchanged. Listeners are cleared on the UI thread after onRemove, so
        // posts made later reach no listener.
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onRemove(progress);
                }
                listeners.clear();
            }
        });
    }

    private void postOnStart(final Progress progress) {
        // Resets netWorkException and isAuto, sets NONE and calls onStart on each listener.
        LogUtilsFile.i(TAG, "postOnStart--progress-->" + progress.url);
        progress.netWorkException = 0;
        progress.isAuto = 0;
        progress.speed = 0;
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    private void updateDatabase(Progress progress) {
        // Partial update keyed by tag; the only way post* methods persist progress.
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        DownloadManager.getInstance().update(contentValues, progress.tag);
    }

    private void saveServerFileMappingInfo(String cId, String path) {
        // Stores the mapping with greenDAO insertOrReplace and type "1"; on any exception the path
        // is saved in SharedPreferences under the contentId instead.
        LogUtilsFile.i(TAG, "postOnFinish--progress-->saveServerFileMappingInfo");
        try {
            //        下载成功后数据库保存关联关系
            AbstractDao dao = DbManager.getInstance().getDaoSession().getServerFileMappingDao();
            ServerFileMapping mapping = new ServerFileMapping();
            mapping.setContentId(cId);
            mapping.setLocalPath(path);
            mapping.setType("1");
            LogUtilsFile.i(TAG, "postOnFinish--insertOrReplace--before:");
            dao.insertOrReplace(mapping);
            LogUtilsFile.i(TAG, "postOnFinish--insertOrReplace--end:");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.i(TAG, "postOnFinish--saveServerFileMappingInfo--Exception:" + e.getMessage());
            SharedPreferenceFamilyUtil.putString(cId, path);

        }
        LogUtilsFile.i(TAG, "postOnFinish--saveServerFileMappingInfo--end:" + progress);
    }

    /** 根据tag移除监听 */
    public void unRegister(String tag) {
        // tag must not be null; whichever listener currently holds that tag is removed.
        HttpUtils.checkNotNull(tag, "tag == null");
        listeners.remove(tag);
    }

    /** 移除监听 */
    public void unRegister(DownloadListener listener) {
        // Removes by listener.tag, so a different listener registered later under the same tag is
        // removed too.
        HttpUtils.checkNotNull(listener, "listener == null");
        listeners.remove(listener.tag);
    }
}
