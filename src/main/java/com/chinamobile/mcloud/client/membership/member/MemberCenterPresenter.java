/*
 * Drives the member center tab. The constructor builds the view controller and the data manager,
 * and passes the data manager this presenter and one main-thread Handler; UI updates from data
 * callbacks are posted through that handler. Product lists arrive in onGetList, where
 * classifyProducts splits them into offers to show and monthly products hidden behind a matching
 * one-shot offer. The first shown offer becomes payProduct until a tap selects another. A purchase
 * turns payProduct into a PayInfo, which for one-shot offers carries the bound monthly PayInfo as
 * an extra, and launches PayActivity. isGotopay lets refreshMemberCenterList reload only after a
 * purchase was started.
 */
package com.chinamobile.mcloud.client.membership.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.infinitecloud.ActiveGotoneRightsOperator;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.member.logic.GlobalRightInfoManager;
import com.chinamobile.mcloud.client.membership.member.logic.MemberCenterDataManager;
import com.chinamobile.mcloud.client.membership.member.view.MemberCenterViewController;
import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.pay.PayActivity;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.chinamobile.mcloud.client.membership.pay.payresult.ContractType;
import com.chinamobile.mcloud.client.membership.storage.MyTimeUnit;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.membership.data.ActiveGotoneRightsOutput;
import com.huawei.mcs.custom.membership.data.OrderItem;
import com.huawei.mcs.custom.membership.data.ProductOffering;
import com.huawei.mcs.custom.membership.request.ActiveGotoneRights;

import java.util.ArrayList;

public class MemberCenterPresenter implements ITabPresenter, MemberCenterDataManager.DataCallBack, MemberCenterViewController.Callback {
    private final String TAG = "MemberCenterPresenter";

    private Context context;

    private MemberCenterDataManager dataManager;

    private MemberCenterViewController viewController;

    /**
     * Offer the purchase button pays for. onGetList sets it to null on the calling thread and only
     * reassigns it inside the posted runnable, so a purchase tap in that gap does nothing.
     */
    private MembersRightsProductEntity payProduct;

    /**
     * Offers shown in the list, reused and cleared by classifyProducts; onProductsClick positions
     * index into it.
     */
    private ArrayList<MembersRightsProductEntity> displayList;

    /**
     * Monthly products that have a one-shot twin in the same list; they are never shown and are
     * read only by getExtraPayInfo.
     */
    private ArrayList<MembersRightsProductEntity> monthlyProducts;

    /**
     * True until the first onShow, which alone starts the background product request.
     */
    private boolean isFirstShow;

    /**
     * Set when PayActivity is launched; read and cleared by refreshMemberCenterList.
     */
    private boolean isGotopay;

    /**
     * Rights description URL of the selected offer; goWebActivity falls back to a fixed page when
     * it is empty.
     */
    private String privilegeDetailUrl;

    private Handler mainHandler;

    public MemberCenterPresenter(@NonNull Context context) {
        this.context = context;
        this.isFirstShow = true;
        this.isGotopay = false;

        // Registers the empty, loading and error status callbacks with StatusSir before the view
        // controller is created.
        StatusSir.beginBuilder().addCallback(new EmptyCallback()).addCallback(new LoadingCallback()).addCallback(new ErrorCallback()).commit();

        mainHandler = new Handler(Looper.getMainLooper());

        this.viewController = new MemberCenterViewController(context, this);
        this.dataManager = new MemberCenterDataManager(context, this, mainHandler);
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onAdvertClick() {
        LogUtil.i(TAG, "onAdvertClick");
    }

    @Override
    public void onDestroy() {
        // Teardown stops pending requests, finishes the view, then drops any runnables still
        // queued on the main handler so that none run against the finished view, and finally
        // releases the global rights info.
        dataManager.cancelRequest();
        viewController.finish();
        mainHandler.removeCallbacksAndMessages(null);
        GlobalRightInfoManager.getInstance().destory();
    }

    @Override
    public void onDetailClick(MemberCenterViewController.TitleType type) {
        goWebActivity(type);
    }

    @Override
    public void onGetAdvert(final AdvertInfo advertInfo) {
        // Data callbacks can come from the worker thread started in onShow, so view updates are
        // posted to the main handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewController.setMarqueeText(advertInfo);
            }
        });
    }

    @Override
    public void onGetList(ArrayList<MembersRightsProductEntity> list) {
        payProduct = null;
        // Runs on the calling thread and rewrites displayList and monthlyProducts, which the
        // posted runnable and onProductsClick then read.
        classifyProducts(list);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (displayList == null || displayList.isEmpty()) {
                    viewController.showEmptyView();
                } else {
                    viewController.setMealDatas(displayList);
                    // The first shown offer is preselected, and its rights URL and rights list
                    // fill the privilege area.
                    payProduct = displayList.get(0);

                    privilegeDetailUrl = payProduct.rightDescUrl;
                    viewController.setPrivilege(displayList.get(0).memberRights);
                    viewController.showSuccessView();
                }
            }
        });
    }

    @Override
    public void onGetProductListFail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewController.showErrorView();
            }
        });
    }

    @Override
    public void onHandleInfiniteCloudActivate(final Dialog dlg) {
        //开通无限容量
        if (!TextUtils.isEmpty(GlobalRightInfoManager.getInstance().getProductId())) {
            new ActiveGotoneRightsOperator(context, ConfigUtil.getPhoneNumber(context),
                    GlobalRightInfoManager.getInstance().getProductId(),
                    new BaseFileOperation.BaseFileCallBack() {
                        @Override
                        public void onError(Object obj) {
                            viewController.onActivateFailed(dlg);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // The result counts as success in two cases: activeGotoneRightsRes
                            // carries one specific bizCode, or resultCode is "0", in which case a
                            // null right list is passed when the nested result is absent. Any
                            // other result, an error or a weak-network error all report failure.
                            ActiveGotoneRightsOutput gotoneRightsOutput = ((ActiveGotoneRights) data).output;

                            if (gotoneRightsOutput != null && gotoneRightsOutput.activeGotoneRightsRes != null && gotoneRightsOutput.activeGotoneRightsRes.bizCode != null
                                    && gotoneRightsOutput.activeGotoneRightsRes.bizCode.equals("0000000006")) {
                                viewController.onActivateSucceed(dlg, gotoneRightsOutput.activeGotoneRightsRes.gotoneRightList);
                            } else if (gotoneRightsOutput != null && "0".equals(gotoneRightsOutput.resultCode)) {
                                viewController.onActivateSucceed(dlg, gotoneRightsOutput.activeGotoneRightsRes == null
                                        ? null : gotoneRightsOutput.activeGotoneRightsRes.gotoneRightList);
                            } else {
                                viewController.onActivateFailed(dlg);
                            }
                        }

                        @Override
                        public void onWeakNetError(Object obj) {
                            viewController.onActivateFailed(dlg);
                        }
                    }
            ).doRequest();
        } else {
            viewController.onActivateFailed(dlg);
        }
    }

    @Override
    public void onHide() {
        LogUtil.i(TAG, "onHide");
    }

    @Override
    public void onProductsClick(final int position) {
        // The position is not range-checked here. The selection updates payProduct and the detail
        // URL at once and the rights view on the main thread.
        if (displayList != null && displayList.size() > 0) {
            payProduct = displayList.get(position);
            privilegeDetailUrl = payProduct.rightDescUrl;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewController.setPrivilege(displayList.get(position).memberRights);
                }
            });
        }
    }

    @Override
    public void onPurchaseButtonClick() {
        LogUtil.i(TAG, "onPurchaseButtonClick");
        // The click is recorded before the null check, so it is logged even when no offer is
        // selected.
        RecordPackageUtils.getInstance().get("Andriod.VipCenter.Firm").finishSimple(context, true);
        if (payProduct == null) {
            return;
        }
        PayActivity.launch(context, getPayInfo(payProduct));
        // Marks the pending payment so the list reloads when refreshMemberCenterList is called on
        // return.
        isGotopay = true;
    }

    @Override
    public void onRefreshClick() {
        // Shows the loading state, calls requestData directly on this thread rather than on a new
        // one as onShow does, and refreshes every user info category.
        viewController.showLoadingView();

        dataManager.requestData();
        RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.ALL);
    }

    @Override
    public void onShow() {
        LogUtil.i(TAG, "onShow");

        // Only the first show requests products on a new thread and refreshes the
        // infinite-capacity rights; user info, member rights and benefit data are refreshed on
        // every show.
        if (isFirstShow) {
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    dataManager.requestData();
                }
            });

            RightsProvideCenter.getInstance().refreshInfiniteRights();
        }
        isFirstShow = false;

        RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.ALL);
        RightsProvideCenter.getInstance().refreshMemberRights();
        AvaliableBenefitManager.getInstance().refreshBeneFitData();
    }

    /**
     * Reloads only if a purchase was launched since the last call; the flag is cleared either way,
     * so one payment causes at most one reload.
     */
    public void refreshMemberCenterList() {
        LogUtil.i(TAG, "refreshMemberCenterList: " + isGotopay);
        if (isGotopay) {
            onRefreshClick();
        }
        isGotopay = false;
    }

    /**
     * Returns true when list holds a one-shot product with the same objectId and chargePrice whose
     * cycleType and cycleCount are both 1. Example: a monthly entity A priced 1000 matches a
     * one-shot A/1000 with cycle 1/1, but not A/1500 or A/1000 with cycle 1/3. A null entity or an
     * empty list gives false.
     */
    private boolean checkExistRelationEntity(MembersRightsProductEntity entity, ArrayList<MembersRightsProductEntity> list) {
        if (entity == null) {
            return false;
        }

        if (list == null || list.isEmpty()) {
            return false;
        }

        for (MembersRightsProductEntity membersRightsProductEntity : list) {
            if (TextUtils.equals(entity.objectId, membersRightsProductEntity.objectId)
                    && PayInfo.ChargingType.ONESHOT == membersRightsProductEntity.chargeType
                    && entity.chargePrice == membersRightsProductEntity.chargePrice
                    && membersRightsProductEntity.cycleType == 1
                    && membersRightsProductEntity.cycleCount == 1/*绑定包月套餐的一次性支付: cycleType == 1 且 cycleCount == 1*/) {
                return true;
            }
        }
        return false;
    }

    private void classifyProducts(ArrayList<MembersRightsProductEntity> list) {
        if (this.monthlyProducts == null) {
            this.monthlyProducts = new ArrayList<MembersRightsProductEntity>();
        } else {
            this.monthlyProducts.clear();
        }

        if (this.displayList == null) {
            this.displayList = new ArrayList<MembersRightsProductEntity>();
        } else {
            this.displayList.clear();
        }

        // One-shot offers are always shown. Any other offer goes to monthlyProducts only when a
        // one-shot twin exists and is shown otherwise. Example: [monthly A 1000, one-shot A 1000
        // cycle 1/1] gives displayList [one-shot A] and monthlyProducts [monthly A].
        for (MembersRightsProductEntity entity: list) {
            if (entity.chargeType == PayInfo.ChargingType.ONESHOT) {
                this.displayList.add(entity);
            } else {
                if (checkExistRelationEntity(entity, list)) {
                    this.monthlyProducts.add(entity);
                } else {
                    this.displayList.add(entity);
                }
            }
        }
    }

    /**
     * Wraps the first Monthly product in monthlyProducts that shares objectId and chargePrice with
     * payProduct as a month-unit member-center PayInfo, and returns null when none matches.
     * monthlyProducts is filled only by classifyProducts, so onGetList must have run first.
     */
    private PayInfo getExtraPayInfo(MembersRightsProductEntity payProduct) {
        PayInfo payInfo = null;
        for (MembersRightsProductEntity entity: monthlyProducts) {
            if (entity.chargeType == PayInfo.ChargingType.Monthly && entity.objectId.equals(payProduct.objectId) && entity.chargePrice == payProduct.chargePrice) {
                payInfo = new PayInfo(McsConfig.get("user_account"), entity.chargePrice, PayInfo.CurrencyType.CENT, entity.chargeType, getOrderItem(entity));
                payInfo.myTimeUnit = MyTimeUnit.MONTH;
                payInfo.contractType = ContractType.MEMBER_CENTER;
                return payInfo;
            }
        }
        return payInfo;
    }

    @NonNull
    private ArrayList<OrderItem> getOrderItem(MembersRightsProductEntity payProduct) {
        OrderItem orderItem = new OrderItem();
        orderItem.unitPrice = payProduct.chargePrice;
        orderItem.quantity = 1;
        orderItem.amount = orderItem.unitPrice * orderItem.quantity;

        orderItem.productOffering = new ProductOffering();
        orderItem.productOffering.productOfferingID = payProduct.contractID;
        orderItem.productOffering.orderItemID = payProduct.contractID;
        orderItem.productOffering.merchantAccount = McsConfig.get("user_account");
        orderItem.productOffering.productName = payProduct.contractName;
        orderItem.productOffering.productType = Integer.valueOf(payProduct.productType);
        orderItem.productOffering.fee = payProduct.chargePrice;
        orderItem.productOffering.discount = Integer.valueOf(payProduct.disCount);

        ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
        orderItems.add(orderItem);
        return orderItems;
    }

    /**
     * Every product gets a PayInfo in cents for the account from McsConfig. Only one-shot products
     * also get a month time unit and, when a bound monthly product exists, its PayInfo under the
     * MonthlyPayInfo extra.
     */
    private PayInfo getPayInfo(MembersRightsProductEntity payProduct) {
        PayInfo payInfo = new PayInfo(McsConfig.get("user_account"), payProduct.chargePrice, PayInfo.CurrencyType.CENT, payProduct.chargeType, getOrderItem(payProduct));
        if (payProduct.chargeType == PayInfo.ChargingType.ONESHOT) {
            payInfo.myTimeUnit = MyTimeUnit.MONTH;
            PayInfo extraInfo = getExtraPayInfo(payProduct);
            if (extraInfo != null) {
                payInfo.putExtra(PayInfo.ExtraInfoKey.MonthlyPayInfo, extraInfo);
            }
        }
        payInfo.contractType = ContractType.MEMBER_CENTER;
        return payInfo;
    }

    /**
     * Member rights opens the selected offer's URL or a fixed default page and records the click;
     * the meal title always opens a fixed page. Any other type opens the web entry with an empty
     * title and URL.
     */
    private void goWebActivity(MemberCenterViewController.TitleType type) {
        String title = "";
        String url = "";
        switch (type) {
            case MEMBER_RIGHT_TITLE:
                url = TextUtils.isEmpty(privilegeDetailUrl) ? "http://cloud-portal.example:7070/portal/memberRight/index.html"
                        : privilegeDetailUrl;
                title = context.getResources().getString(R.string.member_privilege_page_title);
                RecordPackageUtils.getInstance().get("Andriod.VipCenter.Rights").finishSimple(context, true);
                break;
            case MEAL_TITLE:
                title = context.getResources().getString(R.string.member_meal_detail_page_title);
                url = "http://cloud-portal.example:7070/portal/packageDesc/index.html";
                break;
            default:
                break;
        }
        WebEntry.newBuilder()
                .title(title)
                .url(url)
                .needShowLockScreen(true)
                .build().go(context);
    }
}
