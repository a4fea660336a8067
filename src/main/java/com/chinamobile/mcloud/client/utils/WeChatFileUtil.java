package com.chinamobile.mcloud.client.utils;

import com.chinamobile.mcloud.client.common.GlobalConstants;

import java.util.Locale;

/**
 * 按文件名后缀判断微信文件的类型（图片、视频、文档），不区分大小写
 */
public class WeChatFileUtil {

    private WeChatFileUtil() {
    }

    public static boolean isImageType(String name) {
        return hasSuffix(name, GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX);
    }

    public static boolean isVideoType(String name) {
        return hasSuffix(name, GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX);
    }

    public static boolean isDocumentType(String name) {
        return hasSuffix(name, GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX);
    }

    private static boolean hasSuffix(String name, String[] suffixes) {
        if (name == null) {
            return false;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return false;
        }
        String suffix = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String s : suffixes) {
            if (s.equals(suffix)) {
                return true;
            }
        }
        return false;
    }
}
