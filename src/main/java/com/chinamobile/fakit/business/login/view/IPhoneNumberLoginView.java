/*
 * Callbacks for a phone-number login screen: the success and failure of getDyncPasswd, the success
 * and failure of account login, and onBusinessClose.
 */
package com.chinamobile.fakit.business.login.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IPhoneNumberLoginView extends IBaseView {
    void onBusinessClose();

    void getDyncPasswdSuccess(String phone);

    void getDyncPasswdFail(String msg);

    void loginAccountSuccess(String loginToken);

    void loginAccountFail(String msg);
}
