package com.zendarel.uem.miguvideo;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 通过反射把打点调用转发给 MGAnalitics_Performer，该类不存在或调用失败时不做任何处理。
 * Forwards the logging calls to MGAnalitics_Performer via reflection; does nothing if it is missing or fails.
 */
public class MGAnalitics {

    /**
     * The performer is looked up by name on every call and may be absent at runtime. Then every
     * method here does nothing. Renaming that class or its methods silently disables this
     * forwarding.
     */
    private static final String PERFORMER_CLASS = "com.zendarel.uem.statistics.miguvideo.MGAnalitics_Performer";

	/**
	 * 记录自定义事件
	 * Logs a custom event
	 * 
	 * @param modelName  事件名，为空时忽略
	 * @param fields     事件字段，为 null 时忽略
	 * @param mode       原样传给实现类
	 */
    public static void logCustomEvent(String modelName, Map fields, int mode) {
        // Every method locks on this class. Calls run one at a time, including the time the
        // performer itself takes.
        synchronized (MGAnalitics.class) {
            try {
                if (TextUtils.isEmpty(modelName) || fields == null) {
                    return;
                }
                Class miguVideoAnalitics = Class.forName(PERFORMER_CLASS);
                // The parameter types must match the performer exactly. Mode is looked up as
                // primitive int, so a performer taking Integer would not be found.
                Method logCustomEvent = miguVideoAnalitics.getMethod("logCustomEvent",
                        new Class[]{String.class, Map.class, int.class});
                // Static target, so the receiver is null. Any exception from the performer is
                // swallowed with the rest.
                logCustomEvent.invoke(null, modelName, fields, mode);
            } catch (Exception e) {
                return;
            }

        }
    }

	/**
	 * 记录播放质量事件
	 * Logs a play quality event
     *
	 * @param fields  必须包含 "type" 键，否则忽略
	 */
    public static void logQualityEvent(Map fields) {
        synchronized (MGAnalitics.class) {
            if (fields == null) {
                return;
            }
            try {
                // Only the presence of the key is checked. Its value may be null.
                if (!fields.containsKey("type")) {
                    return;
                }
                Class miguVideoAnalitics = Class.forName(PERFORMER_CLASS);
                Method logQualityEvent = miguVideoAnalitics.getMethod("logQualityEvent",
                        new Class[]{Map.class});
                logQualityEvent.invoke(null, fields);
            } catch (Exception e) {
                return;
            }
        }

    }

	/**
	 * 记录播放 session 结束
	 * Logs the end of a play session
     *
	 * @param fields  为 null 或为空时忽略
	 */
    public static void logSessionEnd(Map fields) {
        synchronized (MGAnalitics.class) {
            if (fields == null) {
                return;
            }
            try {
                // Empty maps are dropped before any reflection takes place.
                if (fields.size() == 0) {
                    return;
                }
                Class miguVideoAnalitics = Class.forName(PERFORMER_CLASS);
                Method logSessionEnd = miguVideoAnalitics.getMethod("logSessionEnd",
                        new Class[]{Map.class});
                logSessionEnd.invoke(null, fields);
            } catch (Exception e) {
                return;
            }
        }
    }

	/**
	 * 记录播放 session 信息
	 * Logs play session information
     *
	 * @param fields  为 null 或为空时忽略
	 */
    public static void logSessionInfo(Map fields) {
        synchronized (MGAnalitics.class) {
            if (fields == null) {
                return;
            }
            try {
                if (fields.size() == 0) {
                    return;
                }
                Class miguVideoAnalitics = Class.forName(PERFORMER_CLASS);
                Method logSessionInfo = miguVideoAnalitics.getMethod("logSessionInfo",
                        new Class[]{Map.class});
                logSessionInfo.invoke(null, fields);
            } catch (Exception e) {
                return;
            }
        }
    }

	/**
	 * 记录播放 session 开始
	 * Logs the start of a play session
     *
	 * @param fields  为 null 或为空时忽略
	 */
    public static void logSessionStart(Map fields) {
        synchronized (MGAnalitics.class) {
            if (fields == null) {
                return;
            }
            try {
                if (fields.size() == 0) {
                    return;
                }
                Class miguVideoAnalitics = Class.forName(PERFORMER_CLASS);
                Method logSessionStart = miguVideoAnalitics.getMethod("logSessionStart",
                        new Class[]{Map.class});
                logSessionStart.invoke(null, fields);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 设置用户的UDID
     * Set the UDID for the user
     *
     * @param udid 为空时传入空字符串
     */
    public static void setUdid(String udid) {
        synchronized (MGAnalitics.class) {
            try {
                // The performer never receives null. A null or empty id is passed on as "".
                if (TextUtils.isEmpty(udid)) {
                    udid = "";
                }
                Class miguVideoAnalitics = Class.forName(PERFORMER_CLASS);
                Method setUdid = miguVideoAnalitics.getMethod("setUdid",
                        new Class[]{String.class});
                setUdid.invoke(null, udid);
            } catch (Exception e) {
                return;
            }
        }
    }

}
