/*
 * Two callbacks through which the outcome of a TV login confirmation reaches its screen.
 */
package com.chinamobile.fakit.business.login.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IConfirmLoginTvView extends IBaseView {
    void loginTvFail(String msg);

    void loginTvSuccess();
}
