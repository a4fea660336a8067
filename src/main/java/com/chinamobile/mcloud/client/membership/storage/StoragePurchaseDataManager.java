/*
 * Loads data for the storage purchase screen through two independent requests, an advert lookup
 * and a product contract query. Each reports back through the DataCallBack given to the
 * constructor. The contract query is guarded by a 10-second timeout posted on the supplied
 * Handler. Every callback of that query removes the timeout. If the timeout fires first, it
 * cancels the query and reports an error instead. cancelRequest stops whichever of the two
 * requests has been created so far.
 */
package com.chinamobile.mcloud.client.membership.storage;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvert;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertInput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.membership.member.logic.QueryProductsByTypeOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.membership.data.ContractAllInfo;
import com.huawei.mcs.custom.membership.request.QueryProductsByType;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

public class StoragePurchaseDataManager
{

    private final String TAG = "StoragePurchaseDataManager";

    private DataCallBack dataCallBack;

    private Context context;

    private QueryProductsByTypeOperation operation;

    private GetAdvert getAdvert;

    Handler mainHandler;


    public StoragePurchaseDataManager(Context context, DataCallBack callBack,Handler mainHandler)
    {
        this.context = context;
        dataCallBack = callBack;
        this.mainHandler = mainHandler;
    }

    /**
     * Each field stays null until its request method has run, so the null checks let this be
     * called before, between or after the requests.
     */
    public void cancelRequest()
    {
        if(operation != null)
            operation.cancelRequest();

        if(getAdvert != null)
            getAdvert.cancel();

    }

    /**
     * Each call replaces the stored request, so cancelRequest only reaches the latest one.
     */
    void getStoragePurchaseAdvert()
    {
        getAdvert = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object o, McsRequest request, McsEvent event, McsParam param) {

                // The callback is called only when the event is success, resultCode is "0" and the
                // advert list is non-empty. It then passes the first advert's content and ignores
                // the rest. Every other outcome returns without notifying the caller.
                if(event != null)
                {
                    if(event == McsEvent.success)
                    {
                        GetAdvertOutput output = ((GetAdvert) request).output;
                        if(output != null && "0".equals(output.resultCode)) {
                            List<AdvertInfo> list = output.advertInfos;
                            if (list != null && list.size() != 0)
                            {
                                if (dataCallBack != null)
                                    dataCallBack.getAdvert(list.get(0).content);
                            }
                        }
                    }
                }

                return 0;
            }
        });

        getAdvert.input = new GetAdvertInput();
        getAdvert.input.advertPos = "2910";
        getAdvert.input.areaCode = ConfigUtil.getAreaCode(context);
        getAdvert.input.provCode = ConfigUtil.getProvCode(context);
        getAdvert.input.startNumber = -1;
        getAdvert.send();
    }


    /**
     * 获取空间购买计划列表
     */
     void requestPlanList()
    {
        //时间10都没返回数据，则取消超时
        Runnable cancelRequestRunable = new Runnable() {
            @Override
            public void run() {
                // Reached only if no query callback removed this runnable within 10 seconds. The
                // error is reported with an empty string as its object.
                operation.cancelRequest();
                if(dataCallBack != null)
                    dataCallBack.getContractInfoError("");
            }
        };

        BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object object) {
                LogUtil.i(TAG, "onError()........." + object);
                // Removing the timeout first stops it from later cancelling a finished query and
                // reporting a second error after this one.
                mainHandler.removeCallbacks(cancelRequestRunable);
                if(dataCallBack != null)
                    dataCallBack.getContractInfoError(object);
            }

            @Override
            public void onSuccess(Object object) {
                LogUtil.i(TAG, "onSuccess()........." + object);
                mainHandler.removeCallbacks(cancelRequestRunable);

                // A success object of any other type reaches neither callback. The contract list
                // is passed on as found and may be null.
                if(object != null && object instanceof QueryProductsByType)
                {
                    List<ContractAllInfo> list = ((QueryProductsByType) object).output.queryProductsByTypeResp.contractAllInfoList;

                    if(dataCallBack != null)
                        dataCallBack.getContractInfoList(list);
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                LogUtil.i(TAG, "onWeakNetError()........." + object);
                mainHandler.removeCallbacks(cancelRequestRunable);
                if(dataCallBack != null)
                    dataCallBack.getContractInfoError(object);
            }
        };

        // Kept in a field so that both the timeout runnable and cancelRequest can cancel this
        // query.
        operation = new QueryProductsByTypeOperation(context,
               11, "", 8, 1, null,
                ConfigUtil.getPhoneNumber(context), callBack);
        operation.doRequest();

        // Posted after the request is started and removed by every query callback, so at most one
        // error or list report results from the timeout path.
        mainHandler.postDelayed(cancelRequestRunable, 10 * 1000);

    }

    /**
     * getContractInfoError receives the query's error object, or an empty string on timeout.
     * getAdvert receives the first advert's content string.
     */
    interface DataCallBack
    {
        void getContractInfoList(List<ContractAllInfo> list);
        void getContractInfoError(Object object);
        void getAdvert(String url);
    }

}
