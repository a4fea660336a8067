/*
 * Static factory for authentication operations. Each method takes a tag, an AuthCallback and
 * operation-specific values and returns a newly constructed operation object typed as
 * McsOperation. The class itself holds no fields, so calls don't share state and may come in any
 * order. What the operation does with its arguments, and when it uses the callback, is up to the
 * returned object.
 */
package com.huawei.mcs.auth.api;

import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.auth.operation.AuthLogin;
import com.huawei.mcs.auth.operation.AuthLogout;
import com.huawei.mcs.auth.operation.AuthRefresh;
import com.huawei.mcs.auth.operation.PCModifyPwd;
import com.huawei.mcs.auth.operation.PrepairRegister;
import com.huawei.mcs.auth.operation.PrepairResetPwd;
import com.huawei.mcs.auth.operation.Register;
import com.huawei.mcs.auth.operation.ResetPwd;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public class AuthAPI
{
    /**
     * 用户认证
     * 
     * @param tag 请求标识
     * @param callback 回调
     * @return McsOperation AuthLogin
     */
    public static McsOperation authLogin(Object tag,
                                         AuthCallback callback,
                                         String account,
                                         String passwd,
                                         String refreshToken,
                                         AuthNode.UserType userType,
                                         AuthNode.PwdType pwdtype)
    {
        // All seven arguments go to the AuthLogin constructor unchanged and in the same order.
        // Nothing is checked here, so a null password or refresh token reaches it as given.
        return new AuthLogin(tag, callback, account, passwd, refreshToken, userType, pwdtype);
    }

    /**
     * 注销
     * 
     * @param tag 请求标识
     * @param callback 回调
     * @return McsOperation AuthLogout
     */
    public static McsOperation authLogout(Object tag, AuthCallback callback, Boolean cancel)
    {
        // The cancel flag is a boxed Boolean and is passed through as is, so null can reach
        // AuthLogout.
        return new AuthLogout(tag, callback, cancel);
    }

    /**
     * 刷新
     * 
     * @param tag 请求标识
     * @param callback 回调
     * @return McsOperation AuthRefresh
     */
    public static McsOperation authRefresh(Object tag, AuthCallback callback, Boolean alwaysSendMsisdn2Service)
    {
        // alwaysSendMsisdn2Service is also a boxed Boolean, forwarded without a default, so null
        // is possible.
        return new AuthRefresh(tag, callback, alwaysSendMsisdn2Service);
    }

    /**
     * 根据旧密码修改新密码
     * 
     * @param tag 请求标识
     * @param callback 回调
     * @return McsOperation PCModifyPwd
     */
    public static McsOperation modifyPwd(Object tag,
                                         AuthCallback callback,
                                         String oldPasswd,
                                         String newPasswd)
    {
        // The old and new passwords are forwarded untouched to PCModifyPwd. Comparing or
        // validating them is not done at this level.
        return new PCModifyPwd(tag, callback, oldPasswd, newPasswd);
    }

    /**
     * 前置注册预处理
     * 
     * @param tag 请求标识
     * @param callback 回调
     * @return McsOperation PrepairRegister
     */
    public static McsOperation prepairRegister(Object tag, AuthCallback callback, String account)
    {
        // Only the account is passed on here. Registration itself goes through register, which
        // takes an authID as well.
        return new PrepairRegister(tag, callback, account);
    }

    /**
     * 前置找回密码预处理
     * 
     * @param tag 请求标识
     * @param callback 回调
     * @return McsOperation PrepairResetPwd
     */
    public static McsOperation prepairResetPwd(Object tag,
                                               AuthCallback callback,
                                               String account,
                                               AuthNode.ResetType type)
    {
        // The ResetType chosen here is a separate argument from the one later given to resetPwd.
        // Callers supply both.
        return new PrepairResetPwd(tag, callback, account, type);
    }

    /**
     * Builds a Register operation from the account, password, registration type and authID. Like
     * its siblings, it only forwards the arguments in declaration order.
     */
    public static McsOperation register(Object tag,
                                        AuthCallback callback,
                                        String account,
                                        String passWord,
                                        AuthNode.RegTyp type,
                                        String authID)
    {
        return new Register(tag, callback, account, passWord, type, authID);
    }

    /**
     * 前置找回密码
     * 
     * @param tag 请求标识
     * @param callback 回调
     * @return McsOperation ResetPwd
     */
    public static McsOperation resetPwd(Object tag,
                                        AuthCallback callback,
                                        String account,
                                        String passWord,
                                        AuthNode.ResetType type,
                                        String authID)
    {
        // Forwards the account, new password, reset type and authID to ResetPwd unchanged. No
        // argument is validated or defaulted.
        return new ResetPwd(tag, callback, account, passWord, type, authID);
    }

}
