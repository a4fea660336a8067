/*
 * Queries the user's member rights, folds the returned rule items into nine values and hands them
 * to a listener, then sends a local refresh broadcast. requestRights stores the object ids and
 * posts a throttled runnable on the main looper. doRequest then builds the id list and starts
 * QryMemberRightsOperator on a new thread, with this manager as callback. onSuccess walks the
 * right items, picks each value by service id and argument key, and merges repeated entries with
 * conflictDeal according to each item's strategy id. Errors and empty results report failure, and
 * only onSuccess sends the broadcast.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.logic.QryMemberRightsOperator;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.setting.data.memberRights.QryMemberRight;
import com.huawei.mcs.cloud.setting.data.memberRights.QryMemberRightsOutput;
import com.huawei.mcs.cloud.setting.request.QryMemberRights;

import java.util.ArrayList;
import java.util.List;

public class MemberRightsManager implements BaseFileOperation.BaseFileCallBack {

    private static final String TAG = "MemberRightsManager";
    private Context context;
    private Handler mainHandler;
    private GetMemberRightsListener listener;
    private ArrayList<String> objectIds;

    /**
     * Strategy ids carried by each right item; they select how conflictDeal merges repeated values
     * for the same right.
     */
    private static final int CHOOSE_MAX = 0;
    private static final int CHOOSE_MIN = 1;
    private static final int SUPERPOSE = 2;
    private static final int REQUEST_DURATION = 1500;
    private static final String COMMON = "Common";//常规场景
    private double lastRequestTime;//上一次请求时间
    private boolean isReqWaiting;//避免重复发起请求

    public MemberRightsManager(Context context, @NonNull GetMemberRightsListener listener) {
        this.context = context;
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A query runs only if more than 1500 ms have passed since the last one; otherwise a single
     * rerun is scheduled 1500 ms later, and calls made while it is pending are dropped. Running on
     * the main looper keeps the throttle fields on the main thread.
     */
    private Runnable requestRightsRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastRequestTime > REQUEST_DURATION) {
                LogUtil.i(TAG, "requestRightsRunnable queryMemberRights");
                doRequest();
                lastRequestTime = System.currentTimeMillis();
                isReqWaiting = false;
            } else if (!isReqWaiting) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReqWaiting = false;
                        requestRightsRunnable.run();
                    }
                }, REQUEST_DURATION);
                isReqWaiting = true;
            }
        }
    };

    private void doRequest() {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "doRequest()");
                ArrayList<String> tas = new ArrayList<>();
                // Without object ids, the query falls back to the single id Common; a non-empty
                // list is copied, so the request does not share the caller's list.
                if (objectIds == null || objectIds.isEmpty()) {
                    tas.add(COMMON);
                } else {
                    tas.addAll(objectIds);
                }
                QryMemberRightsOperator operator = new QryMemberRightsOperator(context, tas, MemberRightsManager.this);
                operator.doRequest();
            }
        });
    }

    /**
     * Error and weak-network callbacks report failure but send no refresh broadcast.
     */
    @Override
    public void onError(Object object) {
        LogUtil.e(TAG, "qryMemberRights onError");
        listener.getMemberRightsFail();
    }

    @Override
    public void onSuccess(Object object) {
        LogUtil.i(TAG, "qryMemberRights onSuccess");
        // Success needs result code 0 and a non-empty right list; any other reply ends in
        // getMemberRightsFail plus the refresh broadcast below.
        if (object != null && object instanceof QryMemberRights) {
            QryMemberRights request = (QryMemberRights) object;
            QryMemberRightsOutput output = request.output;
            if (output.resultCode == 0 && output.qryMemberRightsRsp.memberAllRightsList.qryMemberRight != null && output.qryMemberRightsRsp.memberAllRightsList.qryMemberRight.size() > 0) {
                // Defaults are kept when no matching item arrives; the numeric ones are also the
                // starting values passed to conflictDeal.
                boolean pcLoginValue = false;//默认参数
                int recycleValue = 0;
                int copyFileValue = 0;
                int copyCatalogValue = 0;
                int transcodeValue = 0;
                int singleSizeValue = 0;
                int eachShareUserMax = 0;
                int shardUserMax = 0;
                boolean shardUserNoLimit = false;
                List<QryMemberRight> list = output.qryMemberRightsRsp.memberAllRightsList.qryMemberRight;
                // Items are folded in list order; items with an unknown service id or argument key
                // are skipped.
                for (QryMemberRight item : list) {
                    switch (item.serviceID) {
                        case "PCLoginPCLogin":
                            // Any one allowing item turns PC login on, and later items never turn
                            // it off.
                            if (item.argkey.equals("Allow") && item.argval == 1) {
                                pcLoginValue = true;
                            }
                            break;
                        case "RecycleKeepDays":
                            if (item.argkey.equals("dayNum")) {
                                // Two dayNum items, 7 and 30, give 30 under CHOOSE_MAX and 37
                                // under SUPERPOSE.
                                recycleValue = conflictDeal(item.strategyID, recycleValue, item.argval);
                            }
                            break;
                        case "OnceCopyReqObj":
                            switch (item.argkey) {
                                case "MaxFileNum":
                                    copyFileValue = conflictDeal(item.strategyID, copyFileValue, item.argval);
                                    break;
                                case "MaxCatalogNum":
                                    copyCatalogValue = conflictDeal(item.strategyID, copyCatalogValue, item.argval);
                                    break;
                            }
                            break;
                        case "TranscodePri":
                            if (item.argkey.equals("Priority")) {
                                transcodeValue = conflictDeal(item.strategyID, transcodeValue, item.argval);
                            }
                            break;
                        case "SingleFileSize":
                            if (item.argkey.equals("Size")) {
                                singleSizeValue = conflictDeal(item.strategyID, singleSizeValue, item.argval);
                            }
                            break;
                        case "SingleFileShare":
                            if (item.argkey.equals("ShareeMaxNum")) {
                                eachShareUserMax = conflictDeal(item.strategyID, eachShareUserMax, item.argval);
                            }
                            break;
                        case "CatalogShare":
                            switch (item.argkey) {
                                case "ShareeMaxNum":
                                    shardUserMax = conflictDeal(item.strategyID, shardUserMax, item.argval);
                                    break;
                                case "Enable":
                                    //1/0中 只要有一个结果为1，即可以共享
                                    if (shardUserNoLimit || item.argval == 1) {
                                        shardUserNoLimit = true;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                // Returns early so the failure path below is not also taken.
                listener.getMemberRightsSuccess(pcLoginValue, recycleValue, copyFileValue, copyCatalogValue, transcodeValue,
                        singleSizeValue, eachShareUserMax, shardUserMax, shardUserNoLimit);
                setRefreshBroadCast();
                return;
            }
            LogUtil.e(TAG, "qryMemberRights success, but result list is empty");
        } else {
            LogUtil.e(TAG, "qryMemberRights success, but result list null");
        }
        listener.getMemberRightsFail();
        setRefreshBroadCast();
    }

    @Override
    public void onWeakNetError(Object object) {
        LogUtil.e(TAG, "qryMemberRights onWeakNetError");
        listener.getMemberRightsFail();
    }

    /**
     * A call dropped by the throttle still replaces objectIds, so a pending deferred run sends the
     * most recent ids.
     */
    public void requestRights(ArrayList<String> objectIds) {
        LogUtil.i(TAG, "requestRights");
        this.objectIds = objectIds;
        mainHandler.post(requestRightsRunnable);
    }

    interface GetMemberRightsListener {
        void getMemberRightsFail();

        void getMemberRightsSuccess(boolean loginPc, int recycleValue, int copyFileValue, int copyCatalogValue, int transcodeValue,
                                    int singleSizeValue, int eachShareUserMax, int shardUserMax, boolean shardUserNoLimit);

    }

    /**
     * 判断冲突时的策略处理
     */
    private int conflictDeal(int strategyID, int firstValue, int secondValue) {
        // Merges a new value into the running one. CHOOSE_MIN treats a running value of 0 as
        // unset: 0 then 30 gives 30, then 7 gives 7. SUPERPOSE adds the values, so 0 + 30 + 7
        // gives 37. An unknown strategy returns 0, which replaces whatever had been accumulated.
        int outcome = 0;
        switch (strategyID) {
            case CHOOSE_MAX:
                outcome = Math.max(firstValue, secondValue);
                break;
            case CHOOSE_MIN:
                outcome = firstValue == 0 ? secondValue : Math.min(firstValue, secondValue);
                break;
            case SUPERPOSE:
                outcome = firstValue + secondValue;
                break;
            default:
                LogUtil.e(TAG, "rights conflict,wrong strategyID,return default");
                break;
        }
        return outcome;
    }

    /**
     * Fired after each onSuccess, whether rights or failure were reported, so receivers refresh
     * either way.
     */
    private void setRefreshBroadCast() {
        LogUtil.i(TAG, "send broadcast: rights_center_action_member_rights");
        Intent intent = new Intent("rights_center_action_member_rights");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
