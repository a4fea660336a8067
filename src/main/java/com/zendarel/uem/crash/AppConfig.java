/*
 * Holds the process-wide app key and channel in a lazily created singleton and runs the one-time
 * startup of crash collection. initialize caches the Android ID in the uem_sdk_main preferences,
 * and also the IMEI and IMSI when the user agreed and READ_PHONE_STATE is granted. If both upload
 * flags from CrashPrefs equal 1, it then stores the device profile and installs CrashReporter.
 * CrashAgent.init sets the key and channel before calling initialize, and reportDeviceInfo reads
 * both back from this singleton.
 */
package com.zendarel.uem.crash;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class AppConfig {
    private static AppConfig instance = null;
    private String channel = null;
    private String appKey = null;

    private AppConfig() {
    }

    /**
     * The entire body runs under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static AppConfig getInstance() {
        synchronized(AppConfig.class) {
            if (instance == null) {
                synchronized(AppConfig.class) {
                    if (instance == null) {
                        instance = new AppConfig();
                    }
                }
            }

            return instance;
        }
    }

    protected static boolean initialize(Application application, boolean mUserAgree) {
        if (application == null) {
            return false;
        } else {
            Context context = application.getApplicationContext();

            // Any failure while reading identifiers is swallowed here, so the upload-flag step
            // below still runs.
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                if (!TextUtils.isEmpty(androidId)) {
                    CrashStore.saveAndroidId(context, androidId);
                }

                if (mUserAgree && CrashStore.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    String imei;
                    TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                    // If getDeviceId throws, the IMSI read is skipped too, because the outer catch
                    // covers both.
                    imei = tm.getDeviceId();
                    String imsi = tm.getSubscriberId();
                    // Empty values are not written, so an IMEI stored earlier survives.
                    if (!TextUtils.isEmpty(imei)) {
                        try {
                            SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
                            if (sharedPreferences != null) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("imei", imei);
                                editor.commit();
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (!TextUtils.isEmpty(imsi)) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("uem_sdk_main", 0);
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("imsi", imsi);
                            editor.commit();
                        }
                    }
                }
            } catch (Exception e) {
            }

            try {
                int mode1 = CrashPrefs.getDataUploadCrash(context);
                int mode2 = CrashPrefs.getDataUploadControl(context);
                // Both flags must equal exactly 1 here, while onEvent and uncaughtException accept
                // any non-zero value.
                if (mode1 == 1 && mode2 == 1) {
                    CrashStore.reportDeviceInfo(context);
                    CrashReporter.getInstance().register(context);
                }

                // Returns true even when the flags block setup. It returns false only when reading
                // the flags, storing device info or registering throws.
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Channel precedence is a non-empty argument, then the UEM_CHANNEL manifest meta-data, then
     * the stored channelValue2 preference. For example, a null argument with no meta-data gives
     * the stored value, or "" when nothing is stored.
     */
    public final void resolveChannel(Application application, String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
        } else {
            String resolved = AppInfoUtils.getMetaData(application, "UEM_CHANNEL");
            if (!TextUtils.isEmpty(resolved)) {
                this.channel = resolved;
            } else {
                this.channel = CrashStore.getChannelValue(application);
            }
        }

    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final String getChannel() {
        return this.channel;
    }
}
