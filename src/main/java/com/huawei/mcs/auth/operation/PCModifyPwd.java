/*
 * Changes the user's password. The old and new passwords given to the constructor are checked for
 * emptiness, hashed with SHA-256 through DecodeUtil and sent in a PcModifyPWD request for the
 * stored account. On a success reply, mcsCallback stores the new hash under user_pass_sha and the
 * plain new password under user_loginpass, then forwards the event to the app. For every event
 * except paused, callback releases the request, the app callback and both passwords, so a
 * completed run reports to the app once.
 */
package com.huawei.mcs.auth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.pcmodifypwd.PcModifyPWDInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.request.PcModifyPWD;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 修改密码。
 * 
 */
public class PCModifyPwd extends McsOperation
{
    private static final String TAG = "ModifyPwd";

    private AuthNode authNode;

    private PcModifyPWD pcModifyPWD;

    private AuthCallback mCallback;

    /**
     * Plain old password, kept until callback releases it; setRequest sends only its hash.
     */
    private String mUserPass;

    private String mUserNewPass;

    public PCModifyPwd(Object invoker, AuthCallback callback, String oldPasswd, String newPasswd)
    {
        this.init(invoker, callback, oldPasswd, newPasswd);
    }

    // 输入校验
    private void checkInput()
    {
        // The old password is checked first, so when both are empty only that error is reported.
        // dealError leaves status as failed, and exec then returns without sending.
        if (StringUtil.isNullOrEmpty(mUserPass))
        {
            Logger.e(TAG, "ModifyPwd checkInput() mUserPass is empty.");
            status = McsStatus.failed;
            String desc = "ModifyPwd checkInput() mUserPass is empty.";
            dealError(McsError.IllegalInputParam, desc);
        }
        else if (StringUtil.isNullOrEmpty(mUserNewPass))
        {
            Logger.e(TAG, "ModifyPwd checkInput() mUserNewPass is empty.");
            status = McsStatus.failed;
            String desc = "ModifyPwd checkInput() mUserNewPass is empty.";
            dealError(McsError.IllegalInputParam, desc);
        }
    }

    // 处理错误
    private void dealError(McsError error, String desc)
    {

        status = McsStatus.failed;
        result.mcsDesc = desc;
        result.mcsError = error;
        doError();
    }

    // 资源回收
    private void destroyRes()
    {
        authNode = null;
        mCallback = null;
        pcModifyPWD = null;
        mUserNewPass = null;
        mUserPass = null;

    }

    // 构造请求
    private void setRequest()
    {
        PcModifyPWDInput input = new PcModifyPWDInput();
        input.user = McsConfig.get("user_account");
        input.oldpwd = DecodeUtil.sha256Encode(mUserPass);
        input.newpwd = DecodeUtil.sha256Encode(mUserNewPass);
        // The user type is always "0" and cannot be set through this operation.
        input.usertype = "0";
        pcModifyPWD.input = input;
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param)
    {
        // 存储错误码
        if (event == McsEvent.error)
        {
            result.mcsError = error;
            result.mcsDesc = desc;
        }
        if (null != mCallback)
        {// 回调App
            mCallback.authCallback(mInvoker, this, event, param, authNode);
        }

        // 结束资源回收
        if (event != McsEvent.paused)
        {
            // Every event except paused clears both passwords along with the request and the app
            // callback.
            destroyRes();
        }
    }

    @Override
    public void cancel()
    {
        if (!preCancel())
        {// 预处理
            return;
        }

        if (null != pcModifyPWD)
        {
            pcModifyPWD.cancel();
        }

        // 取消回调App
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec()
    {
        if (!preExec())
        {// 预处理
            return;
        }

        checkInput(); // 输入校验
        if (status == McsStatus.failed)
        {
            return;
        }
        setRequest();// 构造请求
        pcModifyPWD.send();// 发送请求
    }

    public void init(Object invoker, AuthCallback callback, String oldPasswd,
        String newPasswd)
    {
        if (!preInit())
        {// 预处理
            return;
        }
        authNode = new AuthNode();
        pcModifyPWD = new PcModifyPWD(invoker, this);
        mInvoker = invoker;
        mCallback = callback;
        mUserPass = oldPasswd;
        mUserNewPass = newPasswd;

    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
        McsParam param)
    {
        result = request.result;
        if (event == McsEvent.success)
        {
            // Stored values are updated before the app is notified, so a handler reading McsConfig
            // already sees the new password. mUserNewPass is still set here because destroyRes
            // only runs later, inside callback.
            status = McsStatus.succeed;

            // 更新本地存储
            McsConfig.setString("user_pass_sha",
                DecodeUtil.sha256Encode(mUserNewPass));
            McsConfig.setString("user_loginpass", mUserNewPass);

        }

        // 若为PcModifyPWD请求，向App回调
        if (request instanceof PcModifyPWD)
        {

            callback(event, result.mcsError, result.mcsDesc, null);// PCModifyPwd，构造回调

        }

        // return 0，Mcs向App层派发事件
        return 0;
    }

    @Override
    public void pause()
    {
        if (!prePause())
        {// 预处理
            return;
        }

        // Pausing cancels the request in flight but keeps the references, since callback skips
        // cleanup for paused.
        if (null != pcModifyPWD)
        {
            pcModifyPWD.cancel();
        }
        // 暂停回调App
        callback(McsEvent.paused, null, null, null);
    }

}
