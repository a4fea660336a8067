/*
 * Declares what a login screen must show beyond IBaseView: the start, failure and end of an
 * automatic login, a no-network state and a closed business.
 */
package com.chinamobile.fakit.business.home.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface ILoginView extends IBaseView {
    void onAutoLoginStart();

    void onAutoLoginError();

    void onAutoLoginEnd();

    /**
     * 显示无网络
     */
    void showNoNetView();

    /**
     * 业务关闭
     */
    void onBusinessClose();
}
