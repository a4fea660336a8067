/*
 * Builds zip archives from a queue of paths and extracts one named entry from an archive. zipFiles
 * walks the queue breadth first: files are written as entries, and directories are expanded by
 * handleDir. handleDir appends a directory's children to the same queue and writes an entry for an
 * empty directory. Entry names are each path with the first queued item's parent folder removed,
 * via getRelativePath. unzipSingleFile rejects entry names containing a parent-directory step,
 * then copies the matching entry to the output file.
 */
package com.chinamobile.mcloud.client.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件及目录的相关工具类<br>
 */
public final class ZipUtils {

    private static final String TAG = "ZipUtils:";

    /**
     * Copy buffer of 4096 bytes, used both for reading and for writing entries.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * zip bug文件路径不安全 解压前作如下检查
     */
    private static final String UNZIP_FILE_CHECK = "../";

    /**
     * 私有构造函数
     */
    private ZipUtils() {
        super();
    }

    /**
     * getRelativePath 删除前部
     * 
     * @param basePath
     *            String
     * @param absolutePath
     *            String
     * @return String
     */
    private static String getRelativePath(String basePath, String absolutePath) {
        // String.replace removes every occurrence of basePath. For base /data/logs/ and path
        // /data/logs/a.txt, the result is a.txt.
        String result = absolutePath.replace(basePath, "");

        return result;
    }

    /**
     * handleDir
     * 
     * @param basePath
     *            String 文件名前的相对路径
     * @param dir
     *            File 处理的目录
     * @param queue
     *            Queue<String> 待打包文件队列
     * @param zou
     *            zip 输出流
     */
    private static void handleDir(String basePath, File dir, Queue<String> queue, ZipOutputStream zou) {
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error or when dir is not a directory. In that case the
        // directory is skipped with a log line.
        if (files == null) {
            LogUtil.e(TAG, "List dir failed: " + dir.getAbsolutePath());
            return;
        }

        // An empty directory gets its own entry ending in the separator so it still appears in the
        // archive. Non-empty ones are represented only by their contents.
        if (files.length <= 0) {
            try {
                String filePath = getRelativePath(basePath, dir.getAbsolutePath()) + File.separator;
                ZipEntry entry = new ZipEntry(filePath);
                zou.putNextEntry(entry);
                zou.closeEntry();
            } catch (IOException e) {
                LogUtil.e(TAG, "Write dir to zip failed: " + e);
            }
        }

        for (File file : files) {
            // Children go to the back of the shared queue, so zipFiles visits them after
            // everything already queued.
            queue.add(file.getAbsolutePath());
        }
    }

    /**
     * 解压zip中的指定文件
     * 
     * @param zipFile
     *            String
     * @param targetFileName
     *            String
     * @param outFilePath
     *            String
     * @return boolean 是否成功
     */
    public static boolean unzipSingleFile(String zipFile, String targetFileName, String outFilePath) {
        boolean unzipSuccess = true;
        // 目标文件
        File outFile = new File(outFilePath);
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(zipFile)));

            ZipEntry ze;
            
            // At most one entry is acted on: continue skips non-matching names, and the break
            // below ends the loop after the first entry that is either rejected or copied.
            while ((ze = zin.getNextEntry()) != null) {
                String strEntry = ze.getName();
                BufferedOutputStream bufferout = null;

                try {
                    // An unsafe name throws into the catch below, which marks failure. Because the
                    // break follows, an unsafe entry ahead of the target also ends the search.
                    if (strEntry.contains(ZipUtils.UNZIP_FILE_CHECK)) {
                        throw new Exception("发现不安全的zip文件解压路径！");
                    }
                    if (!targetFileName.equals(ze.getName())) {
                        continue;
                    }
                    // 将指定名称的文件从zip中拷贝到目标文件
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length;

                    // Overwrites outFile. Its parent folder must already exist, or the constructor
                    // throws and the result is false.
                    FileOutputStream fos = new FileOutputStream(outFile);
                    bufferout = new BufferedOutputStream(fos, BUFFER_SIZE);

                    // zin.read returns -1 at the end of the current entry, not of the whole
                    // archive, so only this entry's bytes are copied.
                    while ((length = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        bufferout.write(buffer, 0, length);
                    }
                } catch (Exception ex) {
                    unzipSuccess = false;
                    LogUtil.e(TAG, "unzipSingleFile failed");
                } finally {
                    // Flush and close run even if the copy failed, and close also closes the
                    // wrapped FileOutputStream. An IOException from either goes to the outer catch
                    // and yields false.
                    if (bufferout != null) {
                        try {
                            bufferout.flush();
                        } finally {
                            bufferout.close();
                        }
                    }
                }
                break;
            }

        } catch (IOException e) {
            // Failing to open or read the archive itself also gives false.
            unzipSuccess = false;
        } finally {
            if(zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.toString(), e);
                }
            }
        }

        return unzipSuccess;
    }

    /**
     * 将文件写入zip
     * 
     * @param basePath
     *            String
     * @param file
     *            File
     * @param zou
     *            ZipOutputStream
     */
    private static void writeFileToZip(String basePath, File file, ZipOutputStream zou) {
        // The entry name is the absolute path with basePath removed, such as a.txt or sub/b.txt.
        String filePath = getRelativePath(basePath, file.getAbsolutePath());
        ZipEntry entry = new ZipEntry(filePath);
        int length;
        FileInputStream fi = null;

        try {
            // An IOException is logged here and not passed to zipFiles, which goes on with the
            // next path.
            zou.putNextEntry(entry);
            byte[] buffer = new byte[BUFFER_SIZE];

            fi = new FileInputStream(file);
            while ((length = fi.read(buffer)) != -1) {
                zou.write(buffer, 0, length);
            }
            zou.closeEntry();
        } catch (IOException e) {
            LogUtil.e(TAG, "Write file to zip failed: " + e);
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 压缩文件
     * 
     * @param src
     *            filesQueue
     * @param dest
     *            目标zip文件
     * @return true 压缩成功，false 压缩失败
     */
    public static boolean zipFiles(Queue<String> src, String dest) {

        // Null or empty input fails immediately.
        if (null == src || 0 == src.size()) {
            LogUtil.e(TAG, "No files to zip!");
            return false;
        }

        // The first queued path sets the base folder for every entry name and must exist. A path
        // outside that folder keeps its full absolute path as its entry name.
        File firstFile = new File(src.peek());
        File parentFile = null;

        if (firstFile.exists()) {
            parentFile = new File(dest).getParentFile();
        } else {
            LogUtil.e(TAG, "Can't get parent folder path!");
            return false;
        }

        // Creates the destination's parent folders when they are missing.
        if (!(parentFile.exists() && parentFile.isDirectory())) {
            if (!parentFile.mkdirs()) {
                LogUtil.e(TAG, "Can't make dir: " + parentFile);
                return false;
            }
        }

        // For example, a first path of /sdcard/logs/a.txt gives the base /sdcard/logs/, so
        // /sdcard/logs/sub/b.txt becomes the entry sub/b.txt.
        String parentFolderPath = firstFile.getParent() + File.separator;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.d(TAG, "Parent folder path is : " + parentFolderPath);
        }
        ZipOutputStream zos = null;

        // Works on a copy so the caller's queue is not drained, and so handleDir can append
        // directory children to it.
        Queue<String> fileQueue = new LinkedList<String>(src);
        try {
            zos = new ZipOutputStream(new FileOutputStream(dest));
            while (!fileQueue.isEmpty()) {
                File tmpFile = new File(fileQueue.poll());
                // Paths that are neither a file nor a directory, such as ones that no longer
                // exist, are skipped.
                if (tmpFile.isFile()) {
                    writeFileToZip(parentFolderPath, tmpFile, zos);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.d(TAG, "Write file: " + tmpFile.getName());
                    }
                } else if (tmpFile.isDirectory()) {
                    handleDir(parentFolderPath, tmpFile, fileQueue, zos);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.d(TAG, "Handle dir: " + tmpFile.getName());
                    }
                }
            }

            // finish writes the archive's central directory. A failure on the later close is only
            // logged, and the method still returns true.
            zos.finish();
            try {
                zos.close();
            } catch (IOException e) {
                LogUtil.e(TAG, e.toString(), e);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "zip files failed: " + e);
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException closeEx) {
                    LogUtil.e(TAG, closeEx.toString(), closeEx);
                }
            }
            // On failure, the partly written archive at dest is deleted before returning false.
            File file = new File(dest);
            if (!file.delete()) {
                LogUtil.e(TAG, "Delete zip files failed: ");
            }
            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, "zip files failed: " + e);
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException closeEx) {
                    LogUtil.e(TAG, closeEx.toString(), closeEx);
                }
            }
            File file = new File(dest);
            if (!file.delete()) {
                LogUtil.e(TAG, "Delete zip files failed: ");
            }
            return false;
        }
    }
}
