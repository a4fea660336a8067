/*
 * Keeps the user's available member benefits in memory, saves them to a cache and answers lookups
 * by benefit code. The private constructor loads the last cached list on a worker thread.
 * refreshBeneFitData posts a throttling runnable on the main thread, which starts a query on a new
 * thread with this object as the callback. A successful, non-empty response replaces the list,
 * rewrites the cache, fills AvailableBenefitCache and sends a local broadcast. getBenefitValue
 * asks for another refresh on each call until one request has succeeded.
 */
package com.chinamobile.mcloud.client.membership.memberrights;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.cache.AvailableBenefitCache;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.discovery.db.CacheEntity;
import com.chinamobile.mcloud.client.discovery.db.CacheManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.memberrights.logic.QryAvaliableBenefitOperator;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.membership.MemberBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefitOutput;

import java.util.List;

public class AvaliableBenefitManager implements BaseFileOperation.BaseFileCallBack {

    private static final String TAG = "AvaliableBenefitManager";

    /**
     * Minimum gap in milliseconds between two network requests.
     */
    private static final int REQUEST_DURATION = 1500;

    public static final String KEY_AVALIABE_BENE = "KEY_AVALIABE_BENE";

    private Handler mainHandler;

    private List<MemberBenefit> mAvaliableBenefits;

    /**
     * Time of the last request in milliseconds; because it starts at 0, the first refresh requests
     * at once.
     */
    private double lastRequestTime;

    /**
     * True while a delayed retry is queued, so further refreshes in that window do not queue a
     * second one.
     */
    private boolean isReqWaiting;

    private Runnable requestRightsRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a request at t=0 and a refresh at t=500 queue a retry for t=2000, which
            // passes the 1500 ms check and sends the request; a refresh at t=800 finds
            // isReqWaiting true and is dropped.
            if (System.currentTimeMillis() - lastRequestTime > REQUEST_DURATION) {
                LogUtil.i(TAG, "requestRightsRunnable queryMemberRights");
                doRequest();
                lastRequestTime = System.currentTimeMillis();
                isReqWaiting = false;
            } else if (!isReqWaiting) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before rerunning, so the check can either send the request or
                        // queue a retry again.
                        isReqWaiting = false;
                        requestRightsRunnable.run();
                    }
                }, REQUEST_DURATION);
                isReqWaiting = true;
            }
        }
    };

    private static AvaliableBenefitManager sInstance;

    public static AvaliableBenefitManager getInstance() {
        if (sInstance == null) {
            synchronized (AvaliableBenefitManager.class) {
                if (sInstance == null) {
                    sInstance = new AvaliableBenefitManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set only in handleSuccess; while it is false, every getBenefitValue call asks for a refresh.
     */
    private boolean mRequestNetSuccess;
    private AvaliableBenefitManager() {

        mainHandler = new Handler(Looper.getMainLooper());

        // The cache is read off the main thread, so the list stays null until the read finishes
        // and lookups in that time return null.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                mAvaliableBenefits = getBenefitList();
                LogUtil.d(TAG, "load db finish");
                if (mAvaliableBenefits != null) {
                    LogUtil.d(TAG, "db data:" + mAvaliableBenefits.toString());
                }
            }
        });
    }

    private void checkRequestSuccess() {
        if (!mRequestNetSuccess) {
            refreshBeneFitData();
        }
    }

    @Override
    public void onSuccess(Object data) {
        LogUtil.i(TAG, "onSuccess");
        // Only result code "0" with a non-empty list updates anything. The broadcast below is
        // still sent after every onSuccess, while onError and onWeakNetError send none.
        if (data != null && data instanceof QueryAvailableBenefit) {
            QueryAvailableBenefitOutput output = ((QueryAvailableBenefit) data).output;
            if (output != null && TextUtils.equals(output.getResult().resultCode, "0")
                    && output.getUserAvailableBenefitList() != null && output.getUserAvailableBenefitList().size() > 0){

                handleSuccess(output);
            } else {
                LogUtil.e(TAG, "success, but result list is empty");
            }
        } else {
            LogUtil.e(TAG, "success, but result list null");
        }
        setRefreshBroadCast();
    }

    private void handleSuccess(QueryAvailableBenefitOutput output) {
        mRequestNetSuccess = true;
        List<MemberBenefit> userAvailableBenefitList = output.getUserAvailableBenefitList();
        LogUtil.d(TAG, "net data:" + userAvailableBenefitList.toString());
        mAvaliableBenefits = userAvailableBenefitList;
        // The cache entry is stamped with the receive time as its local expiry and replaces any
        // entry under the same key.
        CacheEntity<List<MemberBenefit>> cacheEntity = new CacheEntity<>();
        cacheEntity.setData(userAvailableBenefitList);
        cacheEntity.setLocalExpire(System.currentTimeMillis());
        CacheManager.getInstance().replace(KEY_AVALIABE_BENE, cacheEntity);

        for (MemberBenefit beneFit : userAvailableBenefitList) {
            // An RHR002 entry is left out of AvailableBenefitCache when its value is empty or "0";
            // every other entry is added as it is.
            if (beneFit.benefitNo.equals("RHR002")) {
                if (TextUtils.isEmpty(beneFit.benefitValue) || "0".equals(beneFit.benefitValue)) {
                    LogUtilsFile.e("wxp","RHR002  ---" + beneFit.benefitValue);
                    continue;
                }
            }
            AvailableBenefitCache.addAvailableBenefit(beneFit.benefitNo, beneFit.benefitValue);
        }
    }

    @Override
    public void onWeakNetError(Object data) {
        LogUtil.e(TAG, "onWeakNetError");
    }

    private void setRefreshBroadCast() {
        LogUtil.i(TAG, "send broadcast: rights_center_action_member_rights");
        Intent intent = new Intent("rights_center_action_member_rights");
        LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(intent);
    }

    @Override
    public void onError(Object data) {
        LogUtil.e(TAG, "onError");
    }

    public void refreshBeneFitData() {
        LogUtil.i(TAG, "request");
        mainHandler.post(requestRightsRunnable);
    }

    private void doRequest() {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "doRequest()");
                QryAvaliableBenefitOperator qryAvaliableBenefit =
                        new QryAvaliableBenefitOperator(CCloudApplication.getContext(), "", AvaliableBenefitManager.this);
                qryAvaliableBenefit.doRequest();
            }
        });
    }

    public int getBenefitIntegerValue(String benefitNo) {
        // A missing, empty or non-integer value maps to 0; e.g. "20" gives 20 and "abc" gives 0.
        String benefitValue = getBenefitValue(benefitNo);
        if (TextUtils.isEmpty(benefitValue)) {
            return 0;
        }
        try {
            Integer integer = Integer.valueOf(benefitValue);
            LogUtil.d(TAG, "getBenefitIntegerValue:" + integer);
            return integer;
        } catch (NumberFormatException e) {
            LogUtil.d(TAG, "getBenefitIntegerValue NumberFormatException");
            return 0;
        }
    }

    public String getBenefitValue(String benefitNo) {
        // Starts a throttled refresh if no request has succeeded yet, but answers from the current
        // list without waiting for it.
        checkRequestSuccess();
        // Read into a local so the scan uses one list even if the field is replaced meanwhile; the
        // first entry with a matching code wins.
        List<MemberBenefit> benefits = mAvaliableBenefits;
        if (benefits == null) {
            LogUtil.d(TAG, "mAvaliableBenefits null");
            return null;
        }
        for (MemberBenefit benefit : benefits) {
            if (TextUtils.equals(benefit.benefitNo, benefitNo)) {
                LogUtil.d(TAG, "benefitNo :" + benefitNo + ",benefitValue" + benefit.benefitValue);
                return benefit.benefitValue;
            }
        }
        LogUtil.d(TAG, "getBenefitValue null");
        return null;
    }

    public List<MemberBenefit> getBenefitList() {
        CacheEntity<Object> cacheEntity = CacheManager.getInstance().get(KEY_AVALIABE_BENE);
        // Returns null when nothing is cached or the cached data is not a List; the elements are
        // cast without checking.
        if (cacheEntity != null && cacheEntity.getData() instanceof List) {
            return (List<MemberBenefit>) cacheEntity.getData();
        }
        return null;
    }
}
