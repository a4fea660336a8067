/*
 * Keeps the user's membership state, holding it in a field and in values stored through
 * ConfigUtil. isVip reads the stored member flag, so a value written by a query is what later
 * callers see. queryMemberShip builds a subscription-relation request whose callback, on a success
 * event, writes the flag, the start and end times and the infinite-subscription mark, then posts
 * QUERY_MEMEBER_SHIP_SUCCESS. The request's input is filled in after the callback is attached.
 */
package com.chinamobile.mcloud.client.logic.membership;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MemberShipNavsUtils;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.ContractSubscription;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationInput;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationOutput;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.QuerySubscribeRelationResp;
import com.huawei.mcs.custom.membership.request.QuerySubscribeRelationV1Request;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

public class MemberShipLogic extends BasicLogic implements IMemberShipLogic{
    private static final String TAG = "MemberShipLogic";

    /**
     * Last known VIP status, false until a stored flag or a query result sets it.
     */
    private boolean isVip = false;

    @Override
    public boolean isVip() {
        try{
            // Any non-zero stored flag counts as VIP, so the 1 written by a successful query reads
            // back as true.
            isVip = ConfigUtil.getMemberFlag(mContext) != 0;
        }catch (Exception e){
            // If reading the flag throws, the field keeps its previous value and that value is
            // returned.
            e.printStackTrace();
        }
        return isVip;
    }

    @Override
    public void queryMemberShip() {
        QuerySubscribeRelationV1Request request = new  QuerySubscribeRelationV1Request(this, new McsCallback() {

            @Override
            public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam param) {
                // Every event is logged, and a null event logs an empty name.
                LogUtil.e(TAG, "event " + (event == null ? "" : event.name()));
                // Only the success event changes state; any other event just returns 0.
                if (McsEvent.success == event) {
                    QuerySubscribeRelationOutput output = ((QuerySubscribeRelationV1Request) mcsRequest).output;
                    if(output != null){
                        QuerySubscribeRelationResp resp = output.querySubscribeRelationResp;
                        // A null response leaves the stored flag as it was, though the success
                        // message is still posted.
                        if(resp != null){
                            List<ContractSubscription> subscriptions = resp.contractSubscriptions;
                            // A null or empty subscription list is treated as no membership and
                            // clears the flag to 0.
                            if(subscriptions != null && !subscriptions.isEmpty()){
                                for(ContractSubscription subscription : subscriptions){
                                    // product type "101" is stored as an infinite subscription
                                    if(subscription.productType != null && subscription.productType.equals("101")){
                                        ConfigUtil.setInfiniteSubscribe(mContext, true);
                                        ConfigUtil.setMemberStartTime(mContext, DateUtil.parseNdDate(subscription.startTime));
                                        ConfigUtil.setMemberEndTime(mContext, DateUtil.parseNdDate(subscription.endTime));
                                    }else{
                                        // Each subscription without product type "101" sets the
                                        // flag and updates the external user again, but the dates
                                        // always come from element 0. For example, with two such
                                        // entries the same dates are written twice.
                                        isVip = true;
                                        ConfigUtil.setMemberFlag(mContext, 1);
                                        ConfigUtil.setMemberStartTime(mContext, DateUtil.parseNdDate(subscriptions.get(0).startTime));
                                        ConfigUtil.setMemberEndTime(mContext, DateUtil.parseNdDate(subscriptions.get(0).endTime));
                                        MemberShipNavsUtils.updateExCloudUser(mContext);
                                    }
                                }
                            }else{
                                isVip = false;
                                ConfigUtil.setMemberFlag(mContext, 0);
                            }
                        }
                    }else{
                        // A null output clears membership in the same way as an empty list.
                        isVip = false;
                        ConfigUtil.setMemberFlag(mContext, 0);
                    }
                    // Posted for every success event, whichever branch ran above.
                    sendEmptyMessage(GlobalMessageType.MemberShip.QUERY_MEMEBER_SHIP_SUCCESS);
                }
                return 0;
            }
        });
        QuerySubscribeRelationInput input = new QuerySubscribeRelationInput();
        input.who = 11;
        // The user is identified by the stored phone number.
        input.userId = ConfigUtil.getPhoneNumber(mContext);
        input.productOfferingID = "0";
        request.input = input;
    }
}
