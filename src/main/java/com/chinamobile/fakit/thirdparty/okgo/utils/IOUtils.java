package com.chinamobile.fakit.thirdparty.okgo.utils;

import java.io.Closeable;
import java.io.File;

/**
 * IO 工具
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        }
    }

    /** 目录不存在时逐级创建；已存在的同名文件会被删掉 */
    public static boolean createFolder(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            return true;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        return file.mkdirs();
    }

    /** 删除文件或目录（连同其中的内容）；路径为空或不存在时返回 false */
    public static boolean delFileOrFolder(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return delFileOrFolder(new File(path));
    }

    public static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delFileOrFolder(child);
            }
        }
        return file.delete();
    }
}
