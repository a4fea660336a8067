package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.backup.sdbackup.DownloadModel;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.huawei.mcs.transfer.file.node.FileNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 本地文件工具：存储空间、文件类型与图标、文件读写
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /** 等待安装权限授予后要安装的 apk 路径 */
    public static String pathInstallApk;

    /** 申请安装未知来源应用权限的请求码，结果由 BasicActivity 等处理 */
    private static final int REQUEST_INSTALL_PACKAGES = 464;

    private static final String[] COMPRESS_TYPES_SUFFIX = {"zip", "rar", "7z", "tar", "gz", "bz2", "jar"};

    private static final String[] SOFTWARE_TYPES_SUFFIX = {"apk"};

    private static HashMap<String, Integer> sFileIcon96;

    // ---------------- 存储 ----------------

    public static boolean isExistSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSDCardExist() {
        return isExistSDcard();
    }

    /**
     * 外部存储剩余不足 10M 时视为已满
     */
    public static boolean isSDCardFull(Context context) {
        return getAvailableExternalMemorySize() < 10L * 1024 * 1024;
    }

    public static String getSdcardforStorePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static int rootDirLength() {
        return getSdcardforStorePath().length();
    }

    private static long[] statSize(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
        } catch (Exception e) {
            LogUtil.e(TAG, "statSize: " + e.getMessage());
            return new long[]{0, 0};
        }
    }

    public static long getAvailableExternalMemorySize() {
        return isExistSDcard() ? statSize(Environment.getExternalStorageDirectory())[0] : 0;
    }

    /**
     * path 所在存储的剩余字节数
     */
    public static long getAvailableExternalMemorySize(String path) {
        return TextUtils.isEmpty(path) ? 0 : statSize(new File(path))[0];
    }

    public static long getAllExternalMemorySize() {
        return isExistSDcard() ? statSize(Environment.getExternalStorageDirectory())[1] : 0;
    }

    /**
     * 外置存储卡（第二块外部存储），没有时为 0
     */
    private static File getOutsideStorage() {
        File[] dirs = null;
        try {
            Context context = com.chinamobile.mcloud.client.framework.app.BaseApplication.getInstance();
            dirs = context == null ? null : context.getExternalFilesDirs(null);
        } catch (Exception e) {
            LogUtil.e(TAG, "getOutsideStorage: " + e.getMessage());
        }
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        return dirs[1];
    }

    public static long getAvailableOutsideMemorySize() {
        File dir = getOutsideStorage();
        return dir == null ? 0 : statSize(dir)[0];
    }

    public static long getAllOutsideOutsideMemorySize() {
        File dir = getOutsideStorage();
        return dir == null ? 0 : statSize(dir)[1];
    }

    /**
     * 外部存储剩余空间占总空间的比例
     */
    public static float checkFreeStorgeSpaceRatio() {
        long all = getAllExternalMemorySize();
        if (all <= 0) {
            return 0F;
        }
        return getAvailableExternalMemorySize() * 1.0F / all;
    }

    // ---------------- 格式化 ----------------

    public static String formatSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 字节数为数字串（服务端字段）；空串或非数字按 0 处理
     */
    public static String formatSize(String size) {
        try {
            return formatSize(Long.parseLong(size.trim()));
        } catch (NullPointerException | NumberFormatException e) {
            return formatSize(0L);
        }
    }

    /**
     * integer 为 true 时去掉小数部分末尾的 0，如 "1GB" 而非 "1.00GB"
     */
    public static String formatSize(long size, boolean integer) {
        if (!integer) {
            return formatSize(size);
        }
        String text = formatSize(size);
        return text.contains(".") ? text.replaceAll("\\.?0+(?=[A-Z])", "") : text;
    }

    /**
     * speed 单位为字节/秒
     */
    public static String formatSpeed(float speed) {
        return formatSize((long) speed) + "/s";
    }

    /**
     * 每秒的字节数，time 为毫秒
     */
    public static float getSizePerSecond(long size, long time) {
        if (time <= 0) {
            return 0F;
        }
        return size * 1000F / time;
    }

    public static String getDecimalFormat(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * 半角转全角，使中英文混排的文本换行整齐
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    // ---------------- 路径与名称 ----------------

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件存在且大小等于 size
     */
    public static boolean isFileExist(String path, long size) {
        return isFileExist(path) && new File(path).length() == size;
    }

    public static boolean isDirExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String appendPath(String dir, String name) {
        if (dir == null) {
            return name;
        }
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /**
     * 路径中的目录部分（含结尾分隔符）
     */
    public static String getFilePath(String path) {
        if (path == null) {
            return null;
        }
        int pos = path.lastIndexOf(File.separator);
        return pos < 0 ? "" : path.substring(0, pos + 1);
    }

    public static String getFileNameBypath(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    public static String getFileName(String path) {
        return getFileNameBypath(path);
    }

    /**
     * 去掉符号链接等后的真实路径，失败时原样返回
     */
    public static String getRealPath(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    /**
     * 相机目录（小写全路径）列表
     */
    public static List<String> getCameraPath() {
        List<String> paths = new ArrayList<String>();
        paths.add(getCameraPath("DCIM").toLowerCase(Locale.getDefault()) + File.separator + "camera");
        return paths;
    }

    public static String getCameraPath(String dirName) {
        return getSdcardforStorePath() + File.separator + dirName;
    }

    public static String getSdcardCameraPath() {
        return getCameraPath("DCIM") + File.separator + "Camera";
    }

    public static String isScreenshotPath() {
        return getSdcardforStorePath() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots";
    }

    public static boolean isHideFile(File file) {
        return file != null && file.getName().startsWith(".");
    }

    /**
     * 扫描时跳过的文件：空文件与缓存目录
     */
    public static boolean isSkipFile(File file) {
        if (file == null) {
            return true;
        }
        if (file.isFile() && file.length() <= 0) {
            return true;
        }
        String path = file.getAbsolutePath();
        return path.startsWith(GlobalConstants.DisplayConstants.TEMP_INTER_PATH);
    }

    /**
     * 云端系统目录（图片、视频、音乐等）
     */
    public static boolean isSystemDir(String catalogId) {
        return catalogId != null && GlobalConstants.CatalogConstant.SERVER_CATALOG_NAME_CATALOG_ID.containsValue(catalogId);
    }

    /**
     * 目录 dir 下已有同名文件时，在名称后加 (n) 得到不冲突的名称
     */
    public static String checkFileName(String name, String dir) {
        if (name == null || dir == null || !new File(appendPath(dir, name)).exists()) {
            return name;
        }
        String base = name;
        String suffix = "";
        int pos = name.lastIndexOf('.');
        if (pos > 0) {
            base = name.substring(0, pos);
            suffix = name.substring(pos);
        }
        int i = 1;
        String newName;
        do {
            newName = base + "(" + i + ")" + suffix;
            i++;
        } while (new File(appendPath(dir, newName)).exists());
        return newName;
    }

    /**
     * name 已以 (n) 结尾时序号加一，否则加 (1)
     */
    public static String getAutoRename(String name) {
        if (name == null) {
            return null;
        }
        String base = name;
        String suffix = "";
        int pos = name.lastIndexOf('.');
        if (pos > 0) {
            base = name.substring(0, pos);
            suffix = name.substring(pos);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*)\\((\\d+)\\)$").matcher(base);
        if (m.matches()) {
            return m.group(1) + "(" + (Integer.parseInt(m.group(2)) + 1) + ")" + suffix;
        }
        return base + "(1)" + suffix;
    }

    // ---------------- 读写与删除 ----------------

    public static long getFileSize(File file) {
        return file == null || !file.exists() ? 0 : file.length();
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : getFileSize(new File(path));
    }

    /**
     * 文件总大小，格式化如 "1.50MB"（AutoSyncLogic 存为 ALBUM_AUTOMATIC_SIZE，相册备份页按字符串取出）
     */
    public static String getFilesSize(String... paths) {
        long size = 0;
        if (paths != null) {
            for (String path : paths) {
                if (path != null) {
                    size += new File(path).length();
                }
            }
        }
        return formatSize(size);
    }

    /**
     * 目录下所有文件的大小（字节）
     */
    public static long calDirSize(String path) {
        return path == null ? 0 : calDirSize(new File(path));
    }

    private static long calDirSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += calDirSize(child);
            }
        }
        return size;
    }

    public static boolean deleteFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * 清空目录 dirPath：删除其下除名为 keepName 的文件外的全部内容（子目录整个删除），全部删掉时返回 true
     */
    public static boolean deleteFile(String dirPath, String keepName) {
        File[] children = TextUtils.isEmpty(dirPath) ? null : new File(dirPath).listFiles();
        if (children == null) {
            return false;
        }
        boolean ok = true;
        for (File child : children) {
            if (!child.getName().equals(keepName)) {
                ok &= deleteRecursively(child);
            }
        }
        return ok;
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteF(Context context, String path) {
        return deleteFile(context, path);
    }

    public static boolean deleteInternalFile(String path) {
        return deleteFile((Context) null, path);
    }

    /**
     * 删除目录及其下所有内容
     */
    public static void rmDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    rmDir(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 文件改名（同一目录下，newName 为完整新名）
     */
    public static boolean renameFile(File file, String newName) {
        if (file == null || !file.exists() || TextUtils.isEmpty(newName)) {
            return false;
        }
        // newName is the whole new name (callers pass "a.jpg" for "a.jpg.temp"), in the same folder
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    public static boolean copyOneFile(String srcPath, String destDir, String destName) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        createDir(destDir);
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return writeFile2SDWithInputStream(destDir, destName, in) != null;
        } catch (IOException e) {
            LogUtil.e(TAG, "copyOneFile: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 将输入流写入 dir 下的 fileName，返回写好的文件，失败为 null
     */
    public static File writeFile2SDWithInputStream(String dir, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        createDir(dir);
        File file = new File(appendPath(dir, fileName));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e(TAG, "writeFile2SDWithInputStream: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    public static File byteToFile(byte[] data, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e(TAG, "byteToFile: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 写入文本内容（覆盖原文件）
     */
    public static void newFile(String filePath, String content) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读出输入流的全部文本
     */
    public static String getFileContent(InputStream input) {
        if (input == null) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtil.e(TAG, "getFileContent: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close: " + e.getMessage());
            }
        }
    }

    // ---------------- 列目录 ----------------

    /**
     * 列出目录下的文件与文件夹，跳过以 hidePrefix 开头的隐藏项；目录不可读时返回 null
     */
    public static List<FileModel> createFileList(Context context, FileModel dir, String hidePrefix) {
        File[] files = listChildren(dir == null ? null : dir.getPath(), hidePrefix);
        if (files == null) {
            return null;
        }
        List<FileModel> list = new ArrayList<FileModel>();
        for (File file : files) {
            list.add(new FileModel(file));
        }
        return list;
    }

    /**
     * 只列出文件夹
     */
    public static List<FileModel> createFileListZb(Context context, FileModel dir, String hidePrefix) {
        File[] files = listChildren(dir == null ? null : dir.getPath(), hidePrefix);
        if (files == null) {
            return null;
        }
        List<FileModel> list = new ArrayList<FileModel>();
        for (File file : files) {
            if (file.isDirectory()) {
                list.add(new FileModel(file));
            }
        }
        return list;
    }

    /**
     * 只列出文件
     */
    public static List<DownloadModel> createFileListWithoutFolder(Context context, FileModel dir, String hidePrefix) {
        File[] files = listChildren(dir == null ? null : dir.getPath(), hidePrefix);
        if (files == null) {
            return null;
        }
        List<DownloadModel> list = new ArrayList<DownloadModel>();
        for (File file : files) {
            if (file.isFile()) {
                list.add(new DownloadModel(file));
            }
        }
        return list;
    }

    /**
     * 微信下载目录下的文件；isFilter 为 true 时不取无后缀名、看不出类型的文件，其余由调用方分为图片、视频、文档和其他
     */
    public static List<FileNode> createWeChatFileList(Context context, FileNode dir, boolean isFilter, String hidePrefix) {
        File[] files = listChildren(dir == null ? null : dir.localPath, hidePrefix);
        if (files == null) {
            return null;
        }
        List<FileNode> list = new ArrayList<FileNode>();
        for (File file : files) {
            if (!file.isFile() || file.length() <= 0) {
                continue;
            }
            if (isFilter && getSuffix(file.getName()).length() == 0) {
                continue;
            }
            list.add(toFileNode(file));
        }
        return list;
    }

    private static FileNode toFileNode(File file) {
        FileNode node = new FileNode();
        node.name = file.getName();
        node.localPath = file.getAbsolutePath();
        node.path = node.localPath;
        node.size = file.length();
        node.isFile = file.isFile();
        String suffix = getSuffix(file.getName());
        node.suffix = suffix.length() == 0 ? null : suffix;
        return node;
    }

    private static File[] listChildren(String path, String hidePrefix) {
        if (path == null) {
            return null;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        List<File> result = new ArrayList<File>();
        for (File file : files) {
            if (hidePrefix != null && file.getName().startsWith(hidePrefix)) {
                continue;
            }
            result.add(file);
        }
        return result.toArray(new File[result.size()]);
    }

    /**
     * 目录下的子文件夹（不含隐藏文件夹），按名称排序；不可读时为空列表
     */
    public static List<File> getFileNode(String path) {
        List<File> folders = new ArrayList<File>();
        File[] files = listChildren(path, ".");
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(file);
                }
            }
        }
        java.util.Collections.sort(folders, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return folders;
    }

    public static List<Base> cloufFile2Base(List<CloudFileInfoModel> files) {
        List<Base> bases = new ArrayList<Base>();
        if (files == null) {
            return bases;
        }
        for (CloudFileInfoModel file : files) {
            if (file != null && !file.isFolder()) {
                bases.add(BeanUtils.cloudFileToBase(file, GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH));
            }
        }
        return bases;
    }

    // ---------------- 类型 ----------------

    private static String getSuffix(String name) {
        if (name == null) {
            return "";
        }
        int pos = name.lastIndexOf('.');
        return pos < 0 ? "" : name.substring(pos + 1).toLowerCase(Locale.getDefault());
    }

    private static boolean inTypes(String name, String[] types) {
        String suffix = getSuffix(name);
        if (suffix.length() == 0) {
            return false;
        }
        for (String type : types) {
            if (type.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageType(String name) {
        return inTypes(name, GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX);
    }

    public static boolean isVideoType(String name) {
        return inTypes(name, GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX);
    }

    public static boolean isMusicType(String name) {
        return inTypes(name, GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX);
    }

    public static boolean isDocumentType(String name) {
        return inTypes(name, GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX);
    }

    public static boolean isCompressType(String name) {
        return inTypes(name, COMPRESS_TYPES_SUFFIX);
    }

    public static boolean isSoftwareType(String name) {
        return inTypes(name, SOFTWARE_TYPES_SUFFIX);
    }

    /**
     * 文件种类：1 图片，2 音乐，3 视频，4 文档，-1 其他
     */
    public static int getFileType(String name) {
        if (isImageType(name)) {
            return 1;
        } else if (isVideoType(name)) {
            return 3;
        } else if (isMusicType(name)) {
            return 2;
        } else if (isDocumentType(name)) {
            return 4;
        }
        return -1;
    }

    public static String getFileMIME(String name) {
        String suffix = getSuffix(name);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (mime == null) {
            if ("apk".equals(suffix)) {
                mime = "application/vnd.android.package-archive";
            } else {
                mime = "*/*";
            }
        }
        return mime;
    }

    public static String getDataType(String path) {
        return getFileMIME(path);
    }

    // ---------------- 图标 ----------------

    /**
     * 后缀到列表图标的对应表
     */
    public static synchronized HashMap<String, Integer> getFileIcon96() {
        if (sFileIcon96 == null) {
            sFileIcon96 = new HashMap<String, Integer>();
            for (String suffix : GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX) {
                sFileIcon96.put(suffix.toLowerCase(Locale.getDefault()), R.drawable.home_and_filelist_type_imagefiletype);
            }
            for (String suffix : GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX) {
                sFileIcon96.put(suffix.toLowerCase(Locale.getDefault()), R.drawable.home_and_filelist_type_videofiletype);
            }
            for (String suffix : GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX) {
                sFileIcon96.put(suffix.toLowerCase(Locale.getDefault()), R.drawable.icon_music_96);
            }
            for (String suffix : GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX) {
                sFileIcon96.put(suffix.toLowerCase(Locale.getDefault()), R.drawable.home_and_filelist_type_docfiletype);
            }
            for (String suffix : SOFTWARE_TYPES_SUFFIX) {
                sFileIcon96.put(suffix, R.drawable.home_and_filelist_type_apkfiletype);
            }
        }
        return sFileIcon96;
    }

    public static int getFileIconFromContentSuffix(String suffix) {
        Integer res = suffix == null ? null : getFileIcon96().get(suffix.toLowerCase(Locale.getDefault()));
        return res == null ? R.drawable.home_and_filelist_type_otherfiletype : res;
    }

    public static int get96IconFromPath(String name) {
        return getFileIconFromContentSuffix(getSuffix(name));
    }

    /**
     * contentType 为 3（视频）时不看后缀
     */
    public static int get96IconFromPath(String name, int contentType) {
        if (contentType == 3) {
            return R.drawable.home_and_filelist_type_videofiletype;
        }
        return get96IconFromPath(name);
    }

    public static int get96IconFromPathSpecialVideo(String name, int contentType) {
        return get96IconFromPath(name, contentType);
    }

    public static int getIconByFileName(String name) {
        return get96IconFromPath(name);
    }

    public static int getShareWechat96IconFromPath(String name, int contentType) {
        return get96IconFromPath(name, contentType);
    }

    public static int getTimeLineIconFromPath(String name) {
        return get96IconFromPath(name);
    }

    public static int getTimeLineIconByType(int fileType) {
        switch (fileType) {
            case 1:
                return R.drawable.home_and_filelist_type_imagefiletype;
            case 2:
                return R.drawable.icon_music_96;
            case 3:
                return R.drawable.home_and_filelist_type_videofiletype;
            case 4:
                return R.drawable.home_and_filelist_type_docfiletype;
            default:
                return R.drawable.home_and_filelist_type_otherfiletype;
        }
    }

    /**
     * 群组动态里内容的默认图标，找不到对应图标时返回 -1
     */
    public static int getSharedContentDefaultIcon(String name, int contentType) {
        Integer res = getFileIcon96().get(getSuffix(name));
        if (res != null) {
            return res;
        }
        if (contentType == 1 || contentType == 2 || contentType == 3 || contentType == 4) {
            return getTimeLineIconByType(contentType);
        }
        return -1;
    }

    // ---------------- 打开文件 ----------------

    public static Intent getJumpIntent(String path, String mimeType, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.chinamobile.mcloudaging.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    /**
     * 以对应应用打开文件
     */
    public static void jumpToPage(String path, String mimeType, Context context) {
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        try {
            context.startActivity(getJumpIntent(path, mimeType, context));
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "jumpToPage no app: " + mimeType);
        } catch (Exception e) {
            LogUtil.e(TAG, "jumpToPage: " + e.getMessage());
        }
    }

    /**
     * 安装包在 Android O 以上需先有安装未知来源应用的权限，没有时记下路径并申请
     */
    public static void checkPermissionAndJumpToPage(String path, String mimeType, Context context) {
        if ("application/vnd.android.package-archive".equals(mimeType)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()
                && context instanceof Activity) {
            pathInstallApk = path;
            ((Activity) context).requestPermissions(
                    new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PACKAGES);
            return;
        }
        jumpToPage(path, mimeType, context);
    }

    public static void openWithTools(String path, Context context) {
        checkPermissionAndJumpToPage(path, getFileMIME(path), context);
    }
}
