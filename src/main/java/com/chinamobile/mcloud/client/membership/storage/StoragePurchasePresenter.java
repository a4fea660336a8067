/*
 * Runs the purchase screen for extra storage capacity: it builds the view controller and data
 * manager, asks for the contract list and notice text the first time the tab is shown, and turns
 * the results into what the view displays. Data-manager callbacks are posted through a main-looper
 * Handler before they touch the view. Contracts are grouped by their "capacity" extension field
 * and converted into StoragePlanBean objects. Monthly contracts go into monthlyList, and the rest
 * are kept only if their cycle length maps to a known time unit. A tap on a plan becomes a PayInfo
 * that is handed to PayActivity.
 */
package com.chinamobile.mcloud.client.membership.storage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.pay.PayActivity;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.chinamobile.mcloud.client.membership.pay.payresult.ContractType;
import com.chinamobile.mcloud.client.utils.ArithmeticUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.custom.membership.data.ContractAllInfo;
import com.huawei.mcs.custom.membership.data.ContractBasicInfo;
import com.huawei.mcs.custom.membership.data.OrderItem;
import com.huawei.mcs.custom.membership.data.ProductOffering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扩容购买Presenter
 */
public class StoragePurchasePresenter implements ITabPresenter, StoragePurchaseViewController.ViewCallBack, StoragePurchaseDataManager.DataCallBack {

    private final String TAG = "StoragePurchasePresenter";

    private StoragePurchaseViewController viewController;
    private StoragePurchaseDataManager dataManager;
    private Context context;
    /**
     * Plan groups currently shown; it keeps its last contents when a later load fails or comes
     * back empty, so the error callback can fall back to them.
     */
    private List<PlanBean> list = new ArrayList<>();
    /**
     * Filled as a side effect of convertContractAllInfoToStoragePlanBean and read only by
     * payOnclick to find a monthly contract of the same capacity.
     */
    private List<StoragePlanBean> monthlyList = new ArrayList<>();

    /**
     * The user's phone number from local config, or "" if none is stored; it becomes both the
     * PayInfo account and the merchantAccount of each product offering.
     */
    private String userAccount;
    /**
     * Set true in the constructor and cleared on the first onShow, so the network requests in
     * onShow run only once.
     */
    private boolean isFirstShow;

    private Handler mainHandler;

    public StoragePurchasePresenter(Context context) {
        this.context = context;
        this.isFirstShow = true;
        init();
    }

    private void init() {
        // The status-view callbacks are registered before the view controller is created and told
        // to show its loading state.
        StatusSir.beginBuilder()
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .commit();
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");

        viewController = new StoragePurchaseViewController(context, this);
        viewController.setPrice(0.0, null);
        viewController.showLoadingView();

        // Bound to the context's main looper, so every runnable posted here runs on the UI thread
        // whatever thread the data manager calls back on.
        mainHandler = new Handler(context.getMainLooper());
        dataManager = new StoragePurchaseDataManager(context, this, mainHandler);
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy().........");
        // Pending requests are cancelled and queued runnables removed, so no later callback
        // reaches a view controller that has already finished.
        dataManager.cancelRequest();
        viewController.finish();

        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHide() {
        LogUtil.i(TAG, "onHide().........");

    }

    @Override
    public void onShow() {
        LogUtil.i(TAG, "onshow().........");
        // Later shows skip the requests and only refresh the member rights info.
        if (isFirstShow) {
            dataManager.requestPlanList();
            dataManager.getStoragePurchaseAdvert();
        }
        isFirstShow = false;
        RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.ALL);
    }

    @Override
    public void payOnclick(StoragePlanBean planBean) {
        // Gathers the monthly contracts whose capacity equals the chosen plan's capacity.
        List<StoragePlanBean> sortList = new ArrayList<>();
        PayInfo payInfo = createPayInfo(planBean);
        // Only a one-shot plan whose cycle maps to MONTH gets the monthly-plan comparison
        // attached; other plans go to payment with just their own PayInfo.
        if(planBean.chargingType == PayInfo.ChargingType.ONESHOT && planBean.myTimeUnit == MyTimeUnit.MONTH){
            //如果购买的是时间段的一次性，那就要找到月套餐的购买金额
            for(StoragePlanBean monthPack : monthlyList){
                if(monthPack.capacity == planBean.capacity){
                    sortList.add(monthPack);
                }
            }
            if(sortList.size() > 0) {
                // Takes the first match in monthlyList insertion order; no price comparison is
                // made here.
                StoragePlanBean smallestMonthPack = sortList.get(0);
                PayInfo monthlyPayInfo = createPayInfo(smallestMonthPack);
                payInfo.putExtra(PayInfo.ExtraInfoKey.MonthlyPayInfo, monthlyPayInfo);
            }
        }

        //跳转支付页
        RecordPackageUtils.getInstance().get("Andriod.SpaceCenter.Frim").finishSimple(context, true);
        PayActivity.launch(context, payInfo);
    }

    @Override
    public void reLoad() {
        viewController.showLoadingView();
        dataManager.requestPlanList();
        dataManager.getStoragePurchaseAdvert();
        RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.ALL);
    }

    @Override
    public void getAdvert(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewController.setNotice(url);
            }
        });

    }

    @Override
    public void getContractInfoList(final List<ContractAllInfo> contractAllInfoList) {
        LogUtil.i(TAG, contractAllInfoList + "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty result shows the empty view but leaves the previously loaded
                // list untouched.
                if (contractAllInfoList != null && contractAllInfoList.size() > 0) {
                    list.clear();
                    list.addAll(groupByContractInfoList(contractAllInfoList));
                    viewController.setPlanListDatas(list);
                    viewController.showSuccessView();
                } else {
                    viewController.showEmptyView();
                }
            }
        });

    }

    @Override
    public void getContractInfoError(Object object) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failure after an earlier successful load keeps showing the old plans instead
                // of the error view.
                if (list.size() > 0) {
                    viewController.showSuccessView();
                } else {
                    viewController.showErrorView();
                }
            }
        });

    }

    /**
     * 按照容量进行分组
     * @param contractAllInfoList
     * @return
     */
    private List<PlanBean> groupByContractInfoList(List<ContractAllInfo> contractAllInfoList){
        Map<String, List<ContractAllInfo>> groupMap = new HashMap<>();
        // A contract with no "capacity" field joins no group and is dropped, and one with several
        // capacity entries is added to each matching group; keys are compared as strings, so "50"
        // and "050" would form separate groups.
        for(ContractAllInfo contractAllInfo : contractAllInfoList){
            ContractBasicInfo basicInfo = contractAllInfo.contractBasicInfo;
            List<NamedParameter> namedParameters = basicInfo.extensionFieldsInfo;
            for (NamedParameter namedParameter : namedParameters) {
                String key = namedParameter.key, value = namedParameter.value;
                if ("capacity".equals(key)) {
                    List<ContractAllInfo> contractAllInfos = groupMap.get(value);
                    if(contractAllInfos == null){
                        contractAllInfos = new ArrayList<ContractAllInfo>();
                        contractAllInfos.add(contractAllInfo);
                        groupMap.put(value, contractAllInfos);
                    }else{
                        contractAllInfos.add(contractAllInfo);
                    }
                }
            }
        }

        List<PlanBean> returnList = new ArrayList<>();
        for(String storage : groupMap.keySet()){
            PlanBean planBean = new PlanBean();
            // The capacity string must parse as a long, or Long.parseLong throws
            // NumberFormatException out of this method.
            planBean.storgaeSize = Long.parseLong(storage);
            // Because monthly contracts are diverted into monthlyList, a group made only of
            // monthly contracts ends up with an empty storagePlanBeans list.
            planBean.storagePlanBeans = convertContractAllInfoToStoragePlanBean(groupMap.get(storage));
            // The flag array is sized by the total number of contracts across all groups, not by
            // this group's size, and every entry starts false.
            planBean.planSelecteds = new Boolean[contractAllInfoList.size()];
            for(int i=0; i<planBean.planSelecteds.length; i++){
                planBean.planSelecteds[i] = false;
            }
            returnList.add(planBean);
        }

        // Groups are ordered by ascending capacity, e.g. sizes 200, 50, 100 become 50, 100, 200.
        Collections.sort(returnList, new Comparator<PlanBean>() {
            @Override
            public int compare(PlanBean o1, PlanBean o2) {
                return (int) (o1.storgaeSize - o2.storgaeSize);
            }
        });
        LogUtil.i(TAG, groupMap + "");
        return returnList;
    }

    /**
     * 把ContractAllInfo转化为StorgaePlanBean
     *
     * @param smsInfoList       合约列表
     */

    private List<StoragePlanBean> convertContractAllInfoToStoragePlanBean(List<ContractAllInfo> smsInfoList) {
        List<StoragePlanBean> returnList = new ArrayList<>();
        for (ContractAllInfo contractAllInfo : smsInfoList) {
            // Entries that are null or lack basic info are skipped here rather than failing the
            // whole conversion.
            if (contractAllInfo == null || contractAllInfo.contractBasicInfo == null)
                continue;

            StoragePlanBean storagePlanBean = new StoragePlanBean();
            ContractBasicInfo contractBasicInfo = contractAllInfo.contractBasicInfo;
            storagePlanBean.contractDesc = contractBasicInfo.contractDesc;
            storagePlanBean.contractId = contractBasicInfo.contractID;
            storagePlanBean.contractName = contractBasicInfo.contractName;
            storagePlanBean.createTime = contractBasicInfo.createTime;
            storagePlanBean.effectiveTime = contractBasicInfo.effectiveTime;
            storagePlanBean.expiryTime = contractBasicInfo.expiryTime;
            storagePlanBean.lastUpdateTime = contractBasicInfo.lastUpdateTime;
            storagePlanBean.objectId = contractBasicInfo.objectID;
            storagePlanBean.objectType = contractBasicInfo.objectType;

            storagePlanBean.originalPrice = Long.valueOf(contractBasicInfo.originalPrice);

            List<NamedParameter> namedParameters = contractBasicInfo.extensionFieldsInfo;
            // Numeric extension fields go through Integer.parseInt, so a non-numeric value for any
            // of them throws NumberFormatException; keys that are not listed are ignored.
            for (NamedParameter namedParameter : namedParameters) {
                String key = namedParameter.key, value = namedParameter.value;
                // 遇到空键时停止解析扩展字段
                if (TextUtils.isEmpty(key)) {
                    break;
                }
                if ("discount".equals(key)) {
                    storagePlanBean.discount = Integer.parseInt(value);
                } else if ("status".equals(key)) {
                    storagePlanBean.status = Integer.parseInt(value);
                } else if ("chargemode".equals(key)) {
                    storagePlanBean.chargemode = Integer.parseInt(value);
                } else if ("capacity".equals(key)) {
                    storagePlanBean.capacity = Integer.parseInt(value);
                } else if ("timeOfEffect".equals(key)) {
                    storagePlanBean.timeOfEffect = value;
                } else if ("cycleCount".equals(key)) {
                    storagePlanBean.cycleCount = Integer.parseInt(value);
                } else if ("cycleType".equals(key)) {
                    storagePlanBean.cycleType = Integer.parseInt(value);
                } else if ("ApId".equals(key)) {
                    storagePlanBean.ApId = value;
                } else if ("AppId".equals(key)) {
                    storagePlanBean.AppId = value;
                } else if("payCode".equals(key)){
                    storagePlanBean.payCode = value;
                } else if(("productImageURL1").equals(key)){
                    storagePlanBean.productImageUrl = value;
                } else if(("productType").equals(key)){
                    storagePlanBean.productType = Integer.parseInt(value);
                }
            }

            // payPrice is only derived when a discount is present: discount 80 on originalPrice
            // 1000 gives 80/100 = 0.80 at scale 2, then 1000 × 0.80 = 800.00; with discount 0
            // payPrice keeps whatever value the bean already holds.
            if(storagePlanBean.discount != 0){
                double discountValue = ArithmeticUtils.div(storagePlanBean.discount, 100, 2);
                storagePlanBean.payPrice = ArithmeticUtils.mul(storagePlanBean.originalPrice, discountValue, 2);
            }

            boolean isMonthly = false;
            String chargingTypeStr = contractBasicInfo.reserveFields.reserve3;
            // reserve3 selects the charging type; a null value defaults to one-shot, and a value
            // outside "0" to "3" leaves chargingType unchanged while isMonthly stays false.
            if (chargingTypeStr == null) {
                //默认一次性  一次性
                storagePlanBean.chargingType = PayInfo.ChargingType.ONESHOT;
                isMonthly = false;
            } else {
                switch (chargingTypeStr) {
                    case "0":
                        //一次性
                        storagePlanBean.chargingType = PayInfo.ChargingType.ONESHOT;
                        isMonthly = false;
                        break;
                    case "1":
                        //月
                        storagePlanBean.chargingType = PayInfo.ChargingType.Monthly;
                        isMonthly = true;
                        break;
                    case "2":
                        //固投
                        storagePlanBean.chargingType = PayInfo.ChargingType.FIXED_INVESTMENT;
                        isMonthly = false;
                        break;
                    case "3":
                        //续订
                        storagePlanBean.chargingType = PayInfo.ChargingType.CONTINUOUS;
                        isMonthly = false;
                        break;
                }
            }


            int cycleType = storagePlanBean.cycleType, cycleCount = storagePlanBean.cycleCount;
            // Converts the cycle into days, counting a month as 31: cycleType 2 with cycleCount 3
            // gives 93 days; cycleType 3 uses cycleCount as days; any other type leaves cycleDay
            // unchanged.
            switch (cycleType) {
                case 2:
                    //月
                    storagePlanBean.cycleDay = cycleCount * 31;
                    break;
                case 3:
                    //天
                    storagePlanBean.cycleDay = cycleCount;
                    break;
                default:
            }

            int cycleDay = storagePlanBean.cycleDay;
            //根据cycleDay 设置时间格式
            if (storagePlanBean.chargingType != PayInfo.ChargingType.Monthly) {
                switch (cycleDay / 31) {
                    case 1:
                        storagePlanBean.myTimeUnit = MyTimeUnit.MONTH;
                        break;
                    case 3:
                        storagePlanBean.myTimeUnit = MyTimeUnit.QUARRTER;
                        break;
                    case 6:
                        storagePlanBean.myTimeUnit = MyTimeUnit.HALF_YEAR;
                        break;
                    case 12:
                        storagePlanBean.myTimeUnit = MyTimeUnit.YEAR;
                        break;
                    default:
                        storagePlanBean.myTimeUnit = null;
                }
            }


            // Monthly contracts go only to monthlyList; the rest are returned only when a time
            // unit was found, so a 365-day plan is dropped.
            if (isMonthly) {
                monthlyList.add(storagePlanBean);
            } else {
                if(storagePlanBean.myTimeUnit != null){
                    returnList.add(storagePlanBean);
                }
            }
        }
        // Plans within a capacity group are ordered from shortest to longest cycle.
        Collections.sort(returnList,new Comparator<StoragePlanBean>() {
            @Override
            public int compare(StoragePlanBean o1, StoragePlanBean o2) {
                return o1.cycleDay - o2.cycleDay;
            }
        });
        return returnList;
    }

    /**
     * 根据合约创建支付信息
     *
     * @param storagePlanBean
     * @return
     */
    private PayInfo createPayInfo(StoragePlanBean storagePlanBean) {

        int capacity = storagePlanBean.capacity,
                discount = storagePlanBean.discount;
        // The cast truncates any fraction of payPrice, e.g. 800.75 becomes 800; with
        // CurrencyType.CENT below, this amount is read in cents.
        long price = (long) storagePlanBean.payPrice;
        String productId = storagePlanBean.contractId,
                contractName = storagePlanBean.contractName;
        int productTypeStr = storagePlanBean.productType;
        PayInfo.ChargingType chargingType = storagePlanBean.chargingType;
        OrderItem orderItem = new OrderItem();
        // One order item with quantity 1, so the unit price, the amount and the offering fee all
        // equal the same truncated price.
        orderItem.unitPrice = price;
        orderItem.quantity = 1;
        orderItem.amount = price;
        orderItem.productOffering = new ProductOffering();
        ProductOffering productOffering = orderItem.productOffering;
        // The contract ID serves as both the order item ID and the product offering ID.
        productOffering.orderItemID = productId;
        productOffering.productOfferingID = productId;
        productOffering.merchantAccount = userAccount;
        productOffering.productName = contractName;
        productOffering.productType = productTypeStr;
        productOffering.capacity = capacity;
        productOffering.fee = price;
        productOffering.discount = discount;
        ArrayList<OrderItem> orderItemList = new ArrayList<>();
        orderItemList.add(orderItem);
        PayInfo payInfo = new PayInfo(userAccount,
                price,
                PayInfo.CurrencyType.CENT,
                chargingType,
                orderItemList);
        payInfo.contractType = ContractType.STORAGE_PURCHASE;
        // The time unit is copied onto the PayInfo, so the payment side receives the same MONTH,
        // QUARRTER, HALF_YEAR or YEAR value that payOnclick checks.
        payInfo.myTimeUnit = storagePlanBean.myTimeUnit;

        return payInfo;
    }
}
