/*
 * Bridge object exposed to a WebView's JavaScript: page calls to its @JavascriptInterface methods
 * become Callback calls, a MessageCenter message, or a local broadcast. The Callback passed to the
 * constructor may be null, so every use of it is guarded. Only methods carrying the annotation are
 * reachable from the page.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class JsInterface {

    /**
     * Implemented by the hosting screen; the bridge calls these after the matching page
     * notification, on whatever thread the WebView delivers the JavaScript call.
     */
    public static interface Callback{
        /**充值完成*/
        void onPayDone();

        /**注销回调*/
        void onUnregisterDone();

        /**关闭页面*/
        void closePage();
    }

    private final String TAG = "JsInterface";
    private Context context;
    private Callback callback;

    public JsInterface(Context context, Callback callback){
        this.context = context;
        this.callback = callback;
    }


    @JavascriptInterface
    public void closePage() {
        LogUtil.d(TAG, "closePage");
        if (callback != null){
            callback.closePage();
        }
    }

    /**
     * Only a false flag sends the DYDS_IS_FINISHED message; true does nothing.
     */
    @JavascriptInterface
    public void isTaskFinished(boolean isTaskFinished) {
        if (!isTaskFinished)
            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MarketingMessage.DYDS_IS_FINISHED);
    }

    /**
     * 支付后通知携转支付结果
     * @param result 支付结果
     */
    @JavascriptInterface
    public void notifyResult(String result) {
        LogUtil.d(TAG, "notifyResult");
        // The result string goes out through LocalBroadcastManager, so only receivers registered
        // inside this app see it; the host's onPayDone runs after the broadcast is sent.
        Intent intent = new Intent("event_action_cell_phone_account_pay");
        intent.putExtra("event_key_cell_phone_account_pay_result", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (callback != null){
            callback.onPayDone();
        }
    }

    /**
     * 注销和彩云账号后通知
     * @param unRegisterStatus 1:注销完成
     */
    @JavascriptInterface
    public void notifyUnregisterResult(int unRegisterStatus) {
        LogUtil.d(TAG, "notifyResult");
        // Only status 1 triggers onUnregisterDone; any other value is ignored.
        if (callback != null && unRegisterStatus == 1){
            callback.onUnregisterDone();
        }
    }
}
