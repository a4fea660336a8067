/*
 * Uploads one local file to a URL as a chunked HTTP POST, resuming from the byte offset stored in
 * its UploadInfoBean, and reports the outcome through local broadcasts, UploadManager records and
 * an optional listener. run() does all the work on whichever thread executes it, while stop() only
 * sets a volatile flag that the send loop and the retry logic check. Progress, stop, failure and
 * success each write the current offset back into the bean, so a later task built from the same
 * bean resumes there. setUploadTaskListener supplies the context that the network check in
 * doReUpload reads, and the starting retry count.
 */
package com.chinamobile.fakit.common.net.upload;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.TvLoggerTime;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@NBSInstrumented
public class UploadTask implements Runnable {
    private final String TAG = "UploadTask";
    /**
     * 200 KiB (204800 bytes), used both as the file read buffer and as the chunk length for
     * chunked streaming.
     */
    private final int BUFFER_SIZE = 200 * 1024;
    private InputStream is;

    private String uploadUrl;
    private String fileName;
    /**
     * Read timeout is 50 s and connect timeout is 5 s, both in milliseconds as HttpURLConnection
     * expects.
     */
    private final int READ_TIME_OUT = 50 * 1000;
    private final int CONN_TIME_OUT = 5 * 1000;
    private HttpURLConnection conn;
    private UploadInfoBean uploadInfoBean;
    private String filePath;
    /**
     * Retry count: starts at the value given to setUploadTaskListener, rises by one on each
     * doReUpload, and returns to 0 when the upload succeeds or finally fails.
     */
    private int taskTag = 0;
    private Map<String, String> headers;

    private UploadTaskListener uploadTaskListener;
    private UploadManager uploadManager;
    /**
     * Bytes already sent. It starts at the bean's stored start position and grows by each written
     * buffer.
     */
    private long currentUploadPosition;
    private long mFileSize;
    private InputStream resultInputStream;
    private BufferedReader isr;
    private DataOutputStream outStream;
    /**
     * Volatile because stop() is called from another thread while run() reads it between buffers.
     */
    private volatile boolean stopped;
    /**
     * tempPosition, lastTime and mProgress hold the offset, time and percentage of the last
     * report, so calcuProgress can measure speed and throttle reports.
     */
    private long tempPosition;
    private long lastTime;
    private int mProgress;
    private Context mContext;


    public UploadTask(UploadInfoBean uploadInfoBean) {
        this.uploadInfoBean = uploadInfoBean;
        this.uploadManager = UploadManager.getInstance();
        currentUploadPosition = uploadInfoBean.getCurrentStartPos();
        File file = new File(uploadInfoBean.getFilePath());
        mFileSize = file.length();
        // An empty file is given size 1 so the percentage division in calcuProgress never divides
        // by zero.
        if (mFileSize == 0) {
            mFileSize = 1l;
        }
        Log.i(TAG, file.toString());
    }

    private void calcuProgress() {

        long byteLength = currentUploadPosition;
        // Multiplying before dividing keeps integer precision, e.g. 512000 of 2048000 bytes gives
        // 100*512000/2048000 = 25.
        int p = (int) (100 * byteLength / mFileSize);

        Log.i("进度", String.valueOf(p));
        long curTime = System.currentTimeMillis();
        long deltaMillis = curTime - lastTime;
        // A report is made only when the percentage rose or at least a second passed, so small
        // buffers do not flood listeners.
        if (mProgress < p || deltaMillis >= 1000) {
            // Speed is bytes per whole second. Under a second counts as 1 to avoid dividing by
            // zero, e.g. 409600 bytes in 2500 ms gives 409600/2 = 204800.
            long btweenTime = deltaMillis / 1000;
            if (btweenTime == 0) {
                btweenTime = 1;
            }
            int speed = (int) ((byteLength - tempPosition) / btweenTime);

            tempPosition = byteLength;
            lastTime = curTime;

            uploadInfoBean.setSpeed(speed);
            uploadInfoBean.setProgress(p);
            mProgress = p;

            Log.d(TAG, "speed: " + speed + "     progress： " + p);

            // After stop() the broadcast is skipped, but the record is still saved below so the
            // offset persists.
            if (!stopped) {
                Intent intent = new Intent(EventTag.CALCULATE_PROGRESS);
                intent.putExtra("data", uploadInfoBean);
                LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
            }
            uploadManager.justUpdateUploadInfo(uploadInfoBean);
        }
    }


    /**
     * Any retry goes back through the listener's onReUpload, which is expected to start a new run;
     * this task does not loop itself.
     */
    private void doReUpload() {
        boolean checkNetwork = NetworkUtil.checkNetwork(mContext);
        if (!checkNetwork) {//是否有网络
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_upload_not_net), 1);
            uploadFail();
            return;
        }
        taskTag++;
        // Counting from 0, calls one to four ask for a re-upload and the fifth gives up; a stopped
        // task gives up at once.
        if (taskTag >= 5 || stopped) {
            uploadFail();
            return;
        }
        if (uploadTaskListener != null) {
            Log.e("MultiUPloader", "onReUpload" + taskTag + "次");
            uploadTaskListener.onReUpload(uploadInfoBean, taskTag);
        }

    }

    private void updateLoadInfo(UploadInfoBean uploadInfoBean) {
        uploadManager.updateUploadInfo(uploadInfoBean);
    }

    /**
     * A stopped task is saved with state true and the stopped-by-front mark, other failures with
     * state false. Both keep the offset for resuming.
     */
    private void uploadFail() {
        taskTag = 0;
        uploadInfoBean.setFinished(true);
        if (stopped) {
            uploadInfoBean.setState(true);
            uploadInfoBean.setIsStopByFront(true);
        } else {
            uploadInfoBean.setState(false);
        }
        uploadInfoBean.setCurrentStartPos(currentUploadPosition);
        updateLoadInfo(uploadInfoBean);
        if (uploadTaskListener != null) {
            uploadTaskListener.onFail(uploadInfoBean);
            // onReUpload follows with a count of 0 because the counter was just reset.
            uploadTaskListener.onReUpload(uploadInfoBean, taskTag);
        }
        Log.i("MultiUPloader", "fileName:" + uploadInfoBean.getFilePath() + "上传失败");
    }

    /**
     * A missing file cannot be resumed, so the offset becomes 0 and the path is cleared. The
     * broadcast is sent even if the task was stopped.
     */
    private void uploadFailByFileNoExist() {
        taskTag = 0;
        uploadInfoBean.setFinished(true);
        uploadInfoBean.setState(true);
        uploadInfoBean.setCurrentStartPos(0);
        uploadInfoBean.setFilePath("");

        Intent intent = new Intent(EventTag.CALCULATE_PROGRESS);
        intent.putExtra("data", uploadInfoBean);
        LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);

        updateLoadInfo(uploadInfoBean);
        if (uploadTaskListener != null) {
            uploadTaskListener.onFail(uploadInfoBean);
            uploadTaskListener.onReUpload(uploadInfoBean, taskTag);
        }
        Log.i("MultiUPloader", "fileName:" + uploadInfoBean.getFilePath() + "文件不存在");
    }

    private void uploadSuccess() {
        taskTag = 0;
        if (uploadInfoBean != null) {
            long endTime = System.currentTimeMillis();
            // The start time is read from shared preferences keyed by the file path, defaulting to
            // 0.
            long start = SharedPreferenceFamilyUtil.getLong(uploadInfoBean.getFilePath(), 0);
            TvLoggerTime.d(uploadInfoBean.getFilePath(), "第二阶段上传完成时间：" + DateUtils.formatDate3(endTime));
            TvLoggerTime.d(uploadInfoBean.getFilePath(), "总时间：" + (endTime - start) + "ms");
            uploadInfoBean.setFinished(true);
            uploadInfoBean.setState(true);
            updateLoadInfo(uploadInfoBean);
            if (uploadTaskListener != null) {
                uploadTaskListener.onSuccess(uploadInfoBean);
                uploadTaskListener.onReUpload(uploadInfoBean, taskTag);
            }
            // Only pictures are cached, under the bean's content id.
            if (FileUtils.isPicture(FileUtils.getSuffixName(uploadInfoBean.getFilePath()))) {
                CommonUtil.savePictureForCache(uploadInfoBean.getContentId(), uploadInfoBean.getFilePath());
            }
            Log.i("MultiUPloader", "fileName:" + uploadInfoBean.getFilePath() + "上传成功");
        }

    }

    /**
     * @Descrip: <判断是否连网>
     */
    public boolean checkNetwork() {
        // True only when a context exists and the active network reports itself available.
        if (mContext == null) return false;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public UploadInfoBean getUploadInfoBean() {
        return uploadInfoBean;
    }

    /**
     * Any exception while checking counts as the file being absent.
     */
    public boolean isFileExist(String path) {
        try {
            boolean exist = new File(path).exists();
            if (!exist) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        Log.e("UploadTask", "start fasdk_upload：" + uploadInfoBean.getUrl());

        // A size of 0 is handled like a missing file, so empty files are never sent.
        long fileSize = FileSizeUtil.getFileLongSize(uploadInfoBean.getFilePath());
        if (fileSize == 0) {
            uploadFailByFileNoExist();
            return;
        }
        if (uploadTaskListener != null) {
            uploadTaskListener.onUploadStart(uploadInfoBean);
        }
        TvLoggerTime.d(uploadInfoBean.getFilePath(), "第二阶段上传开始时间：" + DateUtils.formatDate3(System.currentTimeMillis()));
        uploadUrl = uploadInfoBean.getUrl();
        filePath = uploadInfoBean.getFilePath();
        // Takes the text after the last '/'. With no slash, lastIndexOf gives -1 and the whole
        // path is used.
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        outStream = null;
        conn = null;
        // When no upload is needed, 100% is broadcast and the success path runs without opening a
        // connection.
        if (!uploadInfoBean.isNeedUpload()) {
            uploadInfoBean.setProgress(100);
            Intent intent = new Intent(EventTag.CALCULATE_PROGRESS);
            intent.putExtra("data", uploadInfoBean);
            LocalBroadcastManager.getInstance(FamilyAlbum.context).sendBroadcast(intent);
            uploadSuccess();
            return;
        }
        File file = new File(filePath);
        try {
            URL url = new URL(uploadUrl);
            // The connection is wrapped by the NBS instrumentation agent before being configured.
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            conn.setConnectTimeout(CONN_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            // Chunked streaming lets the body be sent without buffering the whole file in memory.
            conn.setChunkedStreamingMode(BUFFER_SIZE);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");

            // For example, stored position 204800 and a 1048576-byte file give
            // "bytes=204800-1048576".
            String range = "bytes=" + uploadInfoBean.getCurrentStartPos() + "-" + file.length();
            conn.setRequestProperty("Range", range);
            conn.setRequestProperty("Content-Type", "*/*;name=" + fileName);
            conn.setRequestProperty("Transfer-Encoding", "chunked");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("contentSize", "" + file.length());
            conn.setRequestProperty("UploadtaskID", uploadInfoBean.getTaskId());
            // Caller headers are applied last, so they replace any same-named header set above.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            outStream = new DataOutputStream(conn.getOutputStream());

            is = new FileInputStream(new File(filePath));
            // Skips the bytes already uploaded so only the rest of the file is sent.
            is.skip(currentUploadPosition);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            lastTime = System.currentTimeMillis();
            while ((length = is.read(buffer)) != -1) {
                // The flag is checked after a read but before the write, so the buffer just read
                // is not counted. The saved offset covers only bytes actually written.
                if (stopped) {
                    uploadInfoBean.setCurrentStartPos(currentUploadPosition);
                    uploadInfoBean.setFinished(true);
                    uploadInfoBean.setState(false);
                    uploadInfoBean.setStopByFront(true);
                    updateLoadInfo(uploadInfoBean);
                    if (uploadTaskListener != null) {
                        uploadTaskListener.onStop(uploadInfoBean);
                    }
                    return;
                }
                outStream.write(buffer, 0, length);
                currentUploadPosition = currentUploadPosition + length;
                uploadInfoBean.setCurrentStartPos(currentUploadPosition);
                // Existence is rechecked after every buffer, so deleting the file mid-upload ends
                // the task through the missing-file path.
                if (isFileExist(uploadInfoBean.getFilePath())) {
                    calcuProgress();
                } else {
                    uploadFailByFileNoExist();
                    return;
                }
            }
            // The request body must be closed before the response code can be read.
            outStream.flush();
            outStream.close();
            // 上传后处理
            try {
                int res = conn.getResponseCode();
                resultInputStream = conn.getInputStream();
                isr = new BufferedReader(new InputStreamReader(resultInputStream, "UTF-8"));
                Log.e(TAG, "Upload Result Code" + res);
                // Only 200 counts as success. The response body is read only to be logged.
                if (res == 200) {
                    StringBuilder sb = new StringBuilder();
                    String respInfo;
                    while ((respInfo = isr.readLine()) != null) {
                        sb.append(respInfo);
                    }
                    Log.e(TAG, sb.toString());
                    uploadSuccess();
                    Log.i("MultiUPloader", "fileName:" + uploadInfoBean.getFilePath() + "上传成功");
                } else {
                    // Any other status code, like any exception below, goes to the retry logic.
                    doReUpload();

                }
            } catch (Exception e) {
                e.printStackTrace();
                doReUpload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            doReUpload();
        } finally {
            // Runs on every path, including the early returns from the loop, to release the
            // streams and the connection.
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

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Sets the listener, the context used by the network check in doReUpload, and the retry count
     * to start from.
     */
    public void setUploadTaskListener(UploadTaskListener uploadTaskListener, int taskTag, Context context) {
        this.uploadTaskListener = uploadTaskListener;
        this.taskTag = taskTag;
        mContext = context;
    }

    /**
     * Takes effect at the next buffer boundary in run() or at the next retry decision.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * onReUpload receives the current retry count, which is 0 when the upload has succeeded or
     * finally failed.
     */
    public static interface UploadTaskListener {
        void onUploadStart(UploadInfoBean uploadInfoBean);

        void onSuccess(UploadInfoBean uploadInfoBean);

        void onFail(UploadInfoBean uploadInfoBean);

        void onStop(UploadInfoBean uploadInfoBean);

        void onReUpload(UploadInfoBean uploadInfoBean, int count);
    }
}
