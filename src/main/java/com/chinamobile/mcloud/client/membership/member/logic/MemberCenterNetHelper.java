/*
 * Sends the two member-center network requests and reports their results to a RequestListener.
 * queryMemberProducts asks for member benefit info for the stored phone number and routes the
 * reply through handleQueryMemberProducts. requestAdvert asks for adverts at a given position and
 * reports only the first one. Each callback invocation leads to one success or failure call on the
 * listener. The exception is a benefit reply whose request is not a QueryMbBenefitInfo, which is
 * dropped.
 */
package com.chinamobile.mcloud.client.membership.member.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvert;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertInput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.membership.MemberShipInfo;
import com.huawei.mcs.cloud.membership.QueryMbBenefitInfo;
import com.huawei.mcs.cloud.membership.QueryMbBenefitInfoInput;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

/**
 * 会员中心网络请求
 */
public class MemberCenterNetHelper {

    private static final String TAG = "MemberCenterNetHelper";
    private QueryProductsByTypeOperation operation;
    private GetAdvert getAdvert;
    private Context context;
    private RequestListener listener;
    private Handler mainHandler;

    public MemberCenterNetHelper(Context context, RequestListener listener, Handler mainHandler) {
        this.context = context;
        this.listener = listener;
        this.mainHandler = mainHandler;
    }

    /**
     * Cancels only requests held in fields. The benefit query built in queryMemberProducts is
     * stored nowhere, so it is not reached here. A second requestAdvert replaces getAdvert, so
     * only the latest advert request is cancelled.
     */
    public void cancelRequest() {
        if (operation != null) {
            operation.cancelRequest();
        }
        if (getAdvert != null) {
            getAdvert.cancel();
        }
    }

    public void queryMemberProducts(){
        LogUtil.i(TAG, "queryMemberProducts :  ");
        QueryMbBenefitInfo queryRequest = new QueryMbBenefitInfo(context, new McsCallback() {
            @Override
            public int mcsCallback(Object sender, McsRequest request, McsEvent event, McsParam param) {
                // The event is not checked here; success or failure is judged only from the
                // request's output.
                handleQueryMemberProducts(request);
                return 0;
            }
        });
        QueryMbBenefitInfoInput input = new QueryMbBenefitInfoInput();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = ConfigUtil.getPhoneNumber(context);
        accountInfo.accountType = "1";
        input.account = accountInfo;
        queryRequest.input = input;
        queryRequest.send();
    }

    /**
     * Success needs output, output.result and resultCode "0"; the member list is then passed on as
     * it is, possibly null or empty. Every other reply counts as failure.
     */
    private void handleQueryMemberProducts(McsRequest request){
        if(request == null || !(request instanceof QueryMbBenefitInfo)){
            return;
        }
        QueryMbBenefitInfo delRequest = (QueryMbBenefitInfo) request;
        if(delRequest.output != null){
            if(delRequest.output.result != null
                    && TextUtils.equals("0",delRequest.output.result.resultCode)){
                if(listener != null){
                    listener.getContentSuccess(delRequest.output.memberShipInfoList);
                }
            }else {
                if (listener != null) {
                    listener.getContentFail();
                }
            }
        }else {
            if(listener != null){
                listener.getContentFail();
            }
        }
    }

    public void requestAdvert(String memberCenterAdpos) {
        // The helper itself is passed as the sender, and the callback returns 0 on every path.
        getAdvert = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object sender, McsRequest request, McsEvent event, McsParam param) {
                // Only a success event whose output has resultCode "0" and a non-null advert list
                // reaches the inner check; everything else falls through to getAdvertFail below.
                if (event != null && event == McsEvent.success) {
                    GetAdvert res = (GetAdvert) request;
                    GetAdvertOutput output = res.output;
                    if (output != null && output.resultCode.equals("0")
                            && output.advertInfos != null) {
                        // Only the first advert is used, and an empty list or a null first entry
                        // is reported as failure; for example, a list of three adverts yields
                        // advertInfos.get(0).
                        if(!output.advertInfos.isEmpty() && output.advertInfos.get(0) != null){
                            LogUtil.i(TAG, "requestAdvert Success");
                            listener.getAdvertSuccess(output.advertInfos.get(0));
                            return 0;
                        }else {
                            LogUtil.i(TAG, "requestAdvert Success but data is null");
                            listener.getAdvertFail();
                            return 0;
                        }
                    }
                }
                LogUtil.i(TAG, "requestAdvert fail");
                listener.getAdvertFail();
                return 0;
            }
        });

        // The input is filled after the callback is set and before send, with area code, province
        // code and app version read from the context at call time.
        getAdvert.input = new GetAdvertInput();
        getAdvert.input.advertPos = memberCenterAdpos;
        getAdvert.input.areaCode = ConfigUtil.getAreaCode(context);
        getAdvert.input.provCode = ConfigUtil.getProvCode(context);
        getAdvert.input.version = ActivityUtil.getVersion(context);
        getAdvert.input.startNumber = -1;
        getAdvert.send();
    }

    public interface RequestListener {
        void getAdvertSuccess(AdvertInfo advertInfo);

        void getAdvertFail();

        void getContentSuccess(List<MemberShipInfo> productList);

        void getContentFail();
    }

}
