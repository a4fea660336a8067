/*
 * Holds the app id, app key and server base URL used for server calls. These are loaded once from
 * app configuration and a stored preference. The server URL persists across launches in encoded
 * form under "sc_server" in the "sc_config" store, and a built-in default is used when nothing is
 * stored. Getters fall back to reading configuration directly when the holder is null.
 * buildSignature hashes the app id, a caller-supplied date string, the app key and the package
 * name into one string.
 */
package com.evledex.scanlib.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evledex.scanlib.util.AppUtils;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.PackageHelper;
import com.evledex.scanlib.util.StringUtils2;

public class ServerConfig {

    private Context appContext;

    private volatile static ServerConfig instance;

    /**
     * Static, so it belongs to the class rather than the singleton instance; setServerUrl
     * re-creates it if it is null.
     */
    private static Config2 config;

    private ServerConfig(Context context) {
        this.appContext = context.getApplicationContext();
        initConfig();
    }

    public static ServerConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs from the constructor. A stored server URL takes precedence over the default.
     */
    private void initConfig(){
        config = new Config2();
        config.setAppId(AppUtils.getConfigValue(appContext, "sc_appId"));
        config.setAppKey(AppUtils.getConfigValue(appContext, "sc_appKey"));
        // 服务器地址以编码形式保存
        String sServer = PackageHelper.getString(appContext, "sc_config", "sc_server", "");
        if(!StringUtils2.isEmpty(sServer)){
            // Decoded with the counterpart of the encode step in setServerUrl, so the stored form
            // and the decode step must stay paired.
            String bServer = StringUtils2.decode(sServer.getBytes());
            config.setServerUrl(bServer);
        }else {
            config.setServerUrl(getDefaultServerUrl());
        }
    }

    private String getDefaultServerUrl(){
        return "https://scan-server.example";
    }

    public String getVersion(){
        return "V1.0.9";
    }

    /**
     * Null or empty input is ignored, so the stored URL cannot be cleared this way. The encoded
     * value is persisted before the in-memory copy changes.
     */
    public void setServerUrl(String url) {
        if(StringUtils2.isEmpty(url)){
            return;
        }

        String sServer = StringUtils2.encode(url.getBytes());
        PackageHelper.putString(appContext, "sc_config", "sc_server", sServer);
        if(config == null){
            initConfig();
        }
        config.setServerUrl(url);
    }

    public String getServerUrl() {
        if(config != null && !TextUtils.isEmpty(config.getServerUrl())){
            if (config.getServerUrl().endsWith("/")){
                return config.getServerUrl().substring(0, config.getServerUrl().length() - 1);
            }else {
                return config.getServerUrl();
            }
        }
        return getDefaultServerUrl();
    }

    /**
     * Concatenates appId, dateNow, appKey and packageName in that order with no separator, then
     * hashes the result. A null part joins as "null". Returns an empty string when the holder is
     * null.
     */
    public String buildSignature(String dateNow){
        String sambaFiveSign = "";
        if(config != null){
            String packageName = "";
            if(appContext != null ){
                packageName = appContext.getPackageName();
            }
            sambaFiveSign = StringUtils2.hash(config.getAppId() + dateNow + config.getAppKey() + packageName);
        }
        return sambaFiveSign;
    }

    public String getAppId(){
        if(config != null){
            return config.getAppId();
        }
        return AppUtils.getConfigValue(appContext, "sc_appId");
    }


    /**
     * Compares the URL's authority, which includes any port, to each listed host by exact
     * equality, so "a.b:8080" matches only an entry written with that port. An empty URL or a
     * parse failure returns false.
     */
    public boolean isTrustedHost(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }

        String host = null;
        try {
            Uri uri = Uri.parse(url);
            if(uri != null){
                host = uri.getAuthority();
            }
        }catch (Exception e){
            Logger2.error(e);
        }


        String[] trustedHost = com.evledex.scanlib.data.TrustedHosts.HOSTS;
        for(String h : trustedHost){
            if(h.equals(host)) {
                return true;
            }
        }

        return false;
    }

    public String getAppKey(){
        if(config != null){
            return config.getAppKey();
        }
        return AppUtils.getConfigValue(appContext, "sc_appKey");
    }

    private final class Config2{
        private String appId;
        private String appKey;
        private String serverUrl;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }
    }
}
