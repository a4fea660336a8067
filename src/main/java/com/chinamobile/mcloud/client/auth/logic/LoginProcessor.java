/*
 * Base callback for third-party login results that persists the session before handing it to a
 * subclass. On success it reads values the login SDK left in McsConfig, such as the token, device
 * id, user ids and server addresses, and copies them into local config. It also binds the push
 * uid, adds the account to the system account manager and fills in default server addresses where
 * they are empty. Only then does it call the abstract success with the result code, account and
 * extra info, which is the single method subclasses implement.
 */
package com.chinamobile.mcloud.client.auth.logic;

import android.content.Context;
import android.text.TextUtils;

import cn.evledex.pns.sdk.PushManager;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.netapi.LoginCallback;
import com.chinamobile.mcloud.client.business.account.SysAccountMgr;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;

public abstract class LoginProcessor extends LoginCallback {

    /**
     * Context from CCloudApplication.getContext, taken at construction and used for every
     * preference write.
     */
    private Context mContext;

    public LoginProcessor(){
        mContext = CCloudApplication.getContext();
    }

    /**
     * Lenient parse: empty or null gives 0, and text that is not an int, such as "abc" or a value
     * above 2147483647, also gives 0 because the exception is swallowed.
     */
    private int parseInt(String s){
        if(TextUtils.isEmpty(s)){
            return 0;
        }
        int i = 0;
        try{
            i = Integer.parseInt(s);
        }catch(Exception e){

        }
        return i;
    }


    @Override
    public void success(ThirdLoginResult data) {
        String primDeviceId = McsConfig.get("USER_PRIMARY_DEVICE_ID");
        // The primary device id written here is the one already in McsConfig; it is saved to
        // Preferences only when the result's extInfo carries a non-empty primDevceID.
        if(data != null && data.extInfo != null && data.extInfo.get("primDevceID") != null && !TextUtils.isEmpty(data.extInfo.get("primDevceID").toString())){
            Preferences.getInstance(mContext).putPrimDeviceId(primDeviceId);
        }

        // Result code as text, e.g. returnResult 0 gives "0"; a null result gives an empty code,
        // an empty account and null extra info, after settings are saved.
        String loginResultCode = (data == null) ? "" : data.returnResult + "";
        saveAndUpdateLoginResult(data);
        success(loginResultCode, data != null ? data.account : "", data == null ? null : data.extInfo);
    }

    public abstract void success(String code, String account, HashMap<String, Object> exInfo);

    /**
     * 保存并更新登录返回结果
     */
    private void saveAndUpdateLoginResult(ThirdLoginResult  data){
        String xmppUrl = McsConfig.get("addr_xmpp");
        ConfigUtil.LocalConfigUtil.putString(mContext, "login_xmpp_url", xmppUrl);

        String deviceId = McsConfig.get("user_deviceid");
        ConfigUtil.LocalConfigUtil.putString(mContext, "login_device_id", deviceId);

        String token = McsConfig.get("user_token");
        // Expiry is parsed leniently, so a missing or malformed value saves the token with expiry
        // 0.
        long expireTime = parseInt(McsConfig.get("user_token_expire"));
        ConfigUtil.saveToken(mContext, token, expireTime);

        String passID = McsConfig.get("Userext_passID") != null ? McsConfig.get("Userext_passID") : "";
        String andID = McsConfig.get("Userext_AndID") != null ? McsConfig.get("Userext_AndID") : "";
        String userSysid = McsConfig.get("user_sysid");
        String account = data != null ? data.account : "";

        LogUtil.d("McloudCallback", "LOGIN_USER_ACCOUNT = " + account);
        LogUtil.d("McloudCallback", "LOGIN_USER_ID = " + userSysid);
        LogUtil.d("McloudCallback", "LOGIN_AND_ID = " + andID);
        // account is written only when non-empty, whereas phone_number below is written even when
        // empty, and the push uid is bound with the same value.
        if (!StringUtils.isEmpty(account)) {
            ConfigUtil.LocalConfigUtil
                    .putString(mContext, "account",
                            account);
        }
        PushManager.getInstance(mContext).bindUid(account);
        ConfigUtil.LocalConfigUtil.putString(mContext,
                "user_nd_id",
                userSysid);

        ConfigUtil.LocalConfigUtil.putString(mContext,
                "pass_id",
                passID);
        ConfigUtil.LocalConfigUtil.putString(mContext,
                "and_id",
                andID);

        ConfigUtil.LocalConfigUtil.putString(mContext,
                "phone_number",
                account);
        // Only a non-empty account is added to the system account manager.
        if (!StringUtil.isNullOrEmpty(account)) {
            SysAccountMgr.addCaiyunAccount(mContext, account);
        }
        //保存归属地类型
        if (data != null && StringUtils.isNotEmpty(data.areaCode)) {
            ConfigUtil.setAreaCode(mContext, data.areaCode);
        }

        if (data != null && StringUtils.isNotEmpty(data.provCode)) {
            ConfigUtil.setProvCode(mContext, data.provCode);
        }
        // Default server addresses are restored before the push-message URL and the URL config are
        // updated.
        repairServerCfg();

        String pushMsgUrl = McsConfig.get("Info_marketurl");
        // The market URL is copied only when present, so an empty value keeps whatever
        // addr_for_pushmsg held before.
        if (pushMsgUrl != null && pushMsgUrl.length() > 0) {
            ConfigUtil.LocalConfigUtil
                    .putString(mContext, "addr_for_pushmsg",
                            pushMsgUrl);
        }
        GlobalConfig.UrlConfig.setEditUrl(mContext);
        GlobalConfig.UrlConfig.setCMPassUrl(mContext);

        // With a null result no client version is stored.
        if (data != null) {
            PassValueUtil.putValue("extra_login_upgrade_info", data.clientVersion);
        }
    }

    /**
     * For each of the four server addresses, http and https for aas and rif, an empty value is
     * replaced by the matching default constant plus a trailing slash and a warning is logged;
     * non-empty values are left as they are.
     */
    private void repairServerCfg() {
        String aasUrl = McsConfig.get("addr_aas");
        if (StringUtils.isEmpty(aasUrl)) {
            LogUtil.w("McloudCallback",
                    ">>>>>>>>>>>>>>>>>>>>>>>>"
                            + " server aas is null");
            McsConfig.setString("addr_aas",
                    GlobalConstants.Common.AAS_URL_HTTP
                            + "/");
        }

        //https
        String aasUrlHttps = McsConfig.get("addr_aas_https");
        if (StringUtils.isEmpty(aasUrlHttps)) {
            LogUtil.w("McloudCallback",
                    ">>>>>>>>>>>>>>>>>>>>>>>>"
                            + " server aas is null");
            McsConfig.setString("addr_aas_https",
                    GlobalConstants.Common.AAS_URL_HTTPS
                            + "/");
        }

        String oseUrl = McsConfig.get("addr_rif");
        if (StringUtils.isEmpty(oseUrl)) {
            LogUtil.w("McloudCallback",
                    ">>>>>>>>>>>>>>>>>>>>>>>>"
                            + " server ose is null");
            McsConfig.setString("addr_rif",
                    GlobalConstants.Common.OSE_URL + "/");
        }
        //https
        String oseUrlHttps = McsConfig.get("addr_rif_https");
        if (StringUtils.isEmpty(oseUrlHttps)) {
            LogUtil.w("McloudCallback",
                    ">>>>>>>>>>>>>>>>>>>>>>>>"
                            + " server ose https is null");
            McsConfig.setString("addr_rif_https",
                    GlobalConstants.Common.OSE_URL_HTTPS + "/");
        }
    }

}
