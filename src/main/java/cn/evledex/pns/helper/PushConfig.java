/*
 * Persists push SDK state in three SharedPreferences files. A fixed "pst" file holds the service
 * switch, heartbeat time and restart flag. A file named after the host package holds login, auth,
 * bind and debug flags. "<package>.push_sync" holds synced values. Every write in the file goes
 * through the put*Value helpers at the bottom, which commit synchronously. The restart flag is
 * tied to protocolVersion(), so any stored value below the current version reads as "restart
 * needed".
 */
package cn.evledex.pns.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.evledex.pns.crypto.PayloadCodec;
import cn.evledex.pns.util.AppMetaData;
import cn.evledex.pns.util.CidUtils;

/**
 * Push SDK 配置的本地存取。
 */
public class PushConfig {

    /**
     * Service 运行状态
     */
    public static final class StatePrefs {
        private static final String SHARE_STATE = "pst";

        // Service 的启用/禁用  
        private static final String PST_STATE = "s_e";

        // 心跳时间  
        private static final String PST_HEARTBEAT = "h";

        // 是否重启的标记  
        private static final String PST_NEED_RESTART_BOOLE = "nd_restart";

        /**
         * Returns the same private "pst" file as the single-argument getPrefs below.
         */
        public static SharedPreferences getPrefs(Context context, int mode) {
            return context.getSharedPreferences(SHARE_STATE, Context.MODE_PRIVATE);
        }

        public static void setRestartFlag(Context context, boolean shouldRestart) {
            // 存0表示需要重启，存协议版本号表示无需重启
            short protocolVersion = (short) (shouldRestart ? 0 : protocolVersion());
            // The narrowed short widens to an int when stored: 0 means a restart is wanted,
            // otherwise the current protocol version, 31.
            putIntValue(getPrefs(context), PST_NEED_RESTART_BOOLE, protocolVersion);
        }

        public static boolean isRestartNeeded(Context context) {
            SharedPreferences pref = getPrefs(context);
            int value = pref.getInt(PST_NEED_RESTART_BOOLE, (short) 0);
            // A missing key reads as 0, so 31 > 0 reports a restart. After setRestartFlag(false)
            // stores 31, the check becomes 31 > 31, which is false.
            return (protocolVersion() > value);
        }

        /**
         * enabled，disabled，default
         *
         * @param context
         * @return
         */
        public static String getSwitchState(Context context) {
            // Returns "default" until setSwitchState has written "enabled" or "disabled".
            return getPrefs(context).getString(PST_STATE, "default");
        }

        public static void setSwitchState(Context context, boolean enable) {
            String value = enable ? "enabled" : "disabled";
            // Only a change from "disabled" to enabled marks a restart, and the old state must be
            // read before the new value is written below.
            if (enable) {
                if ("disabled".equals(getSwitchState(context))) {
                    setRestartFlag(context, true);
                }
            }
            putStringValue(getPrefs(context), PST_STATE, value);
        }

        public static void setHeartbeat(Context context, long time) {
            putLongValue(getPrefs(context), PST_HEARTBEAT, time);
        }

        public static long getHeartbeat(Context context) {
            // Returns 0 when no heartbeat was stored. PushSdk.heartbeat sends this value as the
            // timestamp of its task signal.
            return getPrefs(context).getLong(PST_HEARTBEAT, 0);
        }

        public static void clearHeartbeat(Context context) {
            // Removing the key makes later getHeartbeat calls return 0 again.
            getPrefs(context).edit().remove(PST_HEARTBEAT).commit();
        }

        private static SharedPreferences getPrefs(Context context) {
            return context.getSharedPreferences(SHARE_STATE, Context.MODE_PRIVATE);
        }
    }

    /**
     * 账号设置
     */
    public static final class AccountPrefs {
        // 是否debug状态  
        private static final String CFG_IS_DEBUG_LOGIN = "debug";
        private static final String PST_NDK_HELP_LIVE = "ndk_help_live";
        // 登陆名  
        private static final String LONGIN_VALUE = "cn.evledex.pns.LONGIN_VALUE";
        // 登陆类型  
        private static final String LONGIN_TYPE = "cn.evledex.pns.LONGIN_TYPE";
        // 设备ID  
        private static final String DEVICED_ID = "cn.evledex.pns.DEVICED_ID";
        // bind绑定状态
        private static final String CFG_BIND_STATUS_BOOLEAN = "bind_status";
        // 上次绑定的包名
        private static final String CFG_BIND_CACHE_STRING = "bind_cache";
        // 鉴权状态
        private static final String CFG_AUTH_STATUS_BOOLEAN = "auth_status";
        // 上次绑定时间
        private static final String CFG_BIND_TIME_LONG = "bind_time";

        /**
         * 存储登陆信息：PNSID和设备ID
         */
        public static void saveLoginInfo(Context ctx) {
            // Login type 0, the PNS id from app metadata and the current cid are written in one
            // commit, so all three are saved together.
            SharedPreferences.Editor editor = getPrefs(ctx).edit();
            String pns_id = AppMetaData.getPnsId(ctx);
            editor.putInt(LONGIN_TYPE, 0);
            editor.putString(LONGIN_VALUE, pns_id);
            editor.putString(DEVICED_ID, CidUtils.getCid(ctx));
            editor.commit();
        }

        public static String getLoginValue(Context context) {
            String result = getPrefs(context).getString(LONGIN_VALUE, "");
            // Falls back to the metadata PNS id both when nothing was saved and when an empty
            // string was saved.
            if (TextUtils.isEmpty(result)) {
                result = AppMetaData.getPnsId(context);
            }
            return result;
        }

        public static boolean isAuthed(Context context) {
            return getPrefs(context).getBoolean(CFG_AUTH_STATUS_BOOLEAN, false);
        }

        public static long getBindTime(Context context) {
            // With no saved bind time the default is the current time, so
            // RegistrationManager.isAuthExpired sees almost no elapsed time.
            return getPrefs(context).getLong(CFG_BIND_TIME_LONG, System.currentTimeMillis());
        }

        public static boolean isBound(Context context) {
            return getPrefs(context).getBoolean(CFG_BIND_STATUS_BOOLEAN, false);
        }

        public static String getBindCache(Context context) {
            // Empty string when no package is cached. RegistrationManager.checkBind treats that as
            // "init" and returns without rebinding.
            return getPrefs(context).getString(CFG_BIND_CACHE_STRING, "");
        }

        public static void setBindCache(Context context, String pkg) {
            putStringValue(getPrefs(context), CFG_BIND_CACHE_STRING, pkg);
        }

        /**
         * 是否debug状态,默认为非debug
         */
        public static boolean isDebug(Context ctx) {
            return getPrefs(ctx).getBoolean(CFG_IS_DEBUG_LOGIN, false);
        }

        public static boolean isNdkHelpLive(Context ctx) {
            // Defaults to true when never set, unlike the other flags in this class, which default
            // to false.
            return getPrefs(ctx).getBoolean(PST_NDK_HELP_LIVE, true);
        }

        private static SharedPreferences getPrefs(Context context) {
            // The file name is the host app's own package name, so each app keeps separate account
            // data.
            String prefName = context.getPackageName();
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        public static void setDebug(Context context, boolean isDebug) {
            putBooleanValue(getPrefs(context), CFG_IS_DEBUG_LOGIN, isDebug);
        }

        public static void setNdkHelpLive(Context context, boolean isHelp) {
            putBooleanValue(getPrefs(context), PST_NDK_HELP_LIVE, isHelp);
        }

        public static void setBound(Context context, boolean isBound) {
            putBooleanValue(getPrefs(context), CFG_BIND_STATUS_BOOLEAN, isBound);
        }

        public static void setAuthed(Context context, boolean authed) {
            putBooleanValue(getPrefs(context), CFG_AUTH_STATUS_BOOLEAN, authed);
        }

    }

    /**
     * Push SDK 同步的内容。
     */
    public static final class PushSyncPrefs {

        private static final String PST_RP = "rp";

        private static final String PST_TIMESAMP = "timesamp";

        private static final String PST_U = "u";

        private static final String PST_U2 = "u2";

        private static final String CFG_PRIORITY = "priority";

        public static void setRp(Context context, String rp) {
            putStringValue(getPushSyncPrefs(context), PST_RP, rp);
        }

        public static void setTimestamp(Context context, long timestamp) {
            putLongValue(getPushSyncPrefs(context), PST_TIMESAMP, timestamp);
        }

        public static String getRp(Context context) {
            // Returns null, not an empty string, when no rp has been stored.
            return getRpOrDefault(context, null);
        }

        /**
         * 获取同步的用户u2信息，解码后的
         *
         * @param context
         * @return
         */
        public static String getU2(Context context) {
            String u2 = getPushSyncPrefs(context).getString(PST_U2, "");
            // An empty or missing value is returned as is; only non-empty values are run through
            // PayloadCodec.decode.
            if (TextUtils.isEmpty(u2)) {
                return u2;
            }
            return PayloadCodec.decode(u2);
        }

        /**
         * 获取同步的用户u信息
         *
         * @param context
         * @return
         */
        public static String getU(Context context) {
            return getPushSyncPrefs(context).getString(PST_U, "");
        }

        public static void setU2(Context context, String u2) {
            // Encoded before storing, which is why getU2 decodes what it reads.
            u2 = PayloadCodec.encode(u2);
            putStringValue(getPushSyncPrefs(context), PST_U2, u2);
        }

        public static long getPriority(Context ctx) {
            // Returns 0 when unset. PushSdk.handleOnStart compares a restart intent's "priority"
            // extra with this value.
            return getPushSyncPrefs(ctx).getLong(CFG_PRIORITY, 0);
        }

        public static SharedPreferences getPushSyncPrefs(Context context) {
            // The file name is the package name plus ".push_sync".
            return context.getSharedPreferences(context.getPackageName() + ".push_sync", Context.MODE_PRIVATE);
        }

        public static String getRpOrDefault(Context context, String defaultValue) {
            return getPushSyncPrefs(context).getString(PST_RP, defaultValue);
        }

        /**
         * 重设用户信息
         *
         * @param ctx
         * @param u2
         */
        public static void resetUser(Context ctx, String u2) {
            putStringValue(getPushSyncPrefs(ctx), PST_U, "");
            // Clears u and stores the given u2 in two separate commits.
            putStringValue(getPushSyncPrefs(ctx), PST_U2, u2);
        }
    }

    /**
     * Each helper opens an editor, sets one key and calls commit(), which writes synchronously and
     * blocks the calling thread until the write finishes.
     */
    private static void putIntValue(SharedPreferences pref, String key, int value) {
        pref.edit().putInt(key, value).commit();
    }

    private static void putLongValue(SharedPreferences pref, String key, long value) {
        pref.edit().putLong(key, value).commit();
    }

    private static void putBooleanValue(SharedPreferences pref, String key, boolean value) {
        pref.edit().putBoolean(key, value).commit();
    }

    private static void putStringValue(SharedPreferences pref, String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public static short protocolVersion() {
        // Used as the restart-flag marker and as the priority PushSdk saves. 31 fits a short, so
        // the narrowing in setRestartFlag keeps it unchanged.
        return 31;
    }

}
