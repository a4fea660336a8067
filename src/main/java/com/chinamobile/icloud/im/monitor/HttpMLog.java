/*
 * Sends the monitoring-log HTTP requests: upload settings, a user lookup by session, log info by
 * session and channel, and the upload of batched log entries. Each request method takes one
 * formatted current time, signs its fields plus that time with Encrypt.getSignatureBySha1, and
 * nests the signature and fields under params with a generated requestId. It then posts the
 * serialized JSON as a jsonStr= field next to a timestamp= field. The outgoing body and the raw
 * reply go to ContactManager's log around each post, and a reply counts as success only when its
 * result field is the string 1.
 */
package com.chinamobile.icloud.im.monitor;

import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOENetworkUtils;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.monitor.utils.Encrypt;
import com.chinamobile.icloud.im.monitor.utils.StringUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HttpMLog {
    /**
     * Passes the URL and any further name=value fields straight to AOENetworkUtils.doGet with null
     * as its first argument, returning its reply string unchanged.
     */
    public static String doGet(String... strUrl) {
        return AOENetworkUtils.doGet(null, strUrl);
    }

    /**
     * Same delegation for POST; callers here pass the URL first, then the jsonStr= and timestamp=
     * fields.
     */
    public static String doPost(String... args) {
        return AOENetworkUtils.doPost(null, args);
    }

    /**
     * Gzip variant of doPost, used by upLoadMLog for the log batch.
     */
    public static String doPostWithGzip(String... args) {
        return AOENetworkUtils.doPostWithGzip(null, args);
    }

    /**
     * Returns the settings object of a successful reply. It returns null when the reply is empty,
     * its result is not 1, or it has no settings object. It also returns null when any step
     * throws, because every exception is caught and dropped.
     */
    public static JSONObject getLogUploadSetting(String url) {
        JSONObject result = null;
        String response = null;
        try {
            JSONObject jsonReq = new JSONObject();
            JSONObject params = new JSONObject();
            // Formatted once and reused, so the signed timestamp and the timestamp= field are the
            // same string.
            String timestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            // The signature covers this list while the body carries keysetArray below, so the
            // signed keys and the sent keys only match while both are edited together.
            List<String> keyset = new ArrayList<>();
            keyset.add("uploadSwitchNormal");
            keyset.add("uploadFrequencyNormal");
            keyset.add("uploadSwitchWhiteList");
            keyset.add("uploadFrequencyWhiteList");
            keyset.add("acquireSettingFrequency");
            Map<String, Object> signatureMap = new HashMap<>();
            signatureMap.put("keyset", keyset);
            signatureMap.put("timestamp", timestamp);
            JSONArray keysetArray = new JSONArray();
            keysetArray.put("uploadSwitchNormal");
            keysetArray.put("uploadFrequencyNormal");
            keysetArray.put("uploadSwitchWhiteList");
            keysetArray.put("uploadFrequencyWhiteList");
            keysetArray.put("acquireSettingFrequency");
            params.put("signature", Encrypt.getSignatureBySha1(signatureMap));
            params.put("keyset", keysetArray);
            jsonReq.put("requestId", StringUtil.generateString(2));
            jsonReq.put("params", params);
            // Each field is a name=value string passed as a separate vararg to doPost.
            String timeStamp = "timestamp=" + timestamp;
            String jsonStr = "jsonStr=" + NBSJSONObjectInstrumentation.toString(jsonReq);
            ContactManager.getInstance()
                    .writeToLogJson("tag:\u76d1\u63a7\u65e5\u5fd7--->\u8bf7\u6c42\u65e5\u5fd7\u914d\u7f6e\u63a5\u53e3\u5165\u53c2\u5185\u5bb9--> \uff1a   " + jsonStr, 0);
            response = HttpMLog.doPost(url, jsonStr, timeStamp);
            ContactManager.getInstance()
                    .writeToLogJson("tag:\u76d1\u63a7\u65e5\u5fd7--->\u8bf7\u6c42\u65e5\u5fd7\u914d\u7f6e\u63a5\u53e3\u8fd4\u56de\u5185\u5bb9-->\uff1a   " + response, 0);
            // optString defaults to 0, so a reply without a result field fails the same way a
            // non-1 result does.
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                if (TextUtils.equals("1", responseJson.optString("result", "0"))) {
                    result = responseJson.optJSONObject("settings");
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Takes the session from args[0] and returns the reply's data object, or null on any failure;
     * an empty args array throws ArrayIndexOutOfBoundsException inside the try and so also yields
     * null.
     */
    public static JSONObject getUserInfoBySession(String requestUrl, String... args) {
        JSONObject result = null;
        String response = null;
        try {
            JSONObject jsonReq = new JSONObject();
            JSONObject params = new JSONObject();
            String timestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            String session = args[0];
            // Only session and timestamp are signed; the timestamp is sent as its own field, not
            // inside params.
            Map<String, Object> signatureMap = new HashMap<>();
            signatureMap.put("session", session);
            signatureMap.put("timestamp", timestamp);
            params.put("signature", Encrypt.getSignatureBySha1(signatureMap));
            params.put("session", session);
            jsonReq.put("requestId", StringUtil.generateString(2));
            jsonReq.put("params", params);
            String timestampParam = "timestamp=" + timestamp;
            String jsonStrParam = "jsonStr=" + NBSJSONObjectInstrumentation.toString(jsonReq);
            ContactManager.getInstance()
                    .writeToLogJson("tag:\u76d1\u63a7\u65e5\u5fd7--->\u8bf7\u6c42\u767d\u540d\u5355\u63a5\u53e3\u5165\u53c2\u5185\u5bb9--> \uff1a   " + jsonStrParam, 0);
            response = HttpMLog.doPost(requestUrl, jsonStrParam, timestampParam);
            ContactManager.getInstance()
                    .writeToLogJson("tag:\u76d1\u63a7\u65e5\u5fd7--->\u8bf7\u6c42\u767d\u540d\u5355\u63a5\u53e3\u8fd4\u56de\u5185\u5bb9-->\uff1a   " + response, 0);
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                if (TextUtils.equals("1", responseJson.optString("result", "0"))) {
                    result = responseJson.optJSONObject("data");
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Needs two args: args[0] is the session and args[1] the channel. With fewer than two, the
     * index error is caught and null is returned.
     */
    public static JSONObject getUserLogInfo(String requestUrl, String... args) {
        JSONObject result = null;
        String response = null;
        try {
            JSONObject jsonReq = new JSONObject();
            JSONObject params = new JSONObject();
            String timestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            String session = args[0];
            String channel = args[1];
            // All three values are signed, and session and channel are also placed in params, so
            // every signed value except the timestamp appears in the body.
            Map<String, Object> signatureMap = new HashMap<>();
            signatureMap.put("session", session);
            signatureMap.put("timestamp", timestamp);
            signatureMap.put("channel", channel);
            params.put("signature", Encrypt.getSignatureBySha1(signatureMap));
            params.put("session", session);
            params.put("channel", channel);
            jsonReq.put("requestId", StringUtil.generateString(2));
            jsonReq.put("params", params);
            String timestampParam = "timestamp=" + timestamp;
            String jsonStrParam = "jsonStr=" + NBSJSONObjectInstrumentation.toString(jsonReq);
            ContactManager.getInstance()
                    .writeToLogJson("tag:\u76d1\u63a7\u65e5\u5fd7--->\u65b0\u63a5\u53e3getLogSetting\u8bf7\u6c42\u5185\u5bb9--> \uff1a   " + jsonStrParam, 0);
            response = HttpMLog.doPost(requestUrl, jsonStrParam, timestampParam);
            ContactManager.getInstance()
                    .writeToLogJson("tag:\u76d1\u63a7\u65e5\u5fd7--->\u65b0\u63a5\u53e3getLogSetting\u8fd4\u56de\u5185\u5bb9-->\uff1a   " + response, 0);
            // A result of 1 returns the data object, which is null if the reply lacks one.
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                if (TextUtils.equals("1", responseJson.optString("result", "0"))) {
                    result = responseJson.optJSONObject("data");
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sends the given entries as logContext and returns true only when the reply's result is 1,
     * and false for an empty reply. Only JSONException is caught here, so any other exception
     * reaches the caller.
     */
    public static boolean upLoadMLog(String url, JSONArray jsonArray) {
        boolean isSuccess = false;
        try {
            JSONObject jsonReq = new JSONObject();
            JSONObject params = new JSONObject();
            jsonReq.put("requestId", StringUtil.generateString(2));
            Map<String, Object> signatureMap = new HashMap<>();
            // One formatted time serves as uploadTime and timestamp in the signature, as
            // uploadTime in params and as the timestamp= field.
            String uploadTime = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            signatureMap.put("uploadTime", uploadTime);
            signatureMap.put("timestamp", uploadTime);
            params.put("signature", Encrypt.getSignatureBySha1(signatureMap));
            params.put("uploadTime", uploadTime);
            params.put("logContext", jsonArray);
            jsonReq.put("params", params);
            String timestamp = "timestamp=" + uploadTime;
            String signature = "jsonStr=" + NBSJSONObjectInstrumentation.toString(jsonReq);
            ContactManager.getInstance()
                    .writeToLogJson("\u4e0a\u4f20\u65e5\u5fd7\u5185\u5bb9: " + signature, 0);
            String response = HttpMLog.doPostWithGzip(url, signature, timestamp);
            ContactManager.getInstance()
                    .writeToLogJson("\u4e0a\u4f20\u65e5\u5fd7\u63a5\u53e3\u8fd4\u56de\u5185\u5bb9--->: " + response, 0);
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            JSONObject result = new JSONObject(response);
            if (TextUtils.equals("1", result.optString("result", "0"))) {
                isSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
