package com.chinamobile.mcloud.client.localbackup;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小的计算与显示
 */
public class FileSizeUtil {

    /**
     * 以 B、KB、MB、GB 中合适的单位显示，保留两位小数
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        } else {
            return df.format(size / 1073741824.0) + "GB";
        }
    }

    /**
     * 文件或目录（含其下所有文件）的大小
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 以 B、K、M、G 中合适的单位显示，整数不带小数，如 "500M"、"1.5G"
     */
    public static String FormetFileSize2(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "M";
        } else {
            return df.format(size / 1073741824.0) + "G";
        }
    }
}
