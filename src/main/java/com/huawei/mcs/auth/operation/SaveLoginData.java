/*
 * Holds the client's login state in two places: static fields for the token timestamp, offline
 * flag, registration and reset types and their random values, and McsConfig keys for credentials,
 * tokens and server addresses. saveConfig is the write path after a successful login. It stamps
 * the token time, copies the user and token fields, stores hashed secrets through setUserSecure,
 * and copies every server address from LoginResult.serverInfo. isTokenExpire compares that
 * timestamp with the user_token_expire setting. cleanCache clears the credential keys and resets
 * the static state, so later expiry checks treat the session as gone.
 */
package com.huawei.mcs.auth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.login.LoginResult;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.transfer.api.patch.utils.MD5;
import com.huawei.tep.utils.StringUtil;

public class SaveLoginData {
    public static final String CLIENTTYPE = "200001";

    public static final String PASSTYPE_DYNAMIC = "1";

    public static final String PASSTYPE_ENCRYTED = "0";

    public static final String PASSTYPE_ORIGINAL = "0";

    public static final String PASSTYPE_THIRDPARTY = "2";

    /**
     * Turns the seconds stored in user_token_expire into milliseconds; being a long, it makes the
     * int from parseInt widen, so the product cannot overflow int.
     */
    private static final long THOUSAND = 1000;

    public static final String USERTYPE_ACCOUNT = "0";

    public static final String USERTYPE_BINDEMAIL = "11";

    public static final String USERTYPE_BINDMOBILE = "10";

    public static final String USERTYPE_EMAIL = "2";

    /**
     * Starts false as a static default; cleanCache sets it to true and only setOffline changes it
     * otherwise.
     */
    private static boolean isOffline;

    /**
     * Epoch milliseconds of the last saveConfig call; it is 0 before any login and after
     * cleanCache.
     */
    private static long lastTokenTime;

    private static AuthNode.RegTyp mRegTyp;

    private static AuthNode.ResetType mResetType;

    /**
     * Stays null until a setter runs; cleanCache sets it to the empty string rather than null, so
     * readers after a clear get "".
     */
    private static String regRandom;

    private static String resetRandom;

    /**
     * Static state is shared by every caller in the process, so one clear logs out all users of
     * this class.
     */
    public static void cleanCache() {

        McsConfig.setString("user_loginname", null);
        McsConfig.setString("user_loginpass", null);
        McsConfig.setString("user_logintype", null);
        McsConfig.setString("user_passtype", null);
        setmRegTyp(null);
        setmResetType(null);
        // Together with the zero timestamp below, this makes the session look stale: isTokenExpire
        // then measures from epoch zero and reports expired unless the configured expiry is very
        // large.
        setOffline(true);
        setLastTokenTime(0);
        setRegRandom("");
        setResetRandom("");
        McsConfig.setString("user_loginextinfo", null);
        McsConfig.setString("user_passtype", null);
        McsConfig.setString("user_loginxsource", null);
    }

    public static long getLastTokenTime() {
        return lastTokenTime;
    }

    public static String getRegRandom() {
        return regRandom;
    }

    public static String getResetRandom() {
        return resetRandom;
    }

    public static AuthNode.RegTyp getmRegTyp() {
        return mRegTyp;
    }

    public static AuthNode.ResetType getmResetType() {
        return mResetType;
    }

    public static boolean isOffline() {
        return isOffline;
    }

    /**
     * Example: with user_token_expire "3600" the limit is 3,600,000 ms, so a token saved 3,700,000
     * ms ago is expired and one saved 3,500,000 ms ago is not; a missing or non-numeric setting
     * makes parseInt throw NumberFormatException.
     */
    public static boolean isTokenExpire() {
        return System.currentTimeMillis() - lastTokenTime > Integer
                .parseInt(McsConfig
                        .get("user_token_expire"))
                * THOUSAND;
    }

    /**
     * pintype chooses how the secrets are hashed (see setUserSecure), and maySecure2 may be null
     * or empty, in which case no second secret is written.
     */
    public static void saveConfig(LoginResult result, String pintype,
            String maySecure2, String maySecure1OrToken) {

        // The timestamp is set first, so it is already updated even if a later step throws.
        setLastTokenTime(System.currentTimeMillis());

        McsConfig.setString("user_sysid", result.getUserId());
        McsConfig.setString("user_account", result.getUser());
        McsConfig.setString("user_loginid", result.loginid);
        McsConfig.setString("user_token", result.token);
        McsConfig.setString("user_pass_sha", result.usrPwd);
        McsConfig.setString("user_pintype", pintype);
        // A non-numeric pintype makes parseInt throw here, after the user and token keys are
        // written but before the expiry and server addresses are.
        setUserSecure(result, pintype, maySecure2, maySecure1OrToken);

        // An absent expiry keeps the previously stored user_token_expire, so isTokenExpire keeps
        // using the old limit.
        if (!StringUtil.isNullOrEmpty(result.expiretime)) {
            McsConfig.setString("user_token_expire", ""
                    + result.expiretime);
        }

        // Each serverInfo entry is cast to String, so a value of another type throws
        // ClassCastException and stops the remaining copies; a null value stores null under that
        // key.
        McsConfig.setString("addr_rif", (String) LoginResult.serverInfo
                .get("rifurl"));
        McsConfig.setString("addr_rif_https",
                (String) LoginResult.serverInfo.get("rifhttpsurl"));
        McsConfig.setString("addr_ims", (String) LoginResult.serverInfo
                .get("imsaddr"));
        McsConfig.setString("conf_imsdomain",
                (String) LoginResult.serverInfo.get("Imsdomain"));
        McsConfig.setString("conf_imsuser",
                (String) LoginResult.serverInfo.get("imsuser"));
        McsConfig.setString("conf_imspwd", (String) LoginResult.serverInfo
                .get("imspwd"));
        McsConfig.setString("addr_innerims",
                (String) LoginResult.serverInfo.get("Innerimsaddr"));
        McsConfig.setString("addr_xmpp", (String) LoginResult.serverInfo
                .get("xmppaddr"));
        McsConfig.setString("addr_xmppadaptor",
                (String) LoginResult.serverInfo.get("xmppadaptoraddr"));
        McsConfig.setString("addr_ap", (String) LoginResult.serverInfo
                .get("apaddr"));
        McsConfig.setString("addr_cab_http",
                (String) LoginResult.serverInfo.get("cabhttpurl"));

        McsConfig.setString("addr_cab_https",
                (String) LoginResult.serverInfo.get("cabhttpsurl"));
        McsConfig.setString("addr_cabgroup",
                (String) LoginResult.serverInfo.get("cabgroupurl"));
        McsConfig.setString("addr_cabsyncml",
                (String) LoginResult.serverInfo.get("cabsyncmlurl"));
        McsConfig.setString("addr_tep", (String) LoginResult.serverInfo
                .get("tepurl"));
        McsConfig.setString("addr_voipstun",
                (String) LoginResult.serverInfo.get("voipStunUrl"));
        McsConfig.setString("addr_portal", (String) LoginResult.serverInfo
                .get("portalurl"));
        McsConfig.setString("addr_liveupdate",
                (String) LoginResult.serverInfo.get("liveupdateurl"));
        McsConfig.setString("addr_snsconnector",
                (String) LoginResult.serverInfo.get("snsconnectorurl"));
        McsConfig.setString("addr_bosh", (String) LoginResult.serverInfo
                .get("boshurl"));
        McsConfig.setString("addr_chatsipuri",
                (String) LoginResult.serverInfo.get("ChatServerSIPURI"));
        McsConfig.setString("addr_svnlist", (String) LoginResult.serverInfo
                .get("svnlist"));
        McsConfig.setString("conf_svnpwd", (String) LoginResult.serverInfo
                .get("svnpwd"));
        McsConfig.setString("conf_svnuser", (String) LoginResult.serverInfo
                .get("svnuser"));
        McsConfig.setString("conf_popup", (String) LoginResult.serverInfo
                .get("popup_mini_window"));
        McsConfig.setString("conf_sms_schedule",
                (String) LoginResult.serverInfo.get("smsschedule"));
        McsConfig.setString("conf_sms_maxsize",
                (String) LoginResult.serverInfo.get("smsmaxsize"));
        McsConfig.setString("conf_mms_maxsize",
                (String) LoginResult.serverInfo.get("mmsmaxsize"));
        McsConfig.setString("conf_email_maxsize",
                (String) LoginResult.serverInfo.get("emailmaxsize"));
        McsConfig.setString("conf_rvcenabled",
                (String) LoginResult.serverInfo.get("rvcenabled"));
        McsConfig.setString("conf_hbtime", (String) LoginResult.serverInfo
                .get("hbtime"));

        McsConfig.setString("conf_orderstat", (String) LoginResult.serverInfo
                .get("orderStat"));
        McsConfig.setString("conf_enddate", (String) LoginResult.serverInfo
                .get("endDate"));
        McsConfig.setString("conf_pubkey", (String) LoginResult.serverInfo
                .get("pubkey"));
        McsConfig.setString("conf_ctdaccesscode",
                (String) LoginResult.serverInfo.get("ctdaccesscode"));
        // Written last, so it is skipped if any earlier serverInfo cast throws.
        McsConfig.setString("user_nduid", result.nduid);
    }

    public static void setLastTokenTime(long lastTokenTime) {
        SaveLoginData.lastTokenTime = lastTokenTime;
    }

    public static void setOffline(boolean isOffline) {
        SaveLoginData.isOffline = isOffline;
    }

    public static void setRegRandom(String regRandom) {
        SaveLoginData.regRandom = regRandom;
    }

    public static void setResetRandom(String resetRandom) {
        SaveLoginData.resetRandom = resetRandom;
    }

    /**
     * Stores MD5 digests of the secrets, never the raw values; for pintype 0 or 1 the secret is
     * hashed alone, and for 2 it is prefixed with the user name.
     */
    private static void setUserSecure(LoginResult result, String pintype,
            String maySecure2, String maySecure1OrToken) {
        switch (Integer.parseInt(pintype)) {
            case 0:
            case 1:
                McsConfig.setString("user_secure1",
                        MD5.getMD5String(maySecure1OrToken));
                // An empty second secret leaves any user_secure2 from an earlier login in place.
                if (!StringUtil.isNullOrEmpty(maySecure2)) {
                    McsConfig.setString("user_secure2",
                            MD5.getMD5String(maySecure2));
                }
                break;
            // Example: user "u1" with token "t9" stores MD5 of "u1:t9", so the same token gives
            // different digests for different users.
            case 2:
                McsConfig.setString(
                        "user_secure1",
                        MD5.getMD5String(result.user + ":"
                                + maySecure1OrToken));
                if (!StringUtil.isNullOrEmpty(maySecure2)) {
                    McsConfig.setString(
                            "user_secure2",
                            MD5.getMD5String(result.user + ":"
                                    + maySecure2));
                }
                break;
            // Any other pintype writes neither key, so values from an earlier login remain.
            default:
                break;
        }

    }

    public static void setmRegTyp(AuthNode.RegTyp mRegTyp) {
        SaveLoginData.mRegTyp = mRegTyp;
    }

    public static void setmResetType(AuthNode.ResetType mResetType) {
        SaveLoginData.mResetType = mResetType;
    }
}
