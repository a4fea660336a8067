/*
 * Maps the UserInfo element of a login response and, through parseData, copies it into
 * LoginPreferences. The msisdn is written first, then handleUserId compares the new user id with
 * the stored one, resets tracking and the upgrade prompt when it changes, and clears other cached
 * data. Only after that is the long token stored, encrypted with the user id.
 */
package com.obletec.miguread.login.model;

import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.encrypt.AesEncryptReader;
import com.obletec.mgreadsdkbase.entity.abs.AbsModel;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.neusoft.track.utils.TrackReference;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 用户信息
 *
 */
@Root(name="UserInfo", strict = false)
public class UserInfo extends AbsModel {
    /**
     * 用户ID
     */
    @Element(required=false)
    public String userID;
    /**
     * 手机号
     */
    @Element(required=false)
    public String msisdn;
    /**
     * 用户昵称
     */
    @Element(required=false)
    public String nickName;
    /**
     * 用户登录账号
     */
    @Element(required=false)
    public String loginId;
    /**
     * 长token
     */
    @Element(required=false)
    public String longToken;

    /**
     * 账号类型
     */
    @Element(required=false)
    public String newAccountType;
    /**
     * 用户登录账号
     */
    @Element(required=false)
    public String accountName;
    /**
     * 绑定类型
     */
    @Element(required=false)
    public String  thirdpartyType;

    /**
     * 渠道
     */
    @Element(required=false)
    public String carrier;
    /**
     * 账号绑定信息
     */
    @ElementList(name="AccountInfoList", required=false)
    public List<AccountInfo> mAccountInfoList;
    /**
     * 0：未强制修改密码
     * 1：强制修改密码
     */
    @Element(required=false)
    public String  changePasswordFlag;

    /**
     * 用户可跳过的可选页面，
     */
    @Element(required=false)
    public String pageID;

    /**
     * Callers pass only non-empty values; parseData writes an empty string itself when msisdn is
     * missing.
     */
    private static void handleMisidn(String msisdn) {
        // 本地持久保存msisdn
        LoginPreferences.setMsisdn(msisdn);
        NLog.d("Authenticate4 >parse>handleMisidn", "Login type is  , msisdn is " + msisdn);
    }

    /**
     * Runs after the msisdn is stored, so TrackReference gets the new number; the account name it
     * reads is whatever preferences hold at that moment.
     */
    private static void handleUserId(String userId) {
        try {
            if (!TextUtils.isEmpty(userId)) {
                String oldUserId = LoginPreferences.getUserID();
                // A changed id, including a first login with no stored id, resets the upgrade
                // prompt; the id "00001" skips the tracking refresh.
                if (!userId.equals(oldUserId)) { // 登录后的userID与本地存储的userID不一致
                    if (!userId.equals("00001")) { // 非游客用户登录，重新更新TrackRefer
                        if (MgReadApplicationUtils.getApplication() != null) {
                            TrackReference.load(MgReadApplicationUtils.getApplication());
                            //设置用户id与帐号
                            TrackReference.setMsisdn(LoginPreferences.getMsisdn());
                            TrackReference.setAccount(LoginPreferences.getAccountName());
                        }
                        // 重新刷新配置信息
                        CMTrackLog.getInstance().reUpdateConfigInfo();
                    }
                    // 切换用户，重置升级状态
                    LoginPreferences.setDonotShowMiguUpgradePrompt(false);
                }

                // Written even when unchanged, so the sort type and the caches other than this
                // user's are cleared for every non-empty id.
                LoginPreferences.setUserID(userId);
                LoginPreferences.setSortType("");

                // 清空缓存信息，除保留userID外
                MiguModuleServiceManager.clearAllCacheExceptUser(userId);
            } else {
                // An empty or null id clears the stored id to null.
                LoginPreferences.setUserID(null);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so parseData goes on to the long token.
            e.printStackTrace();
        }
    }

    /**
     * userInfo解析
     *
     * @param userInfo
     */
    public static void parseData(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // 手机号
        String temp = userInfo.msisdn;
        // A missing msisdn is stored as an empty string, not null.
        if (!TextUtils.isEmpty(temp)) {
            handleMisidn(temp);
        } else {
            LoginPreferences.setMsisdn("");
        }

        //用户id,可以据此判断登录状态
        temp = userInfo.userID;
        String userID = temp;
        handleUserId(userID);
        //长token
        temp = userInfo.longToken;
        if (!TextUtils.isEmpty(temp)) {
            // Needs the user id from above as the key; an empty long token leaves the stored one
            // untouched.
            setLtk(temp,userID);
        }
        //渠道信息
        temp = userInfo.carrier;
        if (!TextUtils.isEmpty(temp)) {
            LoginPreferences.setCarrier(temp);
        }
        //昵称
        temp = userInfo.nickName;
        if (!TextUtils.isEmpty(temp)) {
            LoginPreferences.setNickName(temp);
        }
        // 登录ID
        temp = userInfo.loginId;
        if (!TextUtils.isEmpty(temp)) {
            // The login id is cleared to null when absent, whereas an empty carrier or nick name
            // keeps the old value.
            LoginPreferences.setLoginId(temp);
        } else {
            LoginPreferences.setLoginId(null);
        }
    }

    /**
     * Encrypts the long token with AesEncryptReader, using the user id as the key argument. If
     * encryption throws, nothing is stored and the error is only printed.
     */
    private static void setLtk(String ltk, String userId) {
        NLog.i("MgLogin","UserInfo setLtk params userID:"+userId);
        try {
            LoginPreferences.setLtk(AesEncryptReader.encrypt(ltk, userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
