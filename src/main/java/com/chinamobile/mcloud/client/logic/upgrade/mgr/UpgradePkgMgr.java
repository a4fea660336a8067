/*
 * Singleton that downloads an upgrade APK into a fixed folder on external storage through the
 * shared transfer HttpClient and reports progress and outcome through IUpgradePkgListener.
 * startDownload checks storage and free space and deletes other files in the folder. It reports at
 * once when a verified APK is already there; otherwise it streams into a ".tmp" file that is
 * renamed and MD5-checked when the response completes. One request is tracked at a time:
 * mRequestId identifies it, and callbacks whose request id differs return without acting.
 * mDownloading, mPkgObj and mCurUpgradePkgListener describe the current job; after a network error
 * the job is kept so resumeDownload can restart it.
 */
package com.chinamobile.mcloud.client.logic.upgrade.mgr;

import android.os.Environment;

import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.SimpleHttpCallback;
import com.huawei.mcs.transfer.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.mcs.transfer.api.patch.utils.MD5;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.NormalDownLoadInput;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Response;

import org.apache.commons.httpclient.ConnectTimeoutException;

/**
 * 升级包下载管理
 */
public class UpgradePkgMgr {
    private static final String TAG = "UpgradePkgMgr";
    /**
     * 安装包目录
     */
    public static final String DIR_PKG = "Mcloud_upgrade";


    /**
     * 实例对象
     */
    private static UpgradePkgMgr mInstance;

    /**
     * 下载组件对象
     */
    private HttpClient mHttpClient = null;

    /**
     * Id of the tracked request; -1 means none, and each callback compares its own id against
     * this.
     */
    private int mRequestId = -1;
    /**
     * True between tagDownloadBegin and tagDownloadEnd.
     */
    private boolean mDownloading = false;
    /**
     * Kept with the listener after a network error so isPending and resumeDownload can use it;
     * cleared on every other end.
     */
    private PkgObj mPkgObj = null;
    private IUpgradePkgListener mCurUpgradePkgListener = null;

    /**
     * 下载错误码
     */
    public interface ErrorCode {

        /**
         * 其他异常
         */
        int ERROR_OTHER = 0;

        /**
         * sdcard不可用
         */
        int ERROR_SDCARD = 1;

        /**
         * 协议错误
         */
        int ERROR_HTTP = 2;

        /**
         * 网络异常
         */
        int ERROR_NET = 3;

        /**
         * 取消
         */
        int ERROR_CANCELED = 4;


        /**
         * 文件md5校验不一致
         */
        int ERROR_FILE_MD5_DISMATCH = 5;

        /**
         * 文件大小校验不一致
         */
        int ERROR_FILE_SIZE_DISMATCH = 6;

        /**
         * 文件被删除
         */
        int ERROR_FILE_DELETED = 7;

        /**
         * 大小为负数
         */
        int ERROR_FILE_SIZE_INVALID = 8;
        /**
         * Reported when the declared size or the response content-length exceeds the free external
         * space.
         */
        int ERROR_SDCARD_SPACE = 9;
    }


    /**
     * 构造函数。<br>
     */
    private UpgradePkgMgr() {
        // The shared transfer client is fetched once and reused for every request and cancel.
        mHttpClient = McsClient.getTransHttpClient();
    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized UpgradePkgMgr getInstance() {
        if (null == mInstance) {
            mInstance = new UpgradePkgMgr();
        }

        return mInstance;
    }

    /**
     * Returns true when the file exists and the expected MD5 is empty or matches
     * case-insensitively; an existing file that fails the match is deleted, so the next attempt
     * downloads it again.
     */
    private boolean checkApk(File file, String md5) {
        boolean result = false;
        if ((file != null) && file.exists()) {
            if (StringUtils.isEmpty(md5)) {
                result = true;
            } else if (MD5.getMD5File(file.getPath()).equalsIgnoreCase(md5)) {
                result = true;
            } else {
                file.delete();
            }
        }
        return result;
    }

    /**
     * Returns null when external storage is not mounted or its root is not writable; callers treat
     * that as ERROR_SDCARD. The trailing slash lets a file name be appended directly.
     */
    private String getUpgradeDir() {
        String dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {
            dir = Environment.getExternalStorageDirectory().getPath() + "/" + DIR_PKG + "/";
        }
        return dir;
    }

    /**
     * Recursively deletes every file under path whose path does not contain exceptFileName;
     * directories are only emptied, never removed. startDownload passes the finished APK path, so
     * both that APK and its "<path>.tmp" partial file survive and a download can continue.
     */
    private static void deleteAllTmpFile(String path, String exceptFileName) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String cpath = files[i].getPath();
                    if (!cpath.contains(exceptFileName)) {
                        deleteAllTmpFile(cpath, exceptFileName);
                    }
                }
            }

        }

        if (file.isFile()) {
            try {
                file.delete();
            } catch (Exception e) {
                //若删除失败，找系统尝试删除
                file.deleteOnExit();
            }
        }
    }

    /**
     * Builds dir + md5 + ".apk", e.g. "/sdcard/Mcloud_upgrade/" and "ab12" give
     * "/sdcard/Mcloud_upgrade/ab12.apk"; with no md5 the MD5 of the URL names the file, so one URL
     * maps to one file. Returns null when no directory is available.
     */
    private String getFinishFilePath(String dir, String url, String md5) {
        String filePath = null;
        if (StringUtils.isEmpty(dir)) {
            dir = getUpgradeDir();
        }
        if (!StringUtils.isEmpty(dir)) {
            if (StringUtils.isEmpty(md5)) {
                md5 = MD5.getMD5String(url);
            }
            filePath = dir + md5 + ".apk";
        }
        return filePath;
    }


    private void tagDownloadBegin(PkgObj obj, IUpgradePkgListener listener) {
        mDownloading = true;
        mPkgObj = obj;
        mCurUpgradePkgListener = listener;
    }

    /**
     * A pending end keeps the job and its listener for resumeDownload; any other end forgets them.
     */
    private void tagDownloadEnd(boolean succ, boolean isPending) {
        mDownloading = false;
        if (!isPending) {
            mPkgObj = null;
            mCurUpgradePkgListener = null;
        }
    }

    /**
     * Once mRequestId is -1, callbacks of the cancelled request fail the id check; the job is
     * forgotten, so resumeDownload does nothing afterwards.
     */
    public void cancelDownload() {
        if (mRequestId != -1) {
            mHttpClient.cancelRequest(mRequestId);
            mRequestId = -1;
        }

        tagDownloadEnd(false, false);
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    /**
     * True only when the job stopped but was kept, which here happens after a network error.
     */
    public boolean isPending() {
        return !mDownloading && (mPkgObj != null);
    }

    /**
     * With checkTmp it reports whether the partial ".tmp" file exists, with no content check;
     * otherwise the finished file must match the MD5, but unlike checkApk a mismatch is not
     * deleted. Returns false when storage is unavailable.
     */
    public boolean isPkgFileExist(PkgObj obj, boolean checkTmp) {
        boolean result = false;
        if (null == obj) {
            return false;
        }
        String url = obj.url;
        String md5 = obj.md5;
        String dir = getUpgradeDir();
        if (StringUtils.isEmpty(dir)) {
            return result;
        }
        String filePath = getFinishFilePath(dir, url, md5);
        File file = checkTmp ? new File(filePath + ".tmp") : new File(filePath);
        if (file.exists()) {
            if (checkTmp) {
                result = true;
            } else {
                if (StringUtils.isEmpty(md5)) {
                    result = true;
                } else if (MD5.getMD5File(file.getPath()).equalsIgnoreCase(md5)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Restarts the kept job with its original listener; startDownload keeps the ".tmp" file, which
     * the content-length check counts.
     */
    public void resumeDownload() {
        if (isPending()) {
            startDownload(mPkgObj, mCurUpgradePkgListener);
        }

    }

    /**
     * A null object or empty URL returns without any listener call.
     */
    public void startDownload(PkgObj obj, IUpgradePkgListener listener) {
        if (null == obj) {
            return;
        }

        String url = obj.url;
        String md5 = obj.md5;
        String size = obj.size;
        if (StringUtils.isEmpty(url)) {
            return;
        }

        String dir = getUpgradeDir();
        if (StringUtils.isEmpty(dir)) {
            if (listener != null) {
                listener.onError(ErrorCode.ERROR_SDCARD, null);
            }
            return;
        }

        try {
            // A size that fails to parse is ignored and the download goes on without this space
            // check.
            if (StringUtils.isNotEmpty(size)) {
                long fileSize = Long.parseLong(size);
                if (fileSize > FileUtil.getAvailableExternalMemorySize()) {
                    if (listener != null) {
                        listener.onError(ErrorCode.ERROR_SDCARD_SPACE, null);
                    }
                    return;
                }
            }
        } catch (Exception e) {
        }

        String filePath = getFinishFilePath(dir, url, md5);
        final File file = new File(filePath);
        final File tmpFile = new File(filePath + ".tmp");
        //清除残余的文件
        UpgradePkgMgr.deleteAllTmpFile(dir, filePath);

        // An APK already present and verified is reported with exist = true; onStart is not called
        // and no request is made.
        if (checkApk(file, md5)) {
            if (listener != null) {
                listener.onResult(filePath, true);
            }
        } else {
            //如果有另外下载任务在进行 要干掉
            if (mRequestId != -1) {
                mHttpClient.cancelRequest(mRequestId);
                mRequestId = -1;
            }

            if (listener != null) {
                listener.onStart();
            }

            // Marks the job as downloading after onStart is delivered and before the request is
            // queued.
            tagDownloadBegin(obj, listener);

            DownloadRequest request = new DownloadRequest();
            request.setRequestUrl(url);
            request.setFileName(tmpFile.getPath());
            request.setBufferSize(4096);
            // The transfer writes straight to the ".tmp" path in the upgrade folder, not to a
            // separate temp directory.
            request.setUsingTempDir(false);
            request.setBaseDownloadInput(new NormalDownLoadInput(tmpFile.getPath()));

            // The returned id becomes the tracked request that every callback below compares
            // against.
            mRequestId = mHttpClient.addRequest(request, new SimpleHttpCallback() {

                @Override
                public void onCancel(IHttpRequest httpRequest) {
                    super.onCancel(httpRequest);
                    LogUtil.d(TAG, "cancel");
                    if (httpRequest.getRequestID() != mRequestId) {
                        return;
                    }
                    tagDownloadEnd(false, false);
                }

                @Override
                public void onError(IHttpRequest httpRequest, Throwable error) {
                    super.onError(httpRequest, error);
                    LogUtil.d(TAG, "error");
                    if (httpRequest.getRequestID() != mRequestId) {
                        return;
                    }
                    // Socket and connect failures end the job as pending, so resumeDownload can
                    // restart it; HTTP-code errors and any other error end it for good.
                    if ((error != null)
                            && ((error instanceof SocketException) || (error instanceof SocketTimeoutException)
                            || (error instanceof ConnectTimeoutException) || (error instanceof ConnectException))) {
                        tagDownloadEnd(false, true);

                        if (listener != null) {
                            listener.onError(ErrorCode.ERROR_NET, error);
                        }
                    } else if ((error != null) && (error instanceof UnsupportedHttpCodeException)) {
                        tagDownloadEnd(false, false);

                        if (listener != null) {
                            listener.onError(ErrorCode.ERROR_HTTP, error);
                        }
                    } else {
                        tagDownloadEnd(false, false);

                        if (listener != null) {
                            listener.onError(ErrorCode.ERROR_OTHER, error);
                        }
                    }
                }

                @Override
                public void onFinish(IHttpRequest httpRequest) {
                    super.onFinish(httpRequest);
                    LogUtil.d(TAG, "finish");
                    if (httpRequest.getRequestID() != mRequestId) {
                        return;
                    }
                }

                @Override
                public void onProcess(IHttpRequest httpRequest, long total, long position) {
                    super.onProcess(httpRequest, total, position);
                    LogUtil.d(TAG, String.format("%d/%d", position, total));
                    if (httpRequest.getRequestID() != mRequestId) {
                        return;
                    }
                    // Progress is forwarded only when total is positive, position does not exceed
                    // it, and the ".tmp" file still exists; a missing file cancels the request and
                    // reports ERROR_FILE_DELETED.
                    if (total > 0) {
                        if (position <= total) {
                            if (!tmpFile.exists()) {
                                mHttpClient.cancelRequest(httpRequest.getRequestID());
                                if (listener != null) {
                                    listener.onError(ErrorCode.ERROR_FILE_DELETED, null);
                                }
                            } else if (listener != null) {
                                listener.onProcess(position, total);
                            }
                        } else {
                            mHttpClient.cancelRequest(httpRequest.getRequestID());
                            try {
                                // The exception is caught at once, so the catch block runs each
                                // time: it deletes the partial file and reports
                                // ERROR_FILE_SIZE_INVALID.
                                throw new Exception("file size check error");
                            } catch (Exception e) {
                                try {
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }
                                } catch (Exception e1) {
                                }
                                if (listener != null) {
                                    listener.onError(ErrorCode.ERROR_FILE_SIZE_INVALID, null);
                                }
                            }
                        }
                    } else {
                        // A total of zero or less is handled the same way as a position past the
                        // total.
                        mHttpClient.cancelRequest(httpRequest.getRequestID());
                        try {
                            throw new Exception("file size check error");
                        } catch (Exception e) {
                            try {
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                            } catch (Exception e1) {
                            }
                            if (listener != null) {
                                listener.onError(ErrorCode.ERROR_FILE_SIZE_INVALID, null);
                            }
                        }
                    }
                }

                @Override
                public void onResponseCode(IHttpRequest httpRequest, Response response) throws UnsupportedHttpCodeException {
                    super.onResponseCode(httpRequest, response);
                    LogUtil.d(TAG, "response code:" + response.code());
                    if (httpRequest.getRequestID() != mRequestId) {
                        return;
                    }
                    // Only 200 and 206 continue; any other status ends the job and reports
                    // ERROR_HTTP.
                    if ((response.code() == 200) || (response.code() == 206)) {
                        try {
                            String length = response.header("content-length");
                            if (StringUtils.isNotEmpty(length)) {
                                // The content-length is first compared with free space, and the
                                // request is cancelled if it does not fit.
                                long fileSize = Long.parseLong(length);
                                //跳出
                                if (fileSize > FileUtil.getAvailableExternalMemorySize()) {
                                    mHttpClient.cancelRequest(httpRequest.getRequestID());
                                    tagDownloadEnd(false, false);
                                    if (listener != null) {
                                        listener.onError(ErrorCode.ERROR_SDCARD_SPACE, null);
                                    }
                                    return;
                                }
                                if (StringUtils.isNotEmpty(size)) {
                                    long tmpFileSize = 0;
                                    if (tmpFile.exists()) {
                                        tmpFileSize = tmpFile.length();
                                    }
                                    // Content-length plus the bytes already in ".tmp" must equal
                                    // the declared size, e.g. size "1000" with 400 bytes kept and
                                    // a 206 of 600 passes, while a 200 of 1000 gives 1400, so the
                                    // request is cancelled, ".tmp" deleted and
                                    // ERROR_FILE_SIZE_DISMATCH reported.
                                    if (fileSize + tmpFileSize != Long.parseLong(size)) {
                                        mHttpClient.cancelRequest(httpRequest.getRequestID());
                                        LogUtil.d(TAG, "the filesize is not equal content length :" + size + " ," + length);
                                        try {
                                            if (tmpFile.exists()) {
                                                tmpFile.delete();
                                            }
                                        } catch (Exception e1) {
                                        }
                                        if (listener != null) {
                                            listener.onError(ErrorCode.ERROR_FILE_SIZE_DISMATCH, null);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        tagDownloadEnd(false, false);

                        if (listener != null) {
                            listener.onError(ErrorCode.ERROR_HTTP, null);
                        }
                    }
                }

                @Override
                public void onResult(IHttpRequest httpRequest, Response response) {
                    super.onResult(httpRequest, response);
                    LogUtil.d(TAG, "result:" + response.code());
                    if (httpRequest.getRequestID() != mRequestId) {
                        return;
                    }

                    // The job is ended before verification, so a failed check here is not
                    // resumable.
                    tagDownloadEnd(true, false);
                    if (tmpFile.exists()) {
                        tmpFile.renameTo(file);
                        // checkApk deletes a renamed file whose MD5 does not match before
                        // ERROR_FILE_MD5_DISMATCH is reported; on success exist is false, marking
                        // a fresh download.
                        if (checkApk(file, md5)) {
                            if (listener != null) {
                                listener.onResult(file.getPath(), false);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(ErrorCode.ERROR_FILE_MD5_DISMATCH, null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(ErrorCode.ERROR_FILE_DELETED, null);
                        }
                    }
                }

                @Override
                public void onStart(IHttpRequest httpRequest) {
                    super.onStart(httpRequest);
                    LogUtil.d(TAG, "start");
                    if (httpRequest.getRequestID() != mRequestId) {
                        return;
                    }

                }
            });
        }
    }

    /**
     * 升级包信息
     */
    public static class PkgObj {
        /**
         * Download URL; when md5 is empty its MD5 names the saved file.
         */
        public String url;
        /**
         * Expected size in bytes as a decimal string, compared with free space and with
         * content-length plus the partial file; an empty value skips these checks.
         */
        public String size;
        /**
         * Expected file MD5, compared case-insensitively; an empty value skips verification.
         */
        public String md5;

        public PkgObj(String aUrl, String aSize, String aMD5) {
            url = aUrl;
            size = aSize;
            md5 = aMD5;
        }
    }

    /**
     * 升级下载请求接口
     */
    public interface IUpgradePkgListener {

        /**
         * 开始下载
         */
        void onStart();

        /**
         * 下载进度回调
         *
         * @param processed 已下载大小
         * @param total     文件总大小
         */
        void onProcess(long processed, long total);

        /**
         * 下载完成
         *
         * @param filePath 文件路径
         */
        void onResult(String filePath, boolean exist);

        /**
         * 下载出错
         *
         * @param errorCode ErrorCode
         * @param throwable throwable
         */
        void onError(int errorCode, Throwable throwable);

    }

}
