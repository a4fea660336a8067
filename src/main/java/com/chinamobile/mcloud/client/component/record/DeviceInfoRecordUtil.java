/*
 * Builds and caches device identifiers on one shared instance: a client id kept in shared
 * preferences and copied to a file on external storage, a random IDFV kept in preferences, a
 * hashed Android ID, and fixed IMEI and MAC values. loadUUID works out the client id on a
 * background thread. It tries preferences first, then the external file, and otherwise generates a
 * new id. It then writes the id back to both stores and fires the callback. init fills the
 * remaining fields, and getDeviceInfo joins whatever the fields hold at that moment.
 * getXDeviceInfo builds a separate pipe-separated string of network, app and device facts.
 */
package com.chinamobile.mcloud.client.component.record;

import android.Manifest;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfoRecordUtil {
    private static final String TAG = "DeviceInfoRecordUtil";
    /**
     * Built by appendDeviceInfo in exactly this field order, separated by semicolons.
     */
    private String deviceInfo;//;分割:uuid;IDFV;IMEI;ANDROID_ID;MAC;设备型号
    private String uuid;
    private String IDFV; // sp保存 MCLOUD_IDFV

    private String IMEI;
    private String ANDROID_ID;
    private String MAC;

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DeviceInfoRecordUtil util;
    /**
     * Preference key for the client id read and written by loadUUID and getUUID.
     */
    private static final String MCLOUD_UUID = "McloudUUID";
    private static final String MCLOUD_IDFV = "MCLOUD_IDFV";

    /**
     * Together with IDS this names the file dir/.mcloud/ids, whose first line holds the client id.
     */
    private static final String DIR_CLOUD = ".mcloud";
    private static final String IDS = "ids";

    /**
     * Created lazily by whichever of getIDFV, loadUUID or getUUID runs first.
     */
    private SharedPreferenceUtil sharedPreferenceUtil;

    private DeviceInfoRecordUtil() {

    }

    /**
     * The first null check avoids locking once the instance exists. The second check, under the
     * class lock, stops two racing threads from each creating an instance.
     */
    public static DeviceInfoRecordUtil getInstance() {
        if (util == null) {
            synchronized (DeviceInfoRecordUtil.class) {
                if (util == null) {
                    util = new DeviceInfoRecordUtil();
                }
            }
        }
        return util;
    }

    /**
     * The random UUID is mixed with the hashed Android ID and build strings, then MD5-hashed.
     * getAndroidId runs first so ANDROID_ID is filled in. If the hash comes back empty, the UUID
     * without dashes is used instead, turning 36 characters into 32.
     */
    private String generateUUID() {
        String uuid = UUID.randomUUID().toString();
        getAndroidId();
        String bsystem = Build.BRAND + Build.PRODUCT + Build.DEVICE + Build.ID;
        String id = uuid + ANDROID_ID + bsystem;
        id = MD5.getMD5String(id);
        if (TextUtils.isEmpty(id)) {
            id = uuid.replaceAll("-", "");
        }
        return id;
    }

    /**
     * getUUID here only reads the stored id and never generates one, so uuid may stay null until
     * loadUUID finishes.
     */
    private void getDeviceInfoInternal() {
        getUUID();
        getIMEI();
        getAndroidId();
        getMac();
        getIDFV();
    }

    /**
     * IMEI is always left as an empty string.
     */
    private void getIMEI() {
        if (!TextUtils.isEmpty(IMEI)) {
            return;
        }
        //不读取IMEI码，统一传空
        IMEI = "";

    }

    private void getMac() {
        if (!TextUtils.isEmpty(MAC)) {
            return;
        }
        //MAC固定为默认值
        MAC = "02:00:00:00:00:00";

    }

    /**
     * After this runs, the field holds the MD5 of the Android ID rather than the raw value, and
     * later calls return early.
     */
    private void getAndroidId() {
        if (!TextUtils.isEmpty(ANDROID_ID)) {
            return;
        }
        ANDROID_ID = Settings.Secure.getString(CCloudApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ANDROID_ID = MD5.getMD5String(ANDROID_ID);
    }

    /**
     * The value comes from preferences when present. If it is missing or empty, a dashless random
     * UUID of 32 characters is generated and saved, so the same IDFV survives restarts until
     * preferences are cleared.
     */
    private void getIDFV() {
        if (!TextUtils.isEmpty(IDFV)) {
            return;
        }
        if (sharedPreferenceUtil == null) {
            sharedPreferenceUtil = new SharedPreferenceUtil(CCloudApplication.getContext());
        }
        if (sharedPreferenceUtil.containsKey(MCLOUD_IDFV)) {
            IDFV = sharedPreferenceUtil.getString(MCLOUD_IDFV);
        }
        if (TextUtils.isEmpty(IDFV)) {
            IDFV = UUID.randomUUID().toString();
            IDFV = IDFV.replaceAll("-", "");
            sharedPreferenceUtil.putString(MCLOUD_IDFV, IDFV);
        }

    }

    private void appendDeviceInfo() {
        // Null fields appear as the text "null". With an empty IMEI the result looks like
        // "id;idfv;;hash;02:00:00:00:00:00;model".
        deviceInfo = uuid + ";" + IDFV + ";" + IMEI + ";" + ANDROID_ID + ";" + MAC + ";" + Build.MODEL;
    }


    /**
     * The string is rebuilt on every call, so it reflects fields set by init or loadUUID since the
     * last call.
     */
    public String getDeviceInfo() {
        appendDeviceInfo();
        return deviceInfo;
    }

    /**
     * 初始化进行信息的读取
     */
    public void init() {
        getDeviceInfoInternal();
    }


    /**
     * 设备id获取，包括计算，保存等操作，故需要放在线程中运行。
     * 由于要读取，所以需要在同步线程里面运行。最后回调
     */
    public synchronized void loadUUID(final DeviceParamsCallback callback) {
        // The method-level lock only covers scheduling. The lookup runs later on a worker thread
        // under the class lock, so this call returns before uuid is set, and the callback marks
        // completion.
        LogUtil.i(TAG, "UUID loadUUID");
        if (sharedPreferenceUtil == null) {
            sharedPreferenceUtil = new SharedPreferenceUtil(CCloudApplication.getContext());
        }
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                synchronized (DeviceInfoRecordUtil.class) {

                    String id = null;
                    // Lookup order is preferences, then the external file, then a freshly
                    // generated id.
                    if (sharedPreferenceUtil.containsKey(MCLOUD_UUID)) {
                        id = sharedPreferenceUtil.getString(MCLOUD_UUID);
                        LogUtil.d(TAG, "get sp:" + id);
                    }
                    if (!TextUtils.isEmpty(id)) {
                        uuid = id;
                        // Copies the preference value back to the file so the external copy stays
                        // in step.
                        writeToFile(uuid);
                    } else {
                        // Covers the case where preferences were cleared but the external file
                        // remains.
                        id = readUUIDFromFile();

                        LogUtil.d(TAG, "get file:" + id);
                        if (TextUtils.isEmpty(id)) {
                            uuid = generateUUID();
                            LogUtil.i(TAG, "客户端串：" + uuid);
                            writeToFile(uuid);
                        } else {
                            uuid = id;
                        }
                        // Saved in both sub-branches so the next load takes the preference branch.
                        sharedPreferenceUtil.putString(MCLOUD_UUID, uuid);

                    }
                    LogUtil.i(TAG, "get id:" + uuid);
                    if (callback != null) {
                        // Invoked on the worker thread while the class lock is still held.
                        callback.deviceParamsChange();
                    }
                }
            }
        });

    }


    /**
     * Re-runs the IMEI step, then notifies synchronously on the caller's thread.
     */
    public void fixDeviceInfo(DeviceParamsCallback callback) {
        getIMEI();
        if (callback != null) {
            callback.deviceParamsChange();
        }
    }

    public interface DeviceParamsCallback {
        void deviceParamsChange();
    }


    /**
     * Returns the cached or stored id and never generates one, so it can return null before
     * loadUUID has completed.
     */
    public String getUUID() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        if (sharedPreferenceUtil == null) {
            sharedPreferenceUtil = new SharedPreferenceUtil(CCloudApplication.getContext());
        }
        if (sharedPreferenceUtil.containsKey(MCLOUD_UUID)) {
            uuid = sharedPreferenceUtil.getString(MCLOUD_UUID);
        }
        LogUtil.i(TAG, "getUUID sp id:" + uuid);

        return uuid;
    }

    /**
     * 网络|ip|是否WIFI接入|版本号|手机厂商|手机模型|uuid|Mac地址|系统版本|分辨率|手机语言|经度（没有传空串）|纬度|
     */
    public String getXDeviceInfo() {
        // Fields follow the order in the comment above, and each one is followed by "|", so the
        // result always ends with "|".
        StringBuilder builder = new StringBuilder();
        builder.append(NetworkUtil.getNetworkType(CCloudApplication.getContext()));
        builder.append("|");

        // This default stays only if getIPAddress throws; a null return would append "null".
        String ip = "127.0.0.1";
        try {
            ip = NetworkUtil.getIPAddress(CCloudApplication.getContext());
        } catch (Exception e) {

        }

        builder.append(ip).append("|");

        // The WIFI field is always written as 1, whatever the actual network type.
        builder.append(1).append("|");

        // A fixed text is removed from the version name, and "unknow" is used when no name is
        // available.
        String appVersion = ActivityUtil.getVersionName(CCloudApplication.getContext());
        if (appVersion != null) {
            appVersion = appVersion.replace("mCloud", "");
        } else {
            appVersion = "unknow";
        }
        builder.append(appVersion).append("|");

        builder.append(Build.MANUFACTURER).append("|");

        builder.append(Build.MODEL).append("|");

        builder.append(getUUID()).append("|");

        // Colons become dashes, for example aa:bb becomes aa-bb; an empty or null value is
        // appended unchanged.
        String mac = NetworkUtil.getMac();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.replaceAll(":", "-");
        }
        builder.append(mac).append("|");


        String osVersion = "android ";
        osVersion += Build.VERSION.RELEASE;
        builder.append(osVersion).append("|");

        String res = ScreenUtil.getDisplay(CCloudApplication.getContext());
        // A display string such as "1080x1920" becomes "1080X1920".
        res = res.replace("x", "X");
        builder.append(res).append("|");

        // Stays "zh" when the locale is null or the lookup throws.
        String language = "zh";
        try {
            Locale locale = CCloudApplication.getContext().getResources().getConfiguration().locale;
            if (locale != null) {
                language = locale.getLanguage();
            }
        } catch (Exception e) {

        }
        builder.append(language).append("|");

        // Missing coordinates become empty strings, leaving adjacent separators such as "||".
        String longitude = GlobalConfig.getInstance().getLongitude();
        builder.append(longitude == null ? "" : longitude).append("|");

        String latitude = GlobalConfig.getInstance().getLatitude();
        builder.append(latitude == null ? "" : latitude).append("|");

        return builder.toString();
    }

    /**
     * The file is read only when read permission is granted; otherwise null is returned and
     * loadUUID generates a new id.
     */
    private String readUUIDFromFile() {

        LogUtil.i(TAG, "UUID readUUIDFromFile");

        String id = null;

        if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            id = readFromTargetDir(Environment.getExternalStorageDirectory());

        }
        LogUtil.i(TAG, "UUID readUUIDFromFile:" + id);
        return id;

    }

    /**
     * Returns the file's first line, or null when the directory or file is missing or the read
     * fails. The reader is closed in finally on every path.
     */
    private String readFromTargetDir(File dir) {
        String id = null;


        File mcloud = new File(dir, DIR_CLOUD);
        if (mcloud.exists() && mcloud.isDirectory()) {

            File idsFile = new File(mcloud, IDS);
            if (idsFile.exists() && idsFile.isFile()) {

                BufferedReader reader = null;
                try {

                    reader = new BufferedReader(new FileReader(idsFile));
                    id = reader.readLine();
                } catch (FileNotFoundException e) {
                    LogUtil.e(TAG, "readUUIDFromFile FileNotFoundException", e);
                } catch (IOException e) {
                    LogUtil.e(TAG, "readUUIDFromFile IOException", e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return id;
    }


    /**
     * The write is scheduled on another thread and loadUUID does not wait for it. Without write
     * permission it is skipped with no error.
     */
    private void writeToFile(final String id) {
        LogUtil.d(TAG, "UUID writeToFile:" + id);
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {

                if (PermissionHelper.checkPermissions(CCloudApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    writeTargetDir(Environment.getExternalStorageDirectory(), id);
                }


                LogUtil.d(TAG, "UUID writeToFile finish");
            }
        });
    }

    private void writeTargetDir(File dir, String id) {
        LogUtil.d(TAG, "UUID writeTargetDir:" + (dir == null ? "" : dir.getAbsolutePath()) + " id:" + id);
        // Creates .mcloud and any missing parent directories before the file is opened.
        File mcloud = new File(dir, DIR_CLOUD);
        if (!mcloud.exists() || !mcloud.isDirectory()) {
            mcloud.mkdirs();
        }
        File idsFile = new File(mcloud, IDS);
        BufferedWriter writer = null;
        try {
            if (!idsFile.exists() || !idsFile.isFile()) {
                idsFile.createNewFile();
            }
            // Passing false truncates the file, so it holds only the id with no newline, which
            // readLine in readFromTargetDir returns whole.
            writer = new BufferedWriter(new FileWriter(idsFile, false));
            writer.write(id);
            writer.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, "writeToFile error", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
