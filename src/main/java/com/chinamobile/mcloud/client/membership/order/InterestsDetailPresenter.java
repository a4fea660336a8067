/*
 * Backs the screen that shows one membership order's details. loadInit stores the order and pushes
 * the user's avatar, display name, expiry, privileges and unsubscribe button state to the view.
 * Data-manager callbacks update the view from there. For unsubscribing, doSubscribe opens either
 * the confirm dialog or a separate screen, and unSubscribe sends the request. The success callback
 * marks the stored order invalid, tells the rest of the process by local broadcast, and refreshes
 * the VIP state. init must run first because it builds both data managers from the view's context.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.membership.member.MembersRightsProductEntity;
import com.chinamobile.mcloud.client.membership.member.logic.MemberCenterDataManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.membership.order.data.MembershipOrderDataManagerImpl;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.membership.data.UnSubscribeOutput;

import java.util.ArrayList;
import java.util.List;

class InterestsDetailPresenter extends BasePresenter<IInterestsDetailView>
        implements MemberCenterDataManager.DataCallBack, MembershipOrderDataManagerImpl.MembershipDataManagerCallback {

    private MemberCenterDataManager dataManager;
    private MembershipOrderDataManagerImpl memberOrderDataManager;

    private MembershipInnerOrder order;

    @Override
    public void init() {
        super.init();
        // The presenter's handler is passed in because needHandlerDispatcher returns true;
        // product-list results come back through onGetList.
        dataManager = new MemberCenterDataManager(getV().getContext(), this, getHandler());
        memberOrderDataManager = new MembershipOrderDataManagerImpl(getV().getContext(), this);
    }

    public void loadInit(MembershipInnerOrder order) {
        String url = RightsProvideCenter.getInstance().getPortraitUrl();
        // A null order or a detached view returns before anything is stored, so the previous
        // order, if any, stays in place.
        if (order == null) {
            return;
        }
        if (getV() == null) {
            return;
        }
        this.order = order;
        // The user's nickname is preferred; when it is empty, the masked phone number from
        // getDisplayPhoneNumber is shown instead.
        String phoneNumber = ConfigUtil.getUserExtNickname(CCloudApplication.getContext());
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = getDisplayPhoneNumber();
        }
        getV().showUserInfo(url, phoneNumber, order.getProductName());
        getV().showExpired(order);
        getV().setPrivilege(order.getPrivileges());
        getV().showUnsubscribeBtn(order);
        getV().showPrivilegeDetail(order);
    }

    public void loadInterests() {
        // Returns early when there is no stored order or its product type is empty; a non-numeric
        // type is only logged.
        if (order == null || TextUtils.isEmpty(order.getProductType())) {
            return;
        }
        int productType = -1;
        try {
            productType = Integer.parseInt(order.getProductType());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetList(ArrayList<MembersRightsProductEntity> productList) {
        if (getV() == null || productList == null || productList.isEmpty()) {
            return;
        }
        // Only the first product's rights are used, and they replace the privileges set from the
        // order in loadInit.
        MembersRightsProductEntity entity = productList.get(0);
        if (entity != null) {
            getV().setPrivilege(entity.memberRights);
        }
    }

    @Override
    public void onGetOrderListSuccess(List<MembershipInnerOrder> history) {

    }

    @Override
    public void onLoadHistoryOrderListFailed(Object msg) {

    }

    @Override
    public void onWeakNetError(Object msg) {
    }

    @Override
    public void onUnSubscribeFailed(Object msgid) {
        if (getV() == null) {
            return;
        }
        // Loading is hidden on every failure, but a message reaches the view only when it is a
        // non-empty String; any other type is dropped silently.
        getV().hideLoading();
        if (msgid instanceof String) {
            String msg = (String) msgid;
            if (!TextUtils.isEmpty(msg)) {
                getV().onUnSubscribeFailed(msg);
            }
        }
    }

    @Override
    public void onUnSubscribeSuccess(UnSubscribeOutput output) {
        if(order != null){
            // The order is flagged invalid before showExpired, so the view redraws it in its
            // expired state.
            order.setValidCombo(false);
        }
        if (getV() != null) {
            getV().hideLoading();
            getV().showExpired(order);
            getV().unSubscribeSuccess(output);
        }
        // The broadcast and the VIP refresh run even when the view has already detached.
        Intent intent = new Intent("unsubscribe_order_result");
        intent.putExtra("result", true);
        LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(intent);
        RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.VIP_STATE);
    }

    public void doSubscribe() {
        if (order != null) {
            // A subWay of 1 asks for confirmation here; any other value hands off to
            // RightsUnsubscribeActivity.
            if (order.getSubWay() == 1) {
                getV().showUnSubscribeConfirmDialog();
            } else {
                RightsUnsubscribeActivity.start(getV().getContext());
            }
        }
    }

    public void unSubscribe() {
        // Runs after the user confirms; nothing is sent when the view or its context is gone, and
        // hideLoading follows from either unsubscribe callback.
        if (getV() != null && getV().getContext() != null) {
            getV().showLoading();
            memberOrderDataManager.unSubscribeOrder(getV().getContext(), order.getOrderId());
        }
    }

    //点击跳转权益页面
    public void gotoDetailPrivilege() {
        if (getV() == null) {
            return;
        }
        String privilegeUrl = order.getPrivilegeDetailUrl();
        // The web page opens only when the order carries a non-empty privilege URL.
        if (!TextUtils.isEmpty(privilegeUrl)) {
            WebEntry.newBuilder()
                    .title(getV().getContext().getResources().getString(R.string.member_privilege_page_title))
                    .url(order.getPrivilegeDetailUrl())
                    .needShowLockScreen(true)
                    .build()
                    .go(getV().getContext());
        }
    }

    private String getDisplayPhoneNumber() {
        if (getV() == null) {
            // Returns an empty string when the view is detached; otherwise the stored phone number
            // is masked with "*" by fuzzySensitiveText.
            return "";
        }
        String phoneNumber = ConfigUtil.getPhoneNumber(getV().getContext());
        phoneNumber = StringUtils.fuzzySensitiveText(phoneNumber, "*");
        return phoneNumber;
    }

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }

    @Override
    public void onGetAdvert(AdvertInfo advert) {

    }

    @Override
    public void onGetProductListFail() {

    }
}
