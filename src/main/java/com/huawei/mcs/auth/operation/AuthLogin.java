/*
 * Runs one login against the server as an asynchronous operation and reports the outcome to an
 * AuthCallback together with an AuthNode. init builds the Login and VerfyCode requests with this
 * object as their listener and saves the credentials and types to McsConfig. exec then either
 * marks the session online straight away, or checks the user name, fills the request in setRequest
 * and sends it. Replies arrive in mcsCallback, which may send a captcha request after certain
 * login failures and then reports through callback. The shared SaveLoginData offline flag is
 * updated along the way and copied into authNode.isOffline before reporting.
 */
package com.huawei.mcs.auth.operation;

import android.content.pm.PackageManager;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.login.LoginInput;
import com.huawei.mcs.auth.data.login.LoginResult;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.node.AuthNode.PwdType;
import com.huawei.mcs.auth.node.AuthNode.UserType;
import com.huawei.mcs.auth.request.Login;
import com.huawei.mcs.auth.request.VerfyCode;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Map;

/**
 * 登录操作
 * 
 */
public class AuthLogin extends McsOperation
{
    private static final String TAG = "AuthLogin";

    /**
     * Longest user name that checkInput accepts, counted in Java chars.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    private Login loginRequest; // 登录请求

    private VerfyCode verfyCode; // 验证码请求

    private AuthCallback mCallback; // 回调接口

    private String userName; // 帐号

    private String userPass; // 用户密码

    private String secinfo; // 最后加密后的密码

    private String dycpwd; // 动态密码

    private String verifyCode; // 用户输入的验证码

    /**
     * Code from the last failed login. It is kept so that the reply to the captcha request it
     * triggers can report it as mcsCode.
     */
    private String errorCode; // 返回的错误码

    private UserType mUserType; // 登录类型

    private PwdType mPassType; // 输入密码类型

    /**
     * Wire code for the password form chosen in setRequest: "0" for encrypted or plain password,
     * "1" for dynamic, "2" for third party. It is later handed to SaveLoginData.saveConfig.
     */
    private String pintype;

    /**
     * Null until setExtInfo is given a non-empty map; while it is null, setRequest builds a
     * default from McsConfig.
     */
    private String extInfo; // 扩展字段

    /**
     * Created in init, filled as replies arrive, and nulled by destroyRes once a non-paused event
     * has been reported.
     */
    private AuthNode authNode; // 传到前台的对象

    /**
     * @param invoker
     * @param callback
     * @param userName
     * @param pwd
     * @param vCode
     * @param userType
     * @param passType
     */
    public AuthLogin(Object invoker, AuthCallback callback, String userName,
            String pwd, String vCode, UserType userType, PwdType passType)
    {
        // Marks the shared login state offline before init, so that exec takes the branch that
        // sends a login request.
        SaveLoginData.setOffline(true);
        
        init(invoker, callback, userName, pwd, vCode, userType, passType);
    }

    /**
     * 检查必输参数
     * 
     * @return true:检查通过 false: 检查不通过
     */
    private boolean checkInput()
    {
        // Only the user name is checked. A null or empty value, or one longer than 128 chars,
        // fails the operation before anything is sent, and exec then skips the request.
        if (StringUtil.isNullOrEmpty(userName)
                || userName.length() > ACCOUNT_MAXLENGHT)
        {
            Logger.e(TAG, "AuthLogin checkInput() userName is empty or error.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam,
                    "AuthLogin checkInput() userName is empty or error.");

            return false;
        }

        return true;
    }

    private void dealError(McsError error, String desc)
    {
        // Besides recording the error in result, this sets the offline flag so that a failure
        // leaves the session offline.
        status = McsStatus.failed;
        this.result.mcsDesc = desc;
        this.result.mcsError = error;
       
        SaveLoginData.setOffline(true);
        authNode.isOffline = SaveLoginData.isOffline();
        doError();
    }

    /**
     * 释放资源
     */
    private void destroyRes()
    {
        // Drops the requests, the listener, the node and the credentials. callback runs this only
        // after the listener has seen authNode.
        authNode = null;
        loginRequest = null;
        verfyCode = null;
        mCallback = null;
        userName = null;
        userPass = null;
        verifyCode = null;
        mUserType = null;
        mPassType = null;
    }

    /**
     * 设置登录请求body参数
     */
    private void setRequest()
    {
        LoginInput loginInput = new LoginInput();
        loginInput.user = userName;

        // 登录随机串
        final String loginRandom = StringUtil.createRandomString(3, 7);

        loginInput.random = loginRandom;

        // 登录类型, 默认为0
        loginInput.usertype = "0";

        // Maps the login type to its wire code: account "0", bindMobile "10", bindEmail "11",
        // email "2". These differ from the "0" to "3" codes that AuthNode.changeLoginType2Str
        // stores in McsConfig.
        switch (mUserType)
        {
            case account: // 帐号

                loginInput.usertype = "0";
                break;

            case bindMobile: // 绑定手机
                loginInput.usertype = "10";
                break;

            case bindEmail: // 绑定邮箱
                loginInput.usertype = "11";
                break;

            case email: // 电子邮箱（登录类型）对应为2
                loginInput.usertype = "2";
                break;
            default:
                break;
        }

        // Example: encrypted with user u and password p sends sha256(u + sha256(p) + random).
        // original, cloudMigrate and any other type send the password as entered, with pintype
        // "0".
        switch (mPassType)
        {
            case encrypted: // 使用password
                secinfo = DecodeUtil.sha256Encode(userName
                        + DecodeUtil.sha256Encode(userPass) + loginRandom);
                pintype = "0";
                break;
                
            case dynamic:
                secinfo = userPass;
                pintype = "1";
                break;
                
	        case thirdParty://第三方
	        	secinfo = "";//第三方不传密码，传空
	        	pintype = "2";
	        	
	        	// In third-party mode the value passed as the password is sent as dycpwd and kept
	        	// for SaveLoginData.saveConfig, instead of going into secinfo.
	        	dycpwd = userPass;
	        	loginInput.dycpwd = dycpwd;	
	            break;
        
            default:
                secinfo = userPass;// 使用password
                pintype = "0";
                break;
        }

        loginInput.pintype = pintype;

        loginInput.secinfo = secinfo;
        
        String versionName;
        try
        {
            // The app's own versionName from the Android package manager goes into the request. If
            // the lookup fails, the operation is failed through dealError and the rest of the
            // request is left unfilled.
            versionName = McsRuntime.getContext().getPackageManager()
                    .getPackageInfo(McsRuntime.getContext().getPackageName(), 0).versionName;
            
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.e(TAG, "get verName exception");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam,
                    "AuthLogin checkInput() userName is empty or error.");
            return;
        }

        loginInput.version = versionName;
        loginInput.clienttype = "200001";
        loginInput.vcStr = verifyCode;
        loginInput.requestip = CommonUtil.getLocalIpAddress();
        // clientkeyDecrypt carries a SHA-256 of the password whatever the password type is.
        loginInput.clientkeyDecrypt = DecodeUtil.sha256Encode(userPass);

        loginRequest.input = loginInput;

        // Without a map from setExtInfo, builds a default from the configured client type and
        // version, shaped like <ClientType>x</ClientType><Version>y</Version>, and saves it under
        // user_loginextinfo.
        if (extInfo == null)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("<ClientType>");
            sb.append(McsConfig.get("applicationClientType"));
            sb.append("</ClientType>");

            sb.append("<Version>");
            sb.append(McsConfig.get("applicationVersion"));
            sb.append("</Version>");

            extInfo = sb.toString();
            McsConfig.setString("user_loginextinfo", extInfo);
            loginRequest.input.extInfo = extInfo;
        }
        else
        {
            loginRequest.input.extInfo = extInfo;
        }
    }

    /**
     * 发送验证码请求
     * 
     */
    private void verfyCode()
    {
        // Reuses the user name from init; the reply comes back through mcsCallback as a VerfyCode
        // request.
        verfyCode.input.account = userName;
        verfyCode.send();
    }

    /**
     * 登陆操作回调
     */

    @Override
    protected void callback(McsEvent event, McsError mcsErrCode,
            String mcsErrDesc, McsParam param)
    {
        // Only error events overwrite the error fields of result; other events keep what
        // mcsCallback copied from the request.
        if (event == McsEvent.error)
        {
            result.mcsError = mcsErrCode;
            result.mcsDesc = mcsErrDesc;
        }

        if (mCallback != null)
        {
            mCallback.authCallback(mInvoker, this, event, param, authNode);
        }

        // A paused operation keeps its fields. Every other event ends the operation and releases
        // them after the listener has been called, so destroyRes must stay after the listener
        // call.
        if (event != McsEvent.paused)
        {
            destroyRes();
        }

    }

    /**
     * 取消操作
     */
    @Override
    public void cancel()
    {
        // Nothing happens unless the base class's preCancel agrees.
        if (!preCancel())
        {
            return;
        }

        if (loginRequest != null)
        {
            loginRequest.cancel();
        }

        if (verfyCode != null)
        {
            verfyCode.cancel();
        }

        // Reports canceled to the listener; the resources are released too, because only paused is
        // exempt in callback.
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 操作开始
     */
    @Override
    public void exec()
    {
        if (!preExec())
        {
            return;
        }

        // 获取缓存的登录方式，判断是否需要重新登录
        
        if( SaveLoginData.isOffline() )
        {
            // When checkInput fails it has already reported the error, so no request is sent.
            if (checkInput())
            {
                setRequest();
                loginRequest.send();
            }	
        }	
        else
        {
        	// When the session is already online, no request is sent: the node is marked online
        	// and success is reported with whatever result holds.
        	SaveLoginData.setOffline(false);
        	authNode.isOffline = SaveLoginData.isOffline();
        	
        	callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
        }
    }

    /**
     * 初始化接口
     * 
     * @param invoker
     *            调用者.
     * @param callback
     *            回调接口.
     * @param userName
     *            帐号的唯一标识.
     * @param userPass
     *            密码.
     * @param vCode
     *            验证码.
     * @param userType
     *            帐号类型.
     * @param passType
     *            密码类型.
     */
    public void init(Object invoker, AuthCallback callback, String userName,
            String userPass, String vCode, UserType userType, PwdType passType)
    {
        // Returns without changes when preInit fails.
        if (!preInit())
        {
            return;
        }

        authNode = new AuthNode();
        // Both requests take this operation as their listener, so their replies arrive in
        // mcsCallback.
        loginRequest = new Login(invoker, this);
        verfyCode = new VerfyCode(invoker, this);

        mInvoker = invoker;
        mCallback = callback;
        this.userName = userName;
        this.userPass = userPass;
        
        this.verifyCode = vCode;
        this.mUserType = userType;
        this.mPassType = passType;

        authNode.userType = this.mUserType;
        authNode.pwdType = this.mPassType;

        // Persists the login name, password and types to McsConfig. user_passtype, for example "2"
        // for dynamic, is read back in mcsCallback to decide whether a failed login should fetch a
        // captcha.
        McsConfig.setString("user_loginname", userName);
        McsConfig.setString("user_loginpass", this.userPass);
        McsConfig.setString("user_logintype",
                AuthNode.changeLoginType2Str(userType));
        // On the first init, called from the constructor, extInfo is still null, so this applies
        // only when init runs again after setExtInfo.
        if (extInfo != null)
        {
            McsConfig.setString("user_loginextinfo", extInfo);
        }
        McsConfig.setString("user_passtype",
                AuthNode.changePassType2Str(this.mPassType));
    }

    /**
     * 登录请求和获取验证码返回
     */

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
            McsParam param)
    {
        // result now refers to the request's own result object, so later writes to mcsCode go to
        // that object as well.
        this.result = request.result;

        if (event == McsEvent.success)
        {
            this.status = McsStatus.succeed;
            // A captcha reply is still reported as an error event: the login has not finished, and
            // the caller gets the captcha bytes in authNode together with the login's failure
            // code.
            if (request instanceof VerfyCode)
            {
                this.result.mcsCode = this.errorCode;
                
                SaveLoginData.setOffline(true);
                authNode.captcha = verfyCode.output;
                authNode.isOffline = SaveLoginData.isOffline();
                
                callback(McsEvent.error, this.result.mcsError, this.result.mcsDesc, param);
            }
            else if (request instanceof Login)
            {
                // 取登录返回的结果
                LoginResult loginResult = loginRequest.output;
                
                // A login counts as successful only when the parsed result code is "0". Any other
                // reply, or none, is failed with IllegalOutputParam and the session stays offline.
                if( loginResult != null && loginResult.result.equals("0") )
                {
                	SaveLoginData.setOffline(false);
                	// Stores the server's reply in the shared login data, together with the
                	// pintype, dycpwd and secinfo that were sent with it.
                	SaveLoginData.saveConfig(loginRequest.output, pintype, dycpwd, secinfo);
                	
                	authNode.isOffline = SaveLoginData.isOffline();
                    callback(event, this.result.mcsError, this.result.mcsDesc, param);
                }
                else
                {
                	dealError(McsError.IllegalOutputParam, "AasResult is null");
                	Logger.e(TAG, "AasResult is null");
                }                	
            }
        }
        else
        {
            // If fetching the captcha fails, the node gets no captcha and the stored login error
            // code is reported.
            if (request instanceof VerfyCode)
            {
                this.result.mcsCode = this.errorCode;

                SaveLoginData.setOffline(true);
                authNode.captcha = null;
                
                authNode.isOffline = SaveLoginData.isOffline();

                doError();
            }
            else if (request instanceof Login)
            {
                errorCode = result.mcsCode;

                // Example: code 200049442 with user_passtype "2" maps back to dynamic, so no
                // captcha is requested and the error is reported, while with "0" a captcha is
                // requested instead. A missing stored type maps to null, which also requests one.
                if (("200059504".equals(errorCode)) // 表示需要去拉取验证码了
                        || (("200049442".equals(errorCode) || "200049441".equals(errorCode))
                                && AuthNode.changeStr2PassType(McsConfig.get("user_passtype")) != AuthNode.PwdType.dynamic))
                {
                    verfyCode();
                }
                else
                {
                	if( "200049434".equals(errorCode) )
                	{
                		// For this code the live update address comes from the static
                		// LoginResult.serverInfo map and is saved to McsConfig as addr_liveupdate.
                		McsConfig.setString("addr_liveupdate", (String)LoginResult.serverInfo.get("liveupdateurl"));
                	}
                	
                	SaveLoginData.setOffline(true);
                	
                	authNode.isOffline = SaveLoginData.isOffline();
                	
                    this.result.mcsCode = this.errorCode;
                    doError();
                }
            }
        }

        return 0;
    }

    /**
     * 暂停操作,直接取消请求
     * 
     */
    @Override
    public void pause()
    {
        // Cancels both requests like cancel, but reports paused, so callback keeps the fields.
        if (!prePause())
        {
            return;
        }

        if (loginRequest != null)
        {
            loginRequest.cancel();
        }

        if (verfyCode != null)
        {
            verfyCode.cancel();
        }
        
        callback(McsEvent.paused, null, null, null);
    }

    public void setExtInfo(Map<String, String> map)
    {
        // A null or empty map leaves extInfo unchanged, so setRequest may still build the default.
        // A non-empty map is flattened with CommonUtil.map2Str and saved under user_loginextinfo.
        if (map != null && map.size() > 0)
        {
            extInfo = CommonUtil.map2Str(map);
            McsConfig.set("user_loginextinfo", extInfo);
        }
    }
}
