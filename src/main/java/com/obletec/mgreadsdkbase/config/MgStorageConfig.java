/*
 * Resolves the SDK's cache locations under the app cache directory returned by AndroidFileUtil,
 * and creates each directory as it is asked for. getExternalSdcardPath(String) appends the image
 * or response fragment to that directory. When no cache directory is found, it falls back to the
 * bare fragment. getImagePath then appends a file name built from an MD5 of the image URL plus a
 * checked extension. The mount state of external storage is read separately from Environment.
 */
package com.obletec.mgreadsdkbase.config;

import android.os.Environment;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.MD5Util;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 此类将取代PhysicalStorage类
 */
@SuppressWarnings("JavadocReference")
public class MgStorageConfig {

    public static final String IMAGE_PATH = "/mgread/sdk/cache/images/";
    public static final String NATIVE_XML_SAVE_PATH = "/mgread/sdk/response/";

    private static void buildDir(String dir) {

        // mkdirs creates any missing parent directories as well, so one call builds the whole
        // fragment chain.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 获取外部存储空间本地xml文件路径
     */
    public static String getCachedFilePath() {
        return getExternalSdcardPath(NATIVE_XML_SAVE_PATH);
    }

    /**
     * 获取外部存储缓存路径
     */
    public static String getExternalSdcardPath() {
        // Returns an empty string rather than null when no cache directory is available, and
        // creates nothing.
        return AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()) != null ? AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()).getPath() : "";
    }

    public static String getExternalSdcardPath(String path) {

        String fullPath = null;

        try {
            // With a cache directory of /c and the response fragment, the result is
            // /c/mgread/sdk/response/; with no cache directory the fragment itself is used. If an
            // exception is thrown before this assignment completes, null is returned.
            fullPath = AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()) != null ? AndroidFileUtil.getCacheDir(ApplicationUtil.getApplication()).getPath() + path : path;

            buildDir(fullPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fullPath;
    }

    public static String getExternalStorageRootPath() {

        // Returns null, not an empty path, when external storage is not fully mounted.
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    /**
     * 获取图片缓存路径
     */
    public static String getImageCachePath() {
        return getExternalSdcardPath(IMAGE_PATH);
    }


    /**
     * 根据url获取图片名称
     */
    private static String getImageName(@NotNull String imgUrl) {
        // The last dot anywhere in the URL is taken. So a/b.JPG gives .JPG and keeps its case,
        // while a.png?w=1 gives .png?w=1, which fails the list below and ends in .null.
        int idx = imgUrl.lastIndexOf(".");
        String fileName;
        if (idx != -1) {
            String extName = imgUrl.substring(idx);
            if (".png".equalsIgnoreCase(extName) || ".jpg".equalsIgnoreCase(extName)
                    || ".jpeg".equalsIgnoreCase(extName) || ".gif".equalsIgnoreCase(extName)
                    || ".bmp".equalsIgnoreCase(extName)) {
                fileName = MD5Util.getMD5String(imgUrl) + extName;
            } else {
                fileName = MD5Util.getMD5String(imgUrl) + ".null";
            }
        } else {
            fileName = MD5Util.getMD5String(imgUrl) + ".null";
        }

        return fileName;
    }

    /**
     * 获取图片保存地址
     *
     * @param imgUrl 图片地址
     */
    public static String getImagePath(@NotNull String imgUrl) {
        return getImageCachePath() + getImageName(imgUrl);
    }

    /**
     * 当前SD卡存储空间是否可用
     */
    public static boolean isExternalStorageMounted() {
        String state = "unknown";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the fully mounted state counts. A read-only mount, an unknown state, or a query
        // that threw (which leaves "unknown") all give false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

}
