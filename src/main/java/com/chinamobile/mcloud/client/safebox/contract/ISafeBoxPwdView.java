/*
 * Declares the callbacks a safe box password presenter reports to its screen. They cover
 * verification code requests, password setup and verification, and login by account, fingerprint
 * and SIM signature. They also cover security question and security mailbox queries and changes,
 * and password reset. Most operations come as a Success and Error pair, so the view learns the
 * outcome of a request through one of two methods. The loading methods at the end let the
 * presenter show or close a busy indicator, with or without text, around those requests.
 */
package com.chinamobile.mcloud.client.safebox.contract;

import com.chinamobile.mcloud.client.module.mvp.MvpView;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.AppLoginRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.QrySysSecQuestionRes;
import com.huawei.mcs.cloud.safebox.databean.QryUserSecQuesAndSecMailRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoRes;
import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListRes;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginData;
import com.huawei.mcs.cloud.simsign.bean.SIMSignLoginResultData;

public interface ISafeBoxPwdView extends MvpView {

    //获取验证码
    void getCodeSuccess();

    void getCodeError();

    //设置保险箱密码
    void setPwdSuccess();

    /**
     * Unlike most error callbacks here, this one carries an int rather than a message string.
     */
    void setPwdError(int hasSetPwd);

    //查询保险箱初始化状态
    void getStatusSuccess(boolean isStatus);

    void getStatusError();

    /**
     * 查询保险箱用户信息
     */
    void querySafeBoxUserInfoSuccess(QuerySafeBoxUserInfoRes querySafeBoxUserInfoRes);

    void querySafeBoxUserInfoError(String errorMsg);

    /***
     * 查询用户密保问题和密保邮箱
     */
    void qryUserSecQuesAndSecMailSuccess(QryUserSecQuesAndSecMailRes qryUserSecQuesAndSecMailRes);

    void qryUserSecQuesAndSecMailError(String errorMsg);

    /***
     * 查询密保邮箱列表
     */
    void querySecMailAddListSuccess(QuerySecMailAddListRes querySecMailAddListRes, boolean hasAuthenMail);

    void querySecMailAddListError(String errorMsg);

    /***
     * 保险箱验证初始密码
     */
    void safeBoxVerOldPwdSuccess();

    void safeBoxVerOldPwdError( String errorMsg);

    /***
     * 保险箱验证应用密码（登陆）
     */
    void safeBoxVerAppPwdSuccess();

    void safeBoxVerAppPwdError(String errorMsg);

    /**
     * 通过个人信息登陆保险箱
     */
    void loginSuccess();

    /**
     * The login failure carries the whole AppLoginRspInfo response rather than a message, as does
     * the fingerprint login failure further down.
     */
    void loginError(AppLoginRspInfo appLoginRspInfo);


    void getSecMailIdenCodeSuccess();

    void getSecMailIdenCodeError(String errorMsg);


    /***
     * 校验密保邮箱
     */
    void verifySecMailAddSuccess();

    void verifySecMailAddError(String errorMsg);

    /***
     * 校验密保邮箱地址验证码
     */
    void verSecMailIdenCodeSuccess();

    void verSecMailIdenCodeError(String errorMsg);


    /***
     * 修改用户密保邮箱
     */

    void modUserSecMailSuccess();

    void modUserSecMailError(String errorMsg);

    /***
     * 查询系统密保问题
     */
    void qrySysSecQuestionSuccess(QrySysSecQuestionRes qrySysSecQuestionRes);

    void qrySysSecQuestionError(String errorMsg);

    /***
     * 修改用户密保问题
     */
    void modUserSecQuestionSuccess();

    void modUserSecQuestionError(String errorMsg);


    /**
     * 保险箱验证输入密保问题
     */
    void safeBoxVerSecQuestionSuccess();
    void safeBoxVerSecQuestionError(String errorMsg);

    /**
     * 重置保险箱密码
     */
    void resetSafeBoxPwdV2Success();
    /**
     * The reset failure passes an error code as well as a message, as applySIMSignLoginError does.
     */
    void resetSafeBoxPwdV2Error(String errorCode, String errorMsg);

    /**
     * 历史保险箱用户设置指纹
     */
    void setFingerprintSuccess(String oldToken);
    void setFingerprintError();

    /**
     * 历史保险箱用户指纹登录
     */
    void loginFingerprintSuccess();
    void loginFingerprintError(AppLoginRspInfo appLoginRspInfo);

    /**
     * SIM卡签名回调
     */
    void getSIMSignAbilityCallback(boolean supported);

    void applySIMSignLoginSuccess(SIMSignLoginData simsignLoginData);

    void applySIMSignLoginError(String code, String msg);

    void querySIMSignResultCallback(SIMSignLoginResultData resultData);

    void showLoading();

    void closeLoadingWithText();

    void showLoadingWithText(String string);

    void closeLoading();
}
