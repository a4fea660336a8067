/*
 * Keeps the push client's identity and state: it starts registration through AoiManager, reads
 * bind, registration and token values from the AOIDATA preferences, and builds a persistent device
 * id. The id lives both in those preferences and in a file under external storage named by a hash
 * of the IMEI, so it can outlive the preferences. getAndSaveDevice_id reconciles the two copies
 * and saveDevice_id writes them back, the file on a background thread. Without READ_PHONE_STATE
 * the id and the IMEI come back empty.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class AOEHelperUtils {


    /**
     * Computed once when the class loads, from the external storage root at that time.
     */
    public static final String UUID_BACKUP_PATH = Environment
            .getExternalStorageDirectory().toString()
            + "/data/";
    private static final String TAG = "Caiyun AOEHelperUtil";

    public static void doRegister(Context context, String appId, String appKey,
            PermissionManage.ICheckPermission checkPermission) {
        AoiManager.getInstance(context).doRegsister(appId, appKey, checkPermission);
    }

    /**
     * The listener is registered before registration starts, so it is in place for the result.
     */
    public static void doRegister(Context context, String appId, String appKey,
            AoiManager.OnAoiListener listener, PermissionManage.ICheckPermission checkPermission) {
        AoiManager.getInstance(context).registListener(listener);
        AoiManager.getInstance(context).doRegsister(appId, appKey, checkPermission);
    }

    /**
     * length counts appended integers, not characters: each nextInt() adds 1 to 11 characters
     * including any minus sign, so generateString(2) gives between 2 and 22 characters.
     */
    public static String generateString(int length) {
        StringBuffer stringBuf = new StringBuffer();
        Random rand = new Random();
        for (int i = 0; i < length; i++) {
            stringBuf.append(rand.nextInt());
        }
        return stringBuf.toString();
    }

    /**
     * 判断绑定状态是否为成功
     */
    public static boolean is_bind_success(Context mContext) {
        // A missing key reads as the empty string, so an unset status is treated as not bound.
        String value = getSharedPreferences(mContext,
                AOEConfig.AOIDATA, 4).getString("query_bind_status", "");
        if (value != null && value.equals("status_success")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断注册状态是否为成功
     */
    public static boolean is_reg_success(Context mContext) {
        String value = getSharedPreferences(mContext,
                AOEConfig.AOIDATA, 4).getString("query_reg_status", "");
        if (value != null && value.equals("status_success")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getUUID(Context mContext) {
        return getAndSaveDevice_id(mContext);
    }

    public static String getDeviceId(Context mContext) {
        return getAndSaveDevice_id(mContext);
    }

    /**
     * 获取token
     */
    public static String getAoiToken(Context mContext) {
        // Returns the empty string until a token has been stored.
        return getSharedPreferences(mContext, AOEConfig.AOIDATA, 4)
                .getString("aoi_token", "");
    }

    public static String getAndSaveDevice_id(final Context mContext) {
        String[] perms = {
            Manifest.permission.READ_PHONE_STATE
        };
        if (!PermissionManage.hasPermission(mContext, perms[0], 0)) {
            return "";
        }
        String tempstr = null;
        SharedPreferences mAOIDATA = getSharedPreferences(mContext,
                AOEConfig.AOIDATA, 0);
        tempstr = mAOIDATA.getString("device_id", "");
        final File f = getDevice_ID_SDFileObj(mContext);
        boolean isDirty = false;
        // An id already in preferences wins; it is rewritten to the file on every call, so the
        // file copy is restored if it was deleted or changed.
        if (tempstr != null && !tempstr.equals("")) {
            saveDevice_id(false, true, tempstr, f, mContext);
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) // SD卡已安装
            {
                try {
                    // A newly created, empty file gets a fresh id; an existing file is reused
                    // unless it reads empty, fails, or exceeds 40 characters (a random UUID string
                    // is 36).
                    if (!f.exists()) {
                        f.getParentFile().mkdirs();
                        f.createNewFile();
                        isDirty = true;
                    } else {
                        tempstr = getDevice_idFromSD(mContext);
                        if (tempstr == null || tempstr.equals("")
                                || tempstr.length() > 40) {
                            isDirty = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isDirty = true;
                }
                if (isDirty) {
                    tempstr = UUID.randomUUID().toString();
                }
            } else {
                // With storage unmounted a fresh id is made but isDirty stays false, so only
                // preferences get it and no file is written.
                tempstr = UUID.randomUUID().toString();
            }
            // Preferences are always updated on this path; the file is written only when its
            // contents were rejected or missing, so a valid id read from the file is copied into
            // preferences alone.
            saveDevice_id(true, isDirty, tempstr, f, mContext);
        }
        return tempstr;
    }

    /**
     * isDirtySP writes preferences synchronously with commit; isDirtyF writes the file on a new
     * thread, so the caller returns before the file is written and write errors are only printed.
     */
    private static void saveDevice_id(boolean isDirtySP, boolean isDirtyF,
            final String tempstr, final File device_ID_SDFileObj, Context mContext) {
        if (isDirtySP) {
            SharedPreferences mAOIDATA1 = getSharedPreferences(mContext,
                    AOEConfig.AOIDATA, 0);
            mAOIDATA1.edit().putString("device_id", tempstr).commit();
        }
        if (isDirtyF) {
            new Thread() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        if (!device_ID_SDFileObj.exists()) {
                            device_ID_SDFileObj.getParentFile().mkdirs();
                            device_ID_SDFileObj.createNewFile();
                        }
                        fos = new FileOutputStream(device_ID_SDFileObj);
                        fos.write(tempstr.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    public static File getDevice_ID_SDFileObj(Context mContext) {
        // The file name depends on the IMEI hash, so a different IMEI points to a different file.
        File outDir = new File(UUID_BACKUP_PATH + "com.chinamobile.contacts.im"
                + "/" + HttpUtils.MD5(getIMEI(mContext)));
        return outDir;
    }

    /**
     * Reads the whole file in 128-byte chunks; any exception, such as a missing file, yields the
     * empty string.
     */
    public static String getDevice_idFromSD(Context mContext) {
        String tempstr = "";
        FileInputStream inputStream = null;
        try {
            File device_ID_SDFileObj = getDevice_ID_SDFileObj(mContext);
            StringBuffer stringBuffer = new StringBuffer();
            inputStream = new FileInputStream(device_ID_SDFileObj);
            byte[] buffer = new byte[128];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                String buff = new String(buffer, 0, len);
                stringBuffer.append(buff);
            }
            tempstr = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return tempstr;
    }

    public static String getIMEI(Context mContext) {
        String[] perms = {
            Manifest.permission.READ_PHONE_STATE
        };
        // Same permission gate as getAndSaveDevice_id.
        if (!PermissionManage.hasPermission(mContext, perms[0], 0)) {
            return "";
        }
        TelephonyManager phoneMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = phoneMgr.getDeviceId();
        return imei;
    }

    /**
     * mode is not consulted: above API 10 MODE_MULTI_PROCESS is used so other processes see fresh
     * values, else MODE_PRIVATE; callers passing 0 or 4 get the same result.
     */
    public static SharedPreferences getSharedPreferences(Context context,
            String name, int mode) {
        SharedPreferences userDetails = null;
        if (Build.VERSION.SDK_INT > 10) {
            userDetails = context.getSharedPreferences(name,
                    Context.MODE_MULTI_PROCESS);
        } else {
            userDetails = context.getSharedPreferences(name,
                    Context.MODE_PRIVATE);

        }
        return userDetails;

    }

}
