/*
 * Packs files or directory trees into ZIP archives and unpacks them, with optional AESCipher
 * wrapping through a temporary archive. The zip methods open a ZipOutputStream on a path prepared
 * by mkdirFiles and pass it to the recursive directoryZip, with fileZip as the single-source entry
 * point. The private helpers wrap any failure in RuntimeException, which the boolean public
 * methods catch and report as false. unZip streams entries one after another into a single target
 * through the recursive fileUnZip, while unZipMultFile walks a ZipFile and maps each entry under a
 * destination directory.
 */
package com.huawei.mcs.contact.util;

import android.os.Environment;
import android.text.TextUtils;

import com.huawei.tep.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    static final String TAG = "ZipUtil";

    /**
     * Returns true only when the whole source was written; exceptions from mkdirFiles, stream
     * creation or the RuntimeException thrown by fileZip are logged and give false, and the stream
     * is closed in every case so the archive's central directory gets written.
     */
    public boolean zip(String srcPath, String zipPath) {
        boolean success = false;
        ZipOutputStream out = null;
        try {
            File destinationFile = mkdirFiles(zipPath);
            out = new ZipOutputStream(new FileOutputStream(destinationFile));
            File file = new File(srcPath);
            fileZip(out, file);
            success = true;
        } catch (Exception e) {
            Logger.e(TAG, "Zip file  fail" + e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Each list element becomes a top-level entry named after itself, so two sources with the same
     * name produce duplicate entry names; directories are added recursively with their name as the
     * prefix.
     */
    public boolean zipMultFile(List<File> files, String zipPath) {
        boolean success = false;
        ZipOutputStream out = null;
        try {
            File destinationFile = mkdirFiles(zipPath);
            out = new ZipOutputStream(new FileOutputStream(destinationFile));
            for (File file : files) {
                directoryZip(out, file, file.getName());
            }
            success = true;
        } catch (Exception e) {
            Logger.e(TAG, "Zip file  fail" + e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Writes one entry per directory, named with a trailing slash, then recurses into its children
     * with the extended path. Example: for dir holding a.txt and sub/b.txt with an empty start
     * path, entries are "/", "a.txt", "sub/" and "sub/b.txt".
     */
    private void directoryZip(ZipOutputStream zos, File file, String relativePath) {
        FileInputStream in = null;
        try {
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                String tempPath;
                zos.putNextEntry(new ZipEntry(relativePath + "/"));
                // An empty relative path marks the root call from fileZip, so children get bare
                // names instead of a leading slash.
                if (relativePath.length() == 0) {
                    tempPath = "";
                } else {
                    tempPath = relativePath + "/";
                }
                for (File aFileList : fileList) {
                    directoryZip(zos, aFileList, tempPath + aFileList.getName());
                }
            } else {
                // A regular file becomes one entry whose data is copied in 10 KB chunks until read
                // returns -1; the entry is closed implicitly by the next putNextEntry or by
                // closing the stream.
                zos.putNextEntry(new ZipEntry(relativePath));
                in = new FileInputStream(file);
                byte[] bufferArray = new byte[10 * 1024];
                int size = 0;
                while ((size = in.read(bufferArray)) != -1) {
                    zos.write(bufferArray, 0, size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing unchecked lets the failure unwind the whole recursion up to the public
            // caller, which turns it into a false result.
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A directory source is delegated to directoryZip with an empty prefix; a plain file is stored
     * as a single entry named by its last path component only.
     */
    private void fileZip(ZipOutputStream out, File file) {
        FileInputStream in = null;
        try {
            if (file.isDirectory()) {
                directoryZip(out, file, "");
                return;
            }
            out.putNextEntry(new ZipEntry(file.getName()));
            in = new FileInputStream(file);
            byte[] bufferArray = new byte[10 * 1024];
            int size = 0;
            while ((size = in.read(bufferArray)) != -1) {
                out.write(bufferArray, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false on any exception, which is not logged here, or when the parent directory
     * cannot be made; the ZipInputStream is still closed by the finally block.
     */
    public boolean unZip(String zipPath, String destFilePath) {
        ZipInputStream zin = null;
        boolean success = false;
        try {
            final ZipInputStream zInput = new ZipInputStream(new FileInputStream(zipPath));
            zin = zInput;
            File deletefile = new File(destFilePath);
            // File.delete removes only files and empty directories, so a non-empty directory at
            // the target stays and just logs.
            if (deletefile.exists()) {
                if (!deletefile.delete()) {
                    Logger.d(TAG, "unZip, delete file:" + destFilePath + ", failed");
                }
            }
            // Canonicalising resolves relative parts and links before the parent directory is
            // created and written to.
            File file = new File(destFilePath).getCanonicalFile();
            File rootDir = file.getParentFile();
            if (rootDir != null && !rootDir.exists()) {
                if (!rootDir.mkdirs()) {
                    return false;
                }
            }
            fileUnZip(zin, file);
            success = true;
        } catch (Exception e) {
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Extracts every entry beneath destDir, skipping entries whose resolved path would fall
     * outside it; returns true only if all entries were processed without an exception.
     */
    public boolean unZipMultFile(String zipPath, String destDir) {
        ZipFile zipFile = null;
        InputStream is = null;
        OutputStream os = null;
        boolean success = false;
        File outFile = null;

        try {
            // 判断是否有同名的，如果有再删除
            File deletefile = new File(destDir);
            if (deletefile.exists()) {
                if (!deletefile.delete()) {
                    Logger.d(TAG, "unZipMultFile, delete file:" + destDir + ", failed");
                }
            }
            File unZipDirManager = new File(destDir);

            if (!unZipDirManager.exists() && !unZipDirManager.mkdirs()) {
                Logger.i(TAG, "Unzip file mkdirs fail");
                return false;
            }
            if (!destDir.endsWith(File.separator)) {
                destDir += File.separator;
            }

            // The trailing separator on the canonical path keeps the prefix test exact: with dest
            // /a/out/, a resolved /a/outx/f does not start with it and is skipped.
            String canonicalDestDir = new File(destDir).getCanonicalPath();
            if (!canonicalDestDir.endsWith(File.separator)) {
                canonicalDestDir += File.separator;
            }

            zipFile = new ZipFile(zipPath);
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // skip entries that would escape the destination directory
                if (!TextUtils.isEmpty(name) && name.contains("../")) {
                    continue;
                }
                String outFilePath = destDir + name;
                outFile = new File(outFilePath).getCanonicalFile();
                if (!outFile.getPath().startsWith(canonicalDestDir)) {
                    continue;
                }
                // Directory entries only create the folder, logging when mkdirs fails, and carry
                // no data to copy.
                if (entry.isDirectory()) {
                    if (!outFile.isDirectory() && !outFile.mkdirs()) {
                        Logger.d(TAG, "unZipMultFile, mkdirs failed");
                    }
                    continue;
                }
                // Parents are created on demand because archives may list a file before, or
                // without, its directory entry.
                if (!outFile.exists()) {
                    File rootDir = outFile.getParentFile();
                    if (!rootDir.exists()) {
                        if (!rootDir.mkdirs()) {
                            Logger.d(TAG, "unZipMultFile, mkdirs failed");
                        }
                    }
                    if (!outFile.createNewFile()) {
                        Logger.d(TAG, "unZipMultFile, createNewFile failed");
                    }
                }
                os = new FileOutputStream(outFile);
                is = zipFile.getInputStream(entry);
                byte[] buff = new byte[1024];
                int len;
                // The copy stops when read returns 0 or -1, using a 1 KB buffer.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
                os.close();
                // Both streams are closed and nulled per entry so the finally block does not close
                // them a second time.
                os = null;
                is.close();
                is = null;
            }
            success = true;

        } catch (Exception e) {
            Logger.e(TAG, "Unzip file fail" + e.toString());
        } finally {
            // 关闭流，释放资源
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * The decrypted archive goes to a random name in the JVM temp directory; if decryption or
     * unzipping throws, the explicit delete is skipped and deleteOnExit is the only cleanup.
     */
    public boolean decryptUnzip(String encryFilePath, String unZippedFilePath, String securityLevel) {
        File temp = new File(System.getProperty("java.io.tmpdir") + File.separator
                + UUID.randomUUID().toString() + ".zip");
        boolean success = false;
        temp.deleteOnExit();
        try {
            AESCipher decrypt = new AESCipher();
            decrypt.decrypt(encryFilePath, temp.getAbsolutePath(), securityLevel);
            ZipUtil zipUtil = new ZipUtil();
            // unZip writes all file entries to the single unZippedFilePath, so the encrypted
            // archive is expected to hold one file.
            success = zipUtil.unZip(temp.getAbsolutePath(), unZippedFilePath);
            if (!temp.delete()) {
                Logger.e(TAG, "Unzip temp zip file delete fail");
            }
        } catch (Exception e) {
            Logger.e(TAG, "AES file  fail: " + e.toString());
        }
        return success;
    }

    /**
     * Zips the source into a random-named temp archive on external storage, then hands it to
     * AESCipher.encrypt; a zip failure throws IOException, and encryption exceptions propagate
     * with the temp file left for deleteOnExit.
     */
    public void encryptZip(String unEncryptedFilePath, String encryFilePath, String securityLevel) throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + UUID.randomUUID().toString() + ".zip");
        temp.deleteOnExit();
        ZipUtil zipUtil = new ZipUtil();
        if (!zipUtil.zip(unEncryptedFilePath, temp.getAbsolutePath())) {
            throw new IOException("Zip file fail");
        }

        AESCipher encrypt = new AESCipher();
        encrypt.encrypt(temp.getAbsolutePath(), encryFilePath, securityLevel);
        if (!temp.delete()) {
            Logger.e(TAG, "Zip temp zip file delete fail");
        }
    }

    /**
     * Handles one entry per call and recurses for the next, so recursion depth grows with entry
     * count and each file entry's output stream stays open until the deeper calls return; a null
     * entry ends the chain.
     */
    private void fileUnZip(ZipInputStream zin, File file) {
        FileOutputStream out = null;
        try {
            ZipEntry zipEntry = zin.getNextEntry();
            if (zipEntry == null) {
                return;
            }
            // Every file entry targets the same file, replacing any earlier content, because the
            // recursion passes the same path on.
            if (!zipEntry.isDirectory()) {
                File outFile = file.getCanonicalFile();
                if (outFile.exists()) {
                    if (!outFile.delete()) {
                        Logger.e(TAG, "Unzip file delete fail");
                    }
                }
                if (!outFile.createNewFile()) {
                    Logger.e(TAG, "Unzip file create fail");
                }
                out = new FileOutputStream(outFile);
                byte[] bufferArray = new byte[10 * 1024];
                int size = 0;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the
                // archive, so this loop copies exactly one entry.
                while ((size = zin.read(bufferArray)) != -1) {
                    out.write(bufferArray, 0, size);
                }
                fileUnZip(zin, outFile);
            } else {
                // A directory entry creates the target path itself as a directory; the next call
                // then keeps that same path as its target.
                if (!file.mkdirs()) {
                    Logger.e(TAG, "Unzip file mkdirs fail");
                }
                fileUnZip(zin, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves the path canonically, creates missing parent directories and an empty file, logging
     * rather than failing when either step returns false; a following FileOutputStream truncates
     * the file anyway.
     */
    private File mkdirFiles(String path) throws IOException {
        File destinationFile = new File(path).getCanonicalFile();
        if (!destinationFile.getParentFile().exists()) {
            if (!destinationFile.getParentFile().mkdirs()) {
                Logger.e(TAG, "Parentfile mkdirs fail");
            }
        }

        if (!destinationFile.createNewFile()) {
            Logger.e(TAG, "File create fail");
        }
        return destinationFile;
    }

}
