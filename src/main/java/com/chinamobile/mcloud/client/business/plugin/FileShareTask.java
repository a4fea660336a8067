/*
 * Queues a list of local files for upload from a background AsyncTask. doRequest starts the task,
 * and doInBackground runs upload. upload first sums all file sizes against a configurable limit,
 * then builds a Base record for each file and hands every record that passes
 * TransferUtils.checkUploadTask to TransferTaskManager. The parent catalog comes from the
 * constructor's catalogId when it is non-empty, and otherwise from the file's media type. The
 * task's result is the number of files actually queued.
 */
package com.chinamobile.mcloud.client.business.plugin;

import android.content.Context;
import android.os.AsyncTask;

import com.chinamobile.mcloud.client.component.service.DefineNotification;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.io.File;
import java.util.List;

public class FileShareTask extends AsyncTask<Void, Integer, Integer> {


    private static final String TAG = "FileShareTask";


    private Context mContext;
    private List<File> mFiles;
    private String mCatalogId;
    /**
     * Optional. The three-argument constructor leaves it null, and it is copied as it stands onto
     * every Base.
     */
    private String uploadFullPathName;

    /**
     * Default limit for the total batch size, 10 * 1024 * 1024 = 10485760 bytes. It is used when
     * the remote setting is absent or cannot be parsed as a long.
     */
    public final static long DOWN_SIZE_LIMIT = 10 * 1024 * 1024L;


    public FileShareTask(Context context, List<File> files, String catalogId) {
        this.mContext = context;
        this.mFiles = files;
        this.mCatalogId = catalogId;
        LogUtil.d(TAG, "FileShareTask start");
    }

    public FileShareTask(Context context, List<File> files, String catalogId, String uploadFullPathName) {
        this.mContext = context;
        this.mFiles = files;
        this.mCatalogId = catalogId;
        this.uploadFullPathName = uploadFullPathName;
        LogUtil.d(TAG, "FileShareTask start" + "uploadFullPathName = " + uploadFullPathName);
    }


    /**
     * Returns 1 when the file is accepted and queued, and 0 when checkUploadTask returns non-zero,
     * so upload can sum the results into a count. The MD5 digest is computed on this background
     * thread by reading the whole file.
     */
    private int createUploadTask(File file, boolean allowCellular) {
        String path = file.getAbsolutePath();
        Base base = new Base();
        base.setName(file.getName());
        base.setDigest(MD5.getMD5File(path));
        base.setPrePath(file.getAbsolutePath());
        base.setLocalPath(file.getAbsolutePath());
        base.setFrom(1);
        base.setSize(file.length());
        // Cellular use is allowed if the whole batch is within the size limit or
        // ConfigUtil.getTransWifi returns false. For example, a 12 MiB batch against the 10485760
        // default gives false, so only the setting decides.
        base.setAllowCellular(allowCellular || !ConfigUtil.getTransWifi(mContext));
        base.setParentCatalogId(getParentCatalogId(path));
        base.setUploadFullPathName(uploadFullPathName);
        base.setFileType(getFileType(path));

        if (TransferUtils.checkUploadTask(mContext, base, true) == 0) {
            TransferTaskManager.getInstance(mContext)
                    .addShareTask(base, 2);
            return 1;
        }
        return 0;
    }

    /**
     * Compares the summed length of all files with the limit, not each file on its own. The
     * boundary counts as small, so exactly 10485760 bytes returns true.
     */
    private boolean isFilesSmallerThan10() {
        long limit = DOWN_SIZE_LIMIT;
        try {
            // On any exception from the lookup or the parse, limit keeps the default.
            limit = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT)));
        } catch (Exception e) {
        }

        long totalSize = 0;
        for (File file : mFiles) {
            totalSize += file.length();
        }

        return totalSize <= limit;
    }

    private int upload() {
        LogUtil.d(TAG, "开始文件上传!");
        // A null or empty list returns 0 before the size check, which iterates mFiles.
        if (mFiles == null || mFiles.isEmpty()) {
            return 0;
        }
        int num = 0;
        // Computed once for the whole batch, so every file gets the same cellular decision.
        final boolean maybeLess_SIZE_LIMIT = isFilesSmallerThan10();
        for (File file : mFiles) {
            num += createUploadTask(file, maybeLess_SIZE_LIMIT);
        }
        DefineNotification.clearById(13);
        return num;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return upload();
    }

    @Override
    protected void onPostExecute(Integer result) {
    }

    /**
     * Starts the upload task unless isSyncDown is true, in which case nothing is done.
     */
    public void doRequest(boolean isSyncDown) {
        // An AsyncTask instance executes only once, so a second call with false on the same object
        // throws IllegalStateException.
        if (!isSyncDown) {
            this.execute();
        }
    }

    /**
     * Checks image, then music, then video, returning 1, 2 or 3, and returns 4 for anything else.
     * Documents get 4 here, although getParentCatalogId gives them their own catalog.
     */
    protected int getFileType(String path) {
        if (FileUtil.isImageType(path)) {
            return 1;
        } else if (FileUtil.isMusicType(path)) {
            return 2;
        } else if (FileUtil.isVideoType(path)) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * A non-empty mCatalogId overrides type detection for every file. Otherwise the first matching
     * type check picks a fixed catalog id, and a file of no recognised type gets an empty string.
     */
    protected String getParentCatalogId(String path) {
        if (!(this.mCatalogId == null || this.mCatalogId.length() == 0)) {
            return this.mCatalogId;
        }
        if (FileUtil.isImageType(path)) {
            return "00019700101000000043";
        } else if (FileUtil.isMusicType(path)) {
            return "00019700101000000045";
        } else if (FileUtil.isVideoType(path)) {
            return "00019700101000000044";
        } else if (FileUtil.isDocumentType(path)) {
            return "00019700101000000046";
        }
        return "";
    }
}
