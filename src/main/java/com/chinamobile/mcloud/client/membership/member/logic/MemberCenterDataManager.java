/*
 * Coordinates the member-center screen's data. requestData first refreshes the shared Gotone
 * status and, once that finishes, asks the network helper for member benefit products. The advert
 * request is sent at once without waiting. Network results come back through the RequestListener
 * methods, which convert or forward them to the screen's DataCallBack.
 */
package com.chinamobile.mcloud.client.membership.member.logic;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.membership.BeanTransferUtils;
import com.chinamobile.mcloud.client.membership.member.MembersRightsProductEntity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.membership.MemberShipInfo;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberCenterDataManager implements MemberCenterNetHelper.RequestListener {

    private static final String NO_DIS_COUNT = "100";
    private static final String TAG = "MemberCenterDataManager";
    private static final String MEMBER_CENTER_ADPOS = "2909";
    private static final int IS_RETURN_CNT = 1;
    /**
     * One list reused by every conversion; the object already handed to onGetList is cleared and
     * refilled on the next successful reply.
     */
    private ArrayList<MembersRightsProductEntity> entities;
    private DataCallBack callBack;
    private Context context;
    private MemberCenterNetHelper netHelper;

    public MemberCenterDataManager(Context context, DataCallBack callBack, Handler mainHandler) {
        this.context = context;
        this.callBack = callBack;
        netHelper = new MemberCenterNetHelper(context, this, mainHandler);
    }

    public void requestData() {
        LogUtil.i(TAG, "requestData");
        // The product query runs inside doNext, so it starts only after the Gotone check has ended
        // in success, error or weak-network error, and the refreshed status is in place before
        // products are fetched.
        GlobalRightInfoManager.getInstance().checkHasGlobalStoneRight(context,new GlobalRightInfoManager.CheckGoStoneCallback() {
            @Override
            public void doNext() {
                netHelper.queryMemberProducts();
            }
        });
        netHelper.requestAdvert(MEMBER_CENTER_ADPOS);
    }

    public void cancelRequest() {
        if (netHelper != null) {
            netHelper.cancelRequest();
        }
    }

    /**
     * A null or empty input yields the cleared shared list. Otherwise each MemberShipInfo may
     * expand into several entities through BeanTransferUtils, and null results are skipped. For
     * example, two infos yielding 2 and 3 entities give a list of 5.
     */
    private ArrayList<MembersRightsProductEntity> trnasferTo(List<MemberShipInfo> dataList) {
        if (entities == null) {
            entities = new ArrayList<MembersRightsProductEntity>();
        }
        entities.clear();
        if(dataList == null || dataList.isEmpty()){
            return entities;
        }
        for (MemberShipInfo item : dataList) {
            ArrayList<MembersRightsProductEntity> result = BeanTransferUtils.transferTo(item);
            if (result != null) {
                entities.addAll(result);
            }
        }
        return entities;
    }

    @Override
    public void getContentSuccess(List<MemberShipInfo> productList) {
        if (callBack != null) {
            callBack.onGetList(trnasferTo(productList));
        }
    }

    @Override
    public void getContentFail() {
        LogUtil.i(TAG, "getContentFail");
        if (callBack != null) {
            callBack.onGetProductListFail();
        }
    }

    @Override
    public void getAdvertSuccess(AdvertInfo advertInfo) {
        LogUtil.i(TAG, "getAdvertSuccess");
        if (callBack != null) {
            callBack.onGetAdvert(advertInfo);
        }
    }

    /**
     * A failed advert is reported as onGetAdvert(null), so the callback must accept a null advert.
     */
    @Override
    public void getAdvertFail() {
        LogUtil.i(TAG, "getAdvertFail");
        if (callBack != null) {
            callBack.onGetAdvert(null);
        }
    }

    public interface DataCallBack {
        void onGetAdvert(AdvertInfo advertInfo);
        void onGetList(ArrayList<MembersRightsProductEntity> list);
        void onGetProductListFail();
    }
}
