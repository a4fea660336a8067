/*
 * Contract the restore screen implements for RestorePresenter: progress states (recovering, paused
 * at a progress value, complete, failure with a code), a loading dialog, SMS-app switch prompts, a
 * stop dialog and an auth-failure dialog.
 */
package com.chinamobile.mcloud.client.cloudmigrate.activtity.iview;

import android.content.Context;

import com.chinamobile.mcloud.client.cloudmigrate.presenter.RestorePresenter;
import com.chinamobile.mcloud.client.mvp.IView;

public interface IRestoreView extends IView<RestorePresenter> {
    Context getContext();

    void showLoadingDialog();

    void showRecoverying();

    void showRecoverying(int progress);

    void showPause(int progress);

    void showComplete();

    void hideLoadingDialog();

    void showChangeMcloudSms();

    void showChangeDefualtSms();

    void showStopDialog();

    void showAuthFailDialog();

    void showFail(int code);
}
