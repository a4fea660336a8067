/*
 * Connects the app to the SensorsDataAPI analytics SDK and adds its own reporting layer on top of
 * it. initBuryPointSDK must run first: it stores the Context that the SharedPreferences helpers
 * need, starts the SDK, and registers the phone number and channel as super properties. The event
 * helpers pass data to the SDK's track calls. pageTimeBury adds a page-duration value to outgoing
 * events, using start and page timestamps kept in SharedPreferences. customizeEncodeData flattens
 * the SDK's queued JSON into text delimited by pipes and ampersands. Diagnostic messages go to
 * standard output and to an append-only log file whose writer is opened once and shared
 * statically.
 */
package com.sensorsdata.analytics.android.customize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * android 自研埋点util
 */
public class HecaiyunAndoidBuryPointUtil {
    /**
     * Used as the super-property key at registration and as the property read into the encoded
     * report.
     */
    private static final String PHONE_NUMBER = "phone_number";//手机号码
    /**
     * SharedPreferences key holding the millisecond time string of the first $AppStart; reset to
     * an empty string on $AppEnd.
     */
    private static final String AppStart_TIME = "AppStart_TIME";//应用启动时间
    /**
     * SharedPreferences key holding the millisecond time string of the most recent $AppViewScreen,
     * or empty after $AppEnd.
     */
    private static final String Page_TIME = "page_time";//上一页面时间
    private static final String CHANNEL = "channel";//渠道号
    /**
     * Prefix removed from the start of a phone number by formatPhoneNumber.
     */
    private static final String COUNTY_CODE = "86";
    private static final String PLUS_CODE = "+";

    private static final String standByFieldName = "standby"; //预留字段 属性名称
    private static final String platform = "android"; //tv android 判断平台 最后埋点中使用
    /**
     * Opened lazily by writeLogToFile once external storage is mounted, then reused for every
     * later line; it stays null while storage is unavailable.
     */
    private static FileWriter logFileWriter; // 自研埋点日志记录文件

    private static final String httpsUrl = "https://datacenter.analytics.example/datacenter/";
    private static final String httpUrl = "http://203.0.113.10/datacenter/";
    private static final String testUrl = "http://192.168.123.1:8080/datacenter/";

    /**
     * Every encoded field ends with this character, empty fields included, so each value keeps a
     * fixed position in the record.
     */
    private static final char fieldSeparator = '|'; // 字段分隔符
    private static final char pointSeparator = '&'; // 条目分隔符

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static String proxyIp;
    public static String proxyPort;

    /**
     * 轮播图点击埋点
     */
    public static void buryBannerPoint(String url) {
        // A null or empty url sends no event.
        if (TextUtils.isEmpty(url)) return;
        try {
            JSONObject properties = new JSONObject();
            // The url travels in the standby property, which customizeEncodeData writes into the
            // last field of the record.
            properties.put(standByFieldName, url);
            SensorsDataAPI.sharedInstance().track("advertise", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a duration in seconds into an absolute millisecond time by adding it to the stored
     * app start. For example, 2.5 s with a start of 1000000 gives 1002500. If no start is stored,
     * parseLong receives null or "" and throws NumberFormatException.
     */
    private static Long calEndTime(double eventProperty) {
        Long endTime = Math.round(eventProperty * 1000);
        Long appStartTime = Long.parseLong(getProperty(AppStart_TIME));
        return appStartTime + endTime;
    }

    /**
     * Takes two millisecond time strings and returns the gap between them in seconds to three
     * decimals, for example "1000" and "3500" give "2.500". Because of abs, the order of the
     * arguments does not matter.
     */
    private static String calPageTime(String startTimeStamp, String endTimeStamp) {
        DecimalFormat df = new DecimalFormat("0.000");
        double startTime = Double.parseDouble(startTimeStamp) / 1000;
        double endTimer = Double.parseDouble(endTimeStamp) / 1000;
        double pageTime = Math.abs(endTimer - startTime);
        String pageTimeStr = df.format(pageTime);
        return pageTimeStr;
    }


    /**
     * 清除手机号属性
     */
    public static void clearProperty() {
        // Events tracked after this call no longer carry the phone number until it is registered
        // again.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(PHONE_NUMBER);
    }

    /**
     * 将神策sdk 埋点数据编码为自研上报格式
     */
    public static String customizeEncodeData(String jsonData) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Each element must be an object with a properties object and with time and
            // _flush_time as epoch milliseconds. A failed cast or a missing key lands in the catch
            // below.
            JSONArray jsonArray = new JSONArray(jsonData);
            int jsonArrayLength = jsonArray.length();
            for (int i = 0; i < jsonArrayLength; i++) {
                JSONObject jo = (JSONObject) jsonArray.get(i);
                JSONObject properties = (JSONObject) jo.get("properties");
                // The append order is the report layout: five header fields, 24 property fields,
                // the platform, then the selector and referrer fill positions 0 to 31.
                superAppend(stringBuilder, jo, "_track_id");
                stringBuilder.append(timeStamp2Date(Long.parseLong(jo.get("time").toString())));
                stringBuilder.append(fieldSeparator);
                superAppend(stringBuilder, jo, "distinct_id");
                superAppend(stringBuilder, jo, "event");
                stringBuilder.append(timeStamp2Date(Long.parseLong(jo.get("_flush_time").toString())));
                stringBuilder.append(fieldSeparator);
                superAppend(stringBuilder, properties, "$model");
                superAppend(stringBuilder, properties, "$os_version");
                superAppend(stringBuilder, properties, "$app_version");
                superAppend(stringBuilder, properties, "$manufacturer");
                superAppend(stringBuilder, properties, "$screen_height");
                superAppend(stringBuilder, properties, "$os");
                superAppend(stringBuilder, properties, "$screen_width");
                superAppend(stringBuilder, properties, "$lib");
                superAppend(stringBuilder, properties, "$lib_version");
                superAppend(stringBuilder, properties, "$network_type");
                superAppend(stringBuilder, properties, "$resume_from_background");
                superAppend(stringBuilder, properties, "$screen_name");
                superAppend(stringBuilder, properties, "$title");
                superAppend(stringBuilder, properties, "event_duration");
                superAppend(stringBuilder, properties, "$element_position");
                superAppend(stringBuilder, properties, "$element_content");
                superAppend(stringBuilder, properties, "$element_id");
                superAppend(stringBuilder, properties, "$element_type");
                superAppend(stringBuilder, properties, "download_channel");
                superAppend(stringBuilder, properties, "app_crashed_reason");
                superAppend(stringBuilder, properties, PHONE_NUMBER);
                superAppend(stringBuilder, properties, "province");
                superAppend(stringBuilder, properties, CHANNEL);
                superAppend(stringBuilder, properties, "carrier");
                stringBuilder.append(platform);
                stringBuilder.append(fieldSeparator);
                superAppend(stringBuilder, properties, "$element_selector");
                superAppend(stringBuilder, properties, "$referrer");
                // Slots 32 to 49 bring each record to 50 fields. Only 43, 44, 45 and 49 carry
                // data, so every record holds exactly 50 separators and then '&'.
                for (int j = 32; j < 50; j++) {
                    if (j == 43) {
                        superAppend(stringBuilder, properties, "$latitude");
                    } else if (j == 44) {
                        superAppend(stringBuilder, properties, "viewpotPosition");
                    } else if (j == 45) {
                        superAppend(stringBuilder, properties, "$longitude");
                    } else if (j == 49) {
                        superAppend(stringBuilder, properties, standByFieldName); // 预留字段
                    } else {
                        stringBuilder.append(fieldSeparator);
                    }
                }
                stringBuilder.append(pointSeparator);
            }
        } catch (Exception e) {
            // Any failure ends the loop, and the text built so far is still returned, including a
            // half-written record.
            writeLogToFile("自研埋点 解析JSON对象异常：" + e.toString());
        }
        return stringBuilder.toString();
    }

    /**
     * For example, "+8613812345678" becomes "13812345678". A leading "86" is removed even when no
     * plus sign precedes it.
     */
    private static String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        String phoneNumber = phone.trim();
        if (phoneNumber.startsWith(PLUS_CODE)) {
            phoneNumber = phoneNumber.substring(1);
        }
        if (phoneNumber.startsWith(COUNTY_CODE)) {
            phoneNumber = phoneNumber.substring(2);
        }
        return phoneNumber;
    }

    /**
     * Numbers longer than seven characters keep their first three and last four: "13812345678"
     * becomes "138****5678". Shorter input becomes the same number of stars, so "12345" becomes
     * "*****".
     */
    private static String maskPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        int length = phone.length();
        if (length > 7) {
            return phone.substring(0, 3) + "****" + phone.substring(length - 4);
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < length; i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    private static String getCurrentDateTime() {
        // The pattern ends in " :" so the message appended right after it stays apart from the
        // time.
        String str = new SimpleDateFormat("yyyy-MM-dd- HH:mm:ss :").format(new Date(System.currentTimeMillis()));
        return str;
    }

    /**
     * Returns null when external storage is not mounted. If createNewFile fails, the File is still
     * returned and the error is only printed.
     */
    private static File getLogFile() {
        File logFile = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String rootLogPath = Environment.getExternalStorageDirectory() + "/.mobilemcloud/Log";
            File logFileDir = new File(rootLogPath);
            if (!logFileDir.exists()) {
                logFileDir.mkdirs();
                System.out.println("自研埋点：创建日志目录");
            }
            String logPath = rootLogPath + "/burypoint.log";
            logFile = new File(logPath);
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    System.out.println("自研埋点：创建日志文件异常" + e.toString());
                    e.printStackTrace();
                }
            }
        }
        return logFile;
    }

    public static String getProperty(String key) {
        // Returns null for a key that was never stored, and "" after pageTimeBury has cleared it.
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("buryPoint", Context.MODE_PRIVATE);
    }

    /**
     * 获取自研神策上报地址
     */
    private static String getUrl() {
        // platform is the constant "android", so the first branch is taken; the other branches run
        // only if that constant changes.
        return TextUtils.equals(platform, "android") ? httpsUrl : TextUtils.equals(platform, "tv") ? httpUrl : testUrl;
    }

    /**
     * 初始化自研埋点SDK 参数
     */
    public static void initBuryPointSDK(Context context, String phoneNumber, String channelNumber, boolean isLog) throws UnsupportedEncodingException {
        // Assigned first because initSDK starts the SDK with this static field.
        HecaiyunAndoidBuryPointUtil.context = context;
        String phone = formatPhoneNumber(phoneNumber);
        initSDK(isLog);
        // Registration goes through sharedInstance, so it comes after the SDK has been started by
        // initSDK.
        registerSuperProperties(phone, channelNumber);
        // Only the masked number is written to the log.
        writeLogToFile(platform + "自研埋点 SDK 202009011236 初始化完成: " + "手机号码-" + maskPhoneNumber(phone) + " 调试模式-" + isLog + " 上报地址-" + getUrl());
    }

    /**
     * 初始化神策sdk
     */
    private static void initSDK(boolean isLog) {
        // The report address comes from getUrl, and the options are applied when
        // startWithConfigOptions runs with the stored context.
        final SAConfigOptions saConfigOptions = new SAConfigOptions(
                getUrl());

        saConfigOptions
                // 全埋点事件类型掩码
                .setAutoTrackEventType(15)
                .enableLog(isLog)
                .enableMultiProcess(true)
                .enableHeatMap(true)
                .enableTrackAppCrash();
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
    }

    /**
     * 自研埋点手动埋点
     */
    public static void manulBuryPoint(String eventName, Map<String, String> propertiesMap) {

        // Returns silently on an empty name or on a null or empty map.
        if (TextUtils.isEmpty(eventName) || propertiesMap == null || propertiesMap.size() == 0)
            return;

        try {
            // For example, {a=1, b=""} yields "a:1,". Entries with an empty key or value are
            // skipped, the trailing comma stays, and order follows the map's iteration. If every
            // entry is skipped, the event is still sent with an empty standby value.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    sb.append(key).append(":").append(value).append(",");
                }
            }

            JSONObject properties = new JSONObject();
            properties.put(standByFieldName, sb.toString());

            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面停留时间埋点采集字段组装
     */
    public static void pageTimeBury(JSONObject jsonObject) {
        // Modifies the given event in place. A null argument throws a NullPointerException, which
        // is not caught here.
        if (jsonObject.has("event")) {
            try {
                String eventName = jsonObject.getString("event");
                if (eventName.equals("$AppStart")) {
                    if (jsonObject.has("time")) {
                        String PageTime = jsonObject.getString("time");
                        // Only the first $AppStart since the last $AppEnd records a start; later
                        // ones keep the earlier value.
                        if (TextUtils.isEmpty(getProperty(AppStart_TIME))) {
                            setProperty(AppStart_TIME, PageTime);
                        }
                    }
                    String appStartTime = getProperty(AppStart_TIME);
                    System.out.println("开始时间" + appStartTime);

                }

                if (eventName.equals("$AppEnd")) {
                    if (jsonObject.has("time")) {
                        JSONObject propertiesObject = jsonObject.getJSONObject("properties");
                        // Example: a start of 1000000 and event_duration 30.0 give endTime
                        // 1030000. With Page_TIME at 1020000, viewpotPosition becomes 10.0
                        // seconds. It is stored as a number, whereas $AppViewScreen stores a
                        // string.
                        double eventProperty = propertiesObject.getDouble("event_duration");
                        Long endTime = calEndTime(eventProperty);
                        // If no screen time is stored, parseLong throws, the catch below runs, no
                        // value is added and neither key is cleared.
                        Long startTime = Long.parseLong(getProperty(Page_TIME));
                        long temp = endTime - startTime;
                        double result = temp;
                        propertiesObject.put("viewpotPosition", result / 1000);
                        // Clearing both keys ends the session, so the next $AppStart records a
                        // fresh start.
                        setProperty(Page_TIME, "");
                        setProperty(AppStart_TIME, "");
                    }
                }

                // The previous page's duration is measured from the prior screen's time, or from
                // the app start for the first screen. The current time becomes Page_TIME in all
                // three branches.
                if (eventName.equals("$AppViewScreen")) {
                    String startTime = getProperty(Page_TIME);
                    // Unlike the other branches, time is read without a has check, so a missing
                    // time throws and is caught below.
                    String PageTime = jsonObject.getString("time");
                    if (!TextUtils.isEmpty(startTime)) {
                        String pageTime = calPageTime(startTime, PageTime);
                        JSONObject propertiesObject = jsonObject.getJSONObject("properties");
                        propertiesObject.put("viewpotPosition", pageTime);
                        setProperty(Page_TIME, PageTime);
                    } else {
                        String appStartTime = getProperty(AppStart_TIME);
                        if (!TextUtils.isEmpty(appStartTime)) {
                            String pageTime = calPageTime(appStartTime, PageTime);
                            JSONObject propertiesObject = jsonObject.getJSONObject("properties");
                            propertiesObject.put("viewpotPosition", pageTime);
                            setProperty(Page_TIME, PageTime);
                        } else {
                            setProperty(Page_TIME, PageTime);
                        }
                    }
                }

            } catch (JSONException | NumberFormatException e) {
                // Parse failures are only printed; the event keeps whatever had been added before
                // the failure.
                e.printStackTrace();
            }
        }
    }


    /**
     * 注册 手机号码+渠道号 超级属性
     */
    private static void registerSuperProperties(String phone, String channelNumber) {
        try {
            JSONObject properties = new JSONObject();
            // Only non-empty values are added; an empty object is still passed to
            // registerSuperProperties.
            if (!TextUtils.isEmpty(phone)) {
                properties.put(PHONE_NUMBER, phone);
            }
            if (!TextUtils.isEmpty(channelNumber)) {
                String chn = TextUtils.isEmpty(channelNumber) ? "" : channelNumber;
                properties.put(CHANNEL, chn);
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            writeLogToFile("自研埋点 注册超级属性异常:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 上报位置信息
     */
    public static void setBuryPointGPSLocation(double latitude, double longitude) {
        // The coordinates are forwarded unchanged, with no range check here.
        SensorsDataAPI.sharedInstance().setGPSLocation(latitude, longitude);
    }

    public static void setProperty(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit returns only after the write completes, so the next getProperty sees the value;
        // the boolean it returns is ignored.
        editor.commit();
    }


    public static void setProxy(String ipStr, String portStr) {
        // Only stores the values in public static fields, with no validation.
        proxyPort = portStr;
        proxyIp = ipStr;

    }

    /**
     * 子属性拼接
     */
    private static void superAppend(StringBuilder sb, JSONObject json, String key) {
        try {
            Object object = json.get(key);
            // Strips '|', '&' and newlines so that a value cannot shift the layout, for example
            // "a|b" becomes "ab".
            String string = object.toString().replaceAll("[|&\n]", "");
            sb.append(string);
            sb.append(fieldSeparator);
            // Each event name that passes through here is also written to the log.
            if (TextUtils.equals(key, "event")) {
                String event = "自研埋点 采集到事件:" + json.get(key).toString();
                writeLogToFile(event);
            }

        } catch (Exception e) {
            // A missing key still appends a separator, leaving an empty field in the same
            // position.
            sb.append(fieldSeparator);
        }
    }

    /**
     * 时间戳转时间
     */
    private static String timeStamp2Date(long timeStamp) {
        Date date = new Date(timeStamp);
        // Formats epoch milliseconds in the device's default time zone; a new formatter is built
        // on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * android渠道安装量记录
     *
     * @param channel 渠道号
     */
    public static void trackChannel(String channel) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null or empty channel is sent as an empty string.
            jsonObject.put("download_channel", TextUtils.isEmpty(channel) ? "" : channel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", jsonObject);
            // Logged once trackInstallation returns without throwing.
            writeLogToFile("自研埋点 记录激活事件成功");
        } catch (Exception e) {
            writeLogToFile("自研埋点 上报渠道异常:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 自研埋点日志写入本地文件
     */
    public static void writeLogToFile(String logStr) {

        // Always echoed to standard output, even when the file cannot be used.
        System.out.println(logStr);

        // While storage stays unmounted, the writer remains null and opening is retried on every
        // call.
        if (logFileWriter == null) {
            try {
                File logFile = getLogFile();
                // 外部存储不可用时不写文件
                if (logFile != null) {
                    logFileWriter = new FileWriter(logFile, true);
                }
            } catch (IOException e) {
                System.out.println("自研埋点：创建日志文件写异常");
                e.printStackTrace();
            }
        }

        if (null != logFileWriter) {
            try {
                logFileWriter.write(getCurrentDateTime() + logStr + "\n");
                // Flushing after each line puts the text in the file even though the writer is
                // never closed here.
                logFileWriter.flush();
            } catch (IOException e) {
                System.out.println("自研埋点：写日志异常");

                e.printStackTrace();
            }
        }
    }
}
