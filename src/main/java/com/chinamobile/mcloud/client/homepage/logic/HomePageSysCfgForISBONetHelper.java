/*
 * Fetches two group-size limits from the server's system configuration, sending one request per
 * key, and reports each result to an OnCallback together with which limit it was. Each call builds
 * a fresh GetSysCfgOperator whose own inner callback holds the SysCfgOperType. Two requests in
 * flight are therefore told apart by that tag, not by their order. Errors, weak-network errors and
 * unsuccessful replies all reach the same error method.
 */
package com.chinamobile.mcloud.client.homepage.logic;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.groupshare.requestOperator.GetSysCfgOperator;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.grouprequest.GetSysCfg;
import com.huawei.mcs.cloud.groupshare.grouprequest.GetSysCfgRsp;

public class HomePageSysCfgForISBONetHelper {
    private static final String CFG_KEY_ISBO_GROUP_MAX_AMOUNT = "isbo.groupMaxAmount";   //家庭云
    private static final String CFG_KEY_ISBO_GROUP_MEMBER_MAX_AMOUNT = "isbo.groupMemberMaxAmount"; //家庭云成员

    private Context context;
    private OnCallback callback;

    public enum SysCfgOperType{
        GROUP_MAX_AMOUNT,
        GROUP_MEMBER_MAX_AMOUNT
    }

    public interface OnCallback{
        void onGetHomePageSysCfgForISBODataError(SysCfgOperType sysCfgOperType);
        void onGetHomePageSysCfgForISBODataSuccess(SysCfgOperType sysCfgOperType, String result);
    }

    /**
     * Package-private, so only classes in this package can create it.
     */
    HomePageSysCfgForISBONetHelper(Context context, OnCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each call is independent: calling it twice sends two requests and yields two callbacks.
     */
    public void getGroupMaxAmounForISBO(){
        GetSysCfgOperator operator = new GetSysCfgOperator(context, new HomePageSysCfgForISBONetHelperCallback(SysCfgOperType.GROUP_MAX_AMOUNT));
        operator.getSysCfgForISBO(CFG_KEY_ISBO_GROUP_MAX_AMOUNT);
        operator.doRequest();
    }

    public void getGroupMemberMaxAmountForISBO(){
        GetSysCfgOperator operator = new GetSysCfgOperator(context, new HomePageSysCfgForISBONetHelperCallback(SysCfgOperType.GROUP_MEMBER_MAX_AMOUNT));
        operator.getSysCfgForISBO(CFG_KEY_ISBO_GROUP_MEMBER_MAX_AMOUNT);
        operator.doRequest();
    }

    /**
     * Adapts BaseFileCallBack to OnCallback, carrying the limit type with it.
     */
    class HomePageSysCfgForISBONetHelperCallback implements BaseFileOperation.BaseFileCallBack{
        /**
         * The result code is compared as a string.
         */
        private static final String SUCCESS_RESULT_CODE = "0";
        SysCfgOperType sysCfgOperType;

        public HomePageSysCfgForISBONetHelperCallback(SysCfgOperType sysCfgOperType){
            this.sysCfgOperType = sysCfgOperType;
        }

        @Override
        public void onError(Object errorMessage) {
            callback.onGetHomePageSysCfgForISBODataError(sysCfgOperType);
        }

        @Override
        public void onSuccess(Object response) {
            // Success is reported only for a GetSysCfg reply whose result code is "0". Any other
            // reply is reported as an error.
            if (response != null && response instanceof GetSysCfg) {
                GetSysCfg getSysCfg = (GetSysCfg) response;
                GetSysCfgRsp getSysCfgRsp = getSysCfg.output;
                if(getSysCfgRsp != null && TextUtils.equals(SUCCESS_RESULT_CODE, getSysCfgRsp.result.resultCode)){
                    callback.onGetHomePageSysCfgForISBODataSuccess(sysCfgOperType, getSysCfgRsp.cfgValue);
                    return;
                }
            }
            callback.onGetHomePageSysCfgForISBODataError(sysCfgOperType);
        }

        @Override
        public void onWeakNetError(Object errorMessage) {
            callback.onGetHomePageSysCfgForISBODataError(sysCfgOperType);
        }
    }
}
