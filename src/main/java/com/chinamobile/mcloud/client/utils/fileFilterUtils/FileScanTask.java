/*
 * Walks directory trees breadth-first from a queue of starting directories, turns matching files
 * into FileModel objects, and reports them through taskFinish. Each directory taken from the front
 * of mList is listed. Visible subdirectories whose names do not start with a dot are appended if
 * they are within the depth limit, and the remaining entries go through the log-file filter and an
 * extension test. When the queue grows past MAX_THREAD_SCAN_FILE_SIZE, its first 500 entries go to
 * a new FileScanTask submitted through the shared TaskDispatcher, so a large tree is scanned by
 * several tasks at once. Each task reports only its own partial list.
 */
package com.chinamobile.mcloud.client.utils.fileFilterUtils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class FileScanTask extends Task {

    /**
     * Queue length above which run splits off work. Half of it (500 directories) goes to a new
     * task, so 1001 queued entries become 500 sent away and 501 kept.
     */
    public static final int MAX_THREAD_SCAN_FILE_SIZE = 1000;
    public static final String TAG = "task";
    /**
     * Values for mFileType. Only 0 selects isFile's extension set; any other value, not just 1,
     * selects isFileDocument.
     */
    public static final int FILE_TYPE = 0;
    public static final int DOCUMENT_TYPE = 1;
    /**
     * Directories still to be listed, taken from the front while children are appended at the
     * back. A split replaces the whole list with a fresh copy of its tail.
     */
    LinkedList<File> mList;
    /**
     * When mMaxLevel is Integer.MAX_VALUE, run skips the depth test entirely; otherwise both
     * values feed isMoreThanMaxLevel.
     */
    int mMaxLevel;
    int mRootLevel;
    int mFileType;

    /**
     * Used only to set the upload flag on each FileModel built by convertToFileModel.
     */
    private IUploadMarkDao uploadMarkDao;

    public FileScanTask(final LinkedList<File> list, final int maxLevel, final int rootLevel, final int fileType) {
        // The DAO is looked up per account, using the phone number kept in local config.
        this.uploadMarkDao = UploadMarkDao.getInstance(CCloudApplication.getContext(), ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "phone_number", ""));
        this.mList = list;
        this.mMaxLevel = maxLevel;
        this.mRootLevel = rootLevel;
        this.mFileType = fileType;
    }

    public FileScanTask(final List<File> list, final int maxLevel, final int rootLevel, final int fileType) {
        this.uploadMarkDao = UploadMarkDao.getInstance(CCloudApplication.getContext(), ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "phone_number", ""));
        // Other list types are copied because run needs LinkedList.removeFirst. A LinkedList
        // argument is kept as is, so run drains the caller's own list.
        if (!(list instanceof LinkedList)) {
            mList = new LinkedList<>(list);
        } else {
            mList = (LinkedList<File>) list;
        }
        this.mMaxLevel = maxLevel;
        this.mRootLevel = rootLevel;
        this.mFileType = fileType;
    }

    public FileScanTask(final File[] files, final int maxLevel, final int rootLevel, final int fileType) {
        this.uploadMarkDao = UploadMarkDao.getInstance(CCloudApplication.getContext(), ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "phone_number", ""));
        // With a null array, mList stays null. run then throws on its first isEmpty call, logs the
        // exception, and still reports an empty list.
        if (files != null) {
            mList = new LinkedList<>();
            mList.addAll(Arrays.asList(files));
        }
        this.mMaxLevel = maxLevel;
        this.mRootLevel = rootLevel;
        this.mFileType = fileType;
    }

    /**
     * 将扫描到的文件转换为fileModel
     */
    private void addToFileListFM(final List<FileModel> returnList, final File file) {
        // The ternary picks the extension test from mFileType, so one task collects either general
        // files or documents, never both.
        if (this.mFileType == FILE_TYPE ? isFile(file) : isFileDocument(file)) {
            FileModel fileModel = convertToFileModel(file);
            // A null result means convertToFileModel skipped a hidden file.
            if(fileModel != null) {
                returnList.add(fileModel);
            }
        }
    }

    /**
     * 将file转换为fileModel
     */
    private FileModel convertToFileModel(File file) {
        if(file.isHidden()) {
            Log.d(TAG, "Skip  file :" + file.getAbsolutePath());
            return null;
        }
        FileModel fModel = new FileModel(file);
        fModel.setIconResID(FileUtil.getIconByFileName(fModel.getFileName()));
        // The flag comes from a DAO lookup by the file's path.
        fModel.setUpload(uploadMarkDao.isUpload(fModel.getPath()));
        return fModel;
    }

    /**
     * 是不是文件类型
     */
    private static boolean isFile(final File paramFile) {
        // endsWith is case-sensitive, so "a.PDF" is rejected. Empty files and hidden files are
        // rejected too, so a 0-byte "a.pdf" fails.
        String tempName = paramFile.getName();
        return ((tempName.endsWith(".ppt")) || (tempName.endsWith(".pptx")) || (tempName.endsWith(".xls"))
                || (tempName.endsWith(".xlsx")) || (tempName.endsWith(".doc")) || (tempName.endsWith(".docx"))
                || (tempName.endsWith(".txt")) || (tempName.endsWith(".pdf")) || (tempName.endsWith(".apk"))
                || (tempName.endsWith(".rar")) || (tempName.endsWith(".zip")))
                && (paramFile.length() > 0) && !paramFile.isHidden();
    }

    /**
     * 是不是文档类型
     */
    private boolean isFileDocument(final File paramFile) {
        String tempName = paramFile.getName();
        // Same office and text set as isFile, but without .apk, .rar and .zip, and with .html
        // added.
        return ((tempName.endsWith(".ppt")) || (tempName.endsWith(".pptx")) || (tempName.endsWith(".xls"))
                || (tempName.endsWith(".xlsx")) || (tempName.endsWith(".doc")) || (tempName.endsWith(".docx"))
                || (tempName.endsWith(".txt")) || (tempName.endsWith(".pdf")) || (tempName.endsWith(".html")))
                && (paramFile.length() > 0) && !paramFile.isHidden();
    }

    private static boolean isFiltered(@NonNull File file){
        // Returns true for every file to keep, which is everything except the one SDK log path,
        // compared as an exact absolute path.
        return ! GlobalConstants.LogConstant.FULL_SDK_LOG_FILE.equals(file.getAbsolutePath());
    }

    private boolean isMoreThanMaxLevel(File mCurrFile, int mMaxLevel, int mRootLevel) {
        try {
            // Depth is the number of "/"-separated pieces of the absolute path.
            // "/storage/emulated/0/Docs/A" gives 6 pieces, including the leading empty one. With
            // mRootLevel 4 and mMaxLevel 3, 6 - 4 + 1 = 3 is not over the limit, so it is queued;
            // one level deeper gives 4 and is rejected.
            String[] childPath = mCurrFile.getAbsolutePath().split("/");
            return childPath.length - mRootLevel + 1 > mMaxLevel;
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        // After a caught exception, the directory counts as within the limit and is queued.
        return false;
    }

    @Override
    public void run() {
        int countFileSize = 0;
        int countDirSize = 0;

        final ArrayList<FileModel> locaFileList = new ArrayList<>();

        File[] arrayOfFile;
        try {
            while (!mList.isEmpty()) {
                // 待扫描目录过多时，拆出一半交给新任务并行扫描
                if(mList.size() > MAX_THREAD_SCAN_FILE_SIZE) {
                    // subList is only a view, so both halves are copied into new LinkedLists
                    // before mList is replaced.
                    int subFileIndex = MAX_THREAD_SCAN_FILE_SIZE / 2;
                    TaskDispatcher.getInstance().executeTask(new FileScanTask(new LinkedList<File>(mList.subList(0, subFileIndex)), mMaxLevel, mRootLevel, mFileType));
                    mList = new LinkedList<>(mList.subList(subFileIndex, mList.size()));
                }
                // Taking from the front while appending children at the back gives level-by-level
                // order.
                File mCurrFile = mList.removeFirst();
                arrayOfFile = mCurrFile.listFiles();
                // listFiles gives null for entries it cannot list; those are skipped with no
                // error.
                if (arrayOfFile != null) {
                    for (File tempFile : arrayOfFile) {
                        // Hidden or dot-named directories fall into the else branch, where they
                        // raise countFileSize but fail the extension test's hidden check.
                        if (tempFile.isDirectory() && !tempFile.isHidden() && !tempFile.getName().startsWith(".")) {
                            countDirSize++;
                            if (mMaxLevel == Integer.MAX_VALUE) {
                                mList.add(tempFile);
                            } else if (!isMoreThanMaxLevel(tempFile, mMaxLevel, mRootLevel)) {
                                mList.add(tempFile);
                            }
                            // Checked after every added child, so a single very wide directory is
                            // split off in pieces while it is still being listed.
                            if(mList.size() > MAX_THREAD_SCAN_FILE_SIZE) {
                                int subFileIndex = MAX_THREAD_SCAN_FILE_SIZE / 2;
                                TaskDispatcher.getInstance().executeTask(new FileScanTask(new LinkedList<File>(mList.subList(0, subFileIndex)), mMaxLevel, mRootLevel, mFileType));
                                mList = new LinkedList<>(mList.subList(subFileIndex, mList.size()));
                            }
                        } else {
                            if(isFiltered(tempFile)) {
                                countFileSize++;
                                addToFileListFM(locaFileList, tempFile);
                            }
                        }
                    }
                }
            }
            // The counts cover only this task, not the tasks it split off.
            Log.i(TAG, "扫描完成，本次扫描文件夹共有:" + countDirSize + "个,文件共有:" + countFileSize + "个");
        } catch (Exception e) {
            // Any exception ends this task's scan, and whatever is still queued is dropped.
            Log.e(TAG, "文件扫描异常:" + e.getMessage());
        }
        finally {
            // Runs on both success and failure, so the dispatcher always gets a callback carrying
            // whatever was collected so far.
            taskFinish(locaFileList);
        }
    }

    @Override
    public ExecutorService runOn() {
        return DispatcherExecutor.getIOExecutor();
    }

    @Override
    public boolean needCall() {
        // Returning true makes each scan task, split-off ones included, add one to the
        // dispatcher's pending-callback count.
        return true;
    }

    @Override
    public int priority() {
        return 10;
    }
}
