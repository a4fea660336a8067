/*
 * Holds storage paths and database settings as static fields; both directory paths are read from
 * external storage once, when the class loads.
 */
package cn.evledex.library.data;

import android.os.Environment;

public class ConstantSet {
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();
    public static final String APP_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Calendar";
    public static boolean IS_DEVELOPING = false;
    public static String DATABASE_PATH = "";
    public static String DATABASE_NAME = "calendarsdk.db";
}
