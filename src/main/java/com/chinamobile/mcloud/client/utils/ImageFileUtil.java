/*
 * Static helpers for images and their preview cache. They check a folder for media, scale bitmaps,
 * build and parse cache names of the form source_hash.png, and find a cached file by exact name.
 */
package com.chinamobile.mcloud.client.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;

/**
 * 图片相关的工具类
 */
public final class ImageFileUtil {
    private ImageFileUtil(){
    }
    /**
     * 给定的文件夹中是否包含媒体类型文件
     * 
     * @param path 需要检测的文件夹路径
     * @return 包含：true；不包含：false
     */
    public static boolean checkContentInAlbum(String path)
    {
        // Returns at the first image or video file found by FileUtil's type checks. An empty path
        // gives false. A missing folder or a non-directory makes listFiles return null, which also
        // gives false.
        if (TextUtils.isEmpty(path))
        {
            return false;
        }
        File f = new File(path);
        File[] files = f.listFiles();
        if (null == files)
        {
            return false;
        }
        for (File file : files)
        {
            if (FileUtil.isVideoType(file.getPath()) || FileUtil.isImageType(file.getPath()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 缩放图片到指定大小
     * 
     * @param in 图像数据源
     * @param size 期望缩放到的尺寸
     * @return 缩放后的图像
     */
    public static Bitmap cutImage(Bitmap in, int size)
    {
        // Sizes below 1 fall back to 200.
        if (size < 1)
        {
            size = 200;
        }
        Bitmap newbmp = null;
        if (in != null)
        {
            try
            {
                int width = in.getWidth();
                int height = in.getHeight();
                
                // Width and height scale independently, so the output is size by size and the
                // aspect ratio is not kept. For example, 400x300 with size 200 scales by 0.5 and
                // about 0.667, giving 200x200.
                float scaleWidht = ((float)size) / width;
                float scaleHeight = ((float)size) / height;
                
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidht, scaleHeight);
                
                newbmp = Bitmap.createBitmap(in, 0, 0, width, height, matrix, true);
                // createBitmap can return the input itself when nothing changes. Recycling only a
                // distinct new bitmap keeps the returned one usable; the caller must not use in
                // afterwards.
                if (in != newbmp)
                {
                    in.recycle();
                }
            }
            catch (OutOfMemoryError e)
            {
                // On out-of-memory the input is left unrecycled and null is returned, just as for
                // a null input.
                LogUtil.e("ImageFileUtil", "切割图片内存溢出", e);
            }
        }
        return newbmp;
    }
    
    /**
     * 生成图片路径地址，格式：路径 + (源文件名 + “_” +  源文件hash值) + .png
     * 
     * @param cachePath 缓存存放路径
     * @param filePath 原图片所在路径
     * @param fileHashCode 原文件的Hash值
     * @return 生成的图片预览路径地址
     */
    public static String getCacheImageName(String cachePath, String filePath,
            String fileHashCode)
    {
    	// Hashes longer than 160 characters keep their last 160. For example, cachePath "/cache/",
    	// filePath "a" and hash "h" give "/cache/a_h.png", since no separator is inserted between
    	// cachePath and filePath.
    	if (StringUtils.isNotEmpty(fileHashCode) && fileHashCode.length() > 160){
            fileHashCode = fileHashCode.substring(fileHashCode.length()-160);
        }
        return cachePath + filePath + "_" + fileHashCode + ".png";
    }
    
    /**
     * 取得图片的ID（文件名_hash后的前半部分）
     * 
     * @param filePath 图片缓存路径
     * @return 图片ID：取前面一部分
     */
    public static String getImageId(String filePath)
    {
        if (StringUtils.isEmpty(filePath))
        {
            return "";
        }
        // Cuts at the first underscore, so "a_h.png" gives "a". A string without an underscore
        // gives an empty string.
        int index = filePath.indexOf('_');
        if (index != -1)
        {
            return filePath.substring(0, index);
        }
        return "";
    }
    
    /**
     * 取得图片的名字（文件名_hash后的后半部分）
     * 
     * @param filePath 图片缓存路径
     * @return 图片名字
     */
    public static String getImageName(String filePath)
    {
        if (StringUtils.isEmpty(filePath))
        {
            return "";
        }
        int index = filePath.indexOf('_');
        int suffixIndex = filePath.lastIndexOf('.');
        if (index < 0 || suffixIndex < 0)
        {
            return "";
        }
        // Takes the text between the first underscore and the last dot, so "a_h.png" gives "h".
        return filePath.substring(index + 1, suffixIndex);
    }
    
    /**
     * 从给定的缓存文件中查找指定名字的文件
     * 
     * @param filePath 文件所在路径
     * @param nameMatcherVal 文件名
     * @return 目的文件的缓存文件路径
     */
    public static String getNamePath(String filePath, String nameMatcherVal)
    {
        // Searches only the folder's direct regular files, by exact name, and returns the full
        // path of the first match. Anything else gives an empty string.
        if (StringUtils.isEmpty(nameMatcherVal) || (!FileUtil.isDirExist(filePath)))
        {
            return "";
        }
        File f = new File(filePath);
        File[] files = f.listFiles();
        if (null == files)
        {
            return "";
        }
        for (File file : files)
        {
            if (file.isFile())
            {
                if (file.getName().equals(nameMatcherVal))
                {
                    return file.toString();
                }
            }
        }
        return "";
    }
}
