/*
 * Static helpers that read packaged asset files as text or bytes, choose a storage directory,
 * parse the group configuration asset with Gson, and write bitmaps or byte arrays to files. The
 * group lookup gets its JSON from the asset-to-string reader. The bitmap writer compresses the
 * image into memory and passes the bytes down the byte-array overloads. The last overload checks
 * the path, prepares the file and its parent directory, and does the write. No state is shared
 * between calls apart from the log tag.
 */
package com.chinamobile.mtkit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mtkit.bean.Group;
import com.chinamobile.mtkit.bean.GroupInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

@NBSInstrumented
public class MTUtils {
    private static final String TAG = "MTUtils";

    /**
     * Reads the whole asset in 1024-byte chunks into a growing buffer and decodes it with the
     * platform default charset. It returns null for a null context, an empty name, or any failure
     * while opening or reading.
     */
    public static String assets2String(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName))
            return null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(2048);
        byte[] buffer = new byte[1024];
        int len = -1;
        InputStream inStream = null;
        try {
            inStream = context.getAssets().open(fileName);
            while ((len = inStream.read(buffer)) > -1) {
                outStream.write(buffer, 0, len);
            }
            return new String(outStream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same chunked read as the string reader but returns the raw bytes. Only invalid
     * arguments give null; an asset that cannot be opened yields an empty array.
     */
    public static byte[] assetsToByte(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName))
            return null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(2048);
        byte[] buffer = new byte[1024];
        int len = -1;
        InputStream inStream = null;
        try {
            inStream = context.getAssets().open(fileName);
            while ((len = inStream.read(buffer)) > -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // on a read error, whatever was read so far is returned
        return outStream.toByteArray();
    }

    /**
     * Uses the app-specific external files directory when external storage is mounted, otherwise
     * the internal files directory. In both cases the path ends with a separator, so a file name
     * can be appended directly.
     */
    public static String getFileDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File externalDir = context.getExternalFilesDir(null);
            return externalDir + File.separator;
        } else {
            return context.getFilesDir().getPath() + File.separator;
        }
    }

    /**
     * Reads the bundled material/group_config.json, maps it onto a Group through the instrumented
     * Gson call, and returns that group's info list.
     */
    public static List<GroupInfo> getGroupInfo(Context context) {
        String json = assets2String(context, "material/group_config.json");
        Gson gson = new Gson();
        Group group = NBSGsonInstrumentation.fromJson(gson, json, Group.class);
        return group.getInfos();
    }

    /**
     * 以ROOT目录为当前路径
     *
     * @return 外部存储根目录路径，未挂载时为空字符串
     */
    public static String getSDPath() {
        String sdPath = "";
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            sdPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator;
        }
        return sdPath;
    }

    /**
     * 将一个图片写到手机内存SD卡上的一个文件上
     *
     * @param bitmap
     *            要写入的图片
     * @param destpath
     *            目标文件
     * @param overwrite
     *            是否所有重写文件，是或否
     * @param recycle
     *            写入后是否回收图片
     * @return 是否写入成功
     */
    public static boolean write2SD(Bitmap bitmap, String destpath,
                                   boolean overwrite, boolean recycle) {
        if (null == bitmap || bitmap.isRecycled())
            return false;
        if (TextUtils.isEmpty(destpath))
            return false;
        // The format follows the suffix: "photo.JPG" lower-cases to end in ".jpg" and becomes
        // JPEG, while "photo.jpeg" or "photo.webp" stays PNG.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        if (destpath.toLowerCase().endsWith(".jpg")) {
            format = Bitmap.CompressFormat.JPEG;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, 100, os);// 100:质量表示不压缩
        byte[] data = os.toByteArray();
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recycling comes only after compress has copied the image into data, so the file write
        // below no longer needs the bitmap.
        if (recycle) {
            if (bitmap != null)
                bitmap.recycle();
        }
        return write2SD(data, destpath, overwrite);
    }

    public static boolean write2SD(byte[] data, String destpath,
                                   boolean overwrite) {
        // Offset 0 and length -1 write the whole array, and append false replaces the file
        // contents instead of adding to them.
        return write2SD(data, 0, -1, destpath, overwrite, false);
    }

    /**
     * 将一个文件写到手机内存SD卡上的一个文件上
     *
     * @param data
     *            要写入的数据
     * @param offset
     *            写偏移量
     * @param length
     *            写长度，-1表示数据长度
     * @param destpath
     *            目标文件
     * @param overwrite
     *            是否所有重写文件，是或否
     * @param append
     *            是否追加写入到文件末尾
     * @return 是否写入成功
     */
    public static boolean write2SD(byte[] data, int offset, int length,
                                   String destpath, boolean overwrite, boolean append) {
        if (null == data) {
            return false;
        }
        if (TextUtils.isEmpty(destpath)) {
            return false;
        }
        File file = new File(destpath);
        // A directory at the path is refused before anything is deleted or created.
        if (file.isDirectory()) {
            Log.i(TAG, "path is directory");
            return false;
        }
        // With overwrite true, an existing file is deleted first and a failed delete aborts. With
        // overwrite false the file is kept, and the stream opened below still truncates it unless
        // append is true.
        if (file.exists()) {
            if (overwrite) {
                if (!file.delete()) {
                    return false;
                }
            }
        } else {
            // For a new file, missing parent directories are created, and the write is abandoned
            // if mkdirs fails.
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }
        // With 10 bytes of data and offset 0, a length of -1 or 50 writes all 10 bytes.
        if (length == -1 || length > data.length - offset) {
            length = data.length - offset;
        }
        // The result becomes false only when opening or writing throws; a failure while closing is
        // logged and leaves the result unchanged.
        boolean bRet = true;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data, offset, length);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG, "FileNotFoundException");
            bRet = false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "IOException");
            bRet = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bRet;
    }
}
