/*
 * Static entry points for remote file operations. Most of them build an operation object from the
 * caller's arguments and return it. These arguments include folder paths, paging offset and count,
 * sort order, and source and target paths, and each call passes the user context and FileCallback
 * through. emptyCache instead acts directly on local storage, resetting the folder and file cache
 * tables.
 */
package com.huawei.mcs.transfer.file.api;

import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.base.db.FolderViewFileCacheTableDb;
import com.huawei.mcs.transfer.file.base.db.FolderViewFolderCacheTableDb;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.Copy;
import com.huawei.mcs.transfer.file.operation.Delete;
import com.huawei.mcs.transfer.file.operation.GetDiskSize;
import com.huawei.mcs.transfer.file.operation.GetFileInfo;
import com.huawei.mcs.transfer.file.operation.ListDir;
import com.huawei.mcs.transfer.file.operation.Mkdir;
import com.huawei.mcs.transfer.file.operation.Move;
import com.huawei.mcs.transfer.file.operation.Rename;
import com.huawei.tep.utils.Logger;

public class FileAPI {
    private static final String TAG = "FileAPI";

    public static McsOperation listDir(Object userCtx, FileCallback callback, String remoteParentPath, int offset,
            int count, FileNode.Order order, FileNode.SyncType syncType) {
        // Arguments reach ListDir unchanged; path, offset and count are not checked here.
        ListDir operation = new ListDir(userCtx, callback, remoteParentPath, offset, count, order, syncType);
        return operation;
    }

    public static McsOperation list(Object userCtx, FileCallback callback, String remoteParentPath, int offset,
            int count, FileNode.Order order, boolean isAll) {

        return null;
    }

    public static McsOperation mkdirMulti(Object userCtx, FileCallback callback, String[] remotePaths) {
        // All the given remote paths go into a single Mkdir operation.
        Mkdir operation = new Mkdir(userCtx, callback, remotePaths);
        return operation;
    }

    public static FileNode mkdir(String filename) {
        return null;
    }

    public static McsOperation deleteMulti(Object userCtx, FileCallback callback, String[] remoteNodePaths) {
        return null;
    }

    public static McsOperation delete(Object userCtx, FileCallback callback, String[] remoteNodePaths) {
        Delete operation = new Delete(userCtx, callback, remoteNodePaths);
        return operation;
    }

    public static McsOperation rename(Object userCtx, FileCallback callback, String[] remoteNodePathArr,
            String[] newNameArr) {
        // Both arrays are handed over as given, with no length or null checks in this method.
        Rename operation = new Rename(userCtx, callback, remoteNodePathArr, newNameArr);
        return operation;
    }

    public static McsOperation copy(Object userCtx, FileCallback callback, String[] fromsPath, String toPath) {
        // Copy and move take the same shape of arguments: several source paths and one target
        // path.
        Copy operation = new Copy(userCtx, callback, fromsPath, toPath);
        return operation;
    }

    public static McsOperation move(Object userCtx, FileCallback callback, String[] fromsPath, String toPath) {
        Move operation = new Move(userCtx, callback, fromsPath, toPath);
        return operation;
    }

    public static McsOperation search(Object userCtx, FileCallback callback, String fullPath, String keyWord,
            int offset, int count, FileNode.Type type, FileNode.Order order) {
        return null;
    }

    public static GetDiskSize getDiskSize(Object userCtx, FileCallback callback) {
        // The return type is the concrete GetDiskSize rather than McsOperation, so callers get its
        // specific members.
        GetDiskSize operation = new GetDiskSize(userCtx, callback);
        return operation;
    }

    public static McsOperation getFileInfo(Object userCtx, FileCallback callback, String[] filesPath,
            boolean needDetails) {
        // needDetails is passed through to GetFileInfo together with the list of paths.
        GetFileInfo operation = new GetFileInfo(userCtx, callback, filesPath, needDetails);
        return operation;
    }

    public static void emptyCache() {
        // Without an Android context, nothing is cleared and only an error is logged. Otherwise
        // the steps run in order: folder rows with flag 0 are deleted, initFolderCacheTable runs
        // on the emptied table, and then all file rows go.
        if (McsRuntime.getContext() != null) {
            // 清空：folderview_folder_cache_table
            FolderViewFolderCacheTableDb.deleteBySysFlag(McsRuntime.getContext(), 0);
            // 初始化系统文件夹
            FolderViewFolderCacheTableDb.initFolderCacheTable(McsRuntime.getContext());
            // 清空：folderview_file_cache_table
            FolderViewFileCacheTableDb.deleteAll(McsRuntime.getContext());
        } else {
            Logger.e(TAG, "McsInit.getContext() is null!");
        }
    }
}
