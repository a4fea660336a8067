/*
 * Keeps one shared registry of DownloadTask objects keyed by the target file's absolute path, and
 * forwards start, pause, cancel and URL changes to them. add must run before the other calls for a
 * path; a call naming a path with no task does nothing. The registry is a plain HashMap, and this
 * class never removes a task from it, so tasks stay after they finish or are cancelled.
 */
package com.huawei.mcs.transfer.api.patch.multipleDownload;

import com.huawei.tep.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    private final static String TAG = "DownloadManager";
    private final static long FILE_MULTIPE_DOWNLOAD_SIZE = 200 * 1024 * 1024L;

    private Map<String, DownloadTask> mDownloadTasks = new HashMap<>();

    private static DownloadManager mInstance;

    /**
     * Lazily creates the single instance. The second null check inside the lock keeps two racing
     * first calls from building two instances.
     */
    public static DownloadManager getInstance() {
        if (null == mInstance) {
            synchronized (DownloadManager.class) {
                if (null == mInstance) {
                    mInstance = new DownloadManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * The key is the absolute path, so a second add for the same file replaces the earlier task.
     */
    public void add(String url, File file, long fileLength, DownloadListner downloadListner) {//将该文件的下载加入管理
        mDownloadTasks.put(file.getAbsolutePath(), new DownloadTask(file, url, fileLength, downloadListner));
    }

    public void cancel(String... paths) {
        for (String path : paths) {
            if (mDownloadTasks.containsKey(path)) {
                mDownloadTasks.get(path).cancel();
            }
        }
    }

    /**
     * Deletes only the length_<name>.cache file that DownloadTask names beside the target; the
     * range and process caches are left to the task.
     */
    public void deleteCacheFile(File file) {
        File in = new File(file.getParent(), "length_" + file.getName() + ".cache");
        Logger.i(TAG, "deleteCacheFile");
        if (in.exists()) {
            Logger.i(TAG, "deleteCacheFile： " + in.getName());
            in.delete();
        }
    }

    public void download(String... paths) {
        for (String path : paths) {
            if (mDownloadTasks.containsKey(path)) {
                mDownloadTasks.get(path).start();
            }
        }
    }

    /**
     * Returns the text after the last slash; a URL without a slash comes back whole, since
     * lastIndexOf gives -1.
     */
    public String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Each matching path overwrites the flag, so the answer is the state of the last listed path
     * that has a task, or false if none has one.
     */
    public boolean isDownloading(String... paths) {
        boolean isDownloading = false;
        for (String path : paths) {
            if (mDownloadTasks.containsKey(path)) {
                DownloadTask task = mDownloadTasks.get(path);
                isDownloading = task.isDownloading();
            }
        }
        return isDownloading;
    }

    /**
     * True as soon as any one of the paths has a task.
     */
    public boolean isHasDownloadTasks(String... paths) {
        for (String path : paths) {
            if (mDownloadTasks.containsKey(path)) {
                return true;
            }
        }
        return false;
    }

    public void pause(String... paths) {
        for (String path : paths) {
            if (mDownloadTasks.containsKey(path)) {
                mDownloadTasks.get(path).pause();
            }
        }
    }

    public void updateUrl(File file, String url) {
        if (mDownloadTasks.containsKey(file.getAbsolutePath())) {
            mDownloadTasks.get(file.getAbsolutePath()).updateUrl(url);
        }
    }

    private void close(Closeable... outs) {
        int length = outs.length;
        try {
            for (int i = 0; i < length; i++) {
                Closeable out = outs[i];
                if (null != out) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < length; i++) {
                outs[i] = null;
            }
        }
    }
}
