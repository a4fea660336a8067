/*
 * Holds client configuration as a JSON tree and answers dotted-path lookups such as "a.b.c". init
 * loads the last downloaded config.json from the app files directory on a background queue,
 * resolves the returned deferred, then starts UpdateSchedule. After a 10-second delay,
 * UpdateSchedule fetches fresh JSON from the server, overwrites the file, swaps the tree in and
 * resolves every cached key again. Lookups and swaps synchronize on the instance, and cacheMap
 * remembers each key ever resolved so updates refresh it.
 */
package com.obletec.mgsdk.network.base.config;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.promise.AndroidDeferred;
import com.obletec.mgreadsdkbase.utils.AppDispatchUtil;
import com.obletec.mgreadsdkbase.utils.DESUtil;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NetworkState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.OkHttpClientManager;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * 客户端配置服务
 * 1. 提供解析和存取配置项的方法
 * 2. 从服务端获取配置文件，存入本地目录
 * 3. 加载失败时定时重试更新客户端配置
 */
public class ConfigCenter {
    private static ConfigCenter instance;
    private JSONObject jsonObject;
    /**
     * Evaluated when the singleton is constructed, so the application must already be set by then.
     */
    private String configFilePath = MgReadApplicationUtils.getApplication().getFilesDir().getAbsolutePath() + "/config.json";
    /**
     * Keys are full dotted paths; values may be null when the leaf was absent.
     */
    private Map<String, String> cacheMap = new HashMap();

    private ConfigCenter() {

    }

    public static ConfigCenter getInstance() {
        if (instance == null) {
            instance = new ConfigCenter();
        }
        return instance;
    }

    /**
     * 更新配置文件的内容
     *
     * @param jsonObject
     */
    private synchronized void updateConfig(@NotNull JSONObject jsonObject) {
        // Each cached key is resolved again against the new tree. When an intermediate object is
        // missing, parseValue writes nothing, so that key keeps its old cached value.
        this.jsonObject = jsonObject;
        for (String key : cacheMap.keySet()) {
            parseValue(key);
        }
    }

    /**
     * A blank cached value (null, empty or blank) triggers a fresh parse, so keys that are missing
     * are looked up again on every call.
     */
    public synchronized String get(@NotNull String key) {
        String value = cacheMap.get(key);
        if (StringUtil.isBlank(value)) {
            return parseValue(key);
        }
        return value;
    }

    /**
     * For "a.b.c" it walks getJSONObject("a"), then getJSONObject("b"), then getString("c"), and
     * caches the result under "a.b.c". Returns null when the tree or any intermediate object is
     * null. Both callers hold the instance lock.
     */
    private String parseValue(@NotNull String key) {
        String[] paths = key.split("\\.");
        JSONObject tempJsonObject = jsonObject;
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            if (tempJsonObject != null) {
                if (i == paths.length - 1) {
                    String value = tempJsonObject.getString(path);
                    cacheMap.put(key, value);
                    return value;
                } else {
                    tempJsonObject = tempJsonObject.getJSONObject(path);
                }
            }

        }
        return null;
    }

    private class UpdateSchedule {
        /**
         * DES-encrypted with a fixed key and Base64-encoded into the request query string.
         */
        private String token = "TOKEN_PLACEHOLDER";
        private String url = "";
        /**
         * Set only after a 200 response has been saved and applied.
         */
        private boolean isLoaded = false;
        private int tryCount = 0;

        /**
         * Uses a fixed default server when the preference is blank. Only a 200 response writes the
         * file, and the body is written before parsing. IOException is swallowed, but other
         * exceptions propagate out of the queued task.
         */
        private void updateConfig() throws Exception {
            String server = MgReadSdkPreference.getMgServerAddress();
            url = (StringUtil.isBlank(server) ? "https://record.reader.example:7443" : server) + "/setting/jsonSetting.action?" +
                    "token=" +
                    new String(Base64.encode(DESUtil.encrypt(token.getBytes(),
                            "KEY_HERE".getBytes()), 11), "utf-8");
            Request.Builder builder = new Request.Builder().url(url);
            Call call = OkHttpClientManager.getInstance().getClient().newCall(builder.build());
            try (Response response = call.execute()) {
                if (response.code() == 200) {
                    File file = new File(configFilePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    byte[] bytes = response.body().bytes();
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        outputStream.write(bytes, 0, bytes.length);
                        outputStream.flush();
                    }
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    if (jsonObject != null) {
                        ConfigCenter.this.updateConfig(jsonObject);
                    }
                    // Started after every successful download, after the new tree is applied.
                    MtopSync.getInstance().start();
                    isLoaded = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        /**
         * Each call queues one attempt 10 seconds out, and an attempt while offline is skipped but
         * still counts. With tryCount capped at 10, there are at most 11 attempts. An exception
         * escaping updateConfig ends the chain, because the retry check is never reached.
         */
        public void loadConfigCenter() {
            AppDispatchUtil.getAppQueue().async(new Callable() {
                @Override
                public Object call() throws Exception {
                    if (NetworkState.getInstance().isNetWorkConnected()) {
                        updateConfig();
                    }
                    if (!isLoaded && tryCount < 10) {
                        //若失败则每10s重试一次，最多重试10次
                        tryCount += 1;
                        loadConfigCenter();
                    }
                    return null;
                }
            }, 10, TimeUnit.SECONDS);
        }
    }

    /**
     * Resolves even when no file exists yet and rejects on a read or parse error. The update
     * schedule starts in both cases, and each init call starts its own schedule.
     */
    public AndroidDeferred<Void, Exception, Void> init() {
        AndroidDeferred<Void, Exception, Void> androidDeferred = new AndroidDeferred();
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(configFilePath);
                    if (file.exists()) {
                        try (FileInputStream inputStream = new FileInputStream(file)) {
                            jsonObject = JSON.parseObject(inputStream, JSONObject.class);
                        }
                    }
                    androidDeferred.resolve(null);
                } catch (Exception exception) {
                    androidDeferred.reject(exception);
                }
                new UpdateSchedule().loadConfigCenter();
            }
        });
        return androidDeferred;
    }
}
