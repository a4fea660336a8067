package com.chinamobile.mcloud.client.localbackup.util;

import java.io.File;

/**
 * 本地备份的文件工具
 */
public class LocalFileUtil {

    private LocalFileUtil() {
    }

    /**
     * 删除文件或整个目录（含其下所有内容）；不存在时视为成功
     *
     * @return 是否已全部删除
     */
    public static boolean deleteFolder(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child);
                }
            }
        }
        return file.delete() && ok;
    }
}
