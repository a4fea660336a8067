/*
 * Loads a user's order history for one of two order kinds and cancels subscriptions, reporting
 * every outcome asynchronously through a MembershipDataManagerCallback. Membership orders come
 * from a user-benefits query, which expands each record into orders and sorts them by end time.
 * Space orders come from a subscription-relation query, which maps each record field by field and
 * computes expiry and combo flags. Both queries use the stored Context to read the account phone
 * number, and they share one failure handler. Unsubscribing runs through
 * UnSubscribeOrderOperation, whose outcome lands in unSubscribeCallback; it checks two nested
 * result codes before reporting success.
 */
package com.chinamobile.mcloud.client.membership.order.data;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.membership.BeanTransferUtils;
import com.chinamobile.mcloud.client.membership.order.MembershipOrderContract;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.membership.MemberShipInfo;
import com.huawei.mcs.cloud.membership.QueryUserBenefits;
import com.huawei.mcs.cloud.membership.QueryUserBenefitsInput;
import com.huawei.mcs.cloud.membership.QueryUserBenefitsOutput;
import com.huawei.mcs.custom.membership.data.UnSubscribeInput;
import com.huawei.mcs.custom.membership.data.UnSubscribeOutput;
import com.huawei.mcs.custom.membership.data.UnSubscribeRsp;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.ContractSubscription;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationInput;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationOutput;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationResp;
import com.huawei.mcs.custom.membership.request.QuerySubscribeRelationRequest;
import com.huawei.mcs.custom.membership.request.UnSubscribe;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MembershipOrderDataManagerImpl implements MembershipOrderContract.MembershipOrderDataManager{
    private static final String TAG = "MembershipDataManager";
    /**
     * Order-type codes that getHistoryOrderList compares against; the value "8" is also sent as
     * productType in the space query.
     */
    public static final String MEMBERSHIP = "9";
    public static final String SPACE = "8";
    public static final String ALL = "9999";
    private static final int ORDER_VALID = 0x05;
    private static final String COMBO = "1";
    private static final String HUA_FEI = "2";
    private static final int VIP_DAY = 18250;
    private int membershipCYOrderCurrentPage = 1;
    private int membershipNCYOrderCurrentPage = 1;
    private long membershipCYTotalPage = -1;
    private long membershipNCYTotalPage = -1;
    private int spaceCYOrderCurrentPage = 1;
    private int spaceNCYOrderCurrentPage = 1;
    private long spaceCYTotalPage = -1;
    private long spaceNCYTotalPage = -1;
    private final int pageSize = 10;
    private List<MembershipInnerOrder> membershipOrderList = new ArrayList<>();
    private List<MembershipInnerOrder> spaceOrderList = new ArrayList<>();
    /**
     * Receives every result of this class; each notification is skipped when this is null, so a
     * null callback makes all requests silent.
     */
    private MembershipDataManagerCallback dataManagerCallback;
    private Context context;
    private String orderType;//"9"代表会员订单，"8"代表空间盒子订单;

    /**
     * The context kept here is used later for the phone number lookup, network checks and string
     * resources, not only during construction.
     */
    public MembershipOrderDataManagerImpl(Context context, MembershipDataManagerCallback dataManagerCallback){
        this.dataManagerCallback = dataManagerCallback;
        this.context = context;
    }

    @Override
    public void getHistoryOrderList(Context context, String orderType) {
        LogUtil.i(TAG, "getHistoryOrderList");
        this.orderType = orderType;
        // Only "9" and "8" start a query; any other value, including null, just stores orderType
        // and no callback ever fires.
        if (TextUtils.equals(orderType, MEMBERSHIP)){
            // Page counters go back to the first page before each fresh load of this order kind.
            membershipCYOrderCurrentPage = 1;
            membershipNCYOrderCurrentPage = 1;
            getMemberShipOrderList();
        }else if (TextUtils.equals(orderType, SPACE)){
            spaceCYOrderCurrentPage = 1;
            spaceNCYOrderCurrentPage = 1;
            getSpaceOrderList();
        }

    }

    @Override
    public List<MenuPopWindowBean> getMenuContentList(Context context) {
        LogUtil.i(TAG, "getMenuContentList");
        List<MenuPopWindowBean> menuContentList = new ArrayList<>();
        String[] name = context.getResources().getStringArray(R.array.membership_order_menu_content);
        for (int i = 0; i < name.length; i++){
            MenuPopWindowBean menuPopWindowBean = new MenuPopWindowBean();
            menuPopWindowBean.setLabel(name[i]);
            menuPopWindowBean.setSelected(false);
            menuContentList.add(menuPopWindowBean);
        }
        return menuContentList;
    }

    @Override
    public boolean isLastPage() {
        LogUtil.i(TAG, "isLastPage");
        boolean isLastPage = true;
        return isLastPage;
    }

    @Override
    public void resetList() {
        membershipOrderList.clear();
        spaceOrderList.clear();
    }

    @Override
    public void unSubscribeOrder(Context context, String orderId) {
        LogUtil.i(TAG, "unSubscribeOrder");
        UnSubscribeInput unsubscribeInput = new UnSubscribeInput();
        unsubscribeInput.orderID = orderId;
        unsubscribeInput.channel = 11;
        unsubscribeInput.feeType = 0x01;

        UnSubscribeOrderOperation unSubscribeOrderOperation = new UnSubscribeOrderOperation(context,
                unsubscribeInput, unSubscribeCallback);
        unSubscribeOrderOperation.doRequest();
    }

    private void getMemberShipOrderList(){
        final String i = "getMemberShipOrderList";
        // The request tag is the method name, and the success branch casts req back to
        // QueryUserBenefits to read its output.
        QueryUserBenefits queryUserBenefits = new QueryUserBenefits(i,
                new CommonMcsCallback(new McsCallback() {
                    @Override
                    public int mcsCallback(Object obj, McsRequest req, McsEvent event,
                                                 McsParam params) {
                        if (McsEvent.success == event) {
                            QueryUserBenefitsOutput output = ((QueryUserBenefits)req).output;
                            handleMemberRightListSuccess(output);
                        } else {
                            // Any non-success event goes to the shared failure handler; the
                            // callback returns 0 on every path.
                            boolean isContinue = handleGetInterestsFail(req);
                            if(!isContinue){
                                return 0;
                            }
                        }
                        return 0;
                    }

                }));

        queryUserBenefits.input = new QueryUserBenefitsInput();
        AccountInfo accountInfo = new AccountInfo();
        // The account is identified by the phone number from ConfigUtil, the same value the space
        // query sends as userId.
        accountInfo.accountName = ConfigUtil.getPhoneNumber(context);
        queryUserBenefits.input.account = accountInfo;
        queryUserBenefits.input.isNeedBenefit = 1;
        queryUserBenefits.send();
    }

    private void getSpaceOrderList(){
        String method = "getSpaceOrderList";
        QuerySubscribeRelationRequest querySubscribeRelationRequest = new QuerySubscribeRelationRequest(
                method, new CommonMcsCallback(new McsCallback(){
            @Override
            public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
                if (McsEvent.success == mcsEvent) {
                    QuerySubscribeRelationOutput output = ((QuerySubscribeRelationRequest) mcsRequest).output;
                    // Space results are passed SPACE so every converted item carries order type
                    // "8".
                    handleOrderListSuccess(SPACE, output);
                } else {
                    boolean isContinue = handleGetInterestsFail(mcsRequest);
                    if(!isContinue){
                        return 0;
                    }
                }

                return 0;
            }
        }));

        querySubscribeRelationRequest.input = new QuerySubscribeRelationInput();
        querySubscribeRelationRequest.input.userId = ConfigUtil.getPhoneNumber(context);
        querySubscribeRelationRequest.input.productOfferingID = "0";
        querySubscribeRelationRequest.input.who = 11;
        querySubscribeRelationRequest.input.productType = "8";
        querySubscribeRelationRequest.send();
    }

    /**
     * Reports a query failure and returns true only for stateError. In that case no callback
     * fires, so the caller hears nothing. Every other case notifies the callback and returns
     * false.
     */
    private boolean handleGetInterestsFail(McsRequest req) {
        if((req!=null&&req.result!=null)
                &&req.result.mcsError== McsError.stateError){
            return true;
        }else if((req!=null&&req.result!=null)
                &&req.result.mcsError==McsError.SocketError){//当前网络较差
            if (dataManagerCallback != null){
                dataManagerCallback.onLoadHistoryOrderListFailed("");
            }
        }else {//返回获取订单失败的状态码时，获取订单失败
            if (dataManagerCallback != null) {
                if (NetworkUtil.checkNetwork(context)) {
                    dataManagerCallback.onLoadHistoryOrderListFailed("获取订单失败");
                } else {
                    dataManagerCallback.onLoadHistoryOrderListFailed("网络异常，请检查网络后重试");
                }
            }
        }
        return false;
    }

    /**
     * Three outcomes: a present list is converted and reported, a missing list is reported as
     * success with null, and a null output is reported as a failure.
     */
    private void handleMemberRightListSuccess(QueryUserBenefitsOutput output){
        List<MembershipInnerOrder> innerOrderList;
        if (output != null && output.userSubMemberList != null){
            List<MemberShipInfo> queryUserBenefits = output.userSubMemberList;
            innerOrderList = convertDataConstruct(queryUserBenefits);
            if (dataManagerCallback != null) {
                dataManagerCallback.onGetOrderListSuccess(innerOrderList);
            }
        }else if (output != null && output.userSubMemberList == null){
            if (dataManagerCallback != null) {
                dataManagerCallback.onGetOrderListSuccess(null);
            }
        }else {
            if (dataManagerCallback != null) {
                dataManagerCallback.onLoadHistoryOrderListFailed("获取订单失败");
            }
        }
    }

    /**
     * Same three outcomes as the membership handler, but the list sits one level deeper, in
     * querySubscribeRelationResp.contractSubscriptions.
     */
    private void handleOrderListSuccess(String type, QuerySubscribeRelationOutput output) {
        List<MembershipInnerOrder> innerOrderList;
        if (output != null && output.querySubscribeRelationResp != null){
            QuerySubscribeRelationResp queryUserBenefits = output.querySubscribeRelationResp;
            if (queryUserBenefits.contractSubscriptions != null) {
                // Type is passed through so each converted item records which order kind produced
                // it.
                innerOrderList = convertDataConstruct(queryUserBenefits.contractSubscriptions, type);
                if (dataManagerCallback != null) {
                    dataManagerCallback.onGetOrderListSuccess(innerOrderList);
                }
            } else {
                if (dataManagerCallback != null) {
                    dataManagerCallback.onGetOrderListSuccess(null);
                }
            }
        }else {
            if(dataManagerCallback!=null){
                dataManagerCallback.onLoadHistoryOrderListFailed("获取订单失败");
            }
        }
    }

    /**
     * The first two methods serve both order queries; in this class the last three are called only
     * from unSubscribeCallback.
     */
    public interface MembershipDataManagerCallback{
        void onGetOrderListSuccess(List<MembershipInnerOrder> orderList);
        void onLoadHistoryOrderListFailed(Object failMsg);
        void onUnSubscribeSuccess(UnSubscribeOutput unSubscribeOutput);
        void onUnSubscribeFailed(Object failMsg);
        void onWeakNetError(Object failMsg);
    }

    /**
     * Handles the unsubscribe outcome; onSuccess can route back into onError, so every failure
     * message goes through the same network check.
     */
    private BaseFileOperation.BaseFileCallBack unSubscribeCallback = new BaseFileOperation.BaseFileCallBack() {
        @Override
        public void onError(Object failMsg) {
            if (dataManagerCallback != null){
                // When online, a non-empty String message is passed on; otherwise the default
                // failure text is used. When offline, a resource error string replaces any
                // message.
                if(NetworkUtil.checkNetwork(context)) {
                    String msg = "退订失败";
                    if(failMsg instanceof String){
                        String temp = (String) failMsg;
                        // An empty string falls back to the default text, which is how the empty
                        // message from onSuccess is handled.
                        msg = TextUtils.isEmpty(temp) ? msg : temp;
                        dataManagerCallback.onUnSubscribeFailed(msg);
                    }else{
                        dataManagerCallback.onUnSubscribeFailed("退订失败");
                    }
                }else{
                    dataManagerCallback.onUnSubscribeFailed(context.getResources().getString(R.string.cloud_home_page_net_error));
                }
            }
        }

        @Override
        public void onSuccess(Object result) {
            if (dataManagerCallback != null){
                // The result is cast directly to UnSubscribe, so this assumes the operation hands
                // back its request object.
                UnSubscribe unSubscribe = (UnSubscribe)result;
                UnSubscribeOutput output = unSubscribe.output;
                if(output != null) {
                    // Success needs both codes to be "0". For example, outer "0" with rsp null or
                    // rsp.resultCode "2" is logged and turned into a failure.
                    if (TextUtils.equals("0", output.resultCode)) {
                        UnSubscribeRsp rsp = output.unSubscribeRsp;
                        if (rsp != null && TextUtils.equals("0", rsp.resultCode)) {
                            dataManagerCallback.onUnSubscribeSuccess(output);
                        } else {
                            LogUtil.e(TAG, "unsubscribe unSubscribeCallback mUnSubscribeRsp error:"
                                    + (rsp == null ? "mUnSubscribeRsp is null" : rsp.resultCode + " " + rsp.resultDesc));

                            String msg = "退订失败";
                            onError(msg);
                        }
                    } else {
                        LogUtil.e(TAG, "unsubscribe unSubscribeCallback output error:"
                                 + output.resultCode + " " + output.resultDesc);
                        // The empty message makes onError substitute its default failure text when
                        // the network is up.
                        String msg = "";
                        onError(msg);
                    }
                }else{
                    String msg = "退订失败";
                    onError(msg);
                }
            }
        }

        @Override
        public void onWeakNetError(Object errorMsg) {
            // Always reports the same fixed weak-network text and ignores errorMsg.
            if(dataManagerCallback!=null){
                String str = "当前网络较差";
                dataManagerCallback.onWeakNetError(str);
            }
        }
    };

    /***
     * 会员业务由于服务器返回数据结构和展示结构不一致需要在这里进行转换，并按照结束时间降序排列
     * @param list
     */
    private List<MembershipInnerOrder> convertDataConstruct(List<MemberShipInfo> list) {
        // An empty list is returned for null input, so callers never receive null from here.
        List<MembershipInnerOrder> orderList = new ArrayList<>();
        if (list != null) {
            for (MemberShipInfo temp : list) {
                // One MemberShipInfo can expand into several orders; a null conversion result is
                // skipped rather than added.
                ArrayList<MembershipInnerOrder> membershipInnerOrders = BeanTransferUtils.convertTo(temp);
                if(membershipInnerOrders != null){
                    orderList.addAll(membershipInnerOrders);
                }
            }
            // Sorts by end time in descending order, so the latest-ending order comes first.
            Collections.sort(orderList, new Comparator<MembershipInnerOrder>() {
                @Override
                public int compare(MembershipInnerOrder o1, MembershipInnerOrder o2) {
                    // A null element compares equal to anything, so nulls keep no defined
                    // position.
                    if(o1 != null && o2 != null){
                        // The difference is kept as a long and reduced to its sign, so no int
                        // overflow occurs. Example: o1 ends at 100 and o2 at 200, so ret is 100
                        // and 1 is returned, placing o1 after o2.
                        long ret = o2.getEndTime() - o1.getEndTime();
                        if(ret == 0){
                            return 0;
                        }else{
                            return ret > 0 ? 1 : -1;
                        }
                    }
                    return 0;
                }
            });
        }
        return orderList;
    }

    /**
     * 空间盒子业务
     * @param list
     */
    private List<MembershipInnerOrder> convertDataConstruct(List<ContractSubscription> list, String type) {
        List<MembershipInnerOrder> orderList = new ArrayList<>();
        // One timestamp is read before the loop, so every item is judged against the same moment.
        long currentTime = System.currentTimeMillis();
        if (list != null) {
            for (ContractSubscription temp : list) {
                MembershipInnerOrder item = new MembershipInnerOrder();
                item.setCreateTime(temp.subTime);
                item.setOrderType(type);
                item.setOrderId(temp.orderID);
                item.setContactId(temp.contractId);
                item.setPrice(temp.price);
                item.setProductName(temp.productName);
                item.setStartTime(temp.startTime);
                item.setEndTime(temp.endTime);
                item.setOrderStatus(temp.status);
                item.setOrderPayType(temp.chargingType);
                // payWay is turned into its string form by concatenation.
                item.setChannelType(temp.payWay + "");
                item.setProductType(temp.productType);
                // An end time of 0 or less never counts as expired. For example, end 0 gives
                // false, and a positive end earlier than now gives true.
                boolean isExpire = (currentTime > item.getEndTime()) && (item.getEndTime() > 0);
                item.setExpire(isExpire);
                item.setCapacity(temp.capacity);
                // A valid combo needs status "1" and chargingType "1", with isUnSubscribe either
                // empty or "0"; any other isUnSubscribe value clears the flag.
                boolean isValidCombo = "1".equals(temp.status) && "1".equals(temp.chargingType) &&
                        (TextUtils.isEmpty(temp.isUnSubscribe) || "0".equals(temp.isUnSubscribe));
                item.setValidCombo(isValidCombo);
                orderList.add(item);
            }
        }
        return orderList;
    }

    /**
     * 判断订单是否为有效套餐
     * @param item1
     * @return
     */
    private boolean checkIsValidCombo(MembershipInnerOrder item1) {
        //包月类型且为话费支付
        boolean canCancle = TextUtils.equals(item1.getOrderPayType(), COMBO)
                && TextUtils.equals(item1.getChannelType(), HUA_FEI);

        //剩余天数不少于VIP_DAY
        long interval1 = item1.getEndTime() - System.currentTimeMillis();
        int expireDay1 = (int) Math.ceil(interval1 / (24.0 * 3600 * 1000));
        boolean isValid1 = expireDay1 >= VIP_DAY;

        boolean isValid = canCancle || isValid1;
        return isValid;
    }
}
