/*
 * Static helpers for file work: copying, counting, existence checks, listing, reading text,
 * recursive deletion, and unpacking a template zip into a flat folder whose file list is stored in
 * preferences. An instance also owns a base folder under external storage and resolves names
 * inside it. Except for copy and unzipFile, failures come back as false, null or partial results
 * rather than exceptions.
 */
package com.d.lib.aster.utils;

import android.os.Environment;
import android.util.Log;

import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.utils.preference.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {


    private String path;

    /**
     * Creates the albumMovie folder under external storage if it is absent; createFile builds
     * names relative to it.
     */
    public FileUtils() {
        path = Environment.getExternalStorageDirectory().toString() + "/albumMovie";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
    }



    /**
     * 复制
     *
     * @param fileFrom
     * @param fileTo
     * @throws IOException
     */
    public static void copy(String fileFrom, String fileTo) throws IOException {
        // Overwrites any existing target and streams in 1 KB chunks. The finally block closes
        // whichever streams were opened, so if opening the target fails, the source is still
        // closed.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fileFrom);
            out = new FileOutputStream(fileTo);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                // 将该byte数组中的前read个字节写到OutputStream中
                out.write(buffer, 0, read);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Shared running total for countFile, reset to 0 before each return.
     */
    static long fileCount = 0;

    /**
     * 递归统计文件夹下文件的总和
     *
     * @param dir
     */
    //使用当前目录下的全部目录和文件
    public static long countFile(File dir) {
        // Example: a folder holding files a and b and subfolder s with c counts a as 1 and b as 2.
        // The nested call then continues from 2, adds c and returns 3, which is the result.
        // Unreadable folders add nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // the nested call returns the running total and resets the counter
                    fileCount = countFile(files[i]);
                } else {
                    fileCount++;
                }
            }
        }
        long count = fileCount;
        fileCount = 0;
        return count;
    }

    /**
     * 删除文件
     *
     * @param sPath
     * @return
     */
    public static boolean deleteFile(String sPath) {
        // Deletes only regular files; a directory or a missing path gives false.
        boolean flag = false;
        File file = new File(sPath);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    public static boolean exists(File file) {
        boolean flag = false;
        // Any exception from the check is printed and counted as not existing.
        try {
            if (file.exists()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static boolean exists(String paths) {
        boolean flag = false;
        try {
            // A null path makes the File constructor throw; that exception is caught, giving
            // false.
            File file = new File(paths);
            flag = exists(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * An empty list gives true; the loop stops at the first missing path.
     */
    public static boolean isAllFileExist(List<String> paths) {
        for (String path : paths) {
            if (!exists(path)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取目录下所有文件
     *
     * @param path
     * @return
     */
    public static List<String> getFilesAllName(String path) {
        // Returns null when the path is not a listable directory; otherwise it gives the absolute
        // paths of direct children only, without recursing.
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            s.add(files[i].getAbsolutePath());
        }
        return s;
    }

    /**
     * 获取指定文件大小
     *
     * @param f
     * @return
     */
    private static long getTotalSizeOfFilesInDir(final File f) {
        // Returns a file's length, a folder's subtree sum, and 0 for an unreadable folder.
        if (f.isFile())
            return f.length();
        final File[] children = f.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    /**
     * 读取模板文件，吧JS的内容存入String里面去。
     *
     * @param path
     * @return
     */
    public static String readFileToString(String path) {
        BufferedReader bufferedReader = null;
        String content = "";
        // Every line gets "\n" appended, so the result ends with a newline and CRLF endings become
        // LF. If reading fails part way, the text read so far is returned.
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), "UTF-8"));
            String temp=null;
            while ((temp = bufferedReader.readLine()) != null) {
                content = content + temp + "\n";
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if(bufferedReader!=null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return content;
    }


    /**
     * 解压文件并将完成通知上传
     *
     * @param filePath
     * @param targetPath
     * @param listener
     * @throws Exception
     */
    static public void unzipFile(String filePath, String targetPath,AlbumDownloadUtil.OnDownloadListener listener) throws Exception {
        // Flattens the archive: each file entry lands directly in targetPath under its last path
        // segment, so a/b/c.png becomes targetPath/c.png. Equal names from different folders
        // overwrite each other.
        Log.i("albumMovie", "开始解压的文件： " + filePath + "\n解压的目标路径：" + targetPath);
        File file = new File(targetPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileInputStream fileInputStream = new FileInputStream(filePath);
        ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
        try {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        while (zipEntry != null) {
            Log.i("albumMovie", "解压文件 入口 1： " + zipEntry);
            if (!zipEntry.isDirectory()) {
                String filePosition = zipEntry.getName();

                // An entry name containing "../" aborts the whole unzip with an exception, and
                // files written before it stay.
                if (filePosition.contains("../")) {
                    throw new Exception("发现不安全的zip文件解压路径！");
                }

                Log.i("albumMovie", "解压文件 原来 文件的位置： " + filePosition);
                String newFileName = filePosition.substring(filePosition.lastIndexOf("/") + 1);
                Log.i("albumMovie", "解压文件 的名字： " + newFileName);
                File newFile = new File(targetPath + File.separator + newFileName);
                newFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                try {
                byte[] bytes = new byte[1024 * 1024];
                int length;
                while ((length = zipInputStream.read(bytes)) > 0) {
                    fileOutputStream.write(bytes,0,length);
                }
                } finally {
                    fileOutputStream.close();
                }
            }
            zipEntry = zipInputStream.getNextEntry();
            Log.i("albumMovie", "解压文件 入口 2： " + zipEntry);
        }
        } finally {
            zipInputStream.close();
        }
        Log.i("albumMovie", "解压完成");
        // Reached only after every entry was written. Stores the absolute paths now in targetPath
        // under the key targetPath, then notifies the listener and the shared callback; an earlier
        // exception skips both notifications.
        Set<String> list=new HashSet<>(getFilesAllName(targetPath));
        Preferences.getIns(FaMovieKit.mContext).putStringSet(targetPath,list);
        listener.onDownloadSuccess();
        SingleMovieCallback.getInstance().onCreateSuccess("解压完成");
    }


    /**
     * 删除文件夹
     *
     * @param filePath
     * @return
     */
    public boolean DeleteFolder(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteFile(filePath);
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(filePath);
            }
        }
    }


    /**
     * 删除文件夹
     *
     * @param dir
     * @return
     */
    public static boolean deleteDirectory(String dir) {
        // Deletes depth-first and stops at the first child that cannot be removed, leaving the
        // rest and returning false. It returns true only when the directory itself is gone; a
        // non-directory path gives false.
        String nDir = "";
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            nDir = dir + File.separator;
        } else {
            nDir = dir;
        }
        File dirFile = new File(nDir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files == null || files.length == 0)
            return dirFile.delete();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }

    }

    public File createFile(String name) {
        return new File(path, name);
    }
}
