/*
 * Starts phone-bill payment in a web page and listens for its result. Constructing the handler
 * immediately registers it as a local broadcast receiver for the phone-bill payment action.
 * launchPayWebPage rewrites the payment URL and opens WebPageActivity with it, together with the
 * result bean.
 */
package com.chinamobile.mcloud.client.membership.pay.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.membership.WebPageActivity;
import com.chinamobile.mcloud.client.membership.pay.Constant;
import com.chinamobile.mcloud.client.membership.pay.payresult.PayResultBean;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 本类处理话费支付
 */
public class PayHandler extends BroadcastReceiver {
    private final String TAG = "PayHandler";

    private Callback callback;
    private Context context;

    public PayHandler(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        registerBroadcast();
    }

    /**
     * 注册支付结果通知事件
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.EVENT_ACTION_CELL_PHONE_ACCOUNT_PAY);
        // Because registration goes through LocalBroadcastManager, onReceive only sees broadcasts
        // sent through that manager inside this app process.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    /**
     * 用url打开话费支付的web页面
     * @param payUrl
     * @param referer
     */
    public void launchPayWebPage(String payUrl, String referer, PayResultBean bean) {
        LogUtil.i(TAG, "launchPayWebPage");
        if (TextUtils.isEmpty(payUrl)) {
            LogUtil.e(TAG, "payUrl empty");
            return;
        }
        // Only the first "xxx" is replaced, so ".../xxx/pay" becomes ".../wap/pay". replaceFirst
        // treats "xxx" as a regular expression, which here matches the literal text.
        String url_paySuccess = payUrl.replaceFirst("xxx","wap");
        if (TextUtils.isEmpty(url_paySuccess)) {
            LogUtil.e(TAG, "payUrl replace wrong");
            return;
        }
        // The extra keys must match the names WebPageActivity reads. The bean is passed along for
        // the payment-result display.
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("Referer", referer);
        intent.putExtra("data_title", "话费支付");
        intent.putExtra("URL", url_paySuccess);
        intent.putExtra("data_lock", true);
        intent.putExtra("pay_result_success_bean", bean);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are logged and dropped.
        if (TextUtils.isEmpty(action)) {
            LogUtil.e(TAG, "onReceive empty action");
            return;
        }
        if (action.equals(Constant.EVENT_ACTION_CELL_PHONE_ACCOUNT_PAY)) {
            // 读取话费支付的结果
            intent.getStringExtra(Constant.EVENT_KEY_CELL_PHONE_ACCOUNT_PAY_RESULT);
        }
    }

    public enum ResultCode {
        SUCCESS, FAIL
    }

    public interface Callback {
        void onCellPhoneAccountPayResult(ResultCode resultCode);
    }
}
