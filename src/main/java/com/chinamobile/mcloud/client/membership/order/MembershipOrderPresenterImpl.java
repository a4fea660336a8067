/*
 * Mediates between the order screen and a data manager that it creates itself, passing itself as
 * that manager's callback. Requests flow from the view through this presenter to the data manager.
 * Results come back through the callback methods, which hide the loading indicator and forward the
 * orders or messages to the view. The presenter also keeps the filter menu list and the selected
 * index, so getMenuContentList must run before onMenuItemClick. A successful unsubscribe is also
 * announced by a local broadcast and triggers a refresh of the VIP state.
 */
package com.chinamobile.mcloud.client.membership.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.membership.order.data.MembershipOrderDataManagerImpl;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.custom.membership.data.UnSubscribeOutput;

import java.util.List;

public class MembershipOrderPresenterImpl implements MembershipOrderContract.MembershipOrderPresenter,
        MembershipOrderDataManagerImpl.MembershipDataManagerCallback {

    private static final String TAG = "MembershipPresenter";
    private MembershipOrderContract.MembershipOrderViewer viewer;
    private MembershipOrderContract.MembershipOrderDataManager dataManager;
    private List<MenuPopWindowBean> menuPopupContentList;
    private Context context;

    public static final String RESULT = "result";
    public static final String UNSUBSCRIBE_ORDER_RESULT = "unsubscribe_order_result";

    /**
     * Index of the selected filter menu item; it outlives each reload of the list by
     * getMenuContentList.
     */
    private int menuSelectedIndex = 0;
    public MembershipOrderPresenterImpl(Context context, MembershipOrderContract.MembershipOrderViewer viewer) {
        this.viewer = viewer;
        this.context = context;
        this.dataManager = new MembershipOrderDataManagerImpl(context, this);
    }

    @Override
    public void onMenuItemClick(int position) {
        // Needs menuPopupContentList from an earlier getMenuContentList call, and a position
        // within its bounds.
        String title = menuPopupContentList.get(position).getLabel();
        viewer.updateMenuText(title);
        updateMenuPopupContentList(position);
        // The first menu item asks for type "9"; every other position, for example 1, asks for
        // "8".
        String type = position == 0 ? "9" : "8";
        // Clears the pages gathered so far, so that the new filter starts from its first page
        // instead of adding to the old results.
        dataManager.resetList();
        getHistoryOrderList(context, type);
    }


    /**
     * 设置@selectedIndex为选中状态
     *
     * @param selectedIndex 被选择的index
     */
    private void updateMenuPopupContentList(int selectedIndex) {
        this.menuSelectedIndex = selectedIndex;
        int size = menuPopupContentList.size();
        // Leaves exactly one item selected: with size 3 and selectedIndex 1, items 0 and 2 are
        // cleared.
        for (int i = 0; i < size; i++) {
            if (selectedIndex == i) {
                menuPopupContentList.get(selectedIndex).setSelected(true);
            } else {
                menuPopupContentList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void getHistoryOrderList(final Context context, final String channelSrc) {
        dataManager.getHistoryOrderList(context, channelSrc);
    }

    @Override
    public boolean isLastPage() {
        return dataManager.isLastPage();
    }

    @Override
    public List<MenuPopWindowBean> getMenuContentList(Context context) {
        // The list is fetched again on every call, so the stored index is reapplied to the new
        // items; the list must have more than menuSelectedIndex entries.
        menuPopupContentList = dataManager.getMenuContentList(context);
        menuPopupContentList.get(menuSelectedIndex).setSelected(true);
        return menuPopupContentList;
    }

    @Override
    public void onGetOrderListSuccess(List<MembershipInnerOrder> orderList) {
        viewer.hideLoading();
        viewer.onLoadHistoryOrdersSuccess(orderList);
    }

    @Override
    public void onWeakNetError(Object requestTag) {
        LogUtil.d(TAG, "onWeakNetError");
        // Shows the hint only when the device has no network at all; otherwise a slow connection
        // is just logged.
        if (!NetworkUtil.checkNetwork(context)) {
            viewer.showNetworkErrorHint();
        }
    }

    @Override
    public void onLoadHistoryOrderListFailed(Object tag) {
        LogUtil.d(TAG, "onError");
        viewer.hideLoading();
        // The hint is shown for every failure; the view also gets the message, but only when the
        // tag is a non-empty String.
        viewer.showNetworkErrorHint();
        String resultDesc;
        if (tag instanceof String) {
            resultDesc = (String) tag;
            if (!TextUtils.isEmpty(resultDesc)) {
                viewer.onLoadHistoryOrdersFailed(resultDesc);
            }
        }
    }

    @Override
    public void resetList() {
        dataManager.resetList();;
    }

    @Override
    public void unSubscribeOrder(Context context, String orderID) {
        // Paired with hideLoading in both onUnSubscribeSuccess and onUnSubscribeFailed.
        viewer.showLoading();
        dataManager.unSubscribeOrder(context, orderID);
    }

    @Override
    public void onUnSubscribeFailed(Object tag) {
        viewer.hideLoading();
        if (tag instanceof String) {
            String resultDesc = (String) tag;
            if (!TextUtils.isEmpty(resultDesc)) {
                viewer.onUnSubscribeFailed(resultDesc);
            }
        }
    }

    @Override
    public void onUnSubscribeSuccess(UnSubscribeOutput response) {
        // 发送退订结果的本地广播
        Intent intent = new Intent(UNSUBSCRIBE_ORDER_RESULT);
        // Receivers registered for the UNSUBSCRIBE_ORDER_RESULT action read the boolean extra
        // RESULT, which is always true here.
        intent.putExtra(RESULT, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // 刷新用户信息
        RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.VIP_STATE);

        // 更新UI
        viewer.hideLoading();
        viewer.showToast("退订成功");
        viewer.onUnSubscribeOrderSuccess();
    }
}
