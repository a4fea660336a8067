/*
 * Presenter contract for requesting a dynamic password and verifying it for a phone number.
 */
package com.chinamobile.fakit.business.login.presenter;

public interface ILoginAccountPresenter {

    //获取动态密码
    public void getDyncPasswd(String phone);

    //校验动态密码
    public void verifyDyncPasswd(String phone, String randomPasswd, boolean isTicketLogin);

}
