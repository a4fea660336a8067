/*
 * Parses deep-link data passed in from WeChat as an ampersand-separated query string, and forwards
 * every other operation by reflection to DeepLinkAgent_Performer. handleWXExtInfo drives the
 * parsing. It throttles calls through the shared lastWxExtInfoTime, requires the DLSI, JA and DT
 * keys, and accepts only a DT under an hour old. It then asks the performer to handle the DLSI and
 * records it in the "uem_sdk_main" preferences. Each reflective forwarder catches its exceptions,
 * so a missing performer class turns those calls into no-ops or false.
 */
package com.zendarel.uem.statistics.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONArray;

/**
 * 解析微信扩展信息中的深度链接参数，其余调用通过反射转发给 DeepLinkAgent_Performer。
 */
@NBSInstrumented
public class DeepLinkAgent {
    /**
     * Wall-clock millis of the last handleWXExtInfo call that got past the throttle. The starting
     * value 0 lets the first call through.
     */
    private static long lastWxExtInfoTime = 0;

    /**
     * Returns the input unchanged when DT parses as epoch millis strictly before now and less than
     * 3,600,000 ms old, and null otherwise. For example, with now 10,000,000 and DT 9,000,000 the
     * gap is 1,000,000 ms, so it passes; a future or non-numeric DT fails.
     */
    private static String validateTimestamp(String amberwxexptinfo) {
        try {
            String dtStr = getQueryParam(amberwxexptinfo, "DT");
            if (TextUtils.isEmpty(dtStr)) return null;
            long dt = Long.parseLong(dtStr);
            long now = System.currentTimeMillis();
            if (now > dt && now - dt < 60 * 60 * 1000) return amberwxexptinfo; // 1小时内
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Scans the '&'-separated pairs in order and returns the value of the first key that equals
     * name exactly, case-sensitively. A matching key with no '=' yields "", an absent key also
     * yields "", and a null query yields null. For "DLSI=ab&JA=x%20y" and name "JA", the first
     * pair's '=' is at 4, a key length of 4 rather than 2, so the scan moves to index 8. There it
     * finds '=' at 10 and returns the substring from 11 to the end, "x%20y".
     */
    private static String getQueryParam(String query, String name) {
        if (query == null) return null;
        try {
            int queryLength = query.length();
            int count = 1;
            int index = 0;
            while (count > 0) {
                int ampersand = query.indexOf('&', index);
                int paramEnd = (ampersand != -1 ? ampersand : queryLength);

                int valueBegin = query.indexOf('=', index);
                // An '=' that belongs to a later pair, or no '=' at all, means this pair has no
                // value, so valueBegin is pinned to paramEnd.
                valueBegin = (valueBegin <= paramEnd && (valueBegin != -1) ? valueBegin : paramEnd);
                if (valueBegin - index == name.length()) {
                    if (query.regionMatches(index, name, 0, name.length())) {
                        if (valueBegin == paramEnd) {
                            return "";
                        } else {
                            return query.substring(valueBegin + 1, paramEnd);
                        }
                    }
                }

                if (ampersand == -1) {
                    count = -1;
                } else {
                    index = ampersand + 1;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    private static boolean callHandleWXDeeplink(Context context, String dlsi) {
        try {
            Class performerClass = Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer");
            Method method = performerClass.getMethod("handleWXDeeplink",
                    new Class[]{Context.class, String.class});
            Object ret = method.invoke(null, context, dlsi);
            // A null result fails unboxing and, like any reflection failure, is caught, giving
            // false.
            return (boolean) ret;
        } catch (Exception e) {
        }
        return false;
    }

    public static void cleanWebView(WebView webView) {
        try {
            Class performerClass = Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer");
            Method method = performerClass.getMethod("cleanWebView",
                    new Class[]{WebView.class});
            method.invoke(null, webView);
        } catch (Exception e) {
        }
    }

    public static void enableDeeplink() {
        try {
            Class performerClass = Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer");
            Method method = performerClass.getMethod("enableDeeplink", new Class[]{});
            method.invoke(null);
        } catch (Exception e) {
        }
    }

    public static void handleUrl(Activity activity) {
        try {
            Class performerClass = Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer");
            Method method = performerClass.getMethod("handleUrl",
                    new Class[]{Activity.class});
            method.invoke(null, activity);
        } catch (Exception e) {
        }
    }

    /**
     * 处理微信传入的扩展信息：校验 DT 时间戳（1小时内），记录 DLSI，返回解码后的 JA 参数。
     * 信息无效或距上次调用不足1秒时返回 null。
     */
    public static String handleWXExtInfo(Context context, String wxamberdeepinfo) {
        // Declared outside the first try so the preference-writing block below can use them.
        String dlsi;
        String ja;
        boolean handled;
        try {
            // 距上次调用不足1秒时忽略
            long curTime = System.currentTimeMillis();
            if (curTime - lastWxExtInfoTime < 1000) {
                return null;
            }
            // Stamped before validation, so even rejected input starts a new one-second window.
            lastWxExtInfoTime = curTime;

            if (!isAmberWXExtInfo(wxamberdeepinfo)) {
                return null;
            }
            wxamberdeepinfo = validateTimestamp(wxamberdeepinfo);
            if (TextUtils.isEmpty(wxamberdeepinfo)) return null;

            dlsi = getQueryParam(wxamberdeepinfo, "DLSI");
            if (TextUtils.isEmpty(dlsi)) {
                return null;
            }
            // A missing JA key gives "", which decodes to "". The single-argument decode uses the
            // platform default charset.
            ja = URLDecoder.decode(getQueryParam(wxamberdeepinfo, "JA"));
            handled = callHandleWXDeeplink(context, dlsi);
        } catch (Exception e) {
            return null;
        }

        try {
            SharedPreferences sp;
            SharedPreferences.Editor editor;
            // When the performer did not handle the DLSI, it is appended to the JSON array stored
            // under amber_sid. A stored value that fails to parse is replaced by a new array, and
            // a DLSI already present is appended again.
            if (!handled) {
                sp = context.getSharedPreferences("uem_sdk_main", 0);
                if (sp == null) return ja;
                String sidString = sp.getString("amber_sid", "");
                JSONArray sids;
                if (TextUtils.isEmpty(sidString)) {
                    sids = new JSONArray();
                } else {
                    try {
                        sids = new JSONArray(sidString);
                    } catch (Exception e) {
                        sids = new JSONArray();
                    }
                }
                sids.put(dlsi);
                editor = sp.edit();
                editor.putString("amber_sid", NBSJSONArrayInstrumentation.toString(sids));
            } else {
                sp = context.getSharedPreferences("uem_sdk_main", 0);
                if (sp == null) return ja;
                editor = sp.edit();
            }
            // Written on both branches, so amber_sid_last tracks the latest accepted DLSI whether
            // or not the performer handled it.
            editor.putString("amber_sid_last", dlsi);
            editor.commit();
        } catch (Exception e) {
        }
        // JA is returned even when saving the preferences throws.
        return ja;
    }

    public static void interactWithWebView(WebView webView) {
        try {
            Class performerClass = Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer");
            Method method = performerClass.getMethod("interactWithWebView",
                    new Class[]{WebView.class});
            method.invoke(null, webView);
        } catch (Exception e) {
        }
    }

    /**
     * Only checks that the three key substrings appear somewhere. It does not parse the pairs, so
     * checking their values is left to validateTimestamp and getQueryParam.
     */
    public static boolean isAmberWXExtInfo(String wxamberdeepinfo) {
        if (TextUtils.isEmpty(wxamberdeepinfo)) return false;
        if (wxamberdeepinfo.contains("DLSI=") && wxamberdeepinfo.contains("JA=") && wxamberdeepinfo.contains("DT=")) {
            return true;
        }
        return false;
    }

    public static void openApp(Context context, String scheme, String deepLinkUID, String downloadUrl, String params) {

        // The five arguments go to the performer unchecked, and any failure is dropped silently.
        try {
            Class performerClass = Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer");
            Method method = performerClass.getMethod("openApp",
                    new Class[]{Context.class, String.class, String.class, String.class, String.class});
            method.invoke(null, context, scheme, deepLinkUID, downloadUrl, params);
        } catch (Exception e) {
        }

    }

    /**
     * 设置场景恢复监听器，为 null 时忽略。
     */
    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        if (listener == null) return;
        try {
            Class performerClass = Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer");
            Method method = performerClass.getMethod("setRestoreSceneListener",
                    new Class[]{RestoreSceneListener.class});
            method.invoke(null, listener);
        } catch (Exception e) {
        }
    }
}
