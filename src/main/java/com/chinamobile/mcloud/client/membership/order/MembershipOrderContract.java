/*
 * Declares the three roles of the membership order history screen. The viewer shows loading
 * states, toasts, a network hint, and the results of loading orders or unsubscribing. The
 * presenter is what the viewer calls. The data manager fetches the order list page by page, builds
 * the filter menu and sends unsubscribe requests. The presenter's methods mirror the data
 * manager's so that it can forward each request.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;

import java.util.List;

public interface MembershipOrderContract {

    interface MembershipOrderViewer {
        void showNetworkErrorHint();

        void updateMenuText(String title);

        void showInitLoading();

        void hideInitLoading();

        void showLoading();

        void hideLoading();

        void showToast(String message);

        void showToast(int str);

        void onLoadHistoryOrdersFailed(String errorMsg);

        void onLoadHistoryOrdersSuccess(List<MembershipInnerOrder> orders);

        void onUnSubscribeOrderSuccess();

        void onUnSubscribeFailed(String msg);

    }

    interface MembershipOrderPresenter {

        /**
         * Position indexes into the list last returned by getMenuContentList.
         */
        void onMenuItemClick(int position);

        void getHistoryOrderList(Context context, String type);

        boolean isLastPage();

        List<MenuPopWindowBean> getMenuContentList(Context context);

        void resetList();

        void unSubscribeOrder(Context context, String orderId);

    }

    interface MembershipOrderDataManager {

        void getHistoryOrderList(Context context, String type);

        boolean isLastPage();

        void resetList();

        List<MenuPopWindowBean> getMenuContentList(Context context);

        void unSubscribeOrder(Context context, String orderId);
    }
}
