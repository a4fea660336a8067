/*
 * Uploads one media file described by a BackUpAlbumInfo to that record's URL as a chunked HTTP
 * POST, resuming from the stored start offset, and reports the outcome both to a listener and to
 * BackUpPhotoManager. The constructor reads the file size and the resume offset, and
 * setUploadTaskListener supplies the listener, the starting retry count and the Context that
 * checkNetwork needs; both come before run. run streams the file in 200 KB blocks and calls
 * calcuProgress after each one, which throttles local progress broadcasts and database writes.
 * Errors go through handleError, doReUpload or uploadFail, which retry only while the network is
 * up and fewer than five attempts have been counted. stop sets a volatile flag that run reads
 * between blocks and in its outcome paths.
 */
package com.chinamobile.fakit.backup;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

/**
 * @description 上传
 */
@NBSInstrumented
public class BackUpTask implements Runnable {
    private final String TAG = "BackUpTask";
    /**
     * 缓存
     */
    private final int BUFFER_SIZE = 200 * 1024;

    /**
     * 读超时时间50秒
     */
    private final int READ_TIME_OUT = 50 * 1000;

    /**
     * 连接超时时间15秒
     */
    private final int CONN_TIME_OUT = 15 * 1000;

    /**
     * 循环上传总次数
     */
    private int taskTag = 0;
    /**
     * 文件大小
     */
    private long mFileSize;
    /**
     * 实际进度
     */
    private int mProgress;
    private Context mContext;
    private BackUpAlbumInfo backUpAlbumInfo;
    private Map<String, String> headers;
    private BackUpTaskListener backUpTaskListener;
    /**
     * Byte offset already handed to the output stream; it starts at the stored start position and
     * is copied back into backUpAlbumInfo after every block so a later run can resume there.
     */
    private long currentUploadPosition;
    private String uploadUrl;
    private String filePath;
    private String fileName;

    /**
     * Written by stop() and read by run(), which may be on another thread; volatile makes the
     * write visible to the loop.
     */
    private volatile boolean stopped;

    /**
     * The streams and connection are kept in fields so the finally block in run can release them
     * on every exit path.
     */
    private DataOutputStream outStream;
    private HttpURLConnection conn;
    private InputStream is;
    private InputStream resultInputStream;
    private BufferedReader isr;
    /**
     * Byte position and time of the last progress report, used by calcuProgress to compute speed
     * between reports.
     */
    private long tempPosition;
    private long lastTime;
    private BackUpPhotoManager backUpPhotoManager;

    public BackUpTask(BackUpAlbumInfo backUpAlbumInfo) {
        this.backUpAlbumInfo = backUpAlbumInfo;
        backUpPhotoManager = BackUpPhotoManager.getInstance();
        currentUploadPosition = backUpAlbumInfo.getCurrentStartPos();
        File file = new File(backUpAlbumInfo.getMediaPath());
        mFileSize = file.length();

        // An empty file is treated as one byte long so the divisions here and in calcuProgress
        // never divide by zero.
        if (mFileSize == 0) {
            mFileSize = 1;
        }

        try {
            mProgress = (int) (backUpAlbumInfo.getCurrentStartPos() / mFileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the sent offset into a whole percentage, for example 2 000 000 of 8 000 000 bytes
     * gives 25, and reports it only when it exceeds mProgress and at least 750 ms have passed
     * since the last report.
     */
    private void calcuProgress() {
        int progress = (int) (currentUploadPosition * 100 / mFileSize);

        long currentTime = System.currentTimeMillis();
        long lasted = currentTime - lastTime;

        if (mProgress < progress && lasted >= 750) {
            // Elapsed time is cut to whole seconds with a floor of one, so 1 800 ms counts as 1 s
            // and 400 000 bytes sent since the last report gives a speed of 400 000 per second.
            lasted = lasted / 1000 == 0 ? 1 : lasted / 1000;
            int speed = (int) ((currentUploadPosition - tempPosition) / lasted);
            tempPosition = currentUploadPosition;
            lastTime = currentTime;
            backUpAlbumInfo.setSpeed(speed);
            backUpAlbumInfo.setProgress(progress);
            // After stop the broadcast is skipped, but the record is still saved to the database
            // below.
            if (!stopped) {
                Intent progressIntent = new Intent(EventTag.CALCULATE_BACKUP_PROGRESS);
                progressIntent.putExtra("data", backUpAlbumInfo);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(progressIntent);
            }
            updateLoadInfo(backUpAlbumInfo, false);
            backUpPhotoManager.justUpdateBackUpInfo(backUpAlbumInfo);
        }
    }

    /**
     * Each call counts one more attempt; starting from a tag of 3 given to setUploadTaskListener,
     * the second failure reaches 5 and ends in uploadFail instead of asking the listener to upload
     * again.
     */
    private void doReUpload() {
        taskTag = taskTag + 1;
        if (taskTag >= 5 || stopped) {
            uploadFail();
        } else {
            if (backUpTaskListener != null) {
                Log.e("MultiUPloader", "onReUpload" + taskTag + "次");
                backUpTaskListener.onReUpload(backUpAlbumInfo, taskTag);
            }
        }
    }

    /**
     * Saves the failed state and current offset first, then retries only if a network is
     * available, otherwise fails at once.
     */
    private void handleError(boolean fileNoExist) {
        backUpAlbumInfo.setState(false);
        backUpAlbumInfo.setFinished(true);
        backUpAlbumInfo.setIsStopByFront(stopped);
        backUpAlbumInfo.setCurrentStartPos(currentUploadPosition);

        boolean result = checkNetwork();
        if (result) {
            doReUpload();
        } else {
            uploadFail();
        }
    }

    private void updateLoadInfo(BackUpAlbumInfo backUpAlbumInfo, boolean isInsert) {
        backUpPhotoManager.updateBackUpInfo(backUpAlbumInfo, isInsert);
    }


    /**
     * Resets the attempt count, and stores a user stop as state true with the stop flag set so it
     * is told apart from a real failure; the listener gets onFail followed by onReUpload with a
     * count of zero.
     */
    private void uploadFail() {
        taskTag = 0;
        backUpAlbumInfo.setFinished(false);
        if (stopped) {
            backUpAlbumInfo.setState(true);
            backUpAlbumInfo.setIsStopByFront(true);
        } else {
            backUpAlbumInfo.setState(false);
        }
        backUpAlbumInfo.setCurrentStartPos(currentUploadPosition);
        //保存在数据库
        updateLoadInfo(backUpAlbumInfo, false);
        if (backUpTaskListener != null) {
            backUpTaskListener.onFail(backUpAlbumInfo);
            backUpTaskListener.onReUpload(backUpAlbumInfo, taskTag);
        }
        Log.i("MultiUPloader", "fileName:" + backUpAlbumInfo.getMediaPath() + "上传失败");
    }

    /**
     * A vanished file is final: the record is marked finished, its offset reset to 0 and its path
     * cleared before it is broadcast, saved and passed to the listener.
     */
    private void uploadFailByFileNoExist() {
        taskTag = 0;
        backUpAlbumInfo.setFinished(true);
        backUpAlbumInfo.setState(true);
        backUpAlbumInfo.setCurrentStartPos(0);
        backUpAlbumInfo.setMediaPath("");

        //发送更新ui广播
        Intent progressIntent = new Intent(EventTag.CALCULATE_BACKUP_PROGRESS);
        progressIntent.putExtra("data", backUpAlbumInfo);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(progressIntent);
        //保存在数据库
        updateLoadInfo(backUpAlbumInfo, false);
        if (backUpTaskListener != null) {
            backUpTaskListener.onFail(backUpAlbumInfo);
            backUpTaskListener.onReUpload(backUpAlbumInfo, taskTag);
        }
        Log.i("MultiUPloader", "fileName:" + backUpAlbumInfo.getMediaName() + "文件不存在");
    }

    /**
     * Marks the record finished and successful and resets the attempt count; the database write is
     * skipped when the task was stopped.
     */
    private void uploadSuccess() {
        taskTag = 0;
        if (backUpAlbumInfo != null) {
            backUpAlbumInfo.setFinished(true);
            backUpAlbumInfo.setState(true);
            backUpAlbumInfo.setIsStopByFront(stopped);
            if (!stopped) {
                updateLoadInfo(backUpAlbumInfo, false);
            }
            if (backUpTaskListener != null) {
                backUpTaskListener.onSuccess(backUpAlbumInfo);
                backUpTaskListener.onReUpload(backUpAlbumInfo, taskTag);
            }
        }
    }


    /**
     * Returns false when no Context was given through setUploadTaskListener, when the connectivity
     * service is missing or when there is no active network.
     */
    public boolean checkNetwork() {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public BackUpAlbumInfo getUploadInfoBean() {
        return backUpAlbumInfo;
    }

    @Override
    public void run() {
        // A missing file is reported before onUploadStart, so the listener never sees a start for
        // it.
        if (!FileSizeUtil.isFileExist(backUpAlbumInfo.getMediaPath())) {
            uploadFailByFileNoExist();
            return;
        }
        if (backUpTaskListener != null) {
            backUpTaskListener.onUploadStart(backUpAlbumInfo);
        }
        // When the record needs no upload it is reported as a success with progress 100 without
        // opening any connection.
        if (!backUpAlbumInfo.getIsNeedUpload()) {
            backUpAlbumInfo.setProgress(100);
            backUpAlbumInfo.setState(true);
            backUpAlbumInfo.setIsStopByFront(stopped);
            if (!stopped) {
                updateLoadInfo(backUpAlbumInfo, false);
            }
            if (backUpTaskListener != null) {
                backUpTaskListener.onSuccess(backUpAlbumInfo);
            }
            Log.i("秒传", "continueUpload");
            return;
        }
        uploadUrl = backUpAlbumInfo.getUrl();
        filePath = backUpAlbumInfo.getMediaPath();
        fileName = backUpAlbumInfo.getMediaName();

        outStream = null;
        conn = null;
        File file = new File(filePath);
        try {
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(uploadUrl).openConnection());
            conn.setConnectTimeout(CONN_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            // Chunked streaming sends each 200 KB block as it is written instead of buffering the
            // whole body, so no content length is needed up front.
            conn.setChunkedStreamingMode(BUFFER_SIZE);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            // With a stored start of 1000 and a 5000-byte file this sends "bytes=1000-5000".
            String mRange = "bytes=" + backUpAlbumInfo.getCurrentStartPos() + "-" + file.length();
            conn.setRequestProperty("Range", mRange);
            conn.setRequestProperty("Content-Type", "*/*;" + "name=" + fileName);

            conn.setRequestProperty("Transfer-Encoding", "chunked");
            conn.setRequestProperty("Charsert", "UTF-8");
            //设置上传文件总大小
            conn.setRequestProperty("contentSize", file.length() + "");
            conn.setRequestProperty("UploadtaskID", backUpAlbumInfo.getUploadTaskID());

            // Extra headers are set after the built-in ones, so a header with the same name
            // replaces the value set above.
            if (headers != null) {
                for (Map.Entry<String, String> rop : headers.entrySet()) {
                    conn.setRequestProperty(rop.getKey(), rop.getValue());
                }
            }

            outStream = new DataOutputStream(conn.getOutputStream());
            is = new FileInputStream(file);
            // Moves the file stream to the resume offset so only the remaining bytes are sent.
            is.skip(currentUploadPosition);

            /* 设置每次写入200KB*/
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            lastTime = System.currentTimeMillis();
            /* 从文件读取数据至缓冲区*/
            while ((len = is.read(buffer)) != -1) {
                // A stop is checked before each block is written; it saves the offset reached so
                // far and reports onStop rather than a failure.
                if (stopped) {
                    backUpAlbumInfo.setCurrentStartPos(currentUploadPosition);
                    backUpAlbumInfo.setState(false);
                    backUpAlbumInfo.setIsStopByFront(true);
                    updateLoadInfo(backUpAlbumInfo, false);
                    if (backUpTaskListener != null) {
                        backUpTaskListener.onStop(backUpAlbumInfo);
                    }
                    return;
                }
                /* 将资料写入DataOutputStream中*/
                currentUploadPosition += len;
                backUpAlbumInfo.setCurrentStartPos(currentUploadPosition);
                outStream.write(buffer, 0, len);
                // The file is checked again after every block, so a deletion during the upload
                // ends in uploadFailByFileNoExist.
                if (!FileSizeUtil.isFileExist(backUpAlbumInfo.getMediaPath())) {
                    uploadFailByFileNoExist();
                    return;
                }
                calcuProgress();
            }
            /* flush输出流的缓冲*/
            outStream.flush();
            outStream.close();

            try {
                /* 从返回的输入流读取响应信息*/
                int code = conn.getResponseCode();
                resultInputStream = conn.getInputStream();
                isr = new BufferedReader(new InputStreamReader(resultInputStream, "UTF-8"));
                String result;
                Log.e(TAG, "Upload Result Code=" + code);
                // Only status 200 counts as success; its body is read and logged, and any other
                // status is retried or failed through the network check.
                if (code == 200) {
                    StringBuilder sb = new StringBuilder();
                    while ((result = isr.readLine()) != null) {
                        sb.append(result);
                    }
                    Log.e(TAG, sb.toString());
                    Log.i(TAG, "fileName:" + backUpAlbumInfo.getMediaPath() + "上传成功");
                } else {
                    boolean available = checkNetwork();
                    if (available) {
                        doReUpload();
                    } else {
                        uploadFail();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                boolean available = checkNetwork();
                if (available) {
                    doReUpload();
                } else {
                    uploadFail();
                }
                return;
            }
            // Success path: state true, saved unless stopped, then onSuccess.
            backUpAlbumInfo.setState(true);
            backUpAlbumInfo.setIsStopByFront(stopped);
            if (!stopped) {
                updateLoadInfo(backUpAlbumInfo, false);
            }
            if (backUpTaskListener != null) {
                backUpTaskListener.onSuccess(backUpAlbumInfo);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handleError(true);
        } catch (ProtocolException e) {
            e.printStackTrace();
            handleError(false);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handleError(false);
        } catch (IOException e) {
            e.printStackTrace();
            handleError(false);
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                    isr = null;
                }
                if (resultInputStream != null) {
                    resultInputStream.close();
                    resultInputStream = null;
                }
                if (is != null) {
                    is.close();
                    is = null;
                }
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Headers given here are added to every request after the fixed ones.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * The tag seeds the attempt count used by doReUpload; without a Context checkNetwork returns
     * false, so every error goes straight to uploadFail.
     */
    public void setUploadTaskListener(BackUpTaskListener listener, int tag, Context context) {
        this.backUpTaskListener = listener;
        this.taskTag = tag;
        mContext = context;
    }

    /**
     * Takes effect only at the next block boundary or outcome check; it does not interrupt a read
     * or write that is already blocking.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * 监听器
     */
    public interface BackUpTaskListener {
        /**
         * Receives the current attempt count; the fail, success and missing-file paths call it
         * with zero after resetting the count.
         */
        void onReUpload(BackUpAlbumInfo backUpAlbumInfo, int taskTag);

        void onUploadStart(BackUpAlbumInfo backUpAlbumInfo);

        void onSuccess(BackUpAlbumInfo backUpAlbumInfo);

        void onFail(BackUpAlbumInfo backUpAlbumInfo);

        void onStop(BackUpAlbumInfo backUpAlbumInfo);
    }
}
