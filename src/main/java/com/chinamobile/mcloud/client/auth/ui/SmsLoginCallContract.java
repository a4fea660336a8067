/*
 * Contract between the SMS login screen and its presenter: ViewCallback lists what the view must
 * provide, from mode switching and agreement checks to loading dialogs, code requests and
 * login-button state, while Presenter only needs onDestroy.
 */
package com.chinamobile.mcloud.client.auth.ui;

import com.chinamobile.mcloud.getui.PushMsg;

public interface SmsLoginCallContract {

    interface ViewCallback {
        /**
         * 切换登录模式
         *
         * @param mode       传递选择的登录模式
         * @param canChangeE
         */
        void changeLoginMode(int mode, boolean canChangeE);

        /**
         * 检查用户条款
         */
        boolean checkAgreement();

        /**
         * 显示加载框
         */
        void showLoading();

        /**
         * 关闭加载框
         */
        void dismissLoadingDialog();

        /**
         * 获取手机号的验证码
         *
         * @param mPhoneNo
         */
        void getSmsCode(String mPhoneNo);

        /**
         * Returns a PushMsg from the view side; the contract does not say whether it may be null.
         */
        PushMsg getPushMsg();

        /**
         * 改变登录按钮状态
         *
         * @param enabled
         */
        void changeLoginBtnState(boolean enabled);

        /**
         * 判断是否是一键登录
         */
        boolean isOneKeyMode();
    }

    interface Presenter {
        /**
         * 销毁该对象
         */
        void onDestroy();
    }
}
