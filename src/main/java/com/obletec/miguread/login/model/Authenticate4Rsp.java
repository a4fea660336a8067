/*
 * Holds the parsed Authenticate4Rsp login response and turns it into stored login state in
 * LoginPreferences. preHandleAuthenticateRsp saves the pass id, maps authType to a last login
 * type, and records the account name, account type and the accounts bound to it. parseData hands
 * ClientInfo, WelcomeInfo and UserInfo to their own parseData methods, then saves session, level,
 * identity, guest and token data and refreshes tracking from the stored phone number and account
 * name. handleTPToken reads the login type through MgLoginManager when parseData runs, so the
 * point at which handleAuthType has stored the type affects where the token lands. Both public
 * static methods return at once on a null response.
 */
package com.obletec.miguread.login.model;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.miguread.login.MgLoginManager;
import com.obletec.miguread.login.config.MgLoginConfig;
import com.neusoft.track.utils.TrackReference;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 登录认证返回
 *
 * 此实体类完成用户登录认证接口参数的解析封装
 */
@Root(name="Authenticate4Rsp", strict=false)
public class Authenticate4Rsp extends AbsModel {

    /**
     * 用户客户端信息，页面信息
     */
    @Element(name="ClientInfo", required=false)
    public ClientInfo mClientInfo;
    /**
     * 是否已有更新信息，不是xml数据属性
     */
    public boolean mHaveUpdateInfo = false;

    /**
     * 登录的用户信息
     */
    @Element(name="UserInfo", required=false)
    public UserInfo mUserInfo;

    /**
     * 欢迎信息
     * 业务内部处理后的内容,解析成最终值保存,类型转换
     */
    @Element(name="WelcomeInfo", required=false)
    public WelcomeInfo mWelcomeInfo;

    /**
     * 帐号对应的Token
     */
    @Element(name="token", required=false)
    public String mToken;
    /**
     * uSessionId
     */
    @Element(name="uSessionId", required=false)
    public String mUSessionId;
    /**
     * userLevel
     */
    @Element(name="userLevel", required=false)
    public String mUserLevel;
    /**
     * userRelatedMobile
     */
    @Element(name="userRelatedMobile", required=false)
    public String mUserRelatedMobile;
    /**
     * identityid
     * 身份标识，以"6"开头时表示游客帐号
     */
    @Element(name="identityid", required=false)
    public String mIdentityid;
    /**
     * isSetSecurity
     */
    @Element(name="isSetSecurity", required=false)
    public String mIsSetSecurity;
    /**
     * 认证类型，据此保存上一次登录类型
     */
    @Element(name="authType", required=false)
    public String mAuthType;
    /**
     * Saved by preHandleAuthenticateRsp; a missing or empty value clears the stored pass id to
     * null rather than keeping an older one.
     */
    @Element(name="passId", required=false)
    public String mPassId;
    /**
     * isMiguRelateHint
     */
    @Element(name="isMiguRelateHint", required=false)
    public String mIsMiguRelateHint;
    /**
     * isMiguUpgrade
     */
    @Element(name="isMiguUpgrade", required=false)
    public String mIsMiguUpgrade;
    /**
     * 用户可跳过的可选页面，支持多个页面
     */
    @ElementList(name="PageList", required=false)
    public List<Page> mPageList;

    /**
     * Stores the raw authType first, so null or empty is written too, then maps known values to a
     * MgLoginConfig type: "DS" gives LOGIN_TYPE_SMS_DIRECT_MOBILE (2) and "CMNET" gives
     * LOGIN_TYPE_WAP (1). Matching is case-sensitive, and an unknown non-empty value leaves the
     * last login type unchanged. A null or empty value skips both the mapping and the log line.
     */
    public static void handleAuthType(String authType) {
        LoginPreferences.setAuthType(authType);
        if (!TextUtils.isEmpty(authType)) {
            if ("SMSGW".equals(authType) || "DS".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_SMS_DIRECT_MOBILE);
            } else if ("CMWAP".equals(authType) || "CMNET".equals(authType)
                    || "WAPGW".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_WAP);
            } else if ("AndPassport".equals(authType) || "MiguPassport".equals(authType)
                    || "ServicePassport".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_USER_PASSWORD);
            } else if ("SSO".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_SSO);
            } else if ("DUP".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_MSG_CODE);
            } else if ("WECHAT".equals(authType) || "WEIBO".equals(authType) || "QQ".equals(authType) || "HUAWEI".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_TP_AUTH);
                if ("QQ".equals(authType)) {
                    LoginPreferences.setThirdPartyType("31");// QQ 第三方
                } else if ("WECHAT".equals(authType)) {
                    LoginPreferences.setThirdPartyType("20");// 微信第三方
                } else if ("WEIBO".equals(authType)) {
                    LoginPreferences.setThirdPartyType("2");
                } else if ("HUAWEI".equals(authType)) {
                    LoginPreferences.setThirdPartyType("38");// 华为第三方
                }
            } else if ("ANDAUTH".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_ANDAUTH);
            } else if ("ChinaMobileSSO".equals(authType)) {
                LoginPreferences.setLastLoginType(MgLoginConfig.LOGIN_TYPE_ZHANG_TING_UP_SSO);
            }
            // Logs the type as MgLoginManager reports it after the update above.
            NLog.d("Authenticate4 parse",
                    "logintype is " + MgLoginManager.getLoginType() + " ,authType = " + authType);
        }
    }

    /**
     * An identity id starting with "6" marks a guest: the guest flag is set, the guest's account
     * type and bound account are recorded, and the stored guest account and password are blanked.
     * Any other value, including null or empty, clears the guest flag. The loginId argument is the
     * msisdn that parseData passes in.
     */
    private static void handleIdendityId(String identityId, String loginId, String accountName, String thirdpartyType) {
        if (!TextUtils.isEmpty(identityId) && identityId.startsWith("6")) {
            LoginPreferences.setGuestAccountFlag(true);
            // 登录成功时，保存游客的第三方类型
            if (TextUtils.isEmpty(thirdpartyType)) {
                if (!TextUtils.isEmpty(loginId) && !loginId.startsWith("6")) {
                    thirdpartyType = "3";
                } else {
                    thirdpartyType = "";
                }
            }
            // For type "3" the bound account is the login id when it is a non-guest id, otherwise
            // the account name from UserInfo.
            if ("3".equals(thirdpartyType)) {
                if (!TextUtils.isEmpty(loginId) && !loginId.startsWith("6")) {
                    LoginPreferences.setTouristBindAccount(loginId);
                } else {
                    LoginPreferences.setTouristBindAccount(accountName);
                }
            }

            // Written even when empty, so it replaces any guest type from an earlier login.
            LoginPreferences.setTouristAccountType(thirdpartyType);
            LoginPreferences.setTouristAccount("");
            LoginPreferences.setTouristPwd("");
        } else {
            LoginPreferences.setGuestAccountFlag(false);
        }
    }

    /**
     * An empty token is ignored and the stored value stays. Under third-party login the token goes
     * to the pay-token slot, otherwise to the main token.
     */
    private static void handleTPToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            if (MgLoginManager.getLoginType() == MgLoginConfig.LOGIN_TYPE_TP_AUTH) {
                LoginPreferences.setPayTokenTp(token);
            } else {
                LoginPreferences.setToken(token);
            }
        }
    }
    /**
     * 解析数据
     *
     * @param rsp
     */
    public static void parseData(Authenticate4Rsp rsp) {
        if (rsp == null) {
            return;
        }
        // -------------- 客户端信息 ---------------
        if (rsp.mClientInfo != null) {
            // Records that update info came with this response; parseUpdateInfoFromXml returns
            // this flag.
            rsp.mHaveUpdateInfo = true;
            // apk更新信息
            ClientInfo.parseData(rsp.mClientInfo);
        }

        // -------------- 欢迎信息 ---------------
        if (rsp.mWelcomeInfo != null) {
            WelcomeInfo.parseData(rsp.mWelcomeInfo);
        }

        // -------------- 用户信息 ---------------
        String msisdn = "";
        // These defaults stay empty when UserInfo is absent, so handleIdendityId still runs, with
        // empty strings.
        String accountName = "";
        String thirdpartyType = "";
        if (rsp.mUserInfo != null) {
            String pageID = rsp.mUserInfo.pageID;
            msisdn = rsp.mUserInfo.msisdn;
            accountName = rsp.mUserInfo.accountName;
            thirdpartyType = rsp.mUserInfo.thirdpartyType;

            if (!TextUtils.isEmpty(msisdn)){
            }

            // Stores msisdn, user id, long token and login id before the session values below are
            // written.
            UserInfo.parseData(rsp.mUserInfo);
        }

        //token save
        String temp = rsp.mUSessionId;
        // A missing session id is written as null so one from an earlier login does not remain.
        if (!TextUtils.isEmpty(temp)) {
            LoginPreferences.setUSessionId(temp);
        } else {
            LoginPreferences.setUSessionId(null);
        }
        // userLevel
        temp = rsp.mUserLevel;
        // Level, related mobile and identity id are only written when present; an empty value
        // keeps whatever was stored before.
        if (!TextUtils.isEmpty(temp)) {
            LoginPreferences.setUserLevel(temp);
        }
        temp = rsp.mUserRelatedMobile;
        if (!TextUtils.isEmpty(temp)) {
            LoginPreferences.setUserRelatedMobile(temp);
        }
        String identityid = rsp.mIdentityid;
        if (!TextUtils.isEmpty(identityid)) {
            LoginPreferences.setIdentityId(identityid);
        }
        // Receives the raw identityid even when empty, so a response without one clears the guest
        // flag.
        handleIdendityId(identityid, msisdn, accountName, thirdpartyType);
        // 获取支付token放在登录流程中
        handleTPToken(rsp.mToken);

        // 埋点设置手机号--------------
        CMTrackLog.getInstance().setMSISDN(LoginPreferences.getMsisdn());
        // ---set--neusoft TrackReference--
        if (MgReadApplicationUtils.getApplication() != null) {
            // The msisdn and account name are read back from preferences, so they reflect what
            // UserInfo.parseData and preHandleAuthenticateRsp stored.
            TrackReference.load(MgReadApplicationUtils.getApplication());
            //设置用户id与帐号
            TrackReference.setMsisdn(LoginPreferences.getMsisdn());
            TrackReference.setAccount(LoginPreferences.getAccountName());
        }

        // The stored pay number is cleared each time a non-null response is parsed.
        LoginPreferences.setPayNum("");
    }

    /**
     * 预处理Authenticate4返回结果，保存相关登录信息
     *
     * @param rsp
     */
    public static void preHandleAuthenticateRsp(Authenticate4Rsp rsp) {
        if (rsp == null) {
            return;
        }

        String temp = rsp.mIsMiguUpgrade;

        temp = rsp.mPassId;
        if (!TextUtils.isEmpty(temp)) {
            LoginPreferences.setPassId(temp);
        } else {
            LoginPreferences.setPassId(null);
        }

        String usedAuthType = rsp.mAuthType;
        // Maps the server's auth type to the last login type before any user data is handled.
        handleAuthType(usedAuthType);

        // -------------- 用户信息 ---------------
        if (rsp.mUserInfo != null) {
            // 帐号保存
            temp = rsp.mUserInfo.accountName;
            // The account name falls back to an empty string when missing, while the account type
            // below falls back to null.
            if (!TextUtils.isEmpty(temp)) {
                LoginPreferences.setAccountName(temp);
            } else {
                LoginPreferences.setAccountName("");
            }

            // 保存帐号类别
            temp = rsp.mUserInfo.newAccountType;
            if (!TextUtils.isEmpty(temp)) {

                LoginPreferences.setAccountType(temp);
            } else {
                LoginPreferences.setAccountType(null);
            }

            // 保存新帐号列表（包含了手机号）
            List<AccountInfo> accountInfoList = rsp.mUserInfo.mAccountInfoList;

            // 清空缓存
            LoginPreferences.setTPBindedMobile(null);
            // These bound-account slots are reset before the loop so that bindings from a previous
            // account do not survive; only slots present in this list are filled again.
            LoginPreferences.setABCBindedAccountName(null);
            LoginPreferences.setPhoneBindedQQAccount(null);
            LoginPreferences.setPhoneBindedWeiBoAccount(null);
            LoginPreferences.setPhoneBindedWeiXinAccount(null);
            LoginPreferences.setPhoneBindedEmailAccount(null);

            // Two or more entries mean the account has bindings. Each entry's accountType code
            // (see AccountInfo) picks the slot for its name, type "3" also sets the phone number,
            // and unknown types or empty names are skipped. For example, entries ("3","138") and
            // ("4","q1") fill the bound mobile, the phone number and the type "4" slot.
            if (accountInfoList != null && accountInfoList.size() >= 2) {
                String accountName = "";
                String accountResult = "";

                int listLength = accountInfoList.size();

                for (int i = 0; i < listLength; i++) {
                    AccountInfo accountInfo = accountInfoList.get(i);
                    if (accountInfo != null) {
                        accountName = accountInfo.accountName;
                        accountResult = accountInfo.accountType;

                        if (!TextUtils.isEmpty(accountName)) {
                            if ("3".equals(accountResult)) {
                                LoginPreferences.setTPBindedMobile(accountName);
                                LoginPreferences.setPhoneNum(accountName);
                            } else if ("1".equals(accountResult)) {
                                LoginPreferences.setABCBindedAccountName(accountName);
                            } else if ("2".equals(accountResult)) {
                                LoginPreferences.setPhoneBindedEmailAccount(accountName);
                            } else if ("4".equals(accountResult)) {
                                LoginPreferences.setPhoneBindedQQAccount(accountName);
                            } else if ("5".equals(accountResult)) {
                                LoginPreferences.setPhoneBindedWeiXinAccount(accountName);
                            } else if ("6".equals(accountResult)) {
                                LoginPreferences.setPhoneBindedWeiBoAccount(accountName);
                            } else if ("7".equals(accountResult)) {
                                LoginPreferences.setPhoneBindedHuaWeiAccount(accountName);
                            }
                        }
                    }
                }
                // Having bindings also clears the upgrade-needed flag.
                LoginPreferences.setIsNeedMiguUpgrade(false);
                LoginPreferences.setIsBindedPhoneNumber(true);
                NLog.i("Authenticate", "Current Account has binded!");
            } else {
                // A null list, an empty list or a single entry counts as not bound.
                LoginPreferences.setIsBindedPhoneNumber(false);
                NLog.i("Authenticate", "Current Account has not binded!");

                // 当前帐号未绑定其它帐号，但保存本身帐号
                if (accountInfoList != null && accountInfoList.size() == 1) {
                    // A single type "3" entry still supplies the phone number; any other single
                    // entry stores nothing.
                    AccountInfo accountInfo = accountInfoList.get(0);
                    if (accountInfo != null && "3".equals(accountInfo.accountType)) {
                        LoginPreferences.setPhoneNum(accountInfo.accountName);
                    }
                }
            }
        }
    }

    /**
     * 是否已解析更新信息
     *
     * @return
     */
    public boolean parseUpdateInfoFromXml() {
        // True only after parseData has seen a ClientInfo element on this object.
        return this.mHaveUpdateInfo;
    }
}
