/*
 * Callbacks through which the login-confirmation presenter reports whether confirming failed or
 * succeeded.
 */
package com.chinamobile.mcloud.client.auth.ui;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IConfirmLoginTvView extends IBaseView {

    public void loginTvFail(String msg);

    public void loginTvSuccess();

}
