/*
 * Moves login configuration between the McsConfig store, third-party login messages and disk.
 * setRequest fills a ThirdLoginInput before login, choosing a pin type and deriving a client key
 * from the password. saveConfigInCache takes the ThirdLoginResult, clears the previous user's keys
 * through cleanUserConfig, writes the account, token and server addresses into McsConfig, and
 * finishes with a client refresh. saveInDisk gathers the current user and server keys from
 * McsConfig into one map and saves it. Writes go through helpers that skip null or empty values,
 * so a missing field leaves any value already stored under that key in place.
 */
package com.huawei.mcs.custom.mCloudAuth.operation;

import android.content.pm.PackageManager;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.SaveLoginData;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.ThirdLoginInput;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.ThirdLoginResult;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.net.NetUtils;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own; every method reads or writes the shared McsConfig store, so call
 * order matters, for example saveConfigInCache must run before saveInDisk for the new login to be
 * persisted.
 */
public class McloudLoginUtil {

    /**
     * Puts the pair only when value is neither null nor empty, so absent config keys never appear
     * in the outgoing map and a blank value never overwrites an existing entry under key.
     */
    private static void addEntryToOtherMap(String key, String value, Map<String, String> other) {
        if (!StringUtil.isNullOrEmpty(value)) {
            other.put(key, value);
        }
    }

    /**
     * Copies the fixed list of server address and server configuration keys from McsConfig into
     * map under their config names, then adds every entry returned by McsConfig.getServInfo.
     * Because the getServInfo entries come last, a key that appears in both ends up with the
     * getServInfo value, provided that value is non-empty.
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

        for (Map.Entry<String, String> e : McsConfig.getServInfo().entrySet()) {
            addEntryToOtherMap(e.getKey(), e.getValue(), map);
        }

    }

    /**
     * Follows the same pattern for user keys: the fixed account, token and login keys first, then
     * the McsConfig.getExtInfo entries, which overwrite a fixed key of the same name when
     * non-empty.
     */
    public static void addUserInfo2Map(Map<String, String> map) {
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
        for (Map.Entry<String, String> e : McsConfig.getExtInfo().entrySet()) {
            addEntryToOtherMap(e.getKey(), e.getValue(), map);
        }
    }

    /**
     * Removes the previous login's identity and token keys, plus every key getExtInfo lists at
     * this moment. Not every key read by addUserInfo2Map is removed here: user_pass_sha,
     * user_pintype, user_loginname, user_loginpass, user_passtype, user_logintype,
     * user_loginextinfo and user_loginxsource remain, as do all server keys.
     */
    public static void cleanUserConfig() {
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

        for (Map.Entry<String, String> e : McsConfig.getExtInfo().entrySet()) {
            McsConfig.remove(e.getKey());
        }
    }

    /**
     * Writes a successful login result into McsConfig. cleanUserConfig runs first so stale
     * identity keys are gone before new ones are set. Because setValue skips empty values, a field
     * missing from login leaves a cleared key absent rather than empty. Each setValue call that is
     * given serverinfo also deletes that config key from the serverinfo map. The String entries
     * still left in that map are later stored under an "Info_" prefix.
     */
    @SuppressWarnings("unchecked")
    public static void saveConfigInCache(String account, ThirdLoginResult login) {
        cleanUserConfig();
        // Records the current time as the moment the token was obtained, before any field is read
        // from login.
        SaveLoginData.setLastTokenTime(System.currentTimeMillis());

        Map serverinfo = login.serverinfo;
        setValue("user_account", login.account, null);
        setValue("user_token", login.authToken, null);
        int atExpiretime = login.atExpiretime;
        // The int is turned into text with no range check; an expiry of zero is stored as "0",
        // because that string is never empty.
        setValue("user_token_expire", "" + atExpiretime, null);
        setValue("user_sysid", login.userid, null);

        setValue("user_deviceid", login.deviceId, null);
        setValue("user_loginid", login.loginid, null);
        // Removed first because setValue does not write an empty value; without this step, a login
        // with no primary device ID would keep the previous one.
        McsConfig.remove("USER_PRIMARY_DEVICE_ID");
        setValue("USER_PRIMARY_DEVICE_ID", login.primDevceID, null);

        // From here, each server field is read under its server-side name and stored under a
        // config key. setValue then removes that config key from the serverinfo map, while the
        // entry under the server-side name stays in it.
        setValue("addr_charge", (String) login.serverinfo.get("chargeUrl"), serverinfo);
        setValue("addr_ims", (String) login.serverinfo.get("imsaddr"), serverinfo);
        setValue("addr_innerims", (String) login.serverinfo.get("Innerimsaddr"), serverinfo);
        setValue("addr_xmpp", (String) login.serverinfo.get("xmppaddr"), serverinfo);
        setValue("addr_xmppadaptor", (String) login.serverinfo.get("xmppadaptoraddr"), serverinfo);
        setValue("addr_ap", (String) login.serverinfo.get("apaddr"), serverinfo);
        String rifurl = (String) login.serverinfo.get("rifurl");
        // Every occurrence of the text richlifeApp is deleted from the URL. A missing URL becomes
        // an empty string, which setValue skips, so addr_rif keeps its earlier value.
        rifurl = rifurl == null ? "" : rifurl.replaceAll("richlifeApp", "");
        setValue("addr_rif", rifurl, serverinfo);
        String rifhttpsurl = (String) login.serverinfo.get("rifhttpsurl");
        rifhttpsurl = rifhttpsurl == null ? "" : rifhttpsurl.replaceAll("richlifeApp", "");
        setValue("addr_rif_https", rifhttpsurl, serverinfo);
        setValue("addr_cabsyncml", (String) login.serverinfo.get("cabsyncmlurl"), serverinfo);
        setValue("addr_cabgroup", (String) login.serverinfo.get("cabgroupurl"), serverinfo);
        setValue("addr_cab_http", (String) login.serverinfo.get("cabhttpurl"), serverinfo);
        setValue("addr_cab_https", (String) login.serverinfo.get("cabhttpsurl"), serverinfo);
        setValue("addr_tep", (String) login.serverinfo.get("tepurl"), serverinfo);
        setValue("addr_voipstun", (String) login.serverinfo.get("voipStunUrl"), serverinfo);
        setValue("addr_portal", (String) login.serverinfo.get("portalurl"), serverinfo);
        setValue("addr_liveupdate", (String) login.serverinfo.get("liveupdateurl"), serverinfo);
        setValue("addr_snsconnector", (String) login.serverinfo.get("snsconnectorurl"), serverinfo);
        setValue("addr_bosh", (String) login.serverinfo.get("boshurl"), serverinfo);
        setValue("addr_chatsipuri", (String) login.serverinfo.get("ChatServerSIPURI"), serverinfo);
        setValue("addr_isbo", (String) login.serverinfo.get("isboUrl"), serverinfo);
        setValue("MB_HTTP_URL", (String) login.serverinfo.get("mbhttpurl"), serverinfo);
        setValue("MB_HTTPS_URL", (String) login.serverinfo.get("mbhttpsurl"), serverinfo);

        // pingurl is preferred for the probe host and port; testTermConnectURL takes its place
        // only when pingurl is null or empty.
        String url = (String) login.serverinfo.get("pingurl");
        String testTermUrl = (String) login.serverinfo.get("testTermConnectURL");

        // A non-empty test URL is stored as both the detect URL and the sniffer URL, whether or
        // not pingurl exists.
        if (!StringUtil.isNullOrEmpty(testTermUrl)) {
            setValue("NET_DETECT_URL", testTermUrl, serverinfo);
            setValue("NET_SNIFFER_URL", testTermUrl, serverinfo);
            if (StringUtil.isNullOrEmpty(url)) {
                url = testTermUrl;
            }
        }

        // Host and port start as an empty string and 80. If NetUtils rejects the URL or parsing
        // throws, host stays empty, so setValue skips the three ADDR keys and they keep their
        // prior values, while the three PORT keys are still written as 80. A parsed https URL with
        // no port gives 443; one with an explicit :8080 gives 8080.
        if (!StringUtil.isNullOrEmpty(url)) {
            int port = 80;
            String host = "";
            if (NetUtils.isAvaliableUrl(url)) {
                try {
                    URL serverUrl = new URL(url);
                    host = serverUrl.getHost();
                    // URLs without an explicit port report -1; fall back to the protocol's default
                    port = serverUrl.getPort() != -1 ? serverUrl.getPort() : serverUrl.getDefaultPort();
                } catch (MalformedURLException e1) {
                    // Only the stack trace is printed; the method carries on with the default host
                    // and port.
                    e1.printStackTrace();
                }
            }

            // The same host and port go to the detect, sniffer and ping keys.
            setValue("NET_DETECT_ADDR", host, serverinfo);
            setValue("NET_DETECT_PORT", String.valueOf(port), serverinfo);
            setValue("NET_SNIFFER_ADDR", host, serverinfo);
            setValue("NET_SNIFFER_PORT", String.valueOf(port), serverinfo);
            setValue("NET_PING_ADDR", host, serverinfo);
            setValue("NET_PING_PORT", String.valueOf(port), serverinfo);
        }

        // Logs the values now held in McsConfig, which may be older values when the new ones were
        // empty.
        Logger.d("McloudLoginUtil", "NET_DETECT_ADDR" + McsConfig.get("NET_DETECT_ADDR"));
        Logger.d("McloudLoginUtil", "NET_DETECT_PORT" + McsConfig.get("NET_DETECT_PORT"));
        Logger.d("McloudLoginUtil", "NET_DETECT_URL" + McsConfig.get("NET_DETECT_URL"));

        // These fields come from the result object itself, so null is passed and serverinfo is
        // left untouched; conf_imsuser and the conf_ keys after it still come from serverinfo.
        setValue("addr_svnlist", login.svnlist, null);
        setValue("conf_imsdomain", login.domain, null);
        setValue("conf_imspwd", login.imspwd, null);
        setValue("conf_imsuser", (String) login.serverinfo.get("imsuser"), serverinfo);
        setValue("conf_svnuser", login.svnuser, null);
        setValue("conf_svnpwd", login.svnpwd, null);
        setValue("conf_popup", (String) login.serverinfo.get("popup_mini_window"), serverinfo);
        setValue("conf_sms_schedule", (String) login.serverinfo.get("smsschedule"), serverinfo);
        setValue("conf_sms_maxsize", (String) login.serverinfo.get("smsmaxsize"), serverinfo);
        setValue("conf_mms_maxsize", (String) login.serverinfo.get("mmsmaxsize"), serverinfo);
        setValue("conf_email_maxsize", (String) login.serverinfo.get("emailmaxsize"), serverinfo);
        setValue("conf_rvcenabled", (String) login.serverinfo.get("rvcenabled"), serverinfo);
        setValue("conf_hbtime", (String) login.serverinfo.get("hbtime"), serverinfo);
        setValue("conf_orderstat", (String) login.serverinfo.get("orderStat"), serverinfo);
        setValue("conf_enddate", (String) login.serverinfo.get("endDate"), serverinfo);
        setValue("conf_pubkey", (String) login.serverinfo.get("pubkey"), serverinfo);
        setValue("conf_ctdaccesscode", (String) login.serverinfo.get("ctdaccesscode"), serverinfo);
        // The stored version is what setRequest copies into input.srvInfoVer for the next login
        // request.
        setValue("conf_server_ver", login.srvInfoVer, null);

        // Store the remaining server info entries under an "Info_" prefix
        for (Map.Entry e : (Set<Map.Entry>) serverinfo.entrySet()) {
            // Mirrors only the entries not already removed by setValue and whose value is a
            // String: a key k with value v becomes Info_k = v. The instanceof test alone already
            // rejects null. Unlike setValue, this loop also writes empty strings.
            if (e.getValue() != null && e.getValue() instanceof String) {
                McsConfig.setString("Info_".concat((String) e.getKey()), (String) e.getValue());
            }
        }

        // User extension entries follow the same String-only rule under the Userext_ prefix; a
        // null map is skipped entirely.
        Map<String, Object> userExtInfo = login.userExtInfo;
        if (userExtInfo != null) {
            for (Map.Entry<String, Object> e : userExtInfo.entrySet()) {
                if (e.getValue() != null && e.getValue() instanceof String) {
                    McsConfig.setString("Userext_".concat(e.getKey()), (String) e.getValue());
                }
            }
        }
        // Both clients are refreshed only after every address and configuration key has been
        // written.
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();

    }

    /**
     * Builds one map from the McsConfig user keys and then the server keys, so a key present in
     * both groups takes the server value, and saves the map in one call. Empty values are never
     * included.
     */
    public static void saveInDisk() {
        Map<String, String> map = new HashMap<String, String>();
        addUserInfo2Map(map);
        addServerInfo2Map(map);
        McsConfig.save(map);
    }

    /**
     * Fills input for a login request. The client key comes from key when it is given; otherwise
     * it is derived from an MD5 over a password hash plus the login key, cut to 16 characters and
     * upper-cased. Each password type sets a pintype on the request and records a separate
     * user_pintype in McsConfig: thirdParty sends 2 and stores 2, dynamic sends 8 and stores 1,
     * original sends 9 and stores 0, and cloudMigrate sends 17 and stores 17. Any other type sets
     * neither value.
     */
    public static void setRequest(ThirdLoginInput input, String acount, AuthNode.PwdType type, String pass, String key,
            String vercode, // 验证码
            boolean contactServer, String version // 覆盖版本号
            , String extInfo) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        // acount is sent unchanged as msisdn.
        input.msisdn = acount;
        // Used as the salt in every client-key derivation below; the fixed fallback literal
        // applies when the config value is null or empty.
        String PASS_WORD_KEY = McsConfig.get("mcloud_login_key");
        if (StringUtil.isNullOrEmpty(PASS_WORD_KEY)) {
            PASS_WORD_KEY = "YOUR_LOGIN_KEY";
        }
        // The client key is derived only when no key is supplied
        if (key != null) {
            input.clientkeyDecrypt = key;
        }
        if (type == AuthNode.PwdType.thirdParty) {
            input.pintype = "2";
            input.dycpwd = pass;
            // pass is sent as dycpwd, and the derived key is MD5(MD5(pass) + login key), cut to
            // its first 16 characters and upper-cased, the same as in the dynamic and cloudMigrate
            // branches.
            if (key == null)
                input.clientkeyDecrypt = DecodeUtil.toMD5(DecodeUtil.toMD5(pass) + PASS_WORD_KEY).substring(0, 16)
                        .toUpperCase();

            McsConfig.setString("user_pintype", "2");
        } else if (type == AuthNode.PwdType.dynamic) {
            input.pintype = "8";
            input.dycpwd = pass;
            if (key == null)
                input.clientkeyDecrypt = DecodeUtil.toMD5(DecodeUtil.toMD5(pass) + PASS_WORD_KEY).substring(0, 16)
                        .toUpperCase();
            McsConfig.setString("user_pintype", "1");
        } else if (type == AuthNode.PwdType.original) {
            input.pintype = "9";
            // The password itself is not put on the request in this branch; secinfo is the SHA-1
            // digest of "fetion.com.cn:" followed by pass.
            input.secinfo = DecodeUtil.encrypt("fetion.com.cn:" + pass, "SHA-1");

            // This branch salts the digest secinfo instead of MD5(pass), so the same password
            // yields a different client key than in the other branches.
            if (key == null) {
                input.clientkeyDecrypt = DecodeUtil.toMD5(input.secinfo + PASS_WORD_KEY).substring(0, 16).toUpperCase();
            }
            McsConfig.setString("user_pintype", "0");
        } else if (type == AuthNode.PwdType.cloudMigrate) {
            input.pintype = "17";
            input.dycpwd = pass;
            if (key == null)
                input.clientkeyDecrypt = DecodeUtil.toMD5(DecodeUtil.toMD5(pass) + PASS_WORD_KEY).substring(0, 16)
                        .toUpperCase();
            McsConfig.setString("user_pintype", "17");
        }
        // A null or empty override falls back to applicationVersion from McsConfig.
        if (!StringUtil.isNullOrEmpty(version)) {
            input.version = version;
        } else {
            input.version = McsConfig.get("applicationVersion");
        }
        input.clienttype = McsConfig.get("applicationClientType");

        String cpid = McsConfig.get("mcloud_login_cpid");
        // A missing or empty cpid config defaults to "404".
        if (StringUtil.isNullOrEmpty(cpid)) {
            input.cpid = "404";
        } else {
            input.cpid = cpid;
        }
        input.verfycode = vercode;

        input.requestip = CommonUtil.getLocalIpAddress();

        // loginMode is set to "1" only when the server is not to be contacted; otherwise the field
        // keeps whatever input already held.
        if (!contactServer) {
            input.loginMode = "1";
        }
        input.extInfo = extInfo;

        // Reads the version that saveConfigInCache stored from the previous login result.
        input.srvInfoVer = McsConfig.get("conf_server_ver");
    }

    /**
     * Writes value to McsConfig only when it is non-empty, so blank input never replaces a stored
     * value. When serverinfo is given, it removes key, the McsConfig key name and not the
     * server-side name, from that map, whether or not value was written.
     */
    private static void setValue(String key, String value, Map<String, String> serverinfo) {

        if (!StringUtil.isNullOrEmpty(value)) {
            McsConfig.setString(key, value);
        }
        if (serverinfo != null) {
            serverinfo.remove(key);
        }
    }
}
