package com.huawei.mcs.transfer.api.patch.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.huawei.tep.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Local file helpers of the request layer. */
public final class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    /** Size in bytes, 0 when the file is missing. */
    public static long getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** Lower-case suffix after the last dot of the name ("jpg"), or null when there is none. */
    public static String getFileTypeString(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase();
    }

    /** The name without its last suffix: "a/b.zip" gives "b". */
    public static String getFileNameWithoutSuffix(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes the files directly inside dir (not its sub folders). */
    public static void deleteAllFile(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                Logger.w(TAG, "deleteAllFile: can't delete " + file.getName());
            }
        }
    }

    public static byte[] fileToByte(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    /** Writes bytes to path (creating its folder) and returns the file, or null on failure. */
    public static File byteToFile(byte[] bytes, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return file;
        } catch (IOException e) {
            Logger.e(TAG, "byteToFile failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The name with its suffix: "a/b.zip" gives "b.zip". */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /**
     * path itself when no such file exists, else the first free "name(n).suffix" beside it:
     * "a/b.jpg" gives "a/b(1).jpg", then "a/b(2).jpg".
     */
    public static String getAutoRename(String path) {
        if (path == null || !new File(path).exists()) {
            return path;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        int dot = path.lastIndexOf('.');
        String base = dot > slash ? path.substring(0, dot) : path;
        String suffix = dot > slash ? path.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + "(" + i + ")" + suffix;
            if (!new File(candidate).exists()) {
                return candidate;
            }
        }
    }

    /** Free bytes on the external storage, 0 when it is not mounted. */
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** The MIME type of the file's suffix, or the generic binary type. */
    public static String getFileMIME(String path) {
        String suffix = getFileTypeString(path);
        String mime = suffix == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        return mime == null ? "application/octet-stream" : mime;
    }

    /** An intent that opens the file at path with an app for mimeType. */
    public static Intent getJumpIntent(String path, String mimeType, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        return intent;
    }

    /** Opens the file at path; nothing happens when no app takes it. */
    public static void jumpToPage(String path, String mimeType, Context context) {
        if (path == null || context == null) {
            return;
        }
        try {
            context.startActivity(getJumpIntent(path, mimeType, context));
        } catch (Exception e) {
            Logger.e(TAG, "jumpToPage failed: " + e.getMessage());
        }
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.w(TAG, "closeStream failed: " + e.getMessage());
            }
        }
    }
}
