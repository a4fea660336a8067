package cn.evledex.pns.data.constant;

import android.net.ConnectivityManager;

/**
 * Shared string constants for intent actions, extras and component names used by the push service,
 * its receivers and the host app. Senders and receivers match these values literally, so changing
 * one breaks every party that still uses the old value.
 */
public class PushAction {

    // RPushService broadcast
    public static final String PNS_SERVICE_ACTION = "cn.evledex.pns.action.RichPush";
    /**
     * These component names build explicit ComponentName targets. They must equal the fully
     * qualified class names declared in the manifest, or the intent finds no target.
     */
    public static final String PNS_SERVICE_NAME = "cn.evledex.pns.service.RPushService";
    public static final String PNS_RECEIVER_NAME = "cn.evledex.pns.service.PushReceiver";
    public static final String KEEPALIVE_RECEIVER = "cn.evledex.pns.service.KeepAliveReceiver";
    public static final String INTENT_ACTION_PREFIX = "cn.evledex.pns.intent.";
    /**
     * Regex for any action that is the prefix followed by at least one character. The dots in the
     * prefix are unescaped, so each one matches any character.
     */
    public static final String INTENT_ACTION_PATTERN = "^" + INTENT_ACTION_PREFIX + ".{1,}";
    public static final String METHOD_START = "start";
    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";
    public static final String METHOD_RESTART = "restart";
    public static final String METHOD_REPLACE_DNS = "method_replace_dns";
    public static final String METHOD_BIND_ACTION = "method_bind_action";
    public static final String METHOD_AUTH_ACTION = "method_auth_action";
    public static final String METHOD_AUTH = "method_auth";
    public static final String METHOD_UNBIND_APP = "method_unbind_app";
    public static final String METHOD_UNBIND_SERVER = "method_unbind_server";
    public static final String METHOD_HEART_BEAT = "heartbeat";

    /**
     * Built from INTENT_ACTION_PREFIX, so these match INTENT_ACTION_PATTERN. For example,
     * MESSAGE_RECEIVED is "cn.evledex.pns.intent.MESSAGE".
     */
    public static final String MESSAGE_BUNDLE_RECEIVED = INTENT_ACTION_PREFIX + "BUNDLE_MESSAGE";
    public static final String MESSAGE_MI_RECEIVED = INTENT_ACTION_PREFIX + "MI_MESSAGE";
    public static final String MESSAGE_RECEIVED = INTENT_ACTION_PREFIX + "MESSAGE";
    public static final String MESSAGE_ACTION = INTENT_ACTION_PREFIX + "MESSAGE_ACTION";
    public static final String MESSAGE_CLICK = INTENT_ACTION_PREFIX + "MESSAGE_CLICK";

    public static final String PNS_REGISTER = INTENT_ACTION_PREFIX + "REGISTER";
    public static final String PNS_BIND_SYNC = INTENT_ACTION_PREFIX + "BIND_SYNC";
    public static final String PNS_REPORT = INTENT_ACTION_PREFIX + "REPORT";
    public static final String PNS_STOP = INTENT_ACTION_PREFIX + "STOP";
    public static final String PNS_START = INTENT_ACTION_PREFIX + "START";
    public static final String PNS_RECONNECT = INTENT_ACTION_PREFIX + "reconnect";
    public static final String PNS_HEARTBEAT = INTENT_ACTION_PREFIX + "heartbeat";
    public static final String PNS_METHOD = INTENT_ACTION_PREFIX + "METHOD";
    public static final String PNS_ASSIST_DAEMON = INTENT_ACTION_PREFIX + "DAEMON";
    public static final String PNS_CHANGE_DNS = INTENT_ACTION_PREFIX + "CHANGE_DNS";
    /**
     * These three literals do not start with INTENT_ACTION_PREFIX, so INTENT_ACTION_PATTERN does
     * not match them.
     */
    public static final String PNS_SLIENT_END = "cn.richiinfo.pns.intent.SLIENT_END";
    public static final String PNS_SLIENT_START = "cn.richinf.pns.intent.SLIENT_START";
    public static final String LiVE_ACTION_ONE = "cn.richiinfo.pns.intent.action.liveone";
    public static final String PNS_PUSH_TIME = INTENT_ACTION_PREFIX+ "PUSH_TIME";





    public static final String EXTRA_MESSAGE = "cn.evledex.extra_message";
    public static final String EXTRA_MESSAGE_TRANSFER = "cn.evledex.extra_message_transfer";
    public static final String EXTRA_TOPIC = "cn.evledex.extra_topic";
    public static final String EXTRA_UID = "cn.evledex.extra_uid";
    public static final String EXTRA_RESERVED = "cn.evledex.extra_reserved";
    public static final String EXTRA_ENCRYPTED = "cn.evledex.extra_encrypted";
    public static final String EXTRA_OK = "OK";
    public static final String EXTRA_REPORT = "report";
    public static final String EXTRA_DNS = "dns";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_APP_KEY = "app_key";
    public static final String EXTRA_BIND_NAME = "bind_name";
    public static final String EXTRA_BIND_STATUS = "bind_status";
    public static final String EXTRA_PACKAGE_NAME = "pkg_name";
    public static final String EXTRA_SYNC_STATUS = "sync_status";
    public static final String EXTRA_SYNC_TYPE = "sync_type";
    public static final String EXTRA_SYNC_FROM = "sync_from";
    public static final String EXTRA_SYNC_DATA = "sync_data";
    public static final String EXTRA_PRIORITY = "priority";
    public static final String EXTRA_APP = "app";
    /**
     * UID and KEY_STR_UID are the same key "uid", so either one reads the same extra.
     */
    public static final String UID = "uid";
    public static final String KEY_STR_UID = "uid";
    public static final String KEY_BUNDLE_TYPE = "bundleType";
    public static final String KEY_MI_TYPE = "msgType";

    /** miPush */
    public static final String MI_THROUGH_MSG = "MiThroughMessage";
    public static final String MI_NOTIFY_CLICK ="MiNotifyClick";
    public static final String MI_NOTIFY_ARRIVED = "MiNotifyArrived";

    // system push service broadcast
    public static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    /**
     * Taken from the platform constant rather than written out, so it always equals
     * ConnectivityManager's own action string.
     */
    public static final String CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;
    public static final String USER_PRESENT = "android.intent.action.USER_PRESENT";
    public static final String PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    public static final String PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    /**
     * The system sets this extra on package added and removed broadcasts when the change is an
     * update of an installed package.
     */
    public static final String EXTRA_REPLAING = "android.intent.extra.REPLACING";
    public static final String EXTRA_PUSH_TYPE = "push_type";
    public static final String PNS_LONGIN_VALUE = "cn.evledex.pns.LONGIN_VALUE";
    public static final String EXTRA_ALARMALERT = "AlarmAlert";
    public static final String PNS_LODGIN_DEVICED_ID="cn.evledex.pns.DEVICED_ID";
    public static final String PNS_LOGIN_TYPE="cn.evledex.pns.LONGIN_TYPE";

    /**
     * Build up a {@link android.content.Intent} action by the given name<p>
     * E.g. input REGISTER return "cn.evledex.pns.intent.REGISTER"
     *
     * @param action action name to append to the prefix
     * @return "cn.evledex.pns.intent.REGISTER"
     */
    public static String buildIntentAction(String action) {
        // No check is done on action. By Java string concatenation, null yields
        // "cn.evledex.pns.intent.null".
        return PushAction.INTENT_ACTION_PREFIX + action;
    }




}
