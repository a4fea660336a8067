/*
 * Static helpers that turn byte counts into display strings or rounded numbers, measure files and
 * directory trees, and classify or build file names by their last dot-separated segment. Size
 * strings use fixed 1024-based thresholds, each method with its own pattern and unit labels;
 * formatSize goes through formatSizeWithDouble and a per-pattern DecimalFormat cache. The public
 * measuring methods other than getFileSize(String) create an empty file when the path is missing
 * and report 0 bytes for it.
 */
package com.chinamobile.fakit.common.util.file;

import android.text.TextUtils;

import com.chinamobile.core.util.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileSizeUtil {

    /**
     * Picture and video suffixes matched case-insensitively by isLegitimateSuffix.
     */
    private static String[] legitimateSuffixes = {"BMP","ILBM","PNG","GIF","JPEG","JPG","MNG","PPM",
                                                  "AVI","MPEG","MPG","DAT","DIVX","XVID","RM","RMVB","MOV","QT",
                                                  "ASF","WMV","NAVI","VOB","3GP","MP4","FLV","AVS","MKV","OGM",
                                                  "TS","TP","NSV","SWF","heic","3g2"};

    private static final String TAG = "FileSizeUtil";


    /**
     * A null or unparsable string gives "0B"; an unparsable one is also logged.
     */
    public static String formatSize(String size) {
        String fileSize = "0B";
        if (size == null) return fileSize;
        try {
            fileSize = formatSizeWithDouble(Double.parseDouble(size), false);
        } catch (Exception e) {
            LogUtils.e(TAG, "formatSize Exception.", e);
        }
        return fileSize;
    }

    public static String formatSize(long size) {
        String fileSize = "0B";
        // Zero short-circuits to "0B", while a negative size reaches formatSizeWithDouble and
        // comes back as "0K".
        if (size == 0) return fileSize;
        try {
            fileSize = formatSizeWithDouble((double) size,false);
        } catch (Exception e) {
            LogUtils.e(TAG, "formatSize Exception.", e);
        }
        return fileSize;
    }

    public static final long GB = 1024 * 1024 * 1024;//定义GB的计算常量
    public static final int MB = 1024 * 1024;//定义MB的计算常量
    public static final int KB = 1024;//定义KB的计算常量
    /**
     * The 1024L forces long arithmetic, since 1024 to the fourth power is beyond the int range.
     */
    public static final long TB = 1024L * 1024 * 1024 * 1024;//定义TB的计算常量

    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    // Cache of DecimalFormat instances keyed by pattern
    private static Map<String, DecimalFormat> FORMAT_CACHES = new HashMap<String, DecimalFormat>();



    /**
     * Every shown caller passes raw as false, so K, M and G use one decimal with a leading zero
     * and T uses two. For example, 1536 bytes is 1.5 KB and prints "1.5K", and 5,242,880 bytes
     * prints "5.0M". The separator follows the default locale of the cached DecimalFormat.
     */
    private static String formatSizeWithDouble(double d, boolean raw){
        String pattern1 = "##.#";
        String pattern2 = "#0.0";
        String pattern3 = "#0.00";
        String pattern4 = "##.##";
        String fileSizeString ="";
        try {
            if (d <= 0) {
                fileSizeString = "0K";
            } else if (d < KB) {
                //不足1K 按1K来算
                if (d/KB <= 1) {
                    // Any size below 1024 bytes shows as "1K", since d/KB is then below 1; 500
                    // bytes gives "1K".
                    fileSizeString = "1K";
                }else {
                    fileSizeString = (int)d/KB +"K";
                }

            } else if (d < MB) {
                fileSizeString = getDecimalFormat(d / KB, raw ? pattern1 : pattern2) + "K";
            } else if (d < GB) {
                fileSizeString = getDecimalFormat(d / MB, raw ? pattern1 : pattern2) + "M";
            } else if (d < TB) {
                fileSizeString = getDecimalFormat(d / GB, raw ? pattern1 : pattern2) + "G";
            } else {
                fileSizeString = getDecimalFormat(d / TB, raw ? pattern4 : pattern3) + "T";
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return fileSizeString;
    }

    /**
     * Builds a DecimalFormat the first time a pattern is seen and reuses it afterwards, with the
     * default locale's symbols.
     */
    public static String getDecimalFormat(double value,String pattern){
        DecimalFormat format = FORMAT_CACHES.get(pattern);
        if (format == null){
            format = new DecimalFormat(pattern);
            FORMAT_CACHES.put(pattern, format);
        }
        return format.format(value);
    }













    //获取文件大小
    public static double getFileOrFilesSize(String filePath,int sizeType){
        // Sums a directory tree recursively or measures one file, then converts to the unit chosen
        // by sizeType; any exception leaves the total at 0, and a missing path is created as an
        // empty file.
        File file=new File(filePath);
        long blockSize=0;
        try {
            if(file.isDirectory()){
                blockSize = getFileSizes(file);
            }else{
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormetFileSize(blockSize, sizeType);
    }
    //获取文件大小
    public static String getAutoFileOrFilesSize(String filePath){
        // Measures the same way as getFileOrFilesSize, but formetFileSize picks the unit from the
        // size.
        File file=new File(filePath);
        long blockSize=0;
        try {
            if(file.isDirectory()){
                blockSize = getFileSizes(file);
            }else{
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formetFileSize(blockSize);
    }
    //获取文件大小
    public static long getFileLongSize(String filePath){
        // If the stream cannot be opened the exception is caught and 0 is returned; a missing path
        // is created as an empty file and also yields 0.
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if(file.exists()){
                FileInputStream fis = new FileInputStream(file);
                blockSize = file.length();
                fis.close();
            }else{
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockSize;
    }

    /**
     * 获取指定文件大小
     */
    private static long getFileSize(File file) throws Exception
    {
        // Opening the stream makes an unreadable file throw to the caller; a missing one is
        // created empty and counts as 0 bytes.
        long size = 0;
        if (file.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = file.length();
            fis.close();
        }else{
            file.createNewFile();
        }
        return size;
    }
    /**
     * 获取一个文件夹的大小
     */
    private static long getFileSizes(File f) throws Exception{
        long size = 0;
        // listFiles returns null for a path it cannot list, so the loop throws; the caller catches
        // it and reports 0 for the whole tree, even if part was already summed.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++){
            if (flist[i].isDirectory()){
                size = size + getFileSizes(flist[i]);
            }else{
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    private static double FormetFileSize(long fileS, int sizeType) {
        // Locale.US keeps a dot as the separator so Double.valueOf can parse the text back. For
        // example, 1536 bytes with SIZETYPE_KB gives "1.50", then 1.5; a sizeType outside 1 to 4
        // returns 0.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double fileSizeLong = 0;
        switch (sizeType) {
            case SIZETYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / KB));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / MB));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / GB));
                break;
            default:
                break;
        }
        return fileSizeLong;
    }
    public static String formetFileSize(long fileS){
        // Uses the default locale and always two decimals: 500 gives "500.00B" and 1536 gives
        // "1.50KB". The thresholds 1048576 and 1073741824 are 1024 squared and cubed.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS==0) {
            return "0B";
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / (1024 * 1024)) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeString;
    }

    public static String FormetFileSize2(long fileS){
        // Has no bytes unit: 1536 gives "1.5K" and 2048 gives "2K". The replace turns a locale's
        // comma decimal separator into a dot.
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = "";
        if (0 == fileS) {
            return 0 + "K";
        }
        if (fileS < 1048576) {
            fileSizeString = df.format((double)fileS / 1024).replace(",",".") + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double)fileS / (1024 * 1024)).replace(",",".") + "M";
        } else {
            fileSizeString = df.format((double)fileS / (1024 * 1024 * 1024)).replace(",",".") + "G";
        }
        return fileSizeString;
    }


    /**
     * Names the file by the current time as yyyyMMddHHmmss, a four-digit random number and the
     * input's last dot segment. A name without a dot keeps the whole name as extension, and a name
     * made only of dots splits to an empty array and gives "".
     */
    public static String createFileName(String name){
        if (TextUtils.isEmpty(name)){
            return "";
        }
        String[] names = name.split("\\.");
        if (names==null||names.length<=0){
            return "";
        }
        String time= new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        return time + "_"+getRandom() + "." + names[names.length-1];
    }

    /**
     * Falls back to ".mp3" for an empty name; "a.b.flac" gives ".flac", and a name with no dot
     * returns "." plus the whole name.
     */
    public static String getSuffic(String name){
        if (TextUtils.isEmpty(name)){
            return ".mp3";
        }
        String[] names = name.split("\\.");
        if (names==null||names.length<=0){
            return ".mp3";
        }
        return "." + names[names.length-1];
    }

    public static String getFileName(String path){
        // path must not be null. split drops trailing empty parts, so "a/b/" gives "b" and "/"
        // gives "".
        String[] names = path.split("/");
        if (names==null||names.length<=0){
            return "";
        }
        return names[names.length-1];
    }

    public static boolean isFileExist(String path){
        // Any exception, such as one from a null path, is reported as not existing.
        try {
            File f=new File(path);
            if(!f.exists()){
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isLegitimateSuffix(String name){
        if (TextUtils.isEmpty(name)){
            return false;
        }
        // The segment after the last dot is the suffix; a name with no dot is tested whole, so
        // "jpg" alone matches.
        String[] names = name.split("\\.");
        if (names == null || names.length <= 0) {
            return false;
        }
        String suffic = names[names.length-1];
        for (int j=0;j<legitimateSuffixes.length;j++){
            if (legitimateSuffixes[j].equalsIgnoreCase(suffic)){
                return true;
            }
        }
        return false;
    }

    /**
     * Math.random is in [0, 1), so the result runs from 1000 to 9999, always four digits.
     */
    public static int getRandom() {
        return (int) (Math.random() * 9000 + 1000);
    }

    /**
     * These lists drive isVideo, isPic and isAudioFile, matched case-insensitively; they differ
     * from FileLoader's lists, for example "DAT" and "3g2" appear only here.
     */
    private static String[] videoArray = new String[]{"AVI", "3GP", "MP4", "FLV", "RMVB", "WMV", "MPEG",
            "MOV","QT","MPG","DAT","RM","ASF","VOB",
            "DIVX","XVID","NAVI","AVS","MKV","OGM",
            "TS","TP","NSV","SWF",
            "3g2"
    };
    private static String[] picArray = new String[]{"BMP","ILBM","PNG","GIF","JPEG","JPG","MNG","PPM",
            "heic"};
    private static String[] audioArray = new String[]{"aac","mp3","wav","flac","amr","wma","ogg","m4r",
            "m4a","ac3","mp2","ape","mpa","aiff",
            "au","dts"};

    public static boolean isVideo(String name){
        if (TextUtils.isEmpty(name)){
            return false;
        }
        String[] names = name.split("\\.");
        if (names == null || names.length <= 0) {
            return false;
        }
        String suffic = names[names.length-1];
        for (int j=0;j<videoArray.length;j++){
            if (videoArray[j].equalsIgnoreCase(suffic)){
                return true;
            }
        }
        return false;
    }

    public static boolean isPic(String name){
        if (TextUtils.isEmpty(name)){
            return false;
        }
        String[] names = name.split("\\.");
        if (names == null || names.length <= 0) {
            return false;
        }
        String suffic = names[names.length-1];
        for (int j=0;j<picArray.length;j++){
            if (picArray[j].equalsIgnoreCase(suffic)){
                return true;
            }
        }
        return false;
    }

    public static boolean isAudioFile(String name){
        if (TextUtils.isEmpty(name)){
            return false;
        }
        String[] names = name.split("\\.");
        if (names == null || names.length <= 0) {
            return false;
        }
        String suffic = names[names.length-1];
        for (int j=0;j<audioArray.length;j++){
            if (audioArray[j].equalsIgnoreCase(suffic)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only mp3 and m4a count, in any letter case.
     */
    public static boolean isAudioMP3(String name){
        if (TextUtils.isEmpty(name)){
            return false;
        }
        String[] names = name.split("\\.");
        if (names == null || names.length <= 0) {
            return false;
        }
        String suffic = names[names.length-1];
        if (suffic.equalsIgnoreCase("mp3")){
            return true;
        }
        if (suffic.equalsIgnoreCase("m4a")){
            return true;
        }
        return false;
    }

    // File size in MB, at least 1 for an existing file
    public static long getFileSize(String path){
        File file = new File(path);
        if (!file.exists()){
            return 0;
        }
        // Integer division truncates: a 1.5 MB file gives 1, and a 500 KB file gives 0, which is
        // raised to 1.
        long size = file.length() / MB;
        return size == 0 ? 1 : size;
    }
}
