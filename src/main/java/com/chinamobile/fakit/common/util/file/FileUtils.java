/*
 * Static file helpers for an Android media and file feature. They cover byte and text I/O on
 * java.io files, recursive size and delete, unique-name generation, zip extraction that refuses
 * entries resolving outside the destination, suffix classification, icon binding and launching
 * preview screens. Classification comes from the suffix maps on FileLoader and the lowercase
 * extension constants here. setFileIcon, getFileThumb and bindFileThumb use it to pick an icon or
 * remote thumbnail, while onFileClick, openFile and toVideoFilePreview use it to pick a screen.
 * Lists for those screens go through PassValueUtil under string keys, stored before startActivity.
 * Most I/O helpers print exceptions and signal failure through false, null or zero, but
 * getBytesFromFile throws.
 */
package com.chinamobile.fakit.common.util.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;
import com.chinamobile.fakit.business.file.view.MusicPreviewActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.image.view.PictureVideoPlayActivity;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.common.custom.picture.activity.LocalPicturePreviewActivity;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Holds only static members and no instance state. The picture, video and music maps consulted
 * throughout live on FileLoader, so changing them there changes icon choice, preview routing and
 * content types here together.
 */
public class FileUtils {

    /**
     * Tag for the TvLogger debug line written when the player activity cannot be loaded by name.
     * The extension constants below are lowercase and are matched with equals or switch, so the
     * methods here lowercase a suffix first; "Photo.JPG" becomes jpg through getSuffixName and
     * then matches JPG.
     */
    private static final String TAG = "FileUtils";
    //图片
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String PNG = "png";
    public static final String HEIC = "heic";
    public static final String GIF = "gif";

    //音频
    public static final String MP3 = "mp3";
    public static final String M4A = "m4a";

    //视频
    public static final String MP4 = "mp4";
    public static final String MOV = "mov";

    //文档
    public static final String PDF = "pdf";
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String XLS = "xls";
    public static final String XLSX = "xlsx";
    public static final String PPT = "ppt";
    public static final String PPTX = "pptx";
    public static final String TXT = "txt";

    //压缩包
    public static final String ZIP = "zip";
    public static final String RAR = "rar";
    public static final String SEV_ZIP = "7z";

    //效果规格
    public static final String AI = "ai";
    public static final String CDR = "cdr";
    public static final String EXE = "exe";
    public static final String HTML = "html";
    public static final String JAVA = "java";
    public static final String PSD = "psd";
    public static final String STP = "stp";

    public static final String EML = "eml";
    public static final String XMIND = "xmind";
    public static final String APK = "apk";
    public static final String IPA = "ipa";
    public static final String DMG = "dmg";
    //其他
    public static final String RP = "rp";
    public static final String VSDX = "vsdx";

    //未知
    public static final String UNKNOWN = "unknow";


    /**
     * 这是 HeJiaXiangCe目录拼接
     */
    public static String getFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // Everything before the first occurrence of the marker directory is dropped, and the next
        // two segments are joined with a hyphen. For /storage/HeJiaXiangCe/album1/p.jpg the
        // remainder splits into HeJiaXiangCe, album1 and p.jpg, so the result is
        // HeJiaXiangCe-album1.
        String jiaXiangCe = filePath.substring(filePath.indexOf("HeJiaXiangCe"));
        String[] split = jiaXiangCe.split("/");
        return split[0] + "-" + split[1];
    }

    /**
     * 这是 获取文件名
     */
    public static String getFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Only the last dot counts, and a dot at index 0 is ignored. So "a.b.txt" yields "a.b",
        // "notes" stays "notes", and ".hidden" stays ".hidden" because its dot index is not above
        // zero.
        if (fileName.lastIndexOf(".") > 0 && fileName.lastIndexOf(".") < fileName.length()) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return fileName;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String fileName) {
        return getFileSize(new File(fileName));
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(File file) {
        // Directories are summed recursively over all descendants. A missing path gives 0, and a
        // directory whose listFiles returns null contributes 0. Each level catches its own
        // exceptions and returns what it had summed, so a failure deep in the tree lowers the
        // total rather than aborting it.
        long size = 0;
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file1 : files) {
                            size += getFileSize(file1);
                        }
                    }
                } else {
                    size = file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Close the closeable
     *
     * @param closeable
     */
    public static void close(Closeable closeable) {
        // Accepts null and never throws. This lets the finally blocks in this class call it on
        // streams that may never have been opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check directory or file exists
     *
     * @param path path
     * @return true: exists
     */
    public static boolean exists(String path) {
        // new File(null) throws NullPointerException, which is caught here, so a null path reports
        // false instead of propagating.
        boolean b = false;
        try {
            b = exists(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Check directory or file exists
     *
     * @param file file
     * @return true: exists
     */
    public static boolean exists(File file) {
        // A null file likewise ends in a caught exception and a false result.
        boolean b = false;
        try {
            b = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Create directory
     *
     * @param path    path
     * @param isFiile true: the path itself is a directory; false: create its parent directory and the file
     * @return true: success
     */
    public static boolean mkdirs(File path, boolean isFiile) {
        // With isFiile true the path is treated as a directory, and true is returned if it already
        // exists. With false, the parent chain is created and then an empty file; the result
        // reflects only the parent creation. A path with no parent makes getParentFile return
        // null, which lands in the catch and yields false.
        boolean b = true;
        try {
            if (isFiile) {
                if (!path.exists()) {
                    //创建目录
                    b = path.mkdirs();
                }
            } else {
                // 创建目录
                File mkdir = path.getParentFile();
                if (!mkdir.exists()) {
                    b = mkdir.mkdirs();
                }
                //创建文件
                path.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    /**
     * Copy
     *
     * @param newFile 新文件
     * @param oldFile 旧文件
     */
    public static void copy(File newFile, File oldFile) {
        // The destination comes first and the source second. The destination is truncated, then
        // filled in 1 KB chunks until read returns -1. Any exception is only printed, so a partly
        // written destination can remain and the caller receives no signal.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);

            byte[] b = new byte[1024];
            int len = -1;
            while ((len = in.read(b)) > 0) {
                out.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Copy
     *
     * @param newFile 新文件
     * @param oldFile 旧文件
     */
    public static void copy(String newFile, String oldFile) {
        // Same argument order and behaviour as the File overload. The destination's parent
        // directory is not created here, so a missing parent makes FileOutputStream throw and
        // nothing is copied.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);

            byte[] b = new byte[1024];
            int len = -1;
            while ((len = in.read(b)) > 0) {
                out.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 删除
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    /**
     * 删除文件
     */
    public static boolean delete(File file) {
        // An absent path counts as success. For a directory every child is deleted first, because
        // File.delete refuses a non-empty directory. The result is true only if every child and
        // the directory itself were removed.
        boolean b = true;
        try {
            if (!file.exists()) {
                return b;
            }

            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File f : listFiles) {
                        // The recursive call sits left of && so it still runs after an earlier
                        // child failed. Written as b && delete(f), short-circuiting would skip the
                        // remaining children once b turned false.
                        b = delete(f) && b;
                    }
                }
            }

            b = file.delete() && b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 递归删除目录及其中的文件
     */
    public static void rmDir(File dir) {
        // Unlike delete, a path that is not a directory, including a plain file, is left
        // untouched, and no result is reported. Children are removed depth first so each directory
        // is empty by the time its own delete runs.
        if (!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    rmDir(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * Returns the varargs array itself; called with no arguments it yields an empty array.
     */
    public static File[] getFiles(File... files) {
        return files;
    }

    /**
     * Read string from file
     *
     * @param path path
     * @return String or null
     */
    public static String loadString(String path) {
        return loadString(new File(path));
    }

    /**
     * Read string from file
     *
     * @param file file
     * @return String or null
     */
    public static String loadString(File file) {
        // Lines are appended without separators, so a file holding "a", a newline, then "b" loads
        // as "ab". An empty file gives an empty string, while a missing or unreadable file gives
        // null. FileReader decodes with the platform default charset.
        BufferedReader r = null;
        String str = null;
        try {
            r = new BufferedReader(new FileReader(file));
            StringBuilder strBuild = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                strBuild.append(line);
            }
            str = strBuild.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(r);
        }
        return str;
    }

    /**
     * Read string from file
     *
     * @param is is
     * @return String or null
     */
    public static String loadString(InputStream is) {
        // Closes both the reader and the passed stream in finally, so the caller must not read
        // from is afterwards. Line joining and the null-on-failure rule match the File overload.
        BufferedReader r = null;
        String str = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            StringBuilder strBuild = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                strBuild.append(line);
            }
            str = strBuild.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(r);
            close(is);
        }
        return str;
    }

    /**
     * Save string to file
     *
     * @param path path
     * @return true: save successed
     */
    public static boolean saveString(String path, String text) {
        return saveString(new File(path), text);
    }

    /**
     * Save string to file
     *
     * @param file file
     * @param txt  text
     * @return true: save successed
     */
    public static boolean saveString(File file, String txt) {
        // mkdirs with false first creates missing parent directories and an empty file, so
        // FileOutputStream does not fail on a fresh path. Existing content is overwritten with the
        // UTF-8 bytes of txt. A null txt throws inside the try and the method returns false.
        boolean result = false;
        FileOutputStream fos = null;
        try {
            //创建目录
            mkdirs(file, false);
            fos = new FileOutputStream(file);
            fos.write(txt.getBytes(Charset.forName("UTF-8")));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
        return result;
    }

    /**
     * Save file
     *
     * @param path   path
     * @param reader reader
     * @return true: save successed
     */
    public static boolean saveFile(String path, Reader reader) {
        return saveFile(new File(path), reader);
    }

    /**
     * Save file
     *
     * @param file   file
     * @param reader reader
     * @return true: save successed
     */
    public static boolean saveFile(File file, Reader reader) {
        // The reader is closed here whether or not the copy succeeds, and FileWriter encodes with
        // the platform default charset. Copying stops when read returns -1, and true means the
        // whole reader was drained without an exception.
        boolean b = false;
        FileWriter fos = null;
        try {
            //创建目录
            mkdirs(file, false);
            fos = new FileWriter(file);
            int len = -1;
            char[] c = new char[1024];
            while ((len = reader.read(c)) > 0) {
                fos.write(c, 0, len);
            }
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(reader);
            close(fos);
        }
        return b;
    }

    /**
     * Save file
     *
     * @param path   path
     * @param reader reader
     * @return true: save successed
     */
    public static boolean saveFile(String path, InputStream reader) {
        return saveFile(new File(path), reader);
    }

    /**
     * Save file
     *
     * @param file file
     * @param is   is
     * @return true: save successed
     */
    public static boolean saveFile(File file, InputStream is) {
        // Same steps as the Reader overload, but for bytes. Parents are created, the stream is
        // drained in 1 KB chunks and then closed by this method, and any exception gives false.
        boolean b = false;
        FileOutputStream fos = null;
        try {
            //创建目录
            mkdirs(file, false);
            fos = new FileOutputStream(file);
            int len = -1;
            byte[] bytes = new byte[1024];
            while ((len = is.read(bytes)) > 0) {
                fos.write(bytes, 0, len);
            }
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(is);
            close(fos);
        }
        return b;
    }

    /**
     * 生成目录下不重名的文件名，重名时在名称后追加 (序号)
     *
     * @param bath     目录
     * @param fileName 文件名
     * @return 不重名的文件名
     */
    public static String transFileName(String bath, String fileName) {
        // Tries the name as given, then heard(1)tail, heard(2)tail and so on inside directory
        // bath, and returns the first that does not exist. For directory /d and a.txt, with
        // /d/a.txt and /d/a(1).txt present, the loop returns a(2).txt.
        String heard;
        String tail;
        // A trailing slash is added so bath + path forms a child path; "/d" plus "a.txt" would
        // otherwise test "/da.txt".
        if (!bath.endsWith("/")) {
            bath += "/";
        }

        // The split is at the last dot, so "x.tar.gz" is numbered as x.tar(1).gz. A name without
        // any dot is returned unchanged, without checking whether it exists.
        if (fileName.lastIndexOf(".") != -1) {
            tail = fileName.substring(fileName.lastIndexOf("."), fileName.length());
            heard = fileName.substring(0, fileName.lastIndexOf("."));
        } else {
            return fileName;
        }

        String path;

        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (i != 0) {
                path = heard + "(" + i + ")" + tail;
            } else {
                path = fileName;
            }

            if (!exists(bath + path)) {
                fileName = path;
                break;
            }
        }

        return fileName;
    }

    /**
     * Unzip file
     *
     * @param zip     zip
     * @param dest    dest path
     * @param rootDir is the root directory
     */
    public static void unzip(String zip, String dest, String rootDir) {
        // The archive is opened twice. The ZipInputStream walks entries in stream order, and the
        // ZipFile supplies per-entry input streams to the overload below. Both are closed in
        // finally.
        ZipFile file = null;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zip));
            file = new ZipFile(zip);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                // A name containing ../ throws, and the outer catch only prints it. The loop stops
                // there, so entries already extracted stay on disk and later ones are skipped.
                if (ze.getName().contains("../")) {
                    throw new Exception("发现不安全的zip文件解压路径！");
                }
                unzip(file, ze, dest, rootDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(zis);
            close(file);
        }
    }

    /**
     * Unzip file
     *
     * @param zip     zip
     * @param ze      zip entry
     * @param dest    dest path
     * @param rootDir is the root directory
     */
    public static void unzip(ZipFile zip, ZipEntry ze, String dest, String rootDir) {
        // Maps one entry to a path under dest and refuses any path that resolves outside dest. It
        // then clears what is already there, creates directories or the parent and an empty file,
        // and copies the entry bytes.
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            String name = ze.getName();
            //从根目录开始
            File tmp;
            // With a rootDir, the entry's first path segment is replaced by it: entry
            // top/sub/a.txt with rootDir new lands at dest/new/sub/a.txt. Without one, the entry
            // name is used as is.
            if (!TextUtils.isEmpty(rootDir)) {
                tmp = new File(dest, rootDir + name.substring(name.indexOf("/")));
            } else {
                tmp = new File(dest, name);
            }
            // Checked on canonical paths, so . and .. segments and symbolic links already on disk
            // are resolved before the comparison. The IOException is caught below, so only this
            // entry is skipped and the caller's loop goes on.
            if (!isInsideDir(new File(dest, ""), tmp)) {
                throw new IOException("Entry is outside of the target dir: " + name);
            }
            //如果这个文件存在，则删除
            if (exists(tmp)) {
                // An existing file or directory at the target is removed, recursively for
                // directories, so old content cannot mix with the extracted entry.
                delete(tmp);
            }

            //如果是文件则创建文件
            if (tmp.isFile()) {
                tmp.createNewFile();
            }

            //创建目录
            mkdirs(tmp, ze.isDirectory());

            // Opening the stream truncates the empty file that mkdirs just created. The entry
            // bytes are then copied in 1 KB chunks until read returns -1.
            os = new BufferedOutputStream(new FileOutputStream(tmp));
            byte[] b = new byte[1024];
            int len;
            is = new BufferedInputStream(zip.getInputStream(ze));
            while ((len = is.read(b)) > 0) {
                os.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(os);
            close(is);
        }
    }

    /**
     * Compares canonical paths, which resolve ., .. and symbolic links. The prefix always ends
     * with the separator, so a sibling such as /data/out2 is not taken as inside /data/out; the
     * directory itself counts as inside.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Read file to byte array
     *
     * @param file file
     * @return byte[]
     */
    public static byte[] fileToBytes(File file) {
        // Reads the whole file into memory in 1 KB steps. Returns null when the file cannot be
        // opened or read, and an empty array for an empty file.
        byte[] bytes = null;
        FileInputStream in = null;
        ByteArrayOutputStream bos = null;

        try {
            in = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = in.read(b)) > 0) {
                bos.write(b, 0, len);
            }
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(bos);
        }
        return bytes;
    }

    /**
     * Read file to byte array
     *
     * @param file file
     * @return byte[]
     * @throws IOException 文件过大或未能完整读取
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        // Unlike fileToBytes, this throws. FileNotFoundException comes from the constructor before
        // the try, and IOException when the file is longer than Integer.MAX_VALUE bytes or ends
        // before its reported length.
        InputStream is = new FileInputStream(file);
        try {
            long length = file.length();
            if (length > Integer.MAX_VALUE) {
                throw new IOException("File is to large " + file.getName());
            }
            byte[] bytes = new byte[(int) length];
            int offset = 0;
            int numRead;
            // read may return fewer bytes than asked, so offset advances by each count until the
            // buffer is full or read returns -1. For a 2500-byte file, reads of 1024, 1024 and 452
            // would end with offset 2500 and exit the loop.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
            if (offset < bytes.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            // Closing here and again in finally is harmless, because Closeable.close has no effect
            // on an already closed stream.
            is.close();
            return bytes;
        } finally {
            close(is);
        }
    }

    /**
     * 文件名为空或含有非法字符时返回 true
     */
    public static boolean hasUnChars(String fileName) {
        // Null or empty names count as invalid. The pattern matches a name containing at least one
        // full-width colon, ASCII colon, asterisk, slash, less-than, greater-than or vertical bar;
        // inside the class, \\: is just an escaped colon. "a/b.txt" returns true and "ab.txt"
        // returns false.
        if (StringUtil.isEmpty(fileName)) {
            return true;
        }
        return Pattern.compile(".*[：\\:*/<>|]+.*").matcher(fileName).matches();
    }

    /**
     * Returns null for null input. The album's node count becomes the photo's content number, and
     * the other copied fields keep their names.
     */
    public static CloudPhoto convertAlbumToCloudPhoto(AlbumInfo albumInfo) {
        if (albumInfo == null) {
            return null;
        }
        CloudPhoto cloudPhoto = new CloudPhoto();
        cloudPhoto.setCloudID(albumInfo.getCloudID());
        cloudPhoto.setPhotoID(albumInfo.getPhotoID());
        cloudPhoto.setPhotoName(albumInfo.getPhotoName());
        cloudPhoto.setCloudID(albumInfo.getCloudID());
        cloudPhoto.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
        cloudPhoto.setContentNum(albumInfo.getNodeCount());
        return cloudPhoto;
    }

    /**
     * contentSize arrives as a string and is parsed with Long.parseLong, so it must hold a decimal
     * number; null or an empty string throws NumberFormatException out of this method.
     * lastUpdateTime on the cloud side maps to updateTime here.
     */
    public static ContentInfo convertCloudToContent(CloudContent cloudContent) {
        if (cloudContent == null) {
            return null;
        }
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setCloudID(cloudContent.getCloudID());
        contentInfo.setContentID(cloudContent.getContentID());
        contentInfo.setContentName(cloudContent.getContentName());
        contentInfo.setContentType(cloudContent.getContentType());
        contentInfo.setContentSuffix(cloudContent.getContentSuffix());
        contentInfo.setContentSize(Long.parseLong(cloudContent.getContentSize()));
        contentInfo.setCreateTime(cloudContent.getCreateTime());
        contentInfo.setUpdateTime(cloudContent.getLastUpdateTime());
        contentInfo.setThumbnailURL(cloudContent.getThumbnailURL());
        contentInfo.setBigthumbnailURL(cloudContent.getBigthumbnailURL());
        contentInfo.setPresentURL(cloudContent.getPresentURL());
        contentInfo.setPresentLURL(cloudContent.getPresentLURL());
        contentInfo.setPresentHURL(cloudContent.getPresentHURL());
        contentInfo.setParentCatalogId(cloudContent.getParentCatalogID());
        contentInfo.setModifier(cloudContent.getModifier());
        contentInfo.setExtInfo(cloudContent.getExtInfo());
        return contentInfo;
    }

    /**
     * This is the reverse mapping: contentSize becomes its decimal string, and updateTime fills
     * both lastUpdateTime and updateTime. modifier is written as both modifier and uploader, so a
     * CloudContent converted there and back carries the modifier as its uploader.
     */
    public static CloudContent convertContentToCloud(ContentInfo contentInfo) {
        if (contentInfo == null) {
            return null;
        }
        CloudContent cloudContent = new CloudContent();
        cloudContent.setCloudID(contentInfo.getCloudID());
        cloudContent.setContentID(contentInfo.getContentID());
        cloudContent.setContentName(contentInfo.getContentName());
        cloudContent.setContentType(contentInfo.getContentType());
        cloudContent.setContentSuffix(contentInfo.getContentSuffix());
        cloudContent.setContentSize("" + contentInfo.getContentSize());
        cloudContent.setCreateTime(contentInfo.getCreateTime());
        cloudContent.setLastUpdateTime(contentInfo.getUpdateTime());
        cloudContent.setThumbnailURL(contentInfo.getThumbnailURL());
        cloudContent.setBigthumbnailURL(contentInfo.getBigthumbnailURL());
        cloudContent.setPresentURL(contentInfo.getPresentURL());
        cloudContent.setPresentLURL(contentInfo.getPresentLURL());
        cloudContent.setPresentHURL(contentInfo.getPresentHURL());
        cloudContent.setParentCatalogID(contentInfo.getParentCatalogId());
        cloudContent.setModifier(contentInfo.getModifier());
        cloudContent.setUploader(contentInfo.getModifier());
        cloudContent.setUpdateTime(contentInfo.getUpdateTime());
        return cloudContent;
    }

    /**
     * 获取相册原图缩略图
     *
     * @param context   上下文
     * @param imageView 控件
     * @param fileType  文件后缀名
     * @param url       链接地址
     */
    public static void setFileIcon(Context context, ImageView imageView, String fileType, String url) {
        // fileType is a bare suffix such as PNG. It is lowercased, then checked against the
        // picture, video and music maps in that order. A picture or video with a url is loaded
        // through the image engine, with the type icon as both placeholder and error image;
        // otherwise a static icon is set.
        if (!StringUtil.isEmpty(fileType)) {
            fileType = fileType.toLowerCase();
        }

        if (FileLoader.supPicSuffixMap.containsKey(fileType)) {
            if (!StringUtil.isEmpty(url)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context,
                        R.mipmap.fasdk_family_file_item_ic_img, R.mipmap.fasdk_family_file_item_ic_img, url, imageView);
            } else {
                imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_img);
            }
        } else if (FileLoader.supVideoSuffixMap.containsKey(fileType)) {
            if (!StringUtil.isEmpty(url)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context,
                        R.mipmap.fasdk_family_file_item_ic_video, R.mipmap.fasdk_family_file_item_ic_video, url, imageView);
            } else {
                imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_video);
            }
        } else if (FileLoader.supMusicSuffixMap.containsKey(fileType)) {
            imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_music);
        } else {
            // Suffixes outside the three maps are matched against the lowercase constants, and
            // each case sets one resource and breaks. doc/docx, ppt/pptx and xls/xlsx share icons.
            // getFileThumb and bindFileThumb hold the same table, so a new type needs a case in
            // all three.
            switch (fileType) {
                case TXT:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_txt);
                    break;
                case DOC:
                case DOCX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_doc);
                    break;
                case PDF:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_pdf);
                    break;
                case ZIP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_zip);
                    break;
                case PPT:
                case PPTX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ppt);
                    break;
                case XLS:
                case XLSX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_xlsx);
                    break;
                case RAR:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_rar);
                    break;
                case SEV_ZIP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_7z);
                    break;
                case AI:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ai);
                    break;
                case CDR:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_cdr);
                    break;
                case EXE:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_exe);
                    break;
                case HTML:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_html);
                    break;
                case JAVA:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_java);
                    break;
                case PSD:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_psd);
                    break;
                case STP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_stp);
                    break;
                case EML:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_eml);
                    break;
                case APK:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_apk);
                    break;
                case IPA:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa);
                    break;
                case DMG:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg);
                    break;
                case RP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_rp);
                    break;
                case VSDX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_vsdx);
                    break;
                case XMIND:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_xmind);
                    break;
                // UNKNOWN has the value unknow. It shares the generic icon with every suffix that
                // no case names.
                case UNKNOWN:
                default:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown);
                    break;
            }
        }
    }

    /**
     * 获取文件icon
     *
     * @param imageView 控件
     */
    public static void getFileThumb(
            Context context,
            ImageView imageView,
            String fileType,
            String thumbUrl
    ) {
        // Same selection as setFileIcon for a bare suffix and a thumbnail url. Pictures and videos
        // use the url when present, while music and other types get static icons.
        if (!StringUtil.isEmpty(fileType)) {
            fileType = fileType.toLowerCase();
        }
        if (FileLoader.supPicSuffixMap.containsKey(fileType)) {
            if (!StringUtil.isEmpty(thumbUrl)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context,
                        R.mipmap.fasdk_family_file_item_ic_img, R.mipmap.fasdk_family_file_item_ic_img, thumbUrl, imageView);
            } else {
                imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_img);
            }
        } else if (FileLoader.supVideoSuffixMap.containsKey(fileType)) {
            if (!StringUtil.isEmpty(thumbUrl)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context,
                        R.mipmap.fasdk_family_file_item_ic_video, R.mipmap.fasdk_family_file_item_ic_video, thumbUrl, imageView);
            } else {
                imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_video);
            }
        } else if (FileLoader.supMusicSuffixMap.containsKey(fileType)) {
            imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_music);
        } else {
            switch (fileType) {
                case TXT:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_txt);
                    break;
                case DOC:
                case DOCX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_doc);
                    break;
                case PDF:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_pdf);
                    break;
                case ZIP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_zip);
                    break;
                case PPT:
                case PPTX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ppt);
                    break;
                case XLS:
                case XLSX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_xlsx);
                    break;
                case RAR:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_rar);
                    break;
                case SEV_ZIP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_7z);
                    break;
                case AI:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ai);
                    break;
                case CDR:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_cdr);
                    break;
                case EXE:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_exe);
                    break;
                case HTML:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_html);
                    break;
                case JAVA:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_java);
                    break;
                case PSD:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_psd);
                    break;
                case STP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_stp);
                    break;
                case EML:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_eml);
                    break;
                case APK:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_apk);
                    break;
                case IPA:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa);
                    break;
                case DMG:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg);
                    break;
                case RP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_rp);
                    break;
                case VSDX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_vsdx);
                    break;
                case XMIND:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_xmind);
                    break;
                case UNKNOWN:
                default:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown);
                    break;
            }
        }
    }

    /**
     * 获取文件icon
     *
     * @param imageView 控件
     */
    public static void bindFileThumb(
            Context context,
            ImageView imageView,
            String suffix,
            String thumbUrl
    ) {
        // Takes a full file name rather than a suffix. getSuffixName extracts and lowercases the
        // part after the last dot, so "Clip.MP4" gives mp4, and a name without a dot gives an
        // empty string.
        String fileType = getSuffixName(suffix);
        if (!StringUtil.isEmpty(fileType)) {
            fileType = fileType.toLowerCase();
        }
        if (FileLoader.supPicSuffixMap.containsKey(fileType)) {
            if (!StringUtil.isEmpty(thumbUrl)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context,
                        R.mipmap.fasdk_family_file_item_ic_img, R.mipmap.fasdk_family_file_item_ic_img, thumbUrl, imageView);
            } else {
                imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_img);
            }
        } else if (FileLoader.supVideoSuffixMap.containsKey(fileType)) {
            if (!StringUtil.isEmpty(thumbUrl)) {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context,
                        R.mipmap.fasdk_family_file_item_ic_video, R.mipmap.fasdk_family_file_item_ic_video, thumbUrl, imageView);
            } else {
                imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_video);
            }
        } else if (FileLoader.supMusicSuffixMap.containsKey(fileType)) {
            imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_music);
        } else {
            switch (fileType) {
                case TXT:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_txt);
                    break;
                case DOC:
                case DOCX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_doc);
                    break;
                case PDF:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_pdf);
                    break;
                case ZIP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_zip);
                    break;
                case PPT:
                case PPTX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ppt);
                    break;
                case XLS:
                case XLSX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_xlsx);
                    break;
                case RAR:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_rar);
                    break;
                case SEV_ZIP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_7z);
                    break;
                case AI:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ai);
                    break;
                case CDR:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_cdr);
                    break;
                case EXE:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_exe);
                    break;
                case HTML:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_html);
                    break;
                case JAVA:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_java);
                    break;
                case PSD:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_psd);
                    break;
                case STP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_stp);
                    break;
                case EML:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_eml);
                    break;
                case APK:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_apk);
                    break;
                case IPA:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_ipa);
                    break;
                case DMG:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_dmg);
                    break;
                case RP:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_rp);
                    break;
                case VSDX:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_vsdx);
                    break;
                case XMIND:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_xmind);
                    break;
                case UNKNOWN:
                default:
                    imageView.setImageResource(R.mipmap.fasdk_family_file_item_ic_unknown);
                    break;
            }
        }
    }

    /**
     * 点击传输列表中的本地文件，按类型打开对应的预览页面
     */
    public static void onFileClick(final Context context, final CloudContent cloudContent, List<TransferListItemInfo> taskList, boolean isDownload, int position) {
        // Requires a local file: when it is gone, a toast is shown and nothing opens.
        // getContentSuffix must not be null, because it is lowercased directly.
        if (!FileSizeUtil.isFileExist(cloudContent.getLocalPath())) {
            ToastUtil.showInfo(context, "本地文件已删除");
            return;
        }
        // singList holds only the clicked item and is read only by the music branch.
        List<CloudContent> singList = new ArrayList<>();
        singList.add(cloudContent);
        String contentSuffix = cloudContent.getContentSuffix().toLowerCase();
        // Music opens a single-item list, stored through PassValueUtil under content_list before
        // startActivity, with select_position 0.
        if (FileLoader.supMusicSuffixMap.containsKey(contentSuffix)) {
            Intent intent2 = new Intent(context, MusicPreviewActivity.class);
            intent2.putExtra("is_music_catalog", false);
            PassValueUtil.putValue("content_list", singList);
            intent2.putExtra("select_position", 0);
            intent2.putExtra("is_hide_tool_bar", true);
            context.startActivity(intent2);
        } else if (FileLoader.supPicSuffixMap.containsKey(contentSuffix)) {
            // Pictures reuse the album viewer. An AlbumInfo is built from the clicked content, and
            // transfer() publishes every non-header task as ContentInfo under CONTENT_LIST_DATA
            // before the activity starts.
            Intent intent1 = new Intent(context, CheckPictureActivity.class);
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setCloudID(cloudContent.getCloudID());
            albumInfo.setPhotoID(cloudContent.getContentID());
            albumInfo.setPhotoName(cloudContent.getCloudName());
            intent1.putExtra("photo_album", albumInfo);
            // The given position is passed on minus one, so a caller's position 3 reaches the
            // viewer as 2.
            intent1.putExtra("photo_position", position - 1);
            intent1.putExtra("key_from", 7);
            intent1.putExtra("entryType", 7);
            // The cast after this call requires context to be an Activity when the clicked item is
            // a picture; the other branches start from any Context.
            transfer(taskList, cloudContent.getUploader(), isDownload);
            ((Activity) context).startActivity(intent1);
        } else if (FileLoader.supVideoSuffixMap.containsKey(contentSuffix)) {
            // Video builds a playlist from the task list and passes the clicked item's index in it
            // as select_position.
            int select = 0;
            CloudContent content = null;

            List<CloudContent> singVideo = new ArrayList<>();
            // Without a task list, the playlist is just the clicked item at index 0. With one,
            // every non-header task is converted and added whatever its type. For rows header, A,
            // B, C with B clicked, singVideo becomes A, B, C and select is 1.
            if (taskList == null) {
                singVideo.add(cloudContent);
            } else {
                for (int i = 0; i < taskList.size(); i++) {
                    TransferListItemInfo itemInfo = taskList.get(i);
                    if (itemInfo.isHeader()) {
                        continue;
                    }
                    // Download and upload rows keep their Progress on different task objects,
                    // chosen by isDownload.
                    if (isDownload) {
                        content = convertProgressToContent(itemInfo.getDownloadTask().progress);
                    } else {
                        content = convertProgressToContent(itemInfo.getUploadTask().progress);
                    }
                    // select ends as the index in singVideo of the last task whose content ID
                    // matches the clicked item, and stays 0 when none matches. As in transfer(),
                    // header rows are skipped here.
                    if (content.getContentID().equals(cloudContent.getContentID())) {
                        select = singVideo.size();
                    }
                    singVideo.add(content);
                }
            }
            // The playlist is stored under video_list before the player is started.
            PassValueUtil.putValue("video_list", singVideo);
            Intent playerIntent;
            try {
                // The player class is resolved by name at run time. If it is not present,
                // ClassNotFoundException selects the bundled PictureVideoPlayActivity and a debug
                // line is logged.
                playerIntent = new Intent(context, Class.forName("cn.tordano.tv.PlayerActivity"));
            } catch (ClassNotFoundException e) {
                playerIntent = new Intent(context, PictureVideoPlayActivity.class);
                TvLogger.d(TAG, "调用PlayerActivity错误");
                e.printStackTrace();
            }
            // video_path is the clicked file's local path, while select_position indexes the
            // stored video_list.
            playerIntent.putExtra("video_path", cloudContent.getLocalPath());
            playerIntent.putExtra("family_media", true);
            playerIntent.putExtra("entryType", 1);
            playerIntent.putExtra("select_position", select);
            context.startActivity(playerIntent);
        } else {
            // Any other suffix opens the generic document preview, with the full CloudContent as
            // an extra and the toolbar hidden.
            Intent intentCheckFiles = new Intent(context, MiGuAndTbsPreviewActivity.class);
            intentCheckFiles.putExtra("cloud_content", cloudContent);
            intentCheckFiles.putExtra("is_hide_tool_bar", true);
            context.startActivity(intentCheckFiles);
        }
    }

    /**
     * Turns each non-header row into a ContentInfo, in list order, and publishes the list under
     * CONTENT_LIST_DATA. With a null list, nothing is published.
     */
    private static void transfer(List<TransferListItemInfo> taskList, String uploader, boolean isDownload) {
        if (taskList == null) {
            return;
        }
        List<ContentInfo> contentInfoList = new ArrayList<>();
        for (TransferListItemInfo itemInfo : taskList) {
            if (itemInfo.isHeader()) {
                continue;
            }
            ContentInfo content = new ContentInfo();
            Progress progress;
            if (isDownload) {
                progress = itemInfo.getDownloadTask().progress;
            } else {
                progress = itemInfo.getUploadTask().progress;
            }
            content.setContentID(progress.contentId);
            // Picture suffixes get type 1, and paths that FileSizeUtil.isVideo accepts get type 3.
            // Anything else gets .jpg appended to its name and type 1, so report.pdf becomes
            // report.pdf.jpg with type 1.
            if (isPicture(FileUtils.getSuffixName(progress.fileName))) {
                content.setContentName(progress.fileName);
                content.setContentType(1);
            } else if (FileSizeUtil.isVideo(progress.filePath)) {
                content.setContentName(progress.fileName);
                content.setContentType(3);
            } else {
                content.setContentName(progress.fileName + ".jpg");
                content.setContentType(1);
            }
            // parentCatalogId receives the content ID. One url fills all three present URLs,
            // thumbUrl fills both thumbnails, and localSaveTime serves as create, upload and
            // update time.
            content.setParentCatalogId(progress.contentId);
            content.setContentSize(progress.totalSize);
            content.setCreateTime(progress.localSaveTime);
            content.setThumbnailURL(progress.thumbUrl);
            content.setBigthumbnailURL(progress.thumbUrl);
            content.setPresentLURL(progress.url);
            content.setPresentHURL(progress.url);
            content.setPresentURL(progress.url);
            content.setUploadTime(progress.localSaveTime);
            content.setUpdateTime(progress.localSaveTime);
            content.setContentDesc("");
            content.setModifier(uploader);
            contentInfoList.add(content);
        }
        PassValueUtil.putValue("CONTENT_LIST_DATA", contentInfoList);
    }

    /**
     * Takes the text after the last dot and compares it, ignoring case, with the image and video
     * extensions in array; "clip.MKV" matches MKV and returns true.
     */
    public static boolean isLegitimateSuffix(String fullName) {
        if (TextUtils.isEmpty(fullName))
            return false;
        // 获取文件后缀名字符串
        String[] split = fullName.split("\\.");
        // String.split drops trailing empty strings. So "..." yields an empty array and returns
        // false, "a." yields just "a", and a name without a dot is compared whole, so "mp4" alone
        // returns true.
        if (split == null || split.length <= 0)
            return false;

        String sufName = split[split.length - 1];

        for (int i = 0; i < array.length; i++) {
            if (array[i].equalsIgnoreCase(sufName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the lowercase text after the last dot, or "" when the name is null, empty, has no
     * dot or ends with a dot; "archive.tar.GZ" gives gz.
     */
    public static String getSuffixName(String fullName) {
        if (TextUtils.isEmpty(fullName))
            return "";

        int index = fullName.lastIndexOf(".");
        if (index < 0)
            return "";
        String sufName = fullName.substring(index + 1).toLowerCase();
        return sufName;
    }

    /**
     * Uppercase extension list read only by isLegitimateSuffix, which compares ignoring case. It
     * is separate from the FileLoader maps used elsewhere in this class.
     */
    private static String[] array = new String[]{
            "BMP", "ILBM", "PNG", "GIF", "JPEG", "JPG", "MNG", "PPM",
            "AVI", "MPEG", "MPG", "DAT", "DIVX", "XVID", "RM", "RMVB", "MOV",
            "QT", "ASF", "WMV", "NAVI", "VOB", "3GP", "MP4", "FLV", "AVS",
            "MKV", "OGM", "TS", "TP", "NSV", "SWF"};

    /**
     * Builds a CloudContent for a transfer record and returns null for null. The content type
     * comes from the file name's suffix: video is checked first (3), then music (2), then picture
     * (1), and any other file gets 0.
     */
    public static CloudContent convertProgressToContent(Progress progress) {
        if (progress == null) {
            return null;
        }
        CloudContent content = new CloudContent();
        content.setCloudID(progress.cloudID);
        content.setContentID(progress.contentId);
        content.setContentName(progress.fileName);
        if (progress.photoType != null) {
            content.setContentType(Integer.parseInt(progress.photoType));
        }
        String contentSuffix = FileUtils.getSuffixName(progress.fileName).toLowerCase();
        content.setContentSuffix(contentSuffix);
        int contentType;
        if (FileLoader.supVideoSuffixMap.containsKey(contentSuffix)) {
            //视频
            contentType = 3;
        } else if (FileLoader.supMusicSuffixMap.containsKey(contentSuffix)) {
            //音频
            contentType = 2;
        } else if (FileLoader.supPicSuffixMap.containsKey(contentSuffix)) {
            //图片
            contentType = 1;
        } else {
            //0--普通文件
            contentType = 0;
        }
        content.setContentType(contentType);
        // Size and date become strings by concatenation. filePath becomes localPath, which the
        // local-file check in onFileClick reads.
        content.setContentSize(progress.totalSize + "");

        content.setCreateTime(progress.localSaveTime);
        content.setLastUpdateTime(progress.date + "");
        content.setThumbnailURL(progress.thumbUrl);
        content.setPresentHURL(progress.url);
        content.setLocalPath(progress.filePath);
        return content;
    }


    /**
     * Exact, case-sensitive match against the five lowercase picture constants, so callers pass a
     * lowercased suffix. An uppercase JPG returns false, and a null argument throws.
     */
    public static boolean isPicture(String sufName) {
        if (sufName.equals(JPG) || sufName.equals(JPEG) || sufName.equals(PNG) || sufName.equals(HEIC) || sufName.equals(GIF)) {
            return true;
        }
        return false;
    }

    /**
     * Plays only when getFileTypeBySuffix classifies the suffix as VIDEO. The first non-empty URL
     * among present, presentL and presentH is used; if the item is not a video or has no URL, a
     * toast is shown instead.
     */
    public static void toVideoFilePreview(Context context, CloudContent cloudContent) {
        if (cloudContent != null && cloudContent.getContentSuffix() != null &&
                (FileUtils.getFileTypeBySuffix(cloudContent.getContentSuffix()) == FileType.VIDEO)) {
            String playPath = "";
            if (!TextUtils.isEmpty(cloudContent.getPresentURL())) {
                playPath = cloudContent.getPresentURL();
            } else if (!TextUtils.isEmpty(cloudContent.getPresentLURL())) {
                playPath = cloudContent.getPresentLURL();
            } else if (!TextUtils.isEmpty(cloudContent.getPresentHURL())) {
                playPath = cloudContent.getPresentHURL();
            }
            if (!TextUtils.isEmpty(playPath)) {
                Bundle bundle = new Bundle();
                bundle.putString("video_path", playPath);
                bundle.putBoolean("family_media", true);
                bundle.putInt("entryType", 1);
                Intent playerIntent;
                try {
                    // startActivity is inside the try, so only the failed name lookup diverts to
                    // the bundled player; other exceptions from starting are not caught here.
                    playerIntent = new Intent(context, Class.forName("cn.tordano.tv.PlayerActivity"));
                    context.startActivity(playerIntent.putExtras(bundle));
                } catch (ClassNotFoundException e) {
                    playerIntent = new Intent(context, PictureVideoPlayActivity.class);
                    TvLogger.d(TAG, "调用PlayerActivity错误");
                    e.printStackTrace();
                    context.startActivity(playerIntent.putExtras(bundle));
                }
            } else {
                ToastUtil.showInfo(context, "视频播放地址为空", 1);
            }
        } else {
            ToastUtil.showInfo(context, "视频播放地址为空", 1);
        }
    }

    /**
     * Opens a finished transfer by its local file. It returns silently on null, shows a toast when
     * the file is gone, and ignores a tap that DoubleClickUtils reports as too fast.
     */
    public static void openFile(Context context, Progress progress) {
        if (progress == null) {
            return;
        }
        if (!FileSizeUtil.isFileExist(progress.filePath)) {
            ToastUtil.showInfo(context, "本地文件已删除");
            return;
        }
        // The debounce runs after the existence check, so a missing file still shows its toast on
        // a rapid second tap.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        // getSuffixName lowercases, so the switch matches the lowercase constants. A name with no
        // dot gives "" and falls to default.
        String suffix = FileUtils.getSuffixName(progress.fileName);

        switch (suffix) {
            case JPG:
            case PNG:
            case GIF:
            case JPEG:
            case HEIC:
                // Pictures open in the local preview, given the file path and name.
                LocalPicturePreviewActivity.startActivity(context, progress.filePath, progress.fileName);
                break;
            case MP4:
            case MOV:
                // Video extras go in a Bundle. The player is chosen by name, with the bundled
                // player as fallback, as in onFileClick.
                Bundle bundle = new Bundle();
                bundle.putString("video_path", progress.filePath);
                bundle.putBoolean("family_media", true);
                bundle.putInt("entryType", 1);
                Intent playerIntent;
                try {
                    playerIntent = new Intent(context, Class.forName("cn.tordano.tv.PlayerActivity"));
                } catch (ClassNotFoundException e) {
                    playerIntent = new Intent(context, PictureVideoPlayActivity.class);
                    TvLogger.d(TAG, "调用PlayerActivity错误");
                    e.printStackTrace();
                }
                context.startActivity(playerIntent.putExtras(bundle));
                break;
            case MP3:
            case M4A:
                // Music gets a minimal CloudContent with only ID, name and size, published as a
                // single-item list under content_list before the screen starts.
                CloudContent cloudContent = new CloudContent();
                cloudContent.setContentID(progress.contentId);
                cloudContent.setContentName(progress.fileName);
                cloudContent.setContentSize(progress.totalSize + "");
                List<CloudContent> cloudListMusic = new ArrayList<>();
                cloudListMusic.add(cloudContent);
                Intent intent2 = new Intent(context, MusicPreviewActivity.class);
                PassValueUtil.putValue("content_list", cloudListMusic);
                intent2.putExtra("select_position", 0);
                context.startActivity(intent2);
                break;
            case TXT:
                break;
            case DOC:
            case DOCX:
            case XLSX:
            case XLS:
            case PPT:
            case PPTX:
            case PDF:
            case ZIP:
            case RAR:
            case SEV_ZIP:
            case AI:
            case APK:
            case CDR:
            case EML:
            case EXE:
            case DMG:
            case HTML:
            case IPA:
            case JAVA:
            case PSD:
            case RP:
            case STP:
            case VSDX:
            case XMIND:
            case UNKNOWN:
            default:
                // Every other suffix, listed or not, goes to the system viewer through the File
                // overload.
                File file1 = new File(progress.filePath);
                openFile(context, file1);
                break;
        }
    }

    private static void openFile(Context context, File file) {
        // A missing file also has length 0, so both cases show the cannot-open toast.
        if (file.length() <= 0) {
            ToastUtil.showInfo(context, "无法打开此文件", 1);
            return;
        }

        // An unrecognised extension gives an empty MIME type, which is passed to setDataAndType
        // unchanged.
        String type = getMIMEType(file);
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the viewer.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            //获取fileprovider对应的Uri
            Uri fileUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // The authority is the package name plus .provider. It must match a FileProvider
                // declared in the manifest whose paths cover this file; otherwise getUriForFile
                // throws IllegalArgumentException and the toast below appears.
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(file);
            }
            i.setDataAndType(fileUri, type);
            context.startActivity(i);
        } catch (Exception e) {
            // Any failure, including having no app for the type, shows the cannot-open toast.
            ToastUtil.showInfo(context, "无法打开此文件", 1);
            e.printStackTrace();
        }
    }

    // 获得文件的 MIME 类型
    public static String getMIMEType(File file) {
        // The extension is everything after the last dot, lowercased. With no dot, lastIndexOf is
        // -1, so the whole name is used: README gives readme, which maps to "". Newer Office
        // extensions share the older types, so docx gives application/msword.
        String type = "";
        String name = file.getName();
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        if (end.equals("doc") || end.equals("docx")) {
            type = "application/msword";
        } else if (end.equals("xls") || end.equals("xlsx")) {
            type = "application/vnd.ms-excel";
        } else if (end.equals("ppt") || end.equals("pptx")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("txt") || end.equals("log") || end.equals("xml")) {
            // text/*
            type = "text/plain";
        } else if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("rtf")) {
            type = "application/rtf";
        } else if ((end.equals("m4a") || end.equals("mp3")
                || end.equals("mid") || end.equals("xmf")
                || end.equals("ogg") || end.equals("wav"))) {
            // audio/*
            type = "audio/*";
        } else if ((end.equals("3gp") || end.equals("mp4") || end.equals("avi"))) {
            // video/*
            type = "video/*";
        } else if ((end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp") || end.equals("ico"))) {
            // image/*
            type = "image/*";
        } else if (end.equals("apk")) {
            // apk
            type = "application/vnd.android.package-archive";
        } else if (end.equals("chm")) {
            type = "application/x-chm";
        } else if (end.equals("htm") || end.equals("html")) {
            type = "text/html";
        } else if (end.equals(XMIND)) {
            type = "application/xmind";
        } else {
            // other
            type = "";
        }
        return type;
    }

    /**
     * @param filePath 文件后缀名
     * @return FileType
     */
    public static FileType getFileTypeBySuffix(String filePath) {
        // Expects a bare suffix such as MP4, not a path, and lowercases it, so null throws. The
        // FileLoader maps are checked first and win over the literal checks below; anything
        // unmatched is UNKNOWN.
        String suffix = filePath.toLowerCase();
        if (FileLoader.supPicSuffixMap.containsKey(suffix)) {
            return FileType.IMG;
        } else if (FileLoader.supVideoSuffixMap.containsKey(suffix)) {
            return FileType.VIDEO;
        } else if (FileLoader.supMusicSuffixMap.containsKey(suffix)) {
            return FileType.MP3;
        } else if ("xlsx".equals(suffix) || "xls".equals(suffix)) {
            return FileType.EXCEL;
        } else if ("docx".equals(suffix) || "doc".equals(suffix)) {
            return FileType.WORD;
        } else if ("pptx".equals(suffix) || "ppt".equals(suffix)) {
            return FileType.PPT;
        } else if ("zip".equals(suffix) || "rar".equals(suffix) || "7z".equals(suffix)) {
            return FileType.ZIP;
        } else if ("pdf".equals(suffix)) {
            return FileType.PDF;
        } else if ("txt".equals(suffix)) {
            return FileType.TXT;
        } else if (APK.equals(suffix)) {
            return FileType.APK;
        } else if (IPA.equals(suffix)) {
            return FileType.IPA;
        } else if (HTML.equals(suffix)) {
            return FileType.HTML;
        } else if (PSD.equals(suffix)) {
            return FileType.PSD;
        } else if (EXE.equals(suffix)) {
            return FileType.EXE;
        } else if (DMG.equals(suffix)) {
            return FileType.DMG;
        }
        return FileType.UNKNOWN;
    }
}
