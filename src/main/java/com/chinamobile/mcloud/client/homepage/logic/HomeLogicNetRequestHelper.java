/*
 * Sends the recent-change query through FileApi and turns its outcome into RequestListener calls.
 * A response carrying qryResentChangeRsp becomes onGetRecentChangeInfoSuccess, and most other
 * outcomes become onGetRecentChangeInfoFail with a FailReason. Each request gets its own
 * RecentChangeCallback holding the caller's RequestTag and account, so each result can be matched
 * to its request.
 */
package com.chinamobile.mcloud.client.homepage.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryResentChangeOutput;
import com.chinamobile.mcloud.mcsapi.ose.ichange.QryResentChangeRsp;

import java.util.ArrayList;

/**
 * 首页页面业务逻辑帮助类
 *
 */
public class HomeLogicNetRequestHelper
{
    private final String TAG = "HomeLogicNetRequestHelper";

    private Context context;

    public interface RequestListener
    {
        public enum FailReason
        {
            DEFAULT, INVALID_NETWORK
        }

        ;

        void onGetRecentChangeInfoSuccess(String account, ArrayList<DayChangeInfo> dayChangeInfos, RequestTag tag);

        void onGetRecentChangeInfoFail(RequestTag tag, FailReason failReason, String resultCode);
    }

    private RequestListener listener;

    /**
     * A null listener is logged but accepted. Results are then dropped, since every call to it is
     * null-checked.
     */
    public HomeLogicNetRequestHelper(Context context, RequestListener listener)
    {
        this.context = context;
        if (listener == null)
        {
            LogUtil.e(TAG, "constructor listener null");
        }
        this.listener = listener;
    }

    private void issueGetRecentChangeInfoFail(RequestTag tag, RequestListener.FailReason failReason, String resultCode)
    {
        if (listener != null)
        {
            listener.onGetRecentChangeInfoFail(tag, failReason, resultCode);
        }
    }

    /**
     * account is what FileApi queries, while destUserAccount is the one handed back in the success
     * callback, so the two may differ.
     */
    public void reqRecentChangeList(String destUserAccount, String account, int dayNum, int itemNum, RequestTag tag)
    {
        LogUtil.i(TAG, "reqRecentChangeList");
        FileApi.queryRecentChanges(account, dayNum, itemNum, new RecentChangeCallback(destUserAccount, tag));
    }

    private class RecentChangeCallback extends McloudCallback<QryResentChangeOutput>
    {
        private RequestTag requestTag;

        private String account;
        public RecentChangeCallback(String account, RequestTag requestTag)
        {
            this.account = account;
            this.requestTag = requestTag;
        }

        @Override
        public void success(QryResentChangeOutput output)
        {
            // Success needs both output and its qryResentChangeRsp. The items list is passed on as
            // given, possibly null or empty.
            if (output != null && output.qryResentChangeRsp != null)
            {
                QryResentChangeRsp rsp = output.qryResentChangeRsp;

                if (listener != null)
                {
                    listener.onGetRecentChangeInfoSuccess(account,rsp.items, requestTag);
                }
            }
            else
            {
                // Result codes 200000413 and 200000401 end the request silently, with no listener
                // call at all.
                if(output != null && ("200000413".equals(output.resultCode)||"200000401".equals(output.resultCode))){
                    return;
                }
                LogUtil.i("McloudCallback", "getDayChangeInfoCallback onSuccess result code fail");
                // The code goes out as text. A null output gives "", and a null resultCode becomes
                // the string "null" through concatenation.
                issueGetRecentChangeInfoFail(requestTag, RequestListener.FailReason.DEFAULT, (output != null) ? ("" + output.resultCode) : "");
            }
        }

        @Override
        public void failure(McloudError error, Throwable cause)
        {
            // An error of type 3 is reported as INVALID_NETWORK with an empty code. Any other
            // error, including a null one, is reported as DEFAULT unless its errorCode is one of
            // the two silenced codes.
            if (error != null && error.errorType == 3)
            {
                LogUtil.i("McloudCallback", "getDayChangeInfoCallback onWeakNetError");
                issueGetRecentChangeInfoFail(requestTag, RequestListener.FailReason.INVALID_NETWORK, "");
            }
            else
            {
                if(error != null && ("200000413".equals(error.errorCode)|| "200000401".equals(error.errorCode))){
                    return;
                }
                LogUtil.i("McloudCallback", "getDayChangeInfoCallback onError");
                issueGetRecentChangeInfoFail(requestTag, RequestListener.FailReason.DEFAULT, "");
            }
        }
    }

}
