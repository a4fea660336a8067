package com.huawei.tep.utils;

import android.system.Os;
import android.system.StructStat;

import java.io.File;

/** Reads the modification time and inode of a local file. */
public final class FileInfoUtil {
    private FileInfoUtil() {
    }

    public static class FileInfo {
        private final String path;
        private final long mtime;
        private final long iNode;

        FileInfo(String path, long mtime, long iNode) {
            this.path = path;
            this.mtime = mtime;
            this.iNode = iNode;
        }

        public String getPath() {
            return path;
        }

        /** Last modification time in milliseconds, as File.lastModified gives it. */
        public long getMtime() {
            return mtime;
        }

        public long getiNode() {
            return iNode;
        }
    }

    /** Null when path is null or no such file exists. */
    public static FileInfo getFileInfo(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        long iNode = 0;
        try {
            StructStat stat = Os.stat(path);
            iNode = stat.st_ino;
        } catch (Throwable e) {
            Logger.w("FileInfoUtil", "stat failed: " + e.getMessage());
        }
        return new FileInfo(path, file.lastModified(), iNode);
    }
}
