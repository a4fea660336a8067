package com.obletec.mgreadsdkbase.utils;

import android.content.Context;

import java.io.File;

public class AndroidFileUtil {

    public static File getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getFilesDir(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        dir.mkdirs();
        return dir;
    }

    /** The file name in the dirName folder of the cache dir; the folder is created. */
    public static File getFile(Context context, String dirName, String fileName) {
        File dir = new File(getCacheDir(context), dirName);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
