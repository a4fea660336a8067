/*
 * Keeps five shared HttpClient instances in static fields, each built lazily from an address that
 * McsConfig looks up by key. Every method is synchronized on the class, so creating and swapping
 * clients never overlap. The get methods create a client when none exists and rebuild it when its
 * base URL is null or empty. The refresh methods always cancel the current client and build a new
 * one. The transfer client has an empty base URL and is built only once.
 */
package com.huawei.mcs.transfer.base;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class McsClient {
    private static HttpClient aasClient;
    private static HttpClient oseClient;
    private static HttpClient transHttpClient;
    private static HttpClient aasHttpsClient;
    private static HttpClient oseHttpsClient;

    /**
     * Returns the cached client unless it is missing or has lost its base URL, so repeated calls
     * share one instance.
     */
    public synchronized static HttpClient getAasClient() {
        if (aasClient == null) {
            aasClient = new HttpClient(McsConfig.get("addr_aas"));
        } else if (StringUtil.isNullOrEmpty(aasClient.getBaseUrl())) {
            // Pending work on the discarded client is cancelled before its reference is dropped,
            // so nothing keeps running on an instance no caller can reach.
            aasClient.cancelAll();
            aasClient = new HttpClient(McsConfig.get("addr_aas"));
        }
        return aasClient;
    }

    public synchronized static HttpClient getAasHttpsClient() {
        if (aasHttpsClient == null) {
            aasHttpsClient = new HttpClient(McsConfig.get("addr_aas_https"));
        } else if (StringUtil.isNullOrEmpty(aasHttpsClient.getBaseUrl())) {
            aasHttpsClient.cancelAll();
            aasHttpsClient = new HttpClient(McsConfig.get("addr_aas_https"));
        }
        return aasHttpsClient;
    }

    public synchronized static HttpClient getOseClient() {
        if (oseClient == null) {
            oseClient = new HttpClient(McsConfig.get("addr_rif"));
        } else if (StringUtil.isNullOrEmpty(oseClient.getBaseUrl())) {
            oseClient.cancelAll();
            oseClient = new HttpClient(McsConfig.get("addr_rif"));
        }
        return oseClient;
    }

    public synchronized static HttpClient getOseHttpsClient() {
        // Logs the configured address on every call, including calls that return the cached
        // client.
        Logger.d("McsClient", "ADDR_RIF_HTTPS--->" + McsConfig.get("addr_rif_https"));
        if (oseHttpsClient == null) {
            oseHttpsClient = new HttpClient(McsConfig.get("addr_rif_https"));
        } else if (StringUtil.isNullOrEmpty(oseHttpsClient.getBaseUrl())) {
            oseHttpsClient.cancelAll();
            oseHttpsClient = new HttpClient(McsConfig.get("addr_rif_https"));
        }
        return oseHttpsClient;
    }

    public synchronized static HttpClient getTransHttpClient() {
        if (transHttpClient == null) {
            // Empty base URL. This getter has no empty-URL check, so the client is kept for the
            // life of the process.
            transHttpClient = new HttpClient("");
            // Runs only on first creation, so later changes to the setting are not applied. The
            // cast throws ClassCastException if the configured object is not an Integer.
            HttpConfig.setStateUpdateInterval((Integer) McsConfig.getObject("Mcs_ProgressInterval"));
        }
        return transHttpClient;
    }

    /**
     * Replaces the client whatever its base URL is, so a changed "addr_aas" value takes effect,
     * and returns the new instance.
     */
    public synchronized static HttpClient refreshAasClient() {
        if (aasClient == null) {
            aasClient = new HttpClient(McsConfig.get("addr_aas"));
        } else {
            aasClient.cancelAll();
            aasClient = new HttpClient(McsConfig.get("addr_aas"));
        }
        return aasClient;
    }

    public synchronized static HttpClient refreshAasHttpsClient() {
        if (aasHttpsClient == null) {
            aasHttpsClient = new HttpClient(McsConfig.get("addr_aas_https"));
        } else {
            aasHttpsClient.cancelAll();
            aasHttpsClient = new HttpClient(McsConfig.get("addr_aas_https"));
        }
        return aasHttpsClient;
    }

    /**
     * Returns nothing, so callers must call getOseClient afterwards to reach the new instance.
     */
    public synchronized static void refreshOseClient() {
        if (oseClient == null) {
            oseClient = new HttpClient(McsConfig.get("addr_rif"));
        } else {
            oseClient.cancelAll();
            oseClient = new HttpClient(McsConfig.get("addr_rif"));
        }
    }

    public synchronized static void refreshOseHttpsClient() {
        if (oseHttpsClient == null) {
            oseHttpsClient = new HttpClient(McsConfig.get("addr_rif_https"));
        } else {
            oseHttpsClient.cancelAll();
            oseHttpsClient = new HttpClient(McsConfig.get("addr_rif_https"));
        }
    }
}
