/*
 * View contract for RecoverSelectPresenter on the recovery-selection screen: a loading indicator,
 * a login guide, success and failure states, and an Activity for context.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity.iview;

import android.app.Activity;

import com.chinamobile.mcloud.client.cloudmigrate.presenter.RecoverSelectPresenter;
import com.chinamobile.mcloud.client.mvp.IView;

public interface ISelectView extends IView<RecoverSelectPresenter> {
    void showLoading();

    void hideLoading();

    Activity getContext();

    void showLoginGuide();

    void showFail();

    void showSuccess();
}
