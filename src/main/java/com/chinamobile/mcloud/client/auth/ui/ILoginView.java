/*
 * View contract for the main login screen, driven by LoginPresenter. Besides a Context and plain
 * messages, it covers switching between SMS-code and password modes, image verification codes, the
 * countdown and code-button updates. It also covers the follow-up screens a login can lead to:
 * upgrade and announcement prompts, phone binding, login protection, account appeal, password
 * change, primary auth and unregistered-account dialogs. Several of these dialogs take a
 * String-to-String map from the presenter.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.content.Context;

import com.chinamobile.mcloud.client.auth.presenter.LoginPresenter;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.mvp.IView;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.HashMap;

public interface ILoginView extends IView<LoginPresenter> {

    Context getContext();

    void showMsg(String msg);

    /**获取验证码控件*/
    void showVerifyCode(byte[] bytes);

    /**展示图形验证码加载框（form表单提交）*/
    void showImageCodeLoading();

    /**展示图形验证码输入框（输入图形验证码）*/
    void showImageCodeInputView();

    void startCountDown();

    /**
     * 验证码校验时的每次验证结果所作的不同操作
     */
    boolean checkLoginInput();

    /**
     * 切换验证码与密码登录时，对view的增删改
     * @param isVerifyLogin true==验证码   false==密码
     */
    void changeSmsMode(boolean isVerifyLogin);

    /**更新获取验证码控件*/
    void updateGetCodeView(String msg);

    void showUploadLogTip(int type);

    void showCustomerServiceGuide();

    void entryPageByUser();

    void showUpgrade(UpgradeVersion data);

    void showAnnouncement(AdvertInfo advert);

    void confirmBindPhone(String msisdn, String msg);

    void showLoginProtectDialog(HashMap<String, String> check);

    void showAccountAppealDialog(HashMap<String, String> check);

    void showChangePwdDlg();

    void showToast(int resId);

    void showPrimaryAuth(HashMap<String, String> check);

    void showUnRegisterDialog();

    void updateCmicLoginText();

    void updateViewStatusWhenLogin(boolean status);
}
