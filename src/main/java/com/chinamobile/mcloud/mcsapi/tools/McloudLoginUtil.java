/*
 * Copies login state between McsConfig and string maps. saveConfigInCache clears the previous user
 * keys, writes the fields of a ThirdLoginResult and its server info into McsConfig, then calls
 * MCloudApis.removeAllApi. saveInDisk later collects the user and server keys back out of
 * McsConfig into one map and hands it to McsConfig.save, so it persists only what earlier set
 * calls left there. Values that pass through setValue or addEntryToOtherMap are skipped when null
 * or empty. All state lives in McsConfig; the class keeps none of its own.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class McloudLoginUtil {

    /**
     * Puts the pair only when value is neither null nor empty, so a missing config entry leaves
     * any key already in the map untouched; map must not be null.
     */
    private static void addEntryToOtherMap(String key, String value, Map<String, String> map) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

     /**
      * Fills map with the fixed server address and conf keys read from McsConfig, then with every
      * entry of McsConfig.getServInfo(). A later put wins, so a servInfo key equal to one of the
      * fixed keys replaces the fixed value whenever its own value is non-empty.
      */
     public static void addServerInfo2Map(Map<String, String> map) {
        addEntryToOtherMap("addr_aas", McsConfig.get("addr_aas"), map);
        addEntryToOtherMap("addr_aas_https", McsConfig.get("addr_aas_https"), map);
        addEntryToOtherMap("addr_ims", McsConfig.get("addr_ims"), map);
        addEntryToOtherMap("addr_innerims", McsConfig.get("addr_innerims"), map);
        addEntryToOtherMap("addr_xmpp", McsConfig.get("addr_xmpp"), map);
        addEntryToOtherMap("addr_xmppadaptor", McsConfig.get("addr_xmppadaptor"), map);
        addEntryToOtherMap("addr_ap", McsConfig.get("addr_ap"), map);
        addEntryToOtherMap("addr_rif", McsConfig.get("addr_rif"), map);
        addEntryToOtherMap("addr_rif_https", McsConfig.get("addr_rif_https"), map);
        addEntryToOtherMap("addr_cabsyncml", McsConfig.get("addr_cabsyncml"), map);
        addEntryToOtherMap("addr_cabgroup", McsConfig.get("addr_cabgroup"), map);
        addEntryToOtherMap("addr_cab_http", McsConfig.get("addr_cab_http"), map);
        addEntryToOtherMap("addr_cab_https", McsConfig.get("addr_cab_https"), map);
        addEntryToOtherMap("addr_tep", McsConfig.get("addr_tep"), map);
        addEntryToOtherMap("addr_voipstun", McsConfig.get("addr_voipstun"), map);
        addEntryToOtherMap("addr_portal", McsConfig.get("addr_portal"), map);
        addEntryToOtherMap("addr_liveupdate", McsConfig.get("addr_liveupdate"), map);
        addEntryToOtherMap("addr_snsconnector", McsConfig.get("addr_snsconnector"), map);
        addEntryToOtherMap("addr_bosh", McsConfig.get("addr_bosh"), map);
        addEntryToOtherMap("addr_chatsipuri", McsConfig.get("addr_chatsipuri"), map);
        addEntryToOtherMap("addr_svnlist", McsConfig.get("addr_svnlist"), map);
        addEntryToOtherMap("conf_imsdomain", McsConfig.get("conf_imsdomain"), map);
        addEntryToOtherMap("conf_imsuser", McsConfig.get("conf_imsuser"), map);
        addEntryToOtherMap("conf_imspwd", McsConfig.get("conf_imspwd"), map);
        addEntryToOtherMap("conf_svnuser", McsConfig.get("conf_svnuser"), map);
        addEntryToOtherMap("conf_svnpwd", McsConfig.get("conf_svnpwd"), map);
        addEntryToOtherMap("conf_popup", McsConfig.get("conf_popup"), map);
        addEntryToOtherMap("conf_sms_schedule", McsConfig.get("conf_sms_schedule"), map);
        addEntryToOtherMap("conf_sms_maxsize", McsConfig.get("conf_sms_maxsize"), map);
        addEntryToOtherMap("conf_mms_maxsize", McsConfig.get("conf_mms_maxsize"), map);
        addEntryToOtherMap("conf_email_maxsize", McsConfig.get("conf_email_maxsize"), map);
        addEntryToOtherMap("conf_rvcenabled", McsConfig.get("conf_rvcenabled"), map);
        addEntryToOtherMap("conf_hbtime", McsConfig.get("conf_hbtime"), map);
        addEntryToOtherMap("conf_orderstat", McsConfig.get("conf_orderstat"), map);
        addEntryToOtherMap("conf_enddate", McsConfig.get("conf_enddate"), map);
        addEntryToOtherMap("conf_pubkey", McsConfig.get("conf_pubkey"), map);
        addEntryToOtherMap("conf_ctdaccesscode", McsConfig.get("conf_ctdaccesscode"), map);
        addEntryToOtherMap("conf_server_ver", McsConfig.get("conf_server_ver"), map);
        addEntryToOtherMap("NET_DETECT_ADDR", McsConfig.get("NET_DETECT_ADDR"), map);
        addEntryToOtherMap("NET_DETECT_PORT", McsConfig.get("NET_DETECT_PORT"), map);
        addEntryToOtherMap("NET_SNIFFER_ADDR", McsConfig.get("NET_SNIFFER_ADDR"), map);
        addEntryToOtherMap("NET_SNIFFER_PORT", McsConfig.get("NET_SNIFFER_PORT"), map);
        addEntryToOtherMap("NET_PING_ADDR", McsConfig.get("NET_PING_ADDR"), map);
        addEntryToOtherMap("NET_PING_PORT", McsConfig.get("NET_PING_PORT"), map);
        addEntryToOtherMap("NET_DETECT_URL", McsConfig.get("NET_DETECT_URL"), map);
        addEntryToOtherMap("NET_SNIFFER_URL", McsConfig.get("NET_SNIFFER_URL"), map);
        addEntryToOtherMap("addr_charge", McsConfig.get("addr_charge"), map);
        addEntryToOtherMap("addr_isbo", McsConfig.get("addr_isbo"), map);
        addEntryToOtherMap("server_cert_content", McsConfig.get("server_cert_content"), map);
        addEntryToOtherMap("server_cert_not_before", McsConfig.get("server_cert_not_before"), map);
        for (Map.Entry<String, String> entry : McsConfig.getServInfo().entrySet()) {
            addEntryToOtherMap(entry.getKey(), entry.getValue(), map);
        }
    }
    /**
     * 将userInfo加入到已有的Map中
     */
     public static void addUserInfo2Map(Map<String, String> map) {
        // Follows the same scheme as addServerInfo2Map for the user keys, then adds every
        // getExtInfo() entry; these ext keys are the ones cleanUserConfig removes again.
        addEntryToOtherMap("user_account", McsConfig.get("user_account"), map);
        addEntryToOtherMap("user_pass_sha", McsConfig.get("user_pass_sha"), map);
        addEntryToOtherMap("user_token", McsConfig.get("user_token"), map);
        addEntryToOtherMap("userext_accessToken", McsConfig.get("userext_accessToken"), map);
        addEntryToOtherMap("user_token_expire", McsConfig.get("user_token_expire"), map);
        addEntryToOtherMap("user_author_key", McsConfig.get("user_author_key"), map);
        addEntryToOtherMap("user_sysid", McsConfig.get("user_sysid"), map);
        addEntryToOtherMap("user_pintype", McsConfig.get("user_pintype"), map);
        addEntryToOtherMap("user_secure1", McsConfig.get("user_secure1"), map);
        addEntryToOtherMap("user_secure2", McsConfig.get("user_secure2"), map);
        addEntryToOtherMap("user_nduid", McsConfig.get("user_nduid"), map);
        addEntryToOtherMap("user_deviceid", McsConfig.get("user_deviceid"), map);
        addEntryToOtherMap("user_loginid", McsConfig.get("user_loginid"), map);
        addEntryToOtherMap("user_loginname", McsConfig.get("user_loginname"), map);
        addEntryToOtherMap("user_loginpass", McsConfig.get("user_loginpass"), map);
        addEntryToOtherMap("user_passtype", McsConfig.get("user_passtype"), map);
        addEntryToOtherMap("user_logintype", McsConfig.get("user_logintype"), map);
        addEntryToOtherMap("user_loginextinfo", McsConfig.get("user_loginextinfo"), map);
        addEntryToOtherMap("user_loginxsource", McsConfig.get("user_loginxsource"), map);
        for (Map.Entry<String, String> entry : McsConfig.getExtInfo().entrySet()) {
            addEntryToOtherMap(entry.getKey(), entry.getValue(), map);
        }
    }

    /**
     * Removes the login identity keys and every getExtInfo() key from McsConfig. user_pass_sha,
     * user_pintype, user_loginname, user_loginpass, user_passtype, user_logintype,
     * user_loginextinfo, user_loginxsource and all server and conf keys are left in place, so they
     * survive a new login unless overwritten.
     */
    public static synchronized void cleanUserConfig() {
        McsConfig.remove("user_account");
        McsConfig.remove("user_token");
        McsConfig.remove("userext_accessToken");
        McsConfig.remove("user_token_expire");
        McsConfig.remove("user_author_key");

        McsConfig.remove("user_sysid");
        McsConfig.remove("user_secure1");
        McsConfig.remove("user_secure2");
        McsConfig.remove("user_nduid");
        McsConfig.remove("user_deviceid");
        McsConfig.remove("user_loginid");

        for (Map.Entry<String, String> entry : McsConfig.getExtInfo().entrySet()) {
            McsConfig.remove(entry.getKey());
        }
    }

     /**
      * Replaces the cached login with result. The old user keys are cleared first, so a field
      * missing from result cannot leave the previous user's value behind. result and
      * result.serverinfo must be non-null because their fields are read directly. Nothing reaches
      * disk until saveInDisk is called.
      */
     public static void saveConfigInCache(String loginPhoneNum, ThirdLoginResult result) {
        cleanUserConfig();
        saveServerInfo(result.serverinfo);
        setValue("user_account", result.account, null);
        setValue("user_token", result.authToken, null);
        // String concatenation always yields non-empty text, for example "0" for a zero expiry, so
        // this key is always written, unlike the neighbouring fields, which are skipped when
        // empty.
        setValue("user_token_expire", "" + result.atExpiretime, null);
        setValue("user_sysid", result.userid, null);
        setValue("user_deviceid", result.deviceId, null);
        setValue("user_loginid", result.loginid, null);
        // cleanUserConfig does not remove this key, so it is removed here before the new value is
        // stored; an empty value leaves it unset.
        McsConfig.remove("USER_PRIMARY_DEVICE_ID");
        setValue("USER_PRIMARY_DEVICE_ID", result.extInfo != null && result.extInfo.get("primDevceID") != null?result.extInfo.get("primDevceID").toString():"", null);
        // The addr_svnlist and conf_ keys are not cleared by cleanUserConfig, so an empty field
        // here keeps the value stored by an earlier login.
        setValue("addr_svnlist", result.svnlist, null);
        setValue("conf_imsdomain", result.domain, null);
        setValue("conf_imspwd", result.imspwd, null);
        setValue("conf_svnuser", result.svnuser, null);
        setValue("conf_svnpwd", result.svnpwd, null);
        setValue("conf_server_ver", result.srvInfoVer, null);
        // Only String values are kept, stored under the key with the prefix Userext_; null values
        // fail the instanceof check and values of other types are dropped. For example, key nick
        // with value "a" is stored as Userext_nick = "a".
        if(result.userExtInfo != null && result.userExtInfo.size() > 0){
            for (HashMap.Entry<String, Object> entry : result.userExtInfo.entrySet()) {
                if(entry.getValue() != null && entry.getValue() instanceof String){
                    McsConfig.setString("Userext_"+entry.getKey(), (String)entry.getValue());
                }
            }
        }
        MCloudApis.removeAllApi();
    }

    /**
     * Builds a fresh map from McsConfig on each call and passes it to McsConfig.save. Server keys
     * are added after user keys, so a key present in both groups ends up with the server value.
     * Keys whose value is empty are left out of the map.
     */
    public static synchronized void saveInDisk() {
        HashMap<String, String> saveMap = new HashMap<String, String>();
        addUserInfo2Map(saveMap);
        addServerInfo2Map(saveMap);
        McsConfig.save(saveMap);
    }

    /**
     * Writes server addresses straight through McsConfig.setString and McsConfig.set, without the
     * empty check of setValue, so a null or empty field is handed to McsConfig as it is. servInfo
     * must not be null.
     */
    private static void saveServerInfo(ThirdLoginResult.ServiceInfo servInfo) {
        McsConfig.setString("addr_charge", servInfo.chargeUrl);
        McsConfig.setString("addr_xmpp", servInfo.xmppaddr);
        // Every occurrence of richlifeApp is stripped; the pattern has no regex metacharacters, so
        // replaceAll acts as a literal replace. A null URL is stored as an empty string instead of
        // being passed on.
        McsConfig.setString("addr_rif", servInfo.rifurl==null?"":servInfo.rifurl.replaceAll("richlifeApp", ""));
        McsConfig.setString("addr_rif_https",
                servInfo.rifhttpsurl==null?"":servInfo.rifhttpsurl.replaceAll("richlifeApp", ""));
        McsConfig.setString("addr_bosh", servInfo.boshurl);
        McsConfig.setString("addr_isbo", servInfo.isboUrl);

        McsConfig.setString("MB_HTTP_URL", servInfo.mbhttpsurl);
        McsConfig.setString("MB_HTTPS_URL", servInfo.mbhttpsurl);
        McsConfig.set("Info_marketurl", servInfo.marketurl);
        McsConfig.set("Info_fburl", servInfo.fburl);
        McsConfig.set("Info_cytxlurl", servInfo.cytxlurl);
        McsConfig.set("wap_url", servInfo.wapUrl);

        String pingurl = servInfo.pingurl;
        String addr = "";

        // The probe host and port come from the ping URL if present, otherwise from the connect test URL
        String testTermConnectURL = servInfo.testTermConnectURL;
        // NET_DETECT_URL and NET_SNIFFER_URL are written only from testTermConnectURL; pingurl
        // never lands in those two keys.
        if (!TextUtils.isEmpty(testTermConnectURL)) {
            McsConfig.setString("NET_DETECT_URL", testTermConnectURL);
            McsConfig.setString("NET_SNIFFER_URL", testTermConnectURL);
            if(!TextUtils.isEmpty(pingurl)){
                testTermConnectURL = pingurl;
            }
        } else {
            testTermConnectURL = pingurl;
        }
        // When both URLs are empty, no NET_ address or port key is written and the earlier values
        // stay.
        if(!TextUtils.isEmpty(testTermConnectURL)){
            // When the URL names no port, the scheme's default port is stored; 80 remains only if
            // parsing fails.
            int port = 80;
            try {
                URL url = new URL(testTermConnectURL);
                addr = url.getHost();
                // For example, an https URL with no port gives getPort() == -1, so
                // getDefaultPort() yields 443; an explicit :8080 is kept as 8080.
                port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            } catch (MalformedURLException e) {
                // On a malformed URL, addr stays empty and port stays 80, and both are still
                // written below for all three probes.
                e.printStackTrace();
            }
            McsConfig.setString("NET_DETECT_ADDR", addr);
            McsConfig.setString("NET_DETECT_PORT", String.valueOf(port));
            McsConfig.setString("NET_SNIFFER_ADDR", addr);
            McsConfig.setString("NET_SNIFFER_PORT", String.valueOf(port));
            McsConfig.setString("NET_PING_ADDR", addr);
            McsConfig.setString("NET_PING_PORT", String.valueOf(port));
        }
    }

    /**
     * Writes key only for a non-null, non-empty value, so an empty field leaves the current
     * McsConfig entry as it is. When map is given, key is also removed from it whether or not a
     * value was written; every call shown passes null.
     */
    private static void setValue(String key, String value, Map map) {
        if (!TextUtils.isEmpty(value)) {
            McsConfig.setString(key, value);
        }
        if (map != null) {
            map.remove(key);
        }
    }
}
