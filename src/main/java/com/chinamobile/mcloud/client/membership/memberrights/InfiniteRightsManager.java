/*
 * Looks up the user's infinite-rights level, reports it to a listener and sends a local refresh
 * broadcast. requestInfiniteRights posts a throttled runnable on the main looper, and doRequest
 * starts the subscription query on a new thread. The subscription query and the product query both
 * report back through onSuccess, which tells them apart by the result's type. The first contract
 * id from the subscription reply is matched against a cached product list, whose extension fields
 * hold the level. The product list is fetched on the first pass or whenever it is empty, and is
 * reused afterwards.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.member.logic.QueryProductsByTypeOperation;
import com.chinamobile.mcloud.client.membership.memberrights.logic.QuerySubscribeRelationOperator;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.custom.membership.data.ContractAllInfo;
import com.huawei.mcs.custom.membership.data.querySubscribeRelation.ContractSubscription;
import com.huawei.mcs.custom.membership.request.QueryProductsByType;
import com.huawei.mcs.custom.membership.request.QuerySubscribeRelationRequest;

import java.util.List;

class InfiniteRightsManager implements BaseFileOperation.BaseFileCallBack {

    private static final String TAG = "InfiniteRightsManager";
    /**
     * Minimum gap in milliseconds between two subscription queries, also used as the delay of a
     * deferred rerun.
     */
    private static final int REQUEST_DURATION = 1500;
    /**
     * Bound to the main looper, so the throttle runnable and its deferred rerun both run on the
     * main thread.
     */
    private Handler mainHandler;
    private Context context;
    private GetInfiniteListener listener;
    private QuerySubscribeRelationOperator operator;
    private List<ContractAllInfo> allInfos;
    private String infiniteLevel;
    private String contractId;
    /**
     * Stays true until the first product reply arrives; while it is true, every subscription
     * success queries products again even if allInfos is filled.
     */
    private boolean isFirst = true;
    private long lastRequestTime;//上一次请求时间
    private boolean isReqWaiting;//避免重复发起请求

    public InfiniteRightsManager(Context context, GetInfiniteListener listener) {
        this.context = context;
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A call more than 1500 ms after the last query runs it now, a closer call schedules one rerun
     * 1500 ms later, and calls made while that rerun is pending are dropped. With a query at t=0
     * and calls at t=400 and t=800, the first call schedules a rerun at t=1900, which queries
     * because 1900 - 0 > 1500; the second call does nothing.
     */
    private Runnable requestInfiniteRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastRequestTime > REQUEST_DURATION) {
                LogUtil.i(TAG, "requestInfiniteRunnable requestInfinite");
                doRequest();
                lastRequestTime = System.currentTimeMillis();
                isReqWaiting = false;
            } else if (!isReqWaiting) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before rerunning so that, if the gap is still too short, the
                        // runnable can schedule another rerun instead of stopping.
                        isReqWaiting = false;
                        requestInfiniteRunnable.run();
                    }
                }, REQUEST_DURATION);
                isReqWaiting = true;
            }
        }
    };

    public void doRequest() {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                operator = new QuerySubscribeRelationOperator(context, "0", ConfigUtil.getPhoneNumber(context), 11, "10", InfiniteRightsManager.this);
                operator.doRequest();
            }
        });
    }

    public String getInfiniteLevel() {
        return infiniteLevel;
    }

    @Override
    public void onError(Object object) {
        LogUtil.i(TAG, "infinite Rights onError");

    }

    @Override
    public void onSuccess(Object object) {
        LogUtil.i(TAG, "infinite Rights onSuccess");
        // A subscription reply with result code "0" and at least one entry means the user has a
        // subscription; only the first entry's contract id is used.
        if (object != null && object instanceof QuerySubscribeRelationRequest) {
            QuerySubscribeRelationRequest request = (QuerySubscribeRelationRequest) object;
            if ("0".equals(request.output.resultCode)) {
                List<ContractSubscription> list = request.output.querySubscribeRelationResp.contractSubscriptions;
                if (list != null && list.size() > 0) {
                    contractId = list.get(0).contractId;
                    // If products have not been fetched yet, the level is resolved later in the
                    // QueryProductsByType branch; otherwise it is resolved at once from the cached
                    // list.
                    if (isFirst) {
                        queryProduct();
                    } else {
                        if (allInfos == null || allInfos.size() == 0) {
                            queryProduct();
                        } else {
                            findTheLevel(contractId);
                            if (null != listener){
                                LogUtil.i(TAG, "infinite Rights onSuccess true");
                                listener.getInfiniteSuccess(true);
                            }
                            setRefreshBroadCast();
                        }
                    }
                } else {
                    // With no subscription, the level is cleared, the listener receives false and
                    // the refresh broadcast is still sent.
                    LogUtil.i(TAG, "infinite Rights onSuccess list is null");
                    if (null != listener){
                        infiniteLevel = "";
                        listener.getInfiniteSuccess(false);
                    }
                    setRefreshBroadCast();
                }
            } else {
                // A non-zero result code clears the level and reports failure, and no broadcast is
                // sent.
                if (null != listener){
                    infiniteLevel = "";
                    listener.getFail();
                }
            }
        }

        // The product list is cached only when the result code is "0", but isFirst is cleared and
        // the listener receives true in either case.
        if (object != null && object instanceof QueryProductsByType) {
            QueryProductsByType rep = (QueryProductsByType) object;
            if ("0".equals(rep.output.resultCode)) {
                allInfos = rep.output.queryProductsByTypeResp.contractAllInfoList;
                findTheLevel(contractId);
            }
            isFirst = false;
            if (null != listener){
                listener.getInfiniteSuccess(true);
            }

            setRefreshBroadCast();
        }
    }

    @Override
    public void onWeakNetError(Object object) {
        LogUtil.i(TAG, "infinite Rights onWeakNetError");

    }

    private void queryProduct() {
        LogUtil.i(TAG, "queryProduct");
        new QueryProductsByTypeOperation(context, 11, "", 10, 1, null, ConfigUtil.getPhoneNumber(context), this).doRequest();
    }

    /**
     * Finds the product whose contract id matches, then its extension field keyed infiniteInfo,
     * and stores that value in infiniteLevel. If nothing matches, it returns an empty string and
     * leaves infiniteLevel unchanged.
     */
    private String findTheLevel(String contractId) {
        for (ContractAllInfo contractAllInfo : allInfos) {
            if (contractAllInfo.contractBasicInfo.contractID.equals(contractId)) {
                for (NamedParameter namedParameter : contractAllInfo.contractBasicInfo.extensionFieldsInfo) {
                    if (namedParameter.key.equals("infiniteInfo")) {
                        infiniteLevel = namedParameter.value;
                        return infiniteLevel;
                    }
                }
            }
        }
        return "";
    }

    public void requestInfiniteRights() {
        LogUtil.i(TAG, "request InfiniteRights");
        mainHandler.post(requestInfiniteRunnable);
    }

    /**
     * Makes the next subscription success reuse any cached product list instead of querying
     * products again.
     */
    public void resetState() {
        isFirst = false;
    }

    interface GetInfiniteListener {
        void getInfiniteSuccess(boolean hasInfinite);
        void getFail();
    }

    private void setRefreshBroadCast() {
        LogUtil.i(TAG, "send broadcast: rights_center_action_infinite_refresh");
        Intent intent = new Intent("rights_center_action_infinite_refresh");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
