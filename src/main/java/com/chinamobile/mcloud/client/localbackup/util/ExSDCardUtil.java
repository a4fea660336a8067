/*
 * Collects candidate storage roots into the static set sdcards and filters them by writability.
 * initMountSdcards seeds the set with SDCardUtils.SDCARD. It then adds roots from environment
 * variables up to API 22, or from the StorageManager volume list on later versions, and keeps only
 * roots that File.canWrite accepts. getPermissionSDCard and getSdcardforStore read the set
 * afterwards, so initMountSdcards must run first. The volume lookups reach hidden platform methods
 * through reflection.
 */
package com.chinamobile.mcloud.client.localbackup.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.client.localbackup.LocalBackupConstant;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Pattern;

public class ExSDCardUtil {

    /**
     * Evaluated once, when the class loads.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

    private static String TAG = "ExSDCardUtil";

    // 已发现的存储卡根目录
    private static HashSet<String> sdcards = new HashSet<>();
    private static final int KITKAT_VERSION = 19;

    /**
     * Set by getStoragePath to whether more than one mounted volume was found, and read through
     * getSdcardState.
     */
    private static boolean isSdCard = false;

    /**
     * Lists mounted volumes that are primary or removable, using reflection on
     * StorageManager.getVolumeList and on StorageVolume's getPath, isRemovable and isPrimary.
     */
    public static String[] getStoragePath(Context mContext, boolean is_removale) {
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz = null;
        ArrayList<String> paths = new ArrayList<String>();
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
            // If a reflective call fails partway, the loop stops and the paths gathered so far are
            // returned.
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);
                // A volume counts only if getStorageState reports MEDIA_MOUNTED; read-only and
                // other states are excluded.
                boolean mounted = getStorageState(mContext, path);
                if (primary || removable) {
                    if (mounted) {
                        paths.add(path);

                    }
                }
            }

        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        String[] str = new String[paths.size()];

        // Counted from the final list, so two mounted volumes, such as internal storage plus one
        // card, set isSdCard to true.
        isSdCard = str.length > 1;
        return paths.toArray(str);
    }

    public static boolean getStorageState(Context mContext, String path) {

        boolean mounted = false;
        try {
            StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            // getVolumeState is looked up by reflection. Any failure, including a null state
            // reaching the string switch, is logged and yields false.
            Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
            String state = (String) getVolumeState.invoke(storageManager, path);
            switch (state) {
                case Environment.MEDIA_MOUNTED:
                    mounted = true;
                    break;
                case Environment.MEDIA_MOUNTED_READ_ONLY:
                default:
                    mounted = false;
                    break;
            }
            return mounted;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getStorageState() failed", e);
        }
        return mounted;
    }

    private static void clearDontUseSDCard() {

        // Writable roots are collected into a new set and copied back, because removing from
        // sdcards while iterating it would throw ConcurrentModificationException.
        HashSet<String> set = new HashSet<String>();
        for (String sdcard : sdcards) {
            try {
                File file = new File(sdcard);
                if (file.canWrite()) {
                    set.add(sdcard);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sdcards.clear();
        sdcards.addAll(set);
    }

    /**
     * 判断sd卡读写锁
     *
     * @param sdcardPath SD卡根目录
     */
    public static boolean checkPerimission(String sdcardPath) {
        try {
            // Probes with a '.mcloudBackup' directory under DEFAULTPATH of the given root. The
            // root passes only if the directory can be created when missing and then deleted.
            File testfile = new File(sdcardPath + LocalBackupConstant.DEFAULTPATH + File.separator + ".mcloudBackup");
            if (!testfile.exists()) {
                boolean dir = testfile.mkdirs();
                if (!dir) {
                    return false;
                }
            }
            // If the probe directory already existed and is not empty, delete fails and the root
            // is reported as unusable.
            boolean bRet = testfile.delete();
            if (!bRet) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "checkPerimission false : " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    public static HashSet<String> getPermissionSDCard() {
        // Below API 19 the live set is returned without probing.
        if (Build.VERSION.SDK_INT < 19) {
            return sdcards;
        }
        HashSet<String> returnsdcards = new HashSet<String>();
        if (sdcards != null && sdcards.size() != 0) {
            for (String sdcard : sdcards) {
                // The default root is kept without a probe; every other root must pass
                // checkPerimission.
                if (SDCardUtils.SDCARD.equals(sdcard) || checkPerimission(sdcard)) {
                    returnsdcards.add(sdcard);
                }
            }
            return returnsdcards;
        }
        // Returns null, not an empty set, when no roots have been gathered.
        return null;
    }

    public static HashSet<String> getSdcards() {
        return sdcards;
    }

    /**
     * 获取存储路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected static void getStorageDirectories() {
        // Storage locations are read from these environment variables; SECONDARY_STORAGE may hold
        // several roots.
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStorages = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // Without an emulated target, EXTERNAL_STORAGE is used, or the fixed fallback when that is
        // empty too.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                sdcards.add("/storage/sdcard0");
            } else {
                sdcards.add(rawExternalStorage);
            }
        } else {
            final String rawUserId;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                // From API 17 the user id is taken as the last segment of the external storage
                // path. For example '/storage/emulated/0' gives '0', and the root added becomes
                // EMULATED_STORAGE_TARGET + '/0'.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] folders = DIR_SEPORATOR.split(path);
                String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    // A non-numeric last segment throws here and leaves the id empty, so the bare
                    // target is added.
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            if (TextUtils.isEmpty(rawUserId)) {
                sdcards.add(rawEmulatedStorageTarget);
            } else {
                sdcards.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStorages)) {
            // Entries are separated by File.pathSeparator, which is ':' on Android.
            String[] rawSecondaryStorageList = rawSecondaryStorages.split(File.pathSeparator);
            Collections.addAll(sdcards, rawSecondaryStorageList);
        }
    }

    public static String[] getSDCardPaths(Context context) {
        String[] paths = getStoragePath(context, true);
        // Arrays.parallelSort is available on Android from API 24; below that the array keeps the
        // volume order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Arrays.parallelSort(paths);
        }
        return paths;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected static void getStorageVolumePaths(Context context) {
        String[] volumePathsArray = getSDCardPaths(context);
        if (volumePathsArray != null && volumePathsArray.length > 0) {
            Collections.addAll(sdcards, volumePathsArray);
        }
    }


    /**
     * 获取手机内置sdcards中的，已经挂载的sdcard
     *
     * @param context
     */
    public static final void initMountSdcards(Context context) {
        // Order matters: seed the default root, add discovered roots (duplicates collapse in the
        // HashSet), then drop non-writable ones.
        sdcards.add(SDCardUtils.SDCARD);
        // Up to API 22 roots come from environment variables; later versions use the volume list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getStorageDirectories();
        } else {
            getStorageVolumePaths(context);
        }
        clearDontUseSDCard();
    }

    /**
     * Reflects only the most recent getStoragePath call, and is false before any call.
     */
    public static boolean getSdcardState() {
        return isSdCard;
    }

    public static final String getSdcardforStore() {
        String defaultSdcard = SDCardUtils.SDCARD;
        // With more than one root, returns the first non-default root in HashSet iteration order,
        // which is unspecified; with one root or none, returns null. A set of two or more distinct
        // strings always holds a root other than the default, so the loop always finds one.
        if(sdcards.size()>1){
            for (String sdcard : sdcards) {
                if(!SDCardUtils.SDCARD.equals(sdcard)){
                    defaultSdcard = sdcard;
                    break;
                }
            }
            return defaultSdcard;
        }else{
            return null;
        }

    }
}
