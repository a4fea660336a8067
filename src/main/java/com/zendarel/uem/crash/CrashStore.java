/*
 * Stores crash-module data through a singleton that wraps a SQLite helper over uemdata.db, whose
 * tab_data table holds rows of type, data and time. Static helpers read and write identifiers in
 * the uem_sdk_main preferences and gather device facts. reportDeviceInfo combines those facts into
 * one JSON profile stored as a type 102 row. CrashReporter and EventTask append type 909 rows
 * through insertRecord and clear them with countPendingCrashes and deleteByType. Most helpers
 * swallow exceptions and fall back to "", "0" or zero, so failures reach few callers.
 */
package com.zendarel.uem.crash;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zendarel.uem.crash.db.CrashDatabaseHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class CrashStore {
    private CrashDatabaseHelper dbHelper = null;
    private static CrashStore instance = null;

    private CrashStore(Context context) {
        // Each instance owns one helper over uemdata.db, built from the context passed to the
        // getInstance call that created it.
        this.dbHelper = new CrashDatabaseHelper(context, "uemdata.db");
    }

    /**
     * Does nothing for a null context. Only JSONException is caught here, so any other runtime
     * failure propagates to the caller; AppConfig.initialize then returns false.
     */
    public static void reportDeviceInfo(Context context) {
        if (context != null) {
            JSONObject deviceInfoJson = new JSONObject();

            try {
                deviceInfoJson.put("SN", "Android");
                String androidId;
                int currentApiVersion = Build.VERSION.SDK_INT;
                // From API 29 the DI value is the stored OAID and the Android ID joined by "-", so
                // with no stored OAID and ID abc it becomes "-abc". Below 29 it comes from
                // getDeviceIdentifier.
                if (currentApiVersion >= 29) {
                    androidId = getAndroidId(context);
                    if (TextUtils.isEmpty(androidId)) {
                        // Falls back to the live setting and caches it in preferences for later
                        // reads.
                        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        if (!TextUtils.isEmpty(androidId)) {
                            saveAndroidId(context, androidId);
                        }
                    }

                    // The OAID is only read from the oaid_value preference, so DI and IDFA carry
                    // "" for it unless it was stored beforehand.
                    String oaid = getOaid(context);
                    deviceInfoJson.put("DI", oaid + "-" + androidId);
                    deviceInfoJson.put("IDFA", oaid);
                } else {
                    deviceInfoJson.put("DI", getDeviceIdentifier(context));
                }

                deviceInfoJson.put("DB", getBrand());
                deviceInfoJson.put("DM", Build.MODEL);
                deviceInfoJson.put("SV", Build.VERSION.RELEASE);
                deviceInfoJson.put("TIMEZONE", TimeZoneOffset.getTimeZoneOffset());
                // AVC takes the form versionName|versionCode.
                deviceInfoJson.put("AVC", context == null ? "0|0" : AppInfoUtils.getVersionName(context) + "|" + AppInfoUtils.getVersionCode(context));
                deviceInfoJson.put("APN", context.getPackageName());
                deviceInfoJson.put("AN", AppInfoUtils.getAppName(context));
                // These are null until CrashAgent.init sets them, and org.json omits a key whose
                // value is null.
                deviceInfoJson.put("AK", AppConfig.getInstance().getAppKey());
                deviceInfoJson.put("AC", AppConfig.getInstance().getChannel());
                deviceInfoJson.put("CLIENTID", getClientId(context));
                deviceInfoJson.put("UDID", getUdid(context));
                deviceInfoJson.put("SDKV", "2.8.2");
                deviceInfoJson.put("APILevel", String.valueOf(Build.VERSION.SDK_INT));
                deviceInfoJson.put("MO", getSimOperator(context));
                deviceInfoJson.put("SC", getScreenSize(context));
                // Orientation value 1 is portrait and is reported as "1"; every other orientation
                // gives "0".
                deviceInfoJson.put("LP", context.getResources().getConfiguration().orientation == 1 ? "1" : "0");
                deviceInfoJson.put("MEMRATE", getMemoryUsage(context));
                deviceInfoJson.put("PUSH", getPushStatus(context));
                // Deleting first replaces the earlier type 102 rows with this profile. With the
                // flag at any other value, nothing is stored.
                if (1 == CrashPrefs.getDataUploadControl(context)) {
                    getInstance(context).deleteByType(102);
                    getInstance(context).insertRecord(102, NBSJSONObjectInstrumentation.toString(deviceInfoJson));
                }
            } catch (JSONException e) {
            }

        }
    }

    /**
     * Writes synchronously with commit. Failures are ignored, so the cached ID may simply stay
     * unset.
     */
    public static void saveAndroidId(Context context, String androidId) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("androidid", androidId);
                editor.commit();
            }
        } catch (Exception e) {
        }

    }

    public static void debugLog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
        }
    }

    /**
     * Returns the raw brand when it is null or has no '%', and the URL-decoded form otherwise; for
     * example, "A%20B" becomes "A B". If decoding fails, the raw text is kept, and "UnKnown" is
     * returned only when reading the field throws.
     */
    private static String getBrand() {
        String brand;
        try {
            brand = Build.BRAND;
            if (brand == null || !brand.contains("%")) {
                return brand;
            }
        } catch (Exception e) {
            return "UnKnown";
        }

        // Brand may be URL-encoded
        try {
            brand = URLDecoder.decode(brand, "UTF-8");
        } catch (Exception e) {
        }
        return brand;
    }

    /**
     * Gives "" when the key is absent or on any failure.
     */
    public static String getChannelValue(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                return sharedPreferences.getString("channelValue2", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result or an exception
            // gives false.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Creates the instance on first use, or again only if its helper is null; otherwise the given
     * context is ignored.
     */
    public static CrashStore getInstance(Context context) {
        if (instance != null) {
            if (instance.dbHelper == null) {
                instance = new CrashStore(context);
            }
        } else {
            instance = new CrashStore(context);
        }

        return instance;
    }

    private static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        String data = "";

        try {
            // Commas become '|', so "46000,46001" is returned as "46000|46001". A null manager or
            // a thrown exception leaves "".
            data = tm.getSimOperator();
            if (data != null && data.contains(",")) {
                data = data.replace(",", "|");
            }
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * Always reports the longer side first, so a 1080 by 2340 portrait screen gives "2340x1080".
     * API 17 and up use the real display metrics; older versions use getMetrics. Any failure gives
     * "".
     */
    private static String getScreenSize(Context context) {
        try {
            int width;
            int height;
            int displayWidth;
            int displayHeight;
            if (Build.VERSION.SDK_INT >= 17) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager)context.getSystemService("window");
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                height = dm.heightPixels;
                width = dm.widthPixels;
                if (width > height) {
                    displayWidth = width;
                    displayHeight = height;
                } else {
                    displayWidth = height;
                    displayHeight = width;
                }

                return displayWidth + "x" + displayHeight;
            } else {
                Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                displayWidth = dm.widthPixels;
                displayHeight = dm.heightPixels;
                if (displayWidth > displayHeight) {
                    width = displayWidth;
                    height = displayHeight;
                } else {
                    width = displayHeight;
                    height = displayWidth;
                }

                return width + "x" + height;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMEI and IMSI come only from preferences written by AppConfig.initialize, so without them
     * the result looks like "--abc" for Android ID abc.
     */
    private static String getDeviceIdentifier(Context context) {
        String imei = getImei(context);
        String imsi = getImsi(context);
        String androidId = getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(androidId)) {
                saveAndroidId(context, androidId);
            }
        }

        return imei + "-" + imsi + "-" + androidId;
    }

    private static String getOaid(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                return sharedPreferences.getString("oaid_value", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    private static String getImei(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                return sharedPreferences.getString("imei", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    private static String getImsi(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                return sharedPreferences.getString("imsi", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    private static String getAndroidId(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                return sharedPreferences.getString("androidid", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns the used share of total memory to four decimals: 4000 MB total with 1000 MB
     * available gives 3000/4000 = 0.75, returned as "0.7500". Locale.US keeps '.' as the
     * separator, and below API 16 or on failure the result is "0".
     */
    private static String getMemoryUsage(Context context) {
        try {
            if (Build.VERSION.SDK_INT < 16) {
                return "0";
            }

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            activityManager.getMemoryInfo(mi);
            long total = mi.totalMem;
            long avail = mi.availMem;
            long used = total - avail;
            float rate = (float)used / (float)total;
            double memRate = (double)rate * 1.0D;

            try {
                return String.format(java.util.Locale.US, "%.4f", memRate);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        return "0";
    }

    private static String getClientId(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                return sharedPreferences.getString("clinetid1", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    private static String getUdid(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
            if (sharedPreferences != null) {
                return sharedPreferences.getString("udid1", "");
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns "0" when notifications are allowed, "1" when blocked, and "" below API 19 or on
     * failure. API 24 and up ask NotificationManager directly. API 19 to 23 call
     * AppOpsManager.checkOpNoThrow by reflection with the OP_POST_NOTIFICATION code, where a
     * result of 0 means allowed.
     */
    private static String getPushStatus(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                String status;
                boolean isOpened = notificationManager.areNotificationsEnabled();
                if (isOpened) {
                    status = "0";
                } else {
                    status = "1";
                }

                return status;
            }

            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method method = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field field = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int op = ((Integer)field.get(Integer.class)).intValue();
                int result = ((Integer)method.invoke(appOpsManager, op, uid, pkg)).intValue();
                if (result == 0) {
                    return "0";
                }

                return "1";
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Counts every row whose type is 909 by querying only the data column. It returns 0 when there
     * is no helper or the query fails, and the cursor is closed in every case.
     */
    public final int countPendingCrashes() {
        int count = 0;
        Cursor cursor = null;
        if (this.dbHelper != null) {
            try {
                SQLiteDatabase database = this.dbHelper.getReadableDatabase();
                String[] columns = new String[]{"data"};
                String selection = "type= ? ";
                String[] selectionArgs = new String[]{"909"};
                cursor = !(database instanceof SQLiteDatabase) ? database.query("tab_data", columns, selection, selectionArgs, null, null, null) : NBSSQLiteInstrumentation.query(database, "tab_data", columns, selection, selectionArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    count = cursor.getCount();
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }

            }
        }

        return count;
    }

    /**
     * Removes every row of the given type; failures are swallowed.
     */
    public final void deleteByType(int type) {
        if (this.dbHelper != null) {
            try {
                SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                String whereClause = "type=?";
                String[] whereArgs = new String[]{String.valueOf(type)};
                if (!(database instanceof SQLiteDatabase)) {
                    database.delete("tab_data", whereClause, whereArgs);
                } else {
                    NBSSQLiteInstrumentation.delete(database, "tab_data", whereClause, whereArgs);
                }
            } catch (Exception e) {
            }
        }

    }

    public final void insertRecord(int type, String data) {
        if (this.dbHelper != null) {
            try {
                SQLiteDatabase database = this.dbHelper.getWritableDatabase();
                ContentValues content = new ContentValues();
                content.put("type", type);
                content.put("data", data);
                // Stamps the row with the insertion time in milliseconds. Failures are swallowed,
                // so the row is simply lost.
                content.put("time", System.currentTimeMillis());
                if (!(database instanceof SQLiteDatabase)) {
                    database.insert("tab_data", null, content);
                } else {
                    NBSSQLiteInstrumentation.insert(database, "tab_data", null, content);
                }
            } catch (Exception e) {
            }
        }

    }
}
