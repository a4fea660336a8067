/*
 * Gson-mapped license record. Its JSON keys "name", "app_name", "ak" and "sk" fill the name, app
 * name, API key and API secret. Every field has a plain getter and setter.
 */
package com.chinamobile.mtkit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LicenseInfo implements Serializable, Cloneable {
    @SerializedName("name")
    private String mName;

    @SerializedName("app_name")
    private String mAppName;

    @SerializedName("ak")
    private String mApiKey;

    @SerializedName("sk")
    private String mApiSecret;

    public String getApiKey() {
        return mApiKey;
    }

    public String getApiSecret() {
        return mApiSecret;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getName() {
        return mName;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        mApiSecret = apiSecret;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setName(String name) {
        mName = name;
    }
}
