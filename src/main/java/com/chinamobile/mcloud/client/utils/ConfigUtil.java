/*
 * Stores and reads the app's settings and per-user state in one SharedPreferenceUtil store named
 * "CCLOUND", through the nested LocalConfigUtil. LocalConfigUtil keeps a synchronized in-memory
 * map of typed values in front of that store: getters check the map first, read the store on a
 * miss and cache what they read, and putters write to both. The many outer static accessors build
 * a key and then delegate to LocalConfigUtil. Most keys are prefixed with the stored phone number
 * through mixKeyWithNumber; some are prefixed with "user_nd_id" or the McsConfig "user_sysid"
 * value, and some are used bare. A separate session map holds a string copy of every stored entry,
 * taken by initConfig. The login tokens and the password lock are AES-encrypted with a key built
 * from the stored "account", so "phone_number" and "account" must already hold the current user's
 * values before those entries are written or read.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import cn.evledex.pns.crypto.AesCipher;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.VipInfo;
import com.chinamobile.mcloud.client.module.shortcutbadger.util.BadgeUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * All members are static; the only shared state is sessionConfigMap, the TransConfig flags and the
 * two static fields inside LocalConfigUtil.
 */
public final class ConfigUtil {
    public final static String TAG = "ConfigUtil";
    /**
     * These five constants are key names. setDynamicHideFlag and setSyncCompletedFlag spell the
     * same strings as literals, so changing DYNAMIC_HIDE_FLAG or SYNC_COMPLETED_FLAG alone does
     * not move the keys those methods use.
     */
    public static final String DYNAMIC_HIDE_FLAG = "dynamic_hide_flag";
    public static final String SYNC_COMPLETED_FLAG = "sync_completed_flag";
    public static final String GROUP_UPLOAD_SEQNO = "group_upload_seqno";
    public static final String IMAGE_QUALITY = "image_quality";
    public static final String IMAGE_DIALOG_SHOW = "image_dialog_show";
    /**
     * Numeric network codes, where 3 equals WIFI plus GPS. getAutoBackupWifiSet compares the
     * stored backup policy against 1, the same value as WIFI.
     */
    public static final int WIFI = 1;
    public static final int GPS = 2;
    public static final int WIFI_GPS = 3;

    /**
     * Null until the first initConfig call. After that it maps every stored key to its value read
     * as a string. It is not synchronized and is replaced or merged in place by initConfig.
     */
    private static Map<String, String> sessionConfigMap;
    /**
     * Compared with the stored "FIRST_GUIDE_VERSION_800" value. Raising this number makes
     * getNewUserGuideStatus return true again for any install that recorded a lower version.
     */
    private static final int FIRST_GUIDE_CURRENT_VERSION = 2;

    /**
     * 用于在一次会话中使用的页面配置信息
     *
     * @param context
     */
    public static void initConfig(Context context) {
        // Passes isInit true, so the session map is replaced with a fresh snapshot rather than
        // merged.
        initConfig(context, true);
    }

    public static void initConfig(Context context, boolean isInit) {
        // With isInit true the map is replaced and earlier entries are dropped. With false, stored
        // entries overwrite matching keys, but keys no longer in the store stay in the map. The
        // false branch needs an earlier true call, because it calls putAll on the existing map and
        // that map is null before the first initConfig.
        if (isInit) {
            sessionConfigMap = LocalConfigUtil.getAllConfig(context);
        } else {
            sessionConfigMap.putAll(LocalConfigUtil.getAllConfig(context));
        }

    }

    /**
     * 获取会话配置，未初始化时返回空串
     *
     * @param key
     * @return
     */
    public static String getSessionConfig(String key) {
        // The field is copied into a local once, so the null check and the lookup both use the
        // same map even if initConfig replaces the field between them.
        Map<String, String> configMap = sessionConfigMap;
        // Returns "" only while the map was never initialized. Once it is initialized, a key that
        // is absent gives null, not "".
        return configMap != null ? configMap.get(key) : "";
    }

    /**
     * A two-level key-value layer. propreties is an in-memory cache and getSharePre supplies the
     * persistent store. Typed getters look in the cache first; on a miss they read the store with
     * a default and cache the result, the default included. Typed putters update the cache and
     * then the store. putStringMap, getAllConfig and clear work on the store alone.
     */
    public static final class LocalConfigUtil {

        /**
         * Every key in this class, per-user or not, lives in this single store. Per-user
         * separation comes only from the prefixes the outer methods add.
         */
        private static final String DEFAULT_SP_NAME = "CCLOUND";
        private static final long DEFAULT_LONG_VALUE = 0;
        private static final int DEFAULT_INT_VALUE = 0;
        private static final float DEFAULT_FLOAT_VALUE = 0;
        private static final boolean DEFAULT_BOOLEAN_VALUE = false;
        private static final String DEFAULT_STRING_VALUE = "";

        /**
         * Created lazily from the first context passed to getSharePre and reused from then on.
         * Contexts passed in later calls are not used to build another instance.
         */
        private static SharedPreferenceUtil sharedPreferences = null;
        /**
         * Holds Boolean, Integer, Long, Float or String values, or null after remove. Getters cast
         * the cached object straight to their type, so a key must always be read with the same
         * type it was written with. The synchronized wrapper guards single calls only; copying the
         * map also needs its lock, as saveAllData does.
         */
        private static Map<String, Object> propreties = Collections.synchronizedMap(new HashMap<String, Object>());

        private LocalConfigUtil() {
        }

        /**
         * 清除本地存储的配置数据
         *
         * @param context
         */
        public static void clear(final Context context) {
            // A null context makes this a no-op; the store is not touched.
            if (context == null) {
                return;
            }
            // Only the persistent store is cleared. propreties keeps its entries, so typed getters
            // go on returning values that were cached before the clear until those keys are put or
            // removed again.
            getSharePre(context).clear();
        }

        public static Map<String, String> getAllConfig(final Context context) {
            // Builds a new map on each call, so callers may change the result freely. It is what
            // initConfig installs or merges as the session map.
            Map<String, String> configMap = new HashMap<>();
            Set<String> keys = getSharePre(context).allKeys();
            for (String key : keys) {
                // Every key is read with getString and a default of "", straight from the store.
                // The propreties cache is neither consulted nor filled here.
                configMap.put(key, getSharePre(context).getString(key, DEFAULT_STRING_VALUE));
            }
            return configMap;
        }

        /**
         * Unlike the three-argument getters, this one does not check context or key for null
         * before the cache lookup. On a miss it falls through to the three-argument overload with
         * false, which caches what it finds.
         */
        public static boolean getBoolean(final Context context, final String key) {
            Boolean value = (Boolean) propreties.get(key);
            if (value == null) {
                value = getBoolean(context, key, DEFAULT_BOOLEAN_VALUE);
                propreties.put(key, value);
            }
            return value;
        }

        /**
         * The two-argument numeric getters pass the zero defaults above. A miss caches that
         * default, so after getInt(ctx, "k") returns 0 for an absent key, a later getInt(ctx, "k",
         * -1) also returns the cached 0 until "k" is put.
         */
        public static float getFloat(final Context context, final String key) {
            return getFloat(context, key, DEFAULT_FLOAT_VALUE);
        }

        public static int getInt(final Context context, final String key) {
            return getInt(context, key, DEFAULT_INT_VALUE);
        }

        public static long getLong(final Context context, final String key) {
            return getLong(context, key, DEFAULT_LONG_VALUE);
        }

        /**
         * Lazy creation with no locking. The first caller's context builds the instance that every
         * later call shares.
         */
        private static SharedPreferenceUtil getSharePre(final Context context) {
            if (sharedPreferences == null) {
                sharedPreferences = new SharedPreferenceUtil(context, DEFAULT_SP_NAME);
            }
            return sharedPreferences;
        }

        public static String getString(final Context context, final String key) {
            return getString(context, key, DEFAULT_STRING_VALUE);
        }

        /**
         * A null context or key is ignored silently: neither the cache nor the store changes, and
         * no error is raised.
         */
        public static void putBoolean(final Context context, final String key, final boolean value) {
            if (context == null || key == null) {
                return;
            }
            // The cache is written before the store, so a getter running right after this on the
            // same thread sees the new value without reading the store.
            propreties.put(key, value);
            getSharePre(context).putBoolean(key, value);
        }

        public static void putFloat(final Context context, final String key, final float value) {
            if (context == null || key == null) {
                return;
            }
            // Same order as putBoolean. A Float is cached here, so the key must be read back with
            // getFloat; reading it with getInt would fail on the cast.
            propreties.put(key, value);
            getSharePre(context).putFloat(key, value);
        }

        public static void putInt(final Context context, final String key, final int value) {
            if (context == null || key == null) {
                return;
            }
            // Same order as putBoolean. An Integer is cached here, so reading this key with
            // getLong would fail on the cast of the cached object.
            propreties.put(key, value);
            getSharePre(context).putInt(key, value);
        }

        public static void putLong(final Context context, final String key, final long value) {
            if (context == null || key == null) {
                return;
            }
            // Same order as putBoolean. A Long is cached here, which getLong then returns without
            // touching the store.
            propreties.put(key, value);
            getSharePre(context).putLong(key, value);
        }

        public static void putString(final Context context, final String key, final String value) {
            if (context == null || key == null) {
                return;
            }
            // A null value is cached as null. Because getters treat a cached null as a miss, the
            // next getString for this key reads the store again.
            propreties.put(key, value);
            getSharePre(context).putString(key, value);
        }

        /**
         * Writes each entry to the persistent store only; propreties is not updated. A null
         * context, a null map or an empty map returns at once.
         */
        public static void putStringMap(final Context context, Map<String, Object> map) {
            if (context == null || null == map || map.isEmpty()) {
                return;
            }
            Set<String> keys = map.keySet();
            // Walks the key set and looks up each value. The map must not be changed by other
            // threads during the loop; saveAllData passes a private copy for this reason.
            for (final String key : keys) {
                final Object obj = map.get(key);
                // A null value deletes the key from the store, which is how entries cleared by
                // remove are carried into storage by saveAllData.
                if (obj == null) {
                    getSharePre(context).removeValue(key);
                } else if (obj instanceof String) {
                    getSharePre(context).putString(key, obj.toString());
                } else if (obj instanceof Integer) {
                    getSharePre(context).putInt(key, (Integer) obj);
                } else if (obj instanceof Long) {
                    getSharePre(context).putLong(key, (Long) obj);
                } else if (obj instanceof Float) {
                    getSharePre(context).putFloat(key, (Float) obj);
                } else if (obj instanceof Boolean) {
                    getSharePre(context).putBoolean(key, (Boolean) obj);
                }
            }

        }

        /**
         * The key is set to null in the cache, not removed from it. The next getter then misses,
         * reads the store where the key is gone, and returns and caches the default.
         */
        public static void remove(final Context context, final String key) {
            if (context == null || key == null) {
                return;
            }
            propreties.put(key, null);
            getSharePre(context).removeValue(key);
        }

        /**
         * Returns at once; the write runs on a thread obtained from ThreadRunner. The cache is
         * written out as it stands at the time that thread takes its snapshot, so values put after
         * this call may or may not be included.
         */
        public static void saveAllData(final Context context) {
            LogUtil.i(TAG, "saveAllData");
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> snapshot;
                        // Copying a Collections.synchronizedMap iterates over it, and that
                        // iteration must hold the map's own lock. putStringMap then runs on the
                        // copy outside the lock, so puts from other threads are not blocked during
                        // the store writes.
                        synchronized (propreties) {
                            snapshot = new HashMap<String, Object>(propreties);
                        }
                        putStringMap(context, snapshot);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "saveAllData", e);
                    }
                }
            });
        }

        /**
         * A null context or key returns the caller's default without caching. A cache hit wins
         * over the default given here. For example, if 1.5f is cached, getFloat(ctx, k, 9f)
         * returns 1.5f.
         */
        public static float getFloat(final Context context, final String key, final float defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }
            Float value = (Float) propreties.get(key);
            if (value == null) {
                // A miss reads the store with this call's default, and the result is cached even
                // when it is only that default.
                value = getSharePre(context).getFloat(key, defaultValue);
                propreties.put(key, value);
            }
            return value;
        }

        public static int getInt(final Context context, final String key, final int defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }
            // The cast of the cached object comes before the try below. Only a type mismatch
            // raised while reading the store is caught there.
            Integer value = (Integer) propreties.get(key);
            if (value == null) {
                // If the store holds this key under another type, the read throws
                // ClassCastException and the caller's default is used instead.
                try {
                    value = getSharePre(context).getInt(key, defaultValue);
                } catch (ClassCastException e) {
                    value = defaultValue;
                }
                // The fallback default is cached too, so later calls return it without reading the
                // store until the key is put or removed.
                propreties.put(key, value);
            }
            return value;
        }

        public static long getLong(final Context context, final String key, final long defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }
            // Same pattern as getInt: the cached value is cast outside the try, and a store-side
            // type mismatch falls back to the default.
            Long value = (Long) propreties.get(key);
            if (value == null) {
                try {
                    value = getSharePre(context).getLong(key, defaultValue);
                } catch (ClassCastException e) {
                    value = defaultValue;
                }
                // The value from the store, or the fallback default, is cached for later calls.
                propreties.put(key, value);
            }
            return value;
        }

        /**
         * With a null default and an absent key the result is null. null is cached, which counts
         * as a miss, so every call repeats the store read until a value is put.
         */
        public static String getString(final Context context, final String key, final String defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }
            String value = (String) propreties.get(key);
            if (value == null) {
                value = getSharePre(context).getString(key, defaultValue);
                propreties.put(key, value);
            }
            return value;
        }

        /**
         * Same cache-then-store pattern. The caller's default is cached on a miss, so the first
         * default used for an absent key sticks for later calls.
         */
        public static boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
            if (context == null || key == null) {
                return defaultValue;
            }
            Boolean value = (Boolean) propreties.get(key);
            if (value == null) {
                value = getSharePre(context).getBoolean(key, defaultValue);
                propreties.put(key, value);
            }
            return value;
        }
    }

    /**
     * Process-wide mutable flags that are never persisted and not synchronized. They start false
     * each time the class is loaded.
     */
    public static final class TransConfig {
        // 全部暂停
        public static boolean ISPAUSEALL = false;
        //多选
        public static boolean SELECTION_MODE = false;
    }

    /**
     * 设置phoneNumber to ClusterPermission 的map
     *
     * @param context
     * @param b
     */
    public static void setClusterPermission(final Context context, final boolean b) {
        // Uses the currently stored phone number to build the key, so the flag is per-user.
        setClusterPermission(context, getPhoneNumber(context), b);
    }

    public static void setClusterPermission(final Context context, final String phoneNumber, final boolean b) {
        // The key is the phone number followed by "cluster_permission", for example
        // "<phone>cluster_permission".
        LocalConfigUtil.putBoolean(context, phoneNumber + "cluster_permission", b);
    }

    /**
     * 是否有集群分享的权限
     *
     * @param context
     * @return
     */
    public static boolean getClusterPermission(final Context context) {
        // Reads the same key as the setter, with a default of false when nothing has been stored.
        return LocalConfigUtil.getBoolean(context, getPhoneNumber(context) + "cluster_permission", false);
    }

    /**
     * 取得时间线header最大高度值
     *
     * @param context
     * @return
     */
    public static int getHeaderMaxHeight(final Context context) {
        // The key has no user prefix, so it is shared by all accounts. The two-argument getter
        // gives 0 when the value is absent.
        int height = LocalConfigUtil.getInt(context, "timeline_header_max_height");
        return height;
    }

    /**
     * 保存时间线header最大高度值
     *
     * @param context
     * @param height
     */
    public static void setHeaderMaxHeight(final Context context, int height) {
        LocalConfigUtil.putInt(context, "timeline_header_max_height", height);
    }

    /**
     * 时间线header默认高度值
     *
     * @param context
     * @return
     */
    public static int getHeaderDefualtHeight(final Context context) {
        // The getter and the setter must use exactly the same key string,
        // "timeline_header_deault_height"; the two methods only agree because the spelling
        // matches.
        int height = LocalConfigUtil.getInt(context, "timeline_header_deault_height");
        return height;
    }

    /**
     * 保存时间线header默认高度值
     *
     * @param context
     * @param height
     */
    public static void setHeaderDefaultHeight(final Context context, int height) {
        LocalConfigUtil.putInt(context, "timeline_header_deault_height", height);
    }

    /**
     * 设置地址薄上次的同步间隔时间
     *
     * @param context
     * @param lastTime
     */
    public static void setAddressLastIntervalTime(final Context context, final long lastTime) {
        // The key is prefixed with the phone number, so every account keeps its own last sync
        // time.
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "contacts_the_lastest_interval_time"), lastTime);
    }

    /**
     * 获取地址薄上次同步时间
     *
     * @param context
     */
    public static long getAddressLastIntervalTime(final Context context) {
        // 0 is returned when nothing was stored for the current phone number.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "contacts_the_lastest_interval_time"), 0);
    }

    /**
     * 设置地址薄自动同步类型
     *
     * @param context
     * @param type
     */
    public static void setAddressAutoSyncType(final Context context, final int type) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "address_book_syn_type"), type);
    }

    /**
     * 获取地址薄自动同步类型
     *
     * @param context
     */
    public static int getAddressAutoSyncType(final Context context) {
        // A default of -1 tells "never set" apart from any sync type the caller stores.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "address_book_syn_type"), -1);
    }

    /**
     * 通讯录云端更新时间
     *
     * @param context
     */
    public static String getContactsServerUpDateTime(final Context context) {
        // The null default means an absent value comes back as null. Since null is treated as a
        // miss, each call reads the store again until a value is set.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "contacts_server_up_date_tiem"), null);
    }

    /**
     * 通讯录云端更新时间
     *
     * @param context
     */
    public static void setContactsServerUpDateTime(final Context context, String lastTime) {
        // A null lastTime is cached as null, so the next getContactsServerUpDateTime reads the
        // store.
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "contacts_server_up_date_tiem"), lastTime);
    }

    /**
     * 是否是新用户引导(true,新用户)
     *
     * @param context
     * @return
     */
    public static boolean getNewUserGuideStatus(final Context context) {
        // Defaults to -1 when no guide version was recorded, so any install that never finished
        // the guide compares as older.
        final int lastUsedVersion = LocalConfigUtil.getInt(context, "FIRST_GUIDE_VERSION_800", -1);
        // Each flag defaults to true when absent. The || stops at the first true flag, so the
        // later keys are read only when the earlier ones are false.
        boolean isAppFirstStart = LocalConfigUtil.getBoolean(context, "isAppFirstStart", true) ||
                LocalConfigUtil.getBoolean(context, "isAppFirstStart_221", true) ||
                LocalConfigUtil.getBoolean(context, "isAppFirstStart_230", true);
        // For example, with nothing stored, 2 > -1 gives true. Once setNewUserGuideStatus has
        // stored 2, 2 > 2 gives false.
        boolean hasNewVersion = FIRST_GUIDE_CURRENT_VERSION > lastUsedVersion;
        LogUtil.i(TAG, "isNeedToShowGuidePage = " + isAppFirstStart);
        // Returns true if any first-start flag is still true or the guide version is newer. Only
        // when all three flags are false and the stored version is at least 2 does it return
        // false.
        if (isAppFirstStart || hasNewVersion) {
            return true;
        }
        return false;
    }

    /**
     * 记录新用户引导已完成
     *
     * @param context
     */
    public static void setNewUserGuideStatus(final Context context) {
        // All three legacy flags and the current version must be written together. If any flag
        // were left true, the || above would still report a new user.
        LocalConfigUtil.putBoolean(context, "isAppFirstStart", false);
        LocalConfigUtil.putBoolean(context, "isAppFirstStart_221", false);
        LocalConfigUtil.putBoolean(context, "isAppFirstStart_230", false);
        LocalConfigUtil.putInt(context, "FIRST_GUIDE_VERSION_800", FIRST_GUIDE_CURRENT_VERSION);
    }

    /**
     * 本地保存的用户手机号
     *
     * @param ctx
     * @return
     */
    public static String getPhoneNumber(Context ctx) {
        // Falls back to "" when no phone number is stored. Every phone-prefixed key in this class
        // is built from this value, so it must be stored before per-user settings are written.
        return LocalConfigUtil.getString(ctx, "phone_number", "");
    }

    /**
     * 添加前缀
     *
     * @param ctx
     * @return
     */
    public static String mixKeyWithNumber(Context ctx, String string) {
        // Plain concatenation with no separator. For example, phone "P" and "register_time" give
        // "Pregister_time".
        return getPhoneNumber(ctx) + string;
    }

    /**
     * 添加前缀和后缀
     *
     * @param ctx
     * @return
     */
    public static String mixKeyVersionWithNumber(Context ctx, String string, int version) {
        // For example, phone "P", the string "abc" and version 3 give "Pabc#3".
        return mixKeyWithNumber(ctx, string) + "#" + version;
    }

    /**
     * 添加用户ID前缀
     *
     * @param ctx
     * @return
     */
    public static String mixKeyWithUserId(Context ctx, String string) {
        // Uses the stored "user_nd_id" as the prefix instead of the phone number, with "" when it
        // is absent.
        return LocalConfigUtil.getString(ctx, "user_nd_id", "") + string;
    }

    /**
     * 保存登陆token
     *
     * @param context
     * @param value
     */
    public static void saveToken(Context context, String value, long tokenExpireTime) {
        // Stores when the token was obtained and how long it lasts, then saves the same token
        // under two encrypted keys.
        LogUtil.d(TAG, "tokenExpireTime = " + tokenExpireTime);
        // The expiry is multiplied by 1000, for example 7200 becomes 7200000. Inputs above
        // Long.MAX_VALUE / 1000 wrap around.
        tokenExpireTime = tokenExpireTime * 1000;
        long lastTokenSuccessTime = System.currentTimeMillis();
        // A null or empty token resets both stored times to 0, so nothing keeps an expiry for a
        // token that is not there.
        if (TextUtils.isEmpty(value)) {
            tokenExpireTime = 0;
            lastTokenSuccessTime = 0;
        }
        // Both times are written before encryption. If encryption fails inside the setters, the
        // times are still updated while the token entries are not.
        LocalConfigUtil.putLong(context, "token_success_Time", lastTokenSuccessTime);
        LocalConfigUtil.putLong(context, "token_Expire_Time", tokenExpireTime);
        // The token is written under "login_rcs_token" and "login_rcs_token_for_pushmsg", each
        // with its own encryption flag and getter.
        setLoginRcsToken(context, value);
        setRcsTokenPushMsg(context, value);
        LogUtil.d(TAG, "token saved, isEmpty = " + TextUtils.isEmpty(value));
    }

    /**
     * 获取登陆rcs token
     *
     * @param context
     */
    public static String getLoginRcsToken(Context context) {
        // Stays at this initial value when decryption throws, so the caller then receives it
        // instead of a token.
        String token = "";
        // The two-argument getString falls back to the class default when the key is absent.
        String encryptedStr = LocalConfigUtil.getString(context, "login_rcs_token");
        boolean isEncrypted = LocalConfigUtil.getBoolean(context, "security_fix_login_rcs_token", false);
        // When the flag is unset, the stored value is taken as unencrypted. It is re-saved
        // encrypted through setLoginRcsToken and returned unchanged; later calls then take the
        // decrypt path.
        if(false == isEncrypted){
            //旧版本兼容升级，将原有未加密数据以AES加密后重新存储
            setLoginRcsToken(context, encryptedStr);
            return encryptedStr;
        }
        // The account is read at call time. Decryption depends on it still matching the account
        // used by setLoginRcsToken.
        String account = LocalConfigUtil.getString(context, "account");

        try{
            // The key is the stored "account" followed by GlobalConstants.SimRelatedUrl.getAesKey(). The value
            // therefore decrypts only while "account" still holds what it held when the value was
            // written. Any failure is logged and "" is returned.
            token = AesCipher.decrypt(account + GlobalConstants.SimRelatedUrl.getAesKey(), encryptedStr);
        }
        catch(Exception e){
            LogUtil.e("", "Failed to getLoginRcsToken, Exception = " + e.getMessage());
        }

        return token;
    }

    /**
     * 保存登陆rcs token
     *
     * @param context
     * @param rcsToken
     */
    public static void setLoginRcsToken(Context context, String rcsToken) {
        // Encrypts with the stored account plus the AES key and then writes the value and its
        // flag. If encryption throws, neither is written and the failure is only logged, so the
        // old value and flag stay as they were.
        try{
            String account = LocalConfigUtil.getString(context, "account");
            // If the account changes later, decryption with the new account fails and the getter
            // returns its initial value.
            String rcsToken_encryp = AesCipher.encrypt(account + GlobalConstants.SimRelatedUrl.getAesKey(), rcsToken);

            LocalConfigUtil.putString(context, "login_rcs_token", rcsToken_encryp);

            //记录已加密标记，用于后续兼容升级
            LocalConfigUtil.putBoolean(context, "security_fix_login_rcs_token", true);
        }
        catch(Exception e){
            LogUtil.e("","Failed to setLoginRcsToken, Exception = " + e.getMessage());
        }
    }

    /**
     * 获取登陆rcs token for pushmsg service
     *
     * @param context
     */
    public static String getRcsTokenPushMsg(Context context) {
        // Same flow as getLoginRcsToken, but with its own value key and its own flag, so the two
        // tokens migrate to encrypted storage independently.
        String token = "";
        String encryptedStr = LocalConfigUtil.getString(context, "login_rcs_token_for_pushmsg");
        boolean isEncrypted = LocalConfigUtil.getBoolean(context, "security_fix_rcs_token_pushmsg", false);
        // An unset flag means the stored value is returned as it is and re-saved encrypted for
        // later calls.
        if(false == isEncrypted){
            //旧版本兼容升级，将原有未加密数据以AES加密后重新存储
            setRcsTokenPushMsg(context, encryptedStr);
            return encryptedStr;
        }
        String account = LocalConfigUtil.getString(context, "account");

        try{
            // Uses the same key recipe as setRcsTokenPushMsg. A failure is logged and the initial
            // value is returned.
            token = AesCipher.decrypt(account + GlobalConstants.SimRelatedUrl.getAesKey(), encryptedStr);
        }
        catch(Exception e){
            LogUtil.e("", "Failed to getRcsTokenPushMsg, Exception = " + e.getMessage());
        }

        return token;
    }

    /**
     * 保存登陆rcs token for pushmsg service
     *
     * @param context
     * @param rcsToken
     */
    public static void setRcsTokenPushMsg(Context context, String rcsToken) {
        // Mirrors setLoginRcsToken for the push key. The flag is set only after the encrypted
        // value has been stored.
        try{
            String account = LocalConfigUtil.getString(context, "account");
            String rcsToken_encryp = AesCipher.encrypt(account + GlobalConstants.SimRelatedUrl.getAesKey(), rcsToken);

            LocalConfigUtil.putString(context, "login_rcs_token_for_pushmsg", rcsToken_encryp);

            //记录已加密标记，用于后续兼容升级
            LocalConfigUtil.putBoolean(context, "security_fix_rcs_token_pushmsg", true);
        }
        catch(Exception e){
            LogUtil.e("","Failed to setRcsTokenPushMsg, Exception = " + e.getMessage());
        }
    }

    /**
     * 获取登陆邮箱
     *
     * @param context
     */
    public static String getNetEmail(Context context) {
        return LocalConfigUtil.getString(context, "login_net_email", "");
    }

    /**
     * 保存登陆邮箱
     *
     * @param context
     */
    public static void setNetEmail(Context context, String netEmail) {
        LocalConfigUtil.putString(context, "login_net_email", netEmail);
    }

    /**
     * 获取pass id
     *
     * @param context
     */
    public static String getPassID(Context context) {
        return LocalConfigUtil.getString(context, "pass_id", "");
    }

    /**
     * 获取密码锁字符串
     *
     * @param context
     */
    public static String getPasswdLockString(Context context) {
        // The value and its flag are both phone-prefixed, so each user's lock migrates separately.
        // The encryption key uses the unprefixed "account".
        String passwd = "";
        String encryptedStr = LocalConfigUtil.getString(context, mixKeyWithNumber(context, "password_lock"));
        boolean isEncrypted = LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "security_fix_password_lock"), false);

        // A lock string saved before encryption existed is returned as it is and re-saved
        // encrypted through putPasswdLockString.
        if(false == isEncrypted){
            //旧版本兼容升级，将原有未加密数据以AES加密后重新存储
            putPasswdLockString(context, encryptedStr);
            return encryptedStr;
        }
        String account = LocalConfigUtil.getString(context, "account");

        try{
            // A decryption failure, for example after "account" has changed, is logged and the
            // initial value is returned.
            passwd = AesCipher.decrypt(account + GlobalConstants.SimRelatedUrl.getAesKey(), encryptedStr);
        }
        catch(Exception e){
            LogUtil.e("", "Failed to getPasswdLockString, Exception = " + e.getMessage());
        }

        return passwd;
    }

    /**
     * 保存密码锁字符串
     *
     * @param context
     * @param isPwd
     */
    public static void putPasswdLockString(Context context, String isPwd) {
        // Encrypts isPwd and stores it under the phone-prefixed key. On an exception nothing is
        // written and only a log entry records it.
        try{
            String account = LocalConfigUtil.getString(context, "account");
            String passwdLock_encryp = AesCipher.encrypt(account + GlobalConstants.SimRelatedUrl.getAesKey(), isPwd);

            // The flag below is written only after this succeeds, which keeps the getter from
            // decrypting a value that was never encrypted.
            LocalConfigUtil.putString(context, mixKeyWithNumber(context, "password_lock"), passwdLock_encryp);

            //记录已加密标记，用于后续兼容升级
            LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "security_fix_password_lock"), true);
        }
        catch(Exception e){
            LogUtil.e("","Failed to putPasswdLockString, Exception = " + e.getMessage());
        }
    }

    /**
     * 获取登陆and id
     *
     * @param context
     * @return
     */
    public static String getAndId(Context context) {
        // Not phone-prefixed: one value for all accounts, "" when it is absent.
        return LocalConfigUtil.getString(context, "and_id", "");
    }

    /**
     * 注册时间
     *
     * @param context
     * @return
     */
    public static String getRegisterTime(Context context) {
        // The null default means the caller sees null until a registration time is stored for this
        // phone number.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "register_time"), null);
    }

    /**
     * 保存注册时间
     *
     * @param context
     * @param registTime
     */
    public static void putRegisterTime(Context context, String registTime) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "register_time"), registTime);
    }

    /**
     * 检查是否已弹窗,true表示已弹出,不再弹出此窗,false表示继续弹窗
     *
     * @param context
     */
    public static boolean getIsCheckShowDialog(Context context) {
        // Global key; false until setIsCheckShowDialog stores true.
        return LocalConfigUtil.getBoolean(context, "check_shape_show_dialog", false);
    }

    /**
     * 记录是否已弹窗,true表示已弹出,不再弹出此窗口
     *
     * @param context
     */
    public static void setIsCheckShowDialog(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context, "check_shape_show_dialog", b);
    }

    public static boolean getIsCheckShareShowDialog(Context context, String key) {
        // The caller's key is used exactly as given, with no phone prefix, so the caller decides
        // whether the flag is per-user.
        return LocalConfigUtil.getBoolean(context, key, false);
    }

    public static void setIsCheckShareShowDialog(Context context, boolean b, String key) {
        LocalConfigUtil.putBoolean(context, key, b);
    }

    /**
     * 获取是否为转移用户
     *
     * @param context
     */
    public static boolean getTransferFlag(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "sale_to_login"), false);
    }

    /**
     * 记录是否为转移用户
     *
     * @param context
     */
    public static void setTransferFlag(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "sale_to_login"), b);
    }

    /**
     * 获取会员开通类型
     *
     * @param context
     */
    public static int getMemberFlag(Context context) {
        // -1 marks "never set" for the current phone number.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "MEMBER_FLAG"), -1);
    }

    /**
     * 设置会员开通类型
     *
     * @param context
     */
    public static void setMemberFlag(Context context, int memberFlag) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "MEMBER_FLAG"), memberFlag);
    }

    /**
     * 获取会员开始时间
     *
     * @param context
     */
    public static long getMemberStartTime(Context context) {
        // Start and end times are stored as plain longs under separate per-user keys. Nothing here
        // checks that the start comes before the end.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "MEMBER_START_TIME"), 0);
    }

    /**
     * 设置会员开始时间
     *
     * @param context
     */
    public static void setMemberStartTime(Context context, long startTime) {
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "MEMBER_START_TIME"), startTime);
    }

    /**
     * 获取会员结束时间
     *
     * @param context
     */
    public static long getMemberEndTime(Context context) {
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "MEMBER_END_TIME"), 0);
    }

    /**
     * 设置会员结束时间
     *
     * @param context
     */
    public static void setMemberEndTime(Context context, long endTime) {
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "MEMBER_END_TIME"), endTime);
    }

    /**
     * 获取是否是新手机
     *
     * @param context
     */
    public static boolean getIsNewPhone(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "is_new_phone"), false);
    }

    /**
     * 设置是否是新手机
     *
     * @param context
     */
    public static void setIsNewPhone(Context context, boolean flag) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "is_new_phone"), flag);
    }

    /**
     * 提交订购发送的省份编码
     *
     * @param context
     */
    public static String getProvCode(Context context) {
        // Returns "" through the two-argument getter when no province code was stored for this
        // user.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "invite_prov_code"));
    }

    /**
     * 设置提成订购发送的省份编码
     *
     * @param context
     */
    public static void setProvCode(Context context, String invite_prov_code) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "invite_prov_code"), invite_prov_code);
    }

    /**
     * 提交订购发送的地市编码
     *
     * @param context
     */
    public static String getAreaCode(Context context) {
        // Same as getProvCode but for the area code key.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "invite_area_code"));
    }

    /**
     * 设置提成订购发送的地市编码
     *
     * @param context
     * @param invite_area_code
     */
    public static void setAreaCode(Context context, String invite_area_code) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "invite_area_code"), invite_area_code);
    }

    /**
     * 获取vip信息
     *
     * @param context
     */
    public static VipInfo getVipFlag(Context context) {
        // The JSON is read from a per-user key through the two-argument getter.
        String vipJson = LocalConfigUtil.getString(context, mixKeyWithNumber(context, "VIP_INFO_FLAG"));
        VipInfo vipInfo = null;
        try {
            // Any exception from Gson is swallowed and null is returned, so callers must handle a
            // null VipInfo.
            vipInfo = new GsonBuilder().create().fromJson(vipJson, VipInfo.class);
        } catch (Exception e) {

        }
        return vipInfo;
    }

    /**
     * 设置vip信息
     *
     * @param context
     * @param vipInfo
     */
    public static void setVipFlag(Context context, VipInfo vipInfo) {
        // Serializes with a default Gson and stores the JSON string under the same per-user key
        // that getVipFlag reads.
        String vipJson = new GsonBuilder().create().toJson(vipInfo);
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "VIP_INFO_FLAG"), vipJson);
    }

    /**
     * 获取会员vip等级
     *
     * @param context
     */
    public static int getUserLevel(Context context) {
        // Default 0 through the two-argument getter when no level was stored.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "user_rank_level"));
    }

    /**
     * 设置会员vip等级
     *
     * @param context
     */
    public static void setUserLevel(Context context, int level) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "user_rank_level"), level);
    }

    /**
     * 获取该账户是否是白名单vip
     *
     * @param context
     */
    public static boolean getWhiteVip(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "is_white_vip"), false);
    }

    /**
     * 设置该账户是否是白名单vip
     *
     * @param context
     */
    public static void setWhiteVip(Context context, boolean isWhiteVip) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "is_white_vip"), isWhiteVip);
    }

    /**
     * 获取会员中心提示状态
     *
     * @param context
     */
    public static boolean getVipCentreStatus(Context context) {
        // The two-argument getter gives false when absent, and that false is then cached.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "new_vip_centre_tip"));
    }

    /**
     * 设置会员中心提示状态
     *
     * @param context
     */
    public static void setVipCentreStatus(Context context, boolean status) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "new_vip_centre_tip"), status);
    }

    /**
     * 获取友盟开发者新回复状态
     *
     * @param context
     */
    public static boolean getUMengDevReplyStatus(Context context) {
        // Same shape as getVipCentreStatus, on the "new_umeng_dev_reply" key.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "new_umeng_dev_reply"));
    }

    /**
     * 设置友盟开发者新回复状态
     *
     * @param context
     */
    public static void setUMengDevReplyStatus(Context context, boolean status) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "new_umeng_dev_reply"), status);
    }

    /**
     * 获取通讯录是否首次打开
     *
     * @param context
     */
    public static boolean getAddressListFirstOpen(Context context) {
        // Defaults to true, so the address list counts as opened for the first time until
        // something stores false.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "address_book_first_open"), true);
    }

    /**
     * 设置通讯录是否首次打开
     *
     * @param context
     */
    public static void setAddressListFirstOpen(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "address_book_first_open"), b);
    }

    /**
     * 获取cloud_large_than值
     *
     * @param context
     */
    public static int getLargeThanInt(Context context) {
        // Default 0 for the current user's "cloud_large_than" value.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "cloud_large_than"), 0);
    }

    /**
     * 设置cloud_large_than值
     *
     * @param context
     */
    public static void setLargnThanInt(Context context, int inf) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "cloud_large_than"), inf);
    }

    /**
     * 获取云端剩余空间(int)
     *
     * @param context
     */
    public static int getFreeSizeInt(Context context) {
        // "cloud_free_size" (int) and "cloud_free_size_long" (long) are separate entries; writing
        // one does not update the other.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "cloud_free_size"), 0);
    }

    /**
     * 获取云端剩余空间
     *
     * @param context
     */
    public static long getFreeSize(Context context) {
        // Reads the long variant, 0 when absent.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "cloud_free_size_long"), 0);
    }

    /**
     * 设置云端剩余空间(int)
     *
     * @param context
     */
    public static void setFreeSizeInt(Context context, int inf) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "cloud_free_size"), inf);
    }

    /**
     * 设置云端剩余空间
     *
     * @param context
     */
    public static void setFreeSize(Context context, long inf) {
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "cloud_free_size_long"), inf);
    }

    /**
     * 获取云端总空间(int)
     *
     * @param context
     */
    public static int getTotalSizeInt(Context context) {
        // Like the free-size pair, the int and long total-size keys are independent entries.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "cloud_total_size"), 0);
    }

    /**
     * 获取云端总空间
     *
     * @param context
     */
    public static long getTotalSize(Context context) {
        // Reads the long variant, 0 when absent.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "cloud_total_size_long"), 0);
    }

    /**
     * 设置云端总空间(int)
     *
     * @param context
     */
    public static void setTotalSizeInt(Context context, int inf) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "cloud_total_size"), inf);
    }

    /**
     * 设置云端总空间
     *
     * @param context
     */
    public static void setTotalSize(Context context, long inf) {
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "cloud_total_size_long"), inf);
    }

    /**
     * 获取时间线剩余空间
     *
     * @param context
     */
    public static long getTimelineFreeInt(Context context) {
        // Despite the name, this returns the long stored under "cloud_tl_free_size", 0 when
        // absent.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "cloud_tl_free_size"), 0);
    }

    /**
     * 获取时间线总空间
     *
     * @param context
     */
    public static long getTimelineTotalInt(Context context) {
        // Reads the long stored under "cloud_tl_total_size", 0 when absent.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "cloud_tl_total_size"), 0);
    }

    /**
     * 设置时间线总空间
     *
     * @param context
     */
    public static void setTimelineTotalSize(Context context, long inf) {
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "cloud_tl_total_size"), inf);
    }

    /**
     * 设置时间线剩余空间
     *
     * @param context
     */
    public static void setTimelineFreeSize(Context context, long inf) {
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "cloud_tl_free_size"), inf);
    }

    /**
     * 获取家庭云总量
     *
     * @param context
     * @return
     */
    public static long getFamilyTotalSize(Context context) {
        // Per-user long, 0 when nothing was stored.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "familystore_totalsize_long"), 0);
    }

    /**
     * 设置家庭云总量
     *
     * @param context
     * @param totalSize
     */
    public static void setFamilyTotalSize(Context context, long totalSize) {

        // Logs the incoming value before storing it.
        TvLogger.i("su" ,"setFamilyTotalSize  maxTime " + totalSize);

        // Stored under a per-user key that getFamilyTotalSize reads back.
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "familystore_totalsize_long"), totalSize);
    }

    /**
     * 获取家庭云已使用容量
     *
     * @param context
     * @return
     */
    public static long getFamilyUsedSize(Context context) {
        // Per-user long, 0 when absent.
        return LocalConfigUtil.getLong(context, mixKeyWithNumber(context, "familystore_usedsize_long"), 0);
    }

    /**
     * 设置家庭云已使用容量
     *
     * @param context
     * @param usedSize
     */
    public static void setFamilyUsedSize(Context context, long usedSize) {

        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "familystore_usedsize_long"), usedSize);
    }

    /**
     * 获取是否主动退出
     *
     * @param context
     */
    public static boolean isActiveExit(Context context) {
        // Global key, not per-user, false when absent.
        return LocalConfigUtil.getBoolean(context, "is_active_exit_mcloud", false);
    }

    /**
     * 设置是否主动退出
     *
     * @param context
     * @param value
     */
    public static void setActiveExit(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, "is_active_exit_mcloud", value);
        // Reads the value back through the cache just written. This line calls
        // context.getPackageName() directly, so a null context throws here even though putBoolean
        // ignored it.
        LogUtil.e(context.getPackageName(), "isActiveExit " + isActiveExit(context) + "   " + value);
    }

    /**
     * 获取云端通讯录变更数量
     *
     * @param context
     */
    @SuppressWarnings("static-access")
    public static int getCloudContactChangeCount(Context context) {
        // Default 0 through the two-argument getter.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "contact_cloud_change_count"));
    }

    /**
     * 设置云端通讯录变更数量
     *
     * @param context
     * @param count
     */
    @SuppressWarnings("static-access")
    public static void setCloudContactChangeCount(Context context, int count) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "contact_cloud_change_count"), count);
    }

    /**
     * 获取本地通讯录变更数量
     *
     * @param context
     */
    @SuppressWarnings("static-access")
    public static int getContactChangeCount(Context context) {
        // Local and cloud change counts use different per-user keys, so each is tracked
        // independently.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "contact_local_change_count"));
    }

    /**
     * 保存本地通讯录变更数量
     *
     * @param context
     * @param count
     */
    @SuppressWarnings("static-access")
    public static void setContactChangeCount(Context context, int count) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "contact_local_change_count"), count);
    }

    /**
     * 获取本地联系人数量
     *
     * @param context
     */
    public static int getContactCount(Context context) {
        // -1 means the count was never stored. The key is global, not per-user.
        return LocalConfigUtil.getInt(context, "contact_count", -1);
    }

    /**
     * 保存本地联系人数量
     *
     * @param context
     * @param count
     */
    public static void setContactCount(Context context, int count) {
        LocalConfigUtil.putInt(context, "contact_count", count);
        LogUtil.d(TAG, "保存本地联系人数量" + count);
    }

    /**
     * 获取本地图片视频数量
     *
     * @param context
     */
    public static int getImageAndVideoCount(Context context) {
        // -1 means the count was never stored. The key is global.
        return LocalConfigUtil.getInt(context, "image_and_video_count", -1);
    }

    /**
     * 保存本地图片视频数量
     *
     * @param context
     * @param count
     */
    public static void setImageAndVideoCount(Context context, int count) {
        LocalConfigUtil.putInt(context, "image_and_video_count", count);
        LogUtil.d(TAG, "保存本地图片视频数量:" + count);
    }

    /**
     * 获取本地推广活动已变更信息
     *
     * @param context
     * @return
     */
    public static boolean getMarketingActivitesChanged(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "new_marketing_activites"));
    }

    /**
     * 设置本地推广活动已变更信息
     *
     * @param context
     * @param changeFlag
     */
    public static void setMarketingActivitesChanged(Context context, boolean changeFlag) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "new_marketing_activites"), changeFlag);
    }

    /**
     * 获取本地推广活动数量
     *
     * @param context
     * @return
     */
    public static int getMarketingAdvertCount(Context context) {
        // Per-user count, 0 when absent. The setters below read this value to update the launcher
        // badge.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "new_marketing_advert_count"));
    }

    /**
     * 设置本地推广活动数量
     *
     * @param context
     * @param count
     */
    public static void setMarketingAdvertCount(Context context, int count) {
        // The count is stored and then read back through the cache, so the badge shows the count
        // just written.
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "new_marketing_advert_count"), count);

        // BadgeUtil is handed the stored marketing count for the current user.
        BadgeUtil.applyBadgeCount(context, getMarketingAdvertCount(context));
    }

    /**
     * 设置本地推广活动数量
     *
     * @param context
     * @param channel
     */
    public static void setMarketingAdvertCount(Context context, int count, String channel) {
        // The default key is "new_marketing_advert_count". Only the exact channel string "2904"
        // switches to "homepage_new_advert_count"; a null channel keeps the default.
        String key = "new_marketing_advert_count";
        if ("2904".equals(channel)) {
            key = "homepage_new_advert_count";
        }
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, key), count);

        // The badge is always taken from "new_marketing_advert_count". For example,
        // setMarketingAdvertCount(ctx, 5, "2904") stores 5 under the homepage key, and the badge
        // number stays as it was.
        BadgeUtil.applyBadgeCount(context, getMarketingAdvertCount(context));
    }

    /**
     * 获取公众号是否变更
     *
     * @param context
     */
    public static boolean getPubicAccountsChanged(Context context) {
        // Defaults to true, so public accounts count as changed until false is stored.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "new_public_accounts"), true);
    }

    /**
     * 设置公众号是否变更
     *
     * @param context
     * @param changeFlag
     */
    public static void setPublicAccountsChanged(Context context, boolean changeFlag) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "new_public_accounts"), changeFlag);
    }

    /**
     * 开机logo背景图名称
     *
     * @param context
     * @return
     */
    public static String getBootLogoBgName(Context context) {
        // Global key, "" when absent.
        return LocalConfigUtil.getString(context, "boot_logo_bg_name");
    }

    /**
     * 开机logo背景图名称
     *
     * @param context
     */
    public static void setBootLogoBgName(final Context context, String name) {
        LocalConfigUtil.putString(context, "boot_logo_bg_name", name);
    }

    /**
     * 获取最新开机logo广告图对应ID
     *
     * @param context
     * @return
     */
    public static int getLastLogoAdvertId(Context context) {
        // -1 when no advert id was recorded. The key is global.
        return LocalConfigUtil.getInt(context, "last_logo_advert_id", -1);
    }

    /**
     * 设置最新开机logo广告图id
     *
     * @param context
     * @param id
     */
    public static void setLastLogoAdvertId(Context context, int id) {
        LocalConfigUtil.putInt(context, "last_logo_advert_id", id);
    }

    /**
     * 获取上次开机logo列表广告ids
     *
     * @param context
     * @return
     */
    public static String getLastLogoAdvertListIds(Context context) {
        // Global, "" when absent.
        return LocalConfigUtil.getString(context, "last_logo_advert_list_ids", "");
    }

    /**
     * 设置开机logo列表广告ids
     *
     * @param context
     * @param listIds
     */
    public static void setLastLogoAdvertListIds(Context context, String listIds) {
        LocalConfigUtil.putString(context, "last_logo_advert_list_ids", listIds);
    }

    /**
     * 获取活动红点时间
     *
     * @param context
     * @param ActivityCode
     * @return
     */
    public static long getLastActivityRedPagerTime(Context context, String ActivityCode) {
        // The activity code is appended to the base name before the phone prefix is added. For
        // example, code "A1" gives "<phone>activity_list_red_papger_timeA1".
        return LocalConfigUtil.getLong(context,
                mixKeyWithNumber(context, "activity_list_red_papger_time" + ActivityCode), 0);
    }

    /**
     * 设置活动红点时间
     *
     * @param context
     * @param ActivityCode
     * @param id
     */
    public static void setLastActivityRedPagerTime(Context context, String ActivityCode, long id) {
        // Uses the same key construction as the getter, so the code string must match exactly.
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "activity_list_red_papger_time" + ActivityCode),
                id);
    }


    /**
     * 获取多级目录同步token
     *
     * @param context
     * @param catalogID
     * @return
     */
    public static long getCatalogIDSynToken(Context context, String catalogID) {
        // The key is "user_nd_id" plus "CATALOG_ID_SYNC_KEY" plus the catalog ID, so each catalog
        // keeps its own token. 0 is returned when none was saved.
        return LocalConfigUtil.getLong(context, mixKeyWithUserId(context, "CATALOG_ID_SYNC_KEY" + catalogID), 0);
    }

    /**
     * 保存多级目录同步token
     *
     * @param context
     * @param catalogID
     * @param nextToken
     */
    public static void setCatalogIDSynToken(Context context, String catalogID, long nextToken) {
        // A later call for the same catalog overwrites the earlier token.
        LocalConfigUtil.putLong(context, mixKeyWithUserId(context, "CATALOG_ID_SYNC_KEY" + catalogID), nextToken);
    }

    /**
     * 获取目录快照token
     *
     * @param context
     * @param catalogID
     * @return
     */
    public static long getCatalogIDSnapshotToken(Context context, String catalogID) {
        // Same construction with "CATALOG_ID_SNAPSHOT_KEY", kept apart from the sync token.
        return LocalConfigUtil.getLong(context, mixKeyWithUserId(context, "CATALOG_ID_SNAPSHOT_KEY" + catalogID), 0);
    }

    /**
     * 保存目录快照token
     *
     * @param context
     * @param catalogID
     * @param nextToken
     */
    public static void setCatalogIDSnapshotToken(Context context, String catalogID, long nextToken) {
        LocalConfigUtil.putLong(context, mixKeyWithUserId(context, "CATALOG_ID_SNAPSHOT_KEY" + catalogID), nextToken);
    }

    /**
     * 相片备份网络策略
     */
    public static void setAutoBackupWifiSet(Context context, int type) {
        // Stores the raw policy code per user. getAutoBackupWifiSet treats only 1 as Wi-Fi only.
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "only_wifi_autobackup"), type);
    }

    /**
     * 相片备份策略是否 WiFi网络下备份
     */
    public static boolean getAutoBackupWifiSet(final Context context) {
        // For example, a stored 1 gives true, while an absent value (default 0), 2 or 3 gives
        // false.
        return getAutoBackupWifiIntSet(context) == 1;
    }

    /**
     * 相片备份网络策略
     */
    public static int getAutoBackupWifiIntSet(final Context context) {
        // Default 0 when the user never chose a policy.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "only_wifi_autobackup"), 0);
    }

    /**
     * 图片浏览自动备份是否开启
     */
    public static void setAutoBackupSyncSet(final Context context, final boolean isAutoImg) {
        LocalConfigUtil.putBoolean(context, "setting_auto_sync_autobackup", isAutoImg);
    }

    /**
     * 图片浏览自动备份是否开启
     */
    public static boolean getAutoBackupSyncSet(final Context context) {
        // Global key that defaults to true.
        return LocalConfigUtil.getBoolean(context, "setting_auto_sync_autobackup", true);
    }

    /**
     * 我的相册未读信息
     *
     * @param context
     */
    public static void setMyAlbumUnreadInfo(Context context, String info) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "my_album_unread_info"), info);
    }

    public static String getMyAlbumUnreadInfo(Context context) {
        // Per-user string, "" when absent.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "my_album_unread_info"), "");
    }

    /**
     * 首次恢复图片状态
     *
     * @param context
     */
    public static void setImageRestoreFirstState(Context context, boolean info) {
        LocalConfigUtil.putBoolean(context, "image_restore_first_state", info);
    }

    public static boolean getImageRestoreFirstState(Context context) {
        // Two-argument getter, so false when absent.
        return LocalConfigUtil.getBoolean(context, "image_restore_first_state");
    }

    public static void setVideoRestoreFirstState(Context context, boolean info) {
        LocalConfigUtil.putBoolean(context, "video_restore_first_state", info);
    }

    public static boolean getVideoRestoreFirstState(Context context) {
        return LocalConfigUtil.getBoolean(context, "video_restore_first_state");
    }

    /**
     * 图片质量
     *
     * @param context
     */
    public static void setImageQuality(Context context, int qty) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, IMAGE_QUALITY), qty);
    }

    public static int getImageQuality(Context context) {
        // -1 marks that no quality was chosen by this user.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, IMAGE_QUALITY), -1);
    }

    public static void setImageDialogShow(Context context, boolean isShow) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, IMAGE_DIALOG_SHOW), isShow);
    }

    public static boolean getImageDialogShow(Context context) {
        // Defaults to true, so the dialog shows until false is stored.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, IMAGE_DIALOG_SHOW), true);
    }

    /**
     * 授权弹窗状态
     *
     * @param context
     */
    public static boolean getIntruduceStatus(Context context, String action, String phoneNumber) {
        // The key is action + "_" + phoneNumber, using the phone number passed in rather than the
        // stored one. Defaults to true.
        return LocalConfigUtil.getBoolean(context, action + "_" + phoneNumber, true);
    }

    public static void setIntruduceStatus(Context context, String action, String phoneNumber, boolean status) {
        LocalConfigUtil.putBoolean(context, action + "_" + phoneNumber, status);
    }

    /**
     * 是否显示客服
     *
     * @param context
     */
    public static boolean getCustomerServiceShow(Context context) {
        // Global key that defaults to true.
        return LocalConfigUtil.getBoolean(context, "CUSOMER_SERVICE_SHOW", true);
    }

    public static void setCustomerServiceShow(Context context, boolean status) {
        LocalConfigUtil.putBoolean(context, "CUSOMER_SERVICE_SHOW", status);
    }

    public static void setFirstOpenMCloudDate(final Context context, final Date date) {
        // date must be non-null, since getTime() is called on it. It is stored as epoch
        // milliseconds.
        LocalConfigUtil.putLong(context, "first_open_mcloud_time", date.getTime());
        LogUtil.d(TAG, "首次打开彩云时间:" + date.toLocaleString());
    }

    public static long getFirstOpenMCloudDate(final Context context) {
        // -1 means the first-open time was never recorded.
        return LocalConfigUtil.getLong(context, "first_open_mcloud_time", -1);
    }

    public static void setContactBackupRemindDate(final Context context, final Date date) {
        // date must be non-null. It is stored as epoch milliseconds under a global key.
        LocalConfigUtil.putLong(context, "remind_contact_backup_time", date.getTime());
        LogUtil.d(TAG, "更新通讯录备份提醒时间：" + date.toLocaleString());
    }

    /**
     * 获取通讯录更新提醒设置的时间
     *
     * @param context
     * @return
     */
    public static long getContactBackupRemindDate(final Context context) {
        // -1 when no reminder time was stored.
        return LocalConfigUtil.getLong(context, "remind_contact_backup_time", -1);
    }

    public static void setContactBackupRemindFirstState(final Context context, final boolean value) {
        LocalConfigUtil.putBoolean(context, "remind_contact_backup_first", value);
        LogUtil.d(TAG, "首次提醒通讯录备份");
    }

    /**
     * 获取是否是第一次提醒
     *
     * @param context
     * @return
     */
    public static boolean getContactBackupRemindFirstState(final Context context) {
        // Global flag, false when absent.
        return LocalConfigUtil.getBoolean(context, "remind_contact_backup_first", false);
    }

    public static void setAlbumBackupRemindDate(final Context context, final Date date) {
        // Same storage as setContactBackupRemindDate, under the album reminder key.
        LocalConfigUtil.putLong(context, "remind_album_backup_time", date.getTime());
        LogUtil.d(TAG, "更新相册提醒时间：" + date.toLocaleString());
    }

    /**
     * 获取相册备份提醒设置的时间
     *
     * @param context
     * @return
     */
    public static long getAlbumBackupRemindDate(final Context context) {
        // -1 when no album reminder time was stored.
        return LocalConfigUtil.getLong(context, "remind_album_backup_time", -1);
    }

    public static void setAlbumBackupRemindFirstState(final Context context, final boolean value) {
        LocalConfigUtil.putBoolean(context, "remind_album_backup_first", value);
        LogUtil.d(TAG, "首次提醒相册备份");
    }

    /**
     * 获取是否是第一次提醒
     *
     * @param context
     * @return
     */
    public static boolean getAlbumBackupRemindFirstState(final Context context) {
        // Global flag, false when absent.
        return LocalConfigUtil.getBoolean(context, "remind_album_backup_first", false);
    }

    public static void setNotificationHoldOn(final Context context, final boolean value) {
        LocalConfigUtil.putBoolean(context, "set_notification_hold_on", value);
    }

    public static boolean getNotificationHoldOn(final Context context) {
        // Defaults to true when absent.
        return LocalConfigUtil.getBoolean(context, "set_notification_hold_on", true);
    }

    public static void setHideEmailHoldOn(final Context context, final boolean value) {
        LocalConfigUtil.putBoolean(context, "SET_HIDE_EMAIL_HOLD_ON", value);
    }

    public static boolean getHideEmailHoldOn(final Context context) {
        // Defaults to false when absent.
        return LocalConfigUtil.getBoolean(context, "SET_HIDE_EMAIL_HOLD_ON", false);
    }

    public static int getConfirmStarupAgreeRecord(final Context context) {
        // 0 when no confirmation was recorded.
        return LocalConfigUtil.getInt(context, "startup_agreement_confirm_record", 0);
    }

    public static boolean isAgreeProtocol(final Context context) {
        // Reads "first_show_user_protocol_update_version", not the key written by
        // recordConfirmStarupAgree. Any value above 0 counts as agreed, and the absent default 0
        // gives false.
        return LocalConfigUtil.getInt(context, "first_show_user_protocol_update_version") > 0 ? true : false;
    }

    /**
     * 记录点击了确定
     */
    public static void recordConfirmStarupAgree(final Context context, final int value) {
        LocalConfigUtil.putInt(context, "startup_agreement_confirm_record", value);
    }

    /**
     * 记录上一次HTML重定向地址
     *
     * @param context
     * @param url
     */
    public static void setLastLaunchUrl(Context context, String url) {
        // Per-user "last_launch_url". setShareJumpUrl uses the same name without a prefix, so the
        // two share one entry only while no phone number is stored.
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "last_launch_url"), url);
    }

    /**
     * 获取上一次HTML重定向地址
     *
     * @param context
     */
    public static String getLastLaunchUrl(Context context) {
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "last_launch_url"), "");
    }

    public static void setFilenameNewlineShow(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "SET_FILENAME_NEWLINE_SHOW"), value);
    }

    public static boolean getFilenameNewlineShow(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "SET_FILENAME_NEWLINE_SHOW"), false);
    }

    public static void setFolderShareNum(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "folderShareUpperNum"), value);
    }

    public static int getFolderShareNum(Context context) {
        // Per-user limit, 0 when absent.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "folderShareUpperNum"));
    }

    public static void setFileShareNum(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "fileShareUpperNum"), value);
    }

    public static int getFileShareNum(Context context) {
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "fileShareUpperNum"));
    }

    public static void setUploadUpperSize(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "uploadFileUpperSize"), value);
    }

    public static int getUploadUpperSize(Context context) {
        // Per-user limit, 0 when absent.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "uploadFileUpperSize"));
    }

    public static void setOnceOpeFileNum(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "onceOperateFileNum"), value);
    }

    public static int getOnceOpeFileNum(Context context) {
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "onceOperateFileNum"));
    }

    public static void setOnceOpCatalogNum(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "onceOperateCatalogNum"), value);
    }

    public static int getOnceOpCatalogNum(Context context) {
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "onceOperateCatalogNum"));
    }

    public static void setRecycleDays(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "recycleKeepDays"), value);
    }

    public static int getRecycleDays(Context context) {
        // Per-user value, 0 when absent.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "recycleKeepDays"));
    }

    public static void setSyncCompletedFlag(Context context, boolean value) {
        // The literal here matches SYNC_COMPLETED_FLAG; getter and setter must keep the same
        // string.
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "sync_completed_flag"), value);
    }

    public static boolean getSyncCompletedFlag(Context context) {
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "sync_completed_flag"), false);
    }

    public static void setDynamicHideFlag(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "dynamic_hide_flag"), value);
    }

    public static boolean getDynamicHideFlag(Context context) {
        // The literal here matches DYNAMIC_HIDE_FLAG; the setter uses the same string.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "dynamic_hide_flag"), false);
    }

    public static void setContactLocalChanged(Context context, boolean value) {
        // Global flag, not prefixed with the phone number.
        LocalConfigUtil.putBoolean(context, "contacts_local_changed", value);
    }

    public static boolean getContactLocalChanged(Context context) {
        return LocalConfigUtil.getBoolean(context, "contacts_local_changed", false);
    }

    public static void setContactLocalNum(Context context, int value) {
        LocalConfigUtil.putInt(context, "contacts_local_number", value);
    }

    public static int getContactLocalNum(Context context) {
        // Global int, 0 when absent.
        return LocalConfigUtil.getInt(context, "contacts_local_number", 0);
    }

    public static void setContactsDifferencesClose(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "contacts_differences_close_autosync"), value);
    }

    public static boolean getContactsDifferencesClosee(Context context) {
        // Per-user flag, false when absent. The "_by" variant below is a separate key.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "contacts_differences_close_autosync"), false);
    }

    public static void setContactsChange(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "contacts_change_greater_cont"), value);
    }

    public static boolean getContactsChange(Context context) {
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "contacts_change_greater_cont"), false);
    }

    public static void setTransWifi(Context context, boolean value) {
        // Delegates to the LocalConfigUtil in the mtkit package, not to the nested class, so this
        // value is not kept in the "CCLOUND" store through propreties.
        com.chinamobile.mtkit.util.LocalConfigUtil.setTransWifi(context, value);
    }

    public static boolean getTransWifi(Context context) {
        return com.chinamobile.mtkit.util.LocalConfigUtil.getTransWifi(context);
    }

    public static void setWifiSet(Context context, boolean value) {
        // Stores a per-user flag under "only_wifi_transfer".
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "only_wifi_transfer"), value);
    }

    public static boolean getWifiSet(Context context) {
        return false;
    }

    public static void setContactsDifferencesCloseBy(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "contacts_differences_close_autosync_by"), value);
    }

    public static boolean getContactsDifferencesCloseeBy(Context context) {
        // Separate from getContactsDifferencesClosee because of the "_by" suffix.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "contacts_differences_close_autosync_by"), false);
    }

    public static void setFirstSyncDirError(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "has_first_syncdir_err"), value);
    }

    public static boolean hasFirstSyncDirError(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "has_first_syncdir_err"), false);
    }

    /**
     * 首次进入新版本引导页
     *
     * @param context
     * @param versionCode
     */
    public static void setHasEnterLatestVersion(Context context, int versionCode) {
        // Records the version code the user has entered, per phone number.
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "app_version"), versionCode);
    }

    public static boolean getFirstEnterLatestVersion(Context context, int versionCode) {
        // For example, with 3 stored, versionCode 5 gives true. After
        // setHasEnterLatestVersion(ctx, 5), the same call gives false. With nothing stored, any
        // positive code gives true.
        return versionCode > LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "app_version"), 0);
    }

    public static void setGroupUploadSeqNo(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, GROUP_UPLOAD_SEQNO), value);
    }

    public static int getGroupUploadSeqNo(Context context) {
        // Per-user sequence number, 0 when absent. Nothing here increments it; callers set it.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, GROUP_UPLOAD_SEQNO), 0);
    }

    /**
     * 上次弹框时间，为获取新用户特权礼包使用
     *
     * @param context
     * @param time
     */
    public static void setLastShowSpaceDlgTime(Context context, long time) {
        // Prefixed with the McsConfig "user_sysid" value instead of the phone number.
        LocalConfigUtil.putLong(context, McsConfig.get("user_sysid") + "LAST_SHOW_SPACE_DLG_TIME", time);
    }

    /**
     * 上次弹框时间，为获取新用户特权礼包使用
     *
     * @param context
     */
    public static long getLastShowSpaceDlgTime(Context context) {
        // -1 when no dialog time was recorded for this user id.
        return LocalConfigUtil.getLong(context, McsConfig.get("user_sysid") + "LAST_SHOW_SPACE_DLG_TIME", -1);
    }

    /**
     * 保存用户昵称
     *
     * @param context
     * @param nickname
     */
    public static void setUserExtNickname(Context context, String nickname) {
        LocalConfigUtil.putString(context, McsConfig.get("user_sysid") + "USER_EXT_NICKNAME", nickname);
    }

    /**
     * 获取用户昵称
     *
     * @param context
     */
    public static String getUserExtNickname(Context context) {
        // The two-argument getter gives "" when no nickname was stored for this user id.
        return LocalConfigUtil.getString(context, McsConfig.get("user_sysid") + "USER_EXT_NICKNAME");
    }

    /**
     * 保存用户昵称修改时间
     *
     * @param context
     * @param time
     */
    public static void setUserExtNicknameUpdateTime(Context context, String time) {
        LocalConfigUtil.putString(context, McsConfig.get("user_sysid") + "USER_EXT_NICKNAME_UPDATETIME", time);
    }

    /**
     * 获取用户昵称修改时间
     *
     * @param context
     */
    public static String getUserExtNicknameUpdateTime(Context context) {
        // "" when absent, through the two-argument getter.
        return LocalConfigUtil.getString(context, McsConfig.get("user_sysid") + "USER_EXT_NICKNAME_UPDATETIME");
    }

    /**
     * 保存头像地址
     *
     * @param context
     * @param url
     */
    public static void setUserPortrait(Context context, String url) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "user_small_portraiturl_"), url);
    }

    /**
     * 获取头像地址
     *
     * @param context
     */
    public static String getUserPortrait(Context context) {
        // Per-user URL, "" when absent.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "user_small_portraiturl_"), "");
    }

    /**
     * 记录上次备份时间
     *
     * @param lastTime
     */
    public static void setLastBackupImageTime(Context context, long lastTime) {
        LocalConfigUtil.putLong(context, "last_backup_imege_time_reminder", lastTime);
    }

    /**
     * 获取上次备份时间
     */
    public static long getLastBackupImageTime(Context context) {
        // Global key, -1 when absent.
        return LocalConfigUtil.getLong(context, "last_backup_imege_time_reminder", -1);
    }

    /**
     * 记录上次备份本地图片时间
     */
    public static void setBackupLocImgTime(Context context, long time) {
        LocalConfigUtil.putLong(context, McsConfig.get("user_sysid") + "back_up_local_img_last_time", time);
    }

    /**
     * 获取上次备份本地图片时间
     */
    public static long getBackupLocImgTime(Context context) {
        // Two-argument getter, so 0 when absent. The same key is used by the setter above.
        return LocalConfigUtil.getLong(context, McsConfig.get("user_sysid") + "back_up_local_img_last_time");
    }

    /**
     * 记录上次引导时间
     */
    public static void setLastGuideTime(Context context, long time) {
        LocalConfigUtil.putLong(context, McsConfig.get("user_sysid") + "DEL_UPLOADED_GUIDE", time);
    }

    /**
     * 获取上次引导时间
     */
    public static long getLastGuideTime(Context context) {
        // Keyed by user id, 0 when absent.
        return LocalConfigUtil.getLong(context, McsConfig.get("user_sysid") + "DEL_UPLOADED_GUIDE", 0);
    }

    /**
     * 是否不再提示微信备份
     */
    public static void setNoPromptWechatBackup(Context context, boolean noPrompt) {
        LocalConfigUtil.putBoolean(context, McsConfig.get("user_sysid") + "NO_PROMPT_WECHAT_BACKUP", noPrompt);
    }

    public static boolean getNoPromptWechatBackup(Context context) {
        // Keyed by user id, false when absent.
        return LocalConfigUtil.getBoolean(context, McsConfig.get("user_sysid") + "NO_PROMPT_WECHAT_BACKUP", false);
    }

    /**
     * 是否覆盖安装
     */
    public static void setCoverInstallStatus(Context context, boolean isConverInstall) {
        LocalConfigUtil.putBoolean(context, "is_conver_install", isConverInstall);
    }

    /**
     * 是否覆盖安装
     */
    public static boolean getCoverInstallStatus(Context context) {
        // Two-argument getter, so false when absent.
        return LocalConfigUtil.getBoolean(context, "is_conver_install");
    }

    /**
     * 记录签到时间
     */
    public static void recordSignTime(Context context, long signTime) {
        LocalConfigUtil.putLong(context, "sign_in_time", signTime);
    }

    public static long getSignTime(Context context) {
        // Two-argument getter, so 0 when no sign-in time was recorded.
        return LocalConfigUtil.getLong(context, "sign_in_time");
    }

    /**
     * token过期需要重新登录
     */
    public static void setTokenOverTimeLogin(Context context, boolean isOverTimes) {
        LocalConfigUtil.putBoolean(context, "is_token_over_time_hand_login", isOverTimes);
    }

    public static boolean isTokenOverTimeLogin(Context context) {
        // Global flag, false when absent.
        return LocalConfigUtil.getBoolean(context, "is_token_over_time_hand_login", false);
    }

    /**
     * 分享跳转地址
     *
     * @param url
     */
    public static void setShareJumpUrl(Context context, String url) {
        // Unprefixed "last_launch_url", separate from the per-user entry used by setLastLaunchUrl
        // once a phone number is stored.
        LocalConfigUtil.putString(context, "last_launch_url", url);
    }

    public static String getShareJumpUrl(Context context) {
        return LocalConfigUtil.getString(context, "last_launch_url", "");
    }

    public static void setShareJumpJsonString(Context context, String jsonString) {
        // Global key, "" when absent on read.
        LocalConfigUtil.putString(context, "share_jump_json", jsonString);
    }

    public static String getShareJumpJsonString(Context context) {
        return LocalConfigUtil.getString(context, "share_jump_json", "");
    }

    public static void setShareJumpJsonData(Context context, String jsonData, String key) {
        // The caller's key is phone-prefixed, so the same key name keeps separate data for each
        // user.
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, key), jsonData);
    }

    public static String getShareJumpJsonData(Context context, String key) {
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, key), "");
    }

    /**
     * 获取短信通知设置
     */
    public static boolean getNotifySmsSetting(Context context) {
        // Per-user, defaults to true.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "sms_notify_setting"), true);
    }

    /**
     * 设置短信通知设置
     */
    public static void setNotifySmsSetting(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "sms_notify_setting"), b);
    }

    /**
     * 获取分享通知设置
     */
    public static boolean getNotifyShareSetting(Context context) {
        // Per-user, defaults to true.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "share_notify_setting"), true);
    }

    /**
     * 设置分享通知设置
     */
    public static void setNotifyShareSetting(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "share_notify_setting"), b);
    }

    /**
     * 获取短信自动同步设置
     */
    public static boolean getSMSAutoSyncSeting(Context context) {
        // Per-user, defaults to false. The key is spelled "sms_suto_syn_setting" in both getter
        // and setter.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "sms_suto_syn_setting"), false);
    }

    /**
     * 设置短信自动同步开关
     */
    public static void setSMSAutoSyncOn(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "sms_suto_syn_setting"), b);
    }

    /**
     * 获取用户群组新消息数量
     */
    public static int getUserGroupNewMsgCount(Context context) {
        // Per-user count, 0 when absent.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "NEW_USER_GROUP_MSG_COUNT"));
    }

    /**
     * 设置用户群组新消息数量
     */
    public static void setUserGroupNewMsgCount(Context context, int count) {
        // Stores the group message count under its own per-user key.
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "NEW_USER_GROUP_MSG_COUNT"), count);

        BadgeUtil.applyBadgeCount(context, getMarketingAdvertCount(context));
    }

    /**
     * 保存获取文件夹创建分享权限
     */
    public static void setAllowFolderShare(Context context, boolean createEnable) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "allowFolderShare"), createEnable);
    }

    /**
     * 获取文件夹创建分享权限
     */
    public static boolean getAllowFolderShare(Context context) {
        // Per-user permission, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "allowFolderShare"), false);
    }


    public static void setLastShowTopTipTime(Context context, long time) {
        // Keyed by user id with "upload_local_img_last_time". The getter returns -1 when absent.
        LocalConfigUtil.putLong(context, McsConfig.get("user_sysid") + "upload_local_img_last_time", time);
    }

    public static long getLastShowTopTipTime(Context context) {
        return LocalConfigUtil.getLong(context, McsConfig.get("user_sysid") + "upload_local_img_last_time", -1);
    }

    public static void setCloudMigrateRecoveOnlyWifiSet(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context,
                mixKeyWithNumber(context, "SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP"), b);
    }

    public static boolean getCloudMigrateRecoveOnlyWifiSet(Context context) {
        // Recovery defaults to true, while the backup counterpart below defaults to false.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "SETTING_CLOUD_MIGRATE_RECOVE_ONLY_WIFI_AUTOBACKUP"), true);
    }

    public static void setCloudMigrateBackupOnlyWifiSet(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context,
                mixKeyWithNumber(context, "SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP"), b);
    }

    public static boolean getCloudMigrateBackupOnlyWifiSet(Context context) {
        // Defaults to false, unlike the recovery setting.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "SETTING_CLOUD_MIGRATE_BACKUP_ONLY_WIFI_AUTOBACKUP"), false);
    }

    public static void setCloudMigrateReopenAuto(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context,
                mixKeyWithNumber(context, "SETTING_CLOUD_MIGRATE_REOPEN_AUTO"), b);
    }

    public static boolean getCloudMigrateReopenAuto(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "SETTING_CLOUD_MIGRATE_REOPEN_AUTO"), false);
    }

    public static void setMigrateShow(Context context, int value) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "extra_from_show"), value);
    }

    public static int getMigrateShow(Context context) {
        // -1 when nothing was stored for this user.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "extra_from_show"), -1);
    }

    public static void setWeChatBackupOnlyWifiSet(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context,
                mixKeyWithNumber(context, "wechat_backup_only_wifi_autobackup"), b);
    }

    public static boolean getWeChatBackupOnlyWifiSet(Context context) {
        // Per-user, defaults to true.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "wechat_backup_only_wifi_autobackup"), true);
    }

    public static void setMusicBackupOnlyWifiSet(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context,
                mixKeyWithNumber(context, "music_backup_only_wifi_autobackup"), b);
    }

    public static boolean getMusicBackupOnlyWifiSet(Context context) {
        // Per-user, defaults to true.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "music_backup_only_wifi_autobackup"), true);
    }

    /**
     * 获取图片更新上次提醒时间
     */
    public static long getImageLastNotifiRemindDate(Context context) {
        // Global, -1 when absent.
        return LocalConfigUtil.getLong(context, "image_last_notification_remind_date", -1);
    }

    /**
     * 记录图片更新上次提醒时间
     */
    public static void setImageLastNotifiRemindDate(final Context context, final Date date) {
        // date must be non-null; it is stored as epoch milliseconds.
        LocalConfigUtil.putLong(context, "image_last_notification_remind_date", date.getTime());
        LogUtil.d(TAG, "上次提醒时间：" + date.toString());
    }

    public static void setMalfunctionCollectSetting(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context,
                mixKeyWithNumber(context, "malfunction_collect_setting"), b);
    }

    public static boolean getMalfunctionCollectSetting(Context context) {
        // Per-user, defaults to true.
        return LocalConfigUtil.getBoolean(context,
                mixKeyWithNumber(context, "malfunction_collect_setting"), true);
    }

    /**
     * 文件列表默认展示形式
     *
     * @return
     */
    public static int getFileManagerViewMode(Context context, int mode) {
        // The caller's mode is the default. On a miss it is cached, so a later call with another
        // default still gets the first one until a mode is set.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "file_mgr_view_mode"), mode);
    }

    public static void setFileManagerViewMode(Context context, int mode) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "file_mgr_view_mode"), mode);
    }

    /**
     * 文件列表默认排序方式
     *
     * @return
     */
    public static int getFileManagerSortType(Context context, int sortType) {
        // Same caching of the caller's default as getFileManagerViewMode.
        return LocalConfigUtil.getInt(context, mixKeyWithNumber(context, "file_mgr_sort_type"), sortType);
    }

    public static void setFileManagerSortType(Context context, int sortType) {
        LocalConfigUtil.putInt(context, mixKeyWithNumber(context, "file_mgr_sort_type"), sortType);
    }

    /**
     * 点赞气泡最新操作时间
     *
     * @param context
     * @param operateCode
     * @return
     */
    public static long getLastPrizeOperateTime(Context context, String operateCode) {
        // The operate code is appended before the phone prefix, so each code has its own time, 0
        // when absent.
        return LocalConfigUtil.getLong(context,
                mixKeyWithNumber(context, "last_operate_time" + operateCode), 0);
    }

    /**
     * 设置最新点赞气泡时间
     *
     * @param context
     * @param operateCode
     * @param time
     */
    public static void setLastPrizeOperateTime(Context context, long time, String operateCode) {
        LocalConfigUtil.putLong(context, mixKeyWithNumber(context, "last_operate_time" + operateCode),
                time);
    }

    /**
     * 点赞气泡
     *
     * @param context
     * @return
     */
    public static boolean getPrizeTag(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "prize_tag"));
    }

    /**
     * 点赞气泡
     *
     * @param context
     * @param b
     */
    public static void setPrizeTag(Context context, boolean b) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "prize_tag"), b);
    }

    public static void setInfiniteLevel(Context context, String value) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "INFINITE_LEVEL"), value);
    }

    public static String getInfiniteLevel(Context context) {
        // Per-user string, "" when absent.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "INFINITE_LEVEL"), "");
    }

    public static void setInfiniteDesc(Context context, String value) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "INFINITE_DESC"), value);
    }

    public static String getInfiniteDesc(Context context) {
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "INFINITE_DESC"), "");
    }

    public static void setInfiniteSubscribe(Context context, boolean value) {
        LocalConfigUtil.putBoolean(context, mixKeyWithNumber(context, "IS_INFINITE_SUBSCRIBE"), value);
    }

    public static boolean getInfiniteSubscribe(Context context) {
        // Per-user flag, false when absent.
        return LocalConfigUtil.getBoolean(context, mixKeyWithNumber(context, "IS_INFINITE_SUBSCRIBE"), false);
    }

    public static void setPullUp139ByMCloudTime(Context context, String time) {
        LocalConfigUtil.putString(context, mixKeyWithNumber(context, "pull_up_139_by_mcloud_time"), time);
    }

    public static String getPullUp139ByMCloudTime(Context context) {
        // null default; a missing time stays null and is read from the store on every call.
        return LocalConfigUtil.getString(context, mixKeyWithNumber(context, "pull_up_139_by_mcloud_time"), null);
    }

    public static void setShowShareGroup(Context context, boolean show) {
        LocalConfigUtil.putBoolean(context, "SHOW_SHARE_GROUP", show);
    }

    public static boolean isShowShareGroup(Context context) {
        // Global flag, defaults to true.
        return LocalConfigUtil.getBoolean(context, "SHOW_SHARE_GROUP", true);
    }

    public static void setNeedHandleUserUnregister(Context context, boolean need) {
        // Builds the same key mixKeyWithNumber would give, by concatenating the phone number
        // directly.
        LocalConfigUtil.putBoolean(context, getPhoneNumber(context) + "NEED_HANDLE_USER_UNREGISTER", need);
    }

    public static boolean needHandleUserUnregister(Context context) {
        return LocalConfigUtil.getBoolean(context, getPhoneNumber(context) + "NEED_HANDLE_USER_UNREGISTER", false);
    }

    /**
     * 相册公共广告隐藏状态
     *
     * @param context
     * @param advertType
     * @param hidden
     */
    public static void setAlbumPublicAdvertHidden(Context context, int advertType, boolean hidden) {
        // The flag and the current time are written together. The time is recorded even when
        // hidden is false.
        LocalConfigUtil.putBoolean(context, getAlbumPublicAdvertKey(context, advertType), hidden);
        LocalConfigUtil.putLong(context, getAlbumPublicAdvertCurrTimeKey(context, advertType), System.currentTimeMillis());
    }

    /**
     * 相册公共广告是否隐藏，仅在隐藏当天有效
     *
     * @param context
     * @param advertType
     * @return
     */
    public static boolean getAlbumPublicAdvertHidden(Context context, int advertType) {
        // Both must hold: the stored flag is true and it was stored today. The && skips the date
        // check when the flag is false.
        return LocalConfigUtil.getBoolean(context, getAlbumPublicAdvertKey(context, advertType))
                && isSameDay(context, advertType);
    }

    private static String getAlbumPublicAdvertKey(Context context, int advertType) {
        // For example, advert type 3 gives "ALBUM_PUBLIC_ADVERT_HIDDEN_<phone>_3".
        return "ALBUM_PUBLIC_ADVERT_HIDDEN_" + getPhoneNumber(context) + "_" + advertType;
    }

    private static String getAlbumPublicAdvertCurrTimeKey(Context context, int advertType) {
        // There is no underscore between "TIME" and the phone number, so this key never collides
        // with the flag key, for example "ALBUM_PUBLIC_ADVERT_HIDDEN_TIME<phone>_3".
        return "ALBUM_PUBLIC_ADVERT_HIDDEN_TIME" + getPhoneNumber(context) + "_" + advertType;
    }

    /**
     * 记录的隐藏时间是否与当前时间为同一天
     */
    private static boolean isSameDay(Context context, int advertType) {
        // 0 means no hide time was stored, which is treated as not the same day.
        long hiddenTime = LocalConfigUtil.getLong(context, getAlbumPublicAdvertCurrTimeKey(context, advertType), 0);
        if (hiddenTime == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Both calendars use the device's default time zone, so "same day" means the same local
        // calendar date. For example, a hide at 23:50 and a check at 00:10 the next day are
        // different days.
        Calendar hiddenCalendar = Calendar.getInstance();
        hiddenCalendar.setTime(new Date(hiddenTime));
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(currentTime));
        // Year, month and day of month must all match. For example, the same date one year later
        // fails on the YEAR comparison.
        return hiddenCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && hiddenCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                && hiddenCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);
    }


}
