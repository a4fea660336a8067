/*
 * Callbacks the interests-detail screen offers its InterestsDetailPresenter: loading state, user
 * header, privilege grid, expiry and unsubscribe controls, and the results of an unsubscribe
 * attempt.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.content.Context;

import com.chinamobile.mcloud.client.membership.member.base.PrivilegeBean;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.mvp.IView;
import com.huawei.mcs.custom.membership.data.UnSubscribeOutput;

import java.util.ArrayList;

public interface IInterestsDetailView extends IView<InterestsDetailPresenter>{


    void hideLoading();

    /**
     * result is the message shown to the user when unsubscribing fails.
     */
    void onUnSubscribeFailed(String result);

    void setPrivilege(ArrayList<PrivilegeBean> defaultList);

    void showExpired(MembershipInnerOrder order);

    void showLoading();

    void showPrivilegeDetail(MembershipInnerOrder order);

    void showUnSubscribeConfirmDialog();

    void showUnsubscribeBtn(MembershipInnerOrder order);

    /**
     * yue is shown as the user name and userrank as the rank text.
     */
    void showUserInfo(String photoUrl, String yue, String userrank);

    void unSubscribeSuccess(UnSubscribeOutput output);

    Context getContext();
}
