/*
 * Keeps the result of a Gotone status query for the current phone number in one process-wide
 * instance: an activity level, a product ID and a free-flow flag. checkHasGlobalStoneRight sends
 * the query through QueryGotoneOperator. Whatever the outcome, it calls the caller's doNext once
 * per callback, so callers can chain their next request on it. The stored values persist across
 * calls until destory resets two of them or the setters overwrite them.
 */
package com.chinamobile.mcloud.client.membership.member.logic;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.infinitecloud.QueryGotoneOperator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.membership.data.GotoneOutput;
import com.huawei.mcs.custom.membership.data.QueryGotoneRes;
import com.huawei.mcs.custom.membership.request.QueryGotone;

/**
 * 查询是否拥有全球通权益
 */

public class GlobalRightInfoManager {

    private static final String TAG = "GlobalRightInfoManager";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object, so every
     * caller shares the fields below.
     */
    private static GlobalRightInfoManager ourInstance = new GlobalRightInfoManager();
    private String productId;
    /**
     * Set to 0 after a reply without Gotone info or after destory, 1 when the server reports
     * isActive "0", and 2 when it reports "1"; any other server value leaves the previous level in
     * place.
     */
    private int isActive;
    private int isFreeFlow;

    public static GlobalRightInfoManager getInstance() {
        return ourInstance;
    }

    private GlobalRightInfoManager() {
    }

    interface CheckGoStoneCallback{
        void doNext();
    }

    /**
     * The account name is the stored phone number, and the operator is built with 2 as its third
     * argument. The request starts immediately, so results arrive later through the callback
     * below.
     */
    public void checkHasGlobalStoneRight(Context context, CheckGoStoneCallback checkGoStoneCallback){
        Account account = new Account();
        account.accountName = ConfigUtil.getPhoneNumber(context);
        BaseFileOperation.BaseFileCallBack callback = new  BaseFileOperation.BaseFileCallBack(){

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof QueryGotone) {
                    QueryGotone queryGotone = (QueryGotone) obj;
                    // A null output still releases the caller through doNext, then returns before
                    // the shared fields are touched, so they keep their earlier values.
                    if(queryGotone.output == null){
                        LogUtil.e(TAG, "checkHasGlobalStoneRight output == null");
                        if(checkGoStoneCallback != null){
                            checkGoStoneCallback.doNext();
                        }
                        return;
                    }
                    LogUtil.i(TAG, "checkHasGlobalStoneRight queryGoToneLevel onSuccess");
                    GotoneOutput output = queryGotone.output;
                    QueryGotoneRes queryGotoneRes;
                    if (output != null && TextUtils.equals("0", output.resultCode)
                            && (queryGotoneRes = output.queryGotoneRes) != null) {
                        // Only a present gotoneInfo with a bizCode other than this constant
                        // updates productId and isFreeFlow; otherwise only isActive is reset to 0.
                        if(queryGotoneRes.gotoneInfo != null && (!queryGotoneRes.bizCode.equals("0000000004"))){
                            if(output.queryGotoneRes.gotoneInfo.isActive.equals("0")){
                                isActive = 1;
                            }else if(output.queryGotoneRes.gotoneInfo.isActive.equals("1")){
                                isActive = 2;
                            }
                            productId = output.queryGotoneRes.gotoneInfo.productID;
                            isFreeFlow = output.queryGotoneRes.gotoneInfo.isFreeFlow;
                            LogUtil.i(TAG, "checkHasGlobalStoneRight queryGoToneLevel onSuccess isActive:"+output.queryGotoneRes.gotoneInfo.isActive
                                    +" isFree:"+isFreeFlow);
                        }else {
                            LogUtil.e(TAG, "gotoneInfo == null 普通用户");
                            isActive = 0;
                        }
                    } else {
                        // A non-zero resultCode or a missing queryGotoneRes changes no stored
                        // field; only the code is logged.
                        LogUtil.i(TAG, "checkHasGlobalStoneRight queryGoToneLevel onSuccess result:" + (output == null ? "output is null" : output.resultCode));
                    }
                }
                // Also reached when obj is not a QueryGotone, so every non-returning success path
                // ends with exactly one doNext.
                if(checkGoStoneCallback != null){
                    checkGoStoneCallback.doNext();
                }
            }

            @Override
            public void onError(Object obj) {
                LogUtil.e(TAG, "checkHasGlobalStoneRight queryGoToneLevel onError");
                if(checkGoStoneCallback != null){
                    checkGoStoneCallback.doNext();
                }
            }

            @Override
            public void onWeakNetError(Object obj) {
                LogUtil.e(TAG, "checkHasGlobalStoneRight queryGoToneLevel onWeakNetError");
                if(checkGoStoneCallback != null){
                    checkGoStoneCallback.doNext();
                }
            }
        };
        QueryGotoneOperator queryGotoneOperator = new QueryGotoneOperator(context, account, 2, callback);
        queryGotoneOperator.doRequest();
    }


    /**
     * Resets isActive and isFreeFlow to 0 but leaves productId as it was.
     */
    public void destory() {
        isActive = 0;
        isFreeFlow = 0;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getIsFreeFlow(){
        return isFreeFlow;
    }
}
