/*
 * View contract for the login-protection screen: the presenter starts and cancels a countdown
 * timer and forwards error and validation states, some as android.os.Message objects.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.os.Message;

import com.chinamobile.mcloud.client.auth.presenter.LoginProtectPresenter;
import com.chinamobile.mcloud.client.mvp.IView;

public interface ILoginProtectView extends IView<LoginProtectPresenter> {

	void timerStart();

	void timerCancel();

	void isShowErrorTip(boolean isShow);

	void isShowValiedTip(Message sendMessage);

	void setSendError(Message sendMessage);

}
