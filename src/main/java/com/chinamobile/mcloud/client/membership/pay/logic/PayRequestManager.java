/*
 * Runs the two server calls of a purchase, creating an order and then paying it, and reports each
 * outcome through Callback with a PayResultCode. Each response's invoker is expected to be the
 * PayInfo. Order creation fills in its orderID; payment fills in the contract end time and the
 * method-specific payment parameters. createOrder starts its request on a new thread, while
 * payOrder starts it on the caller's thread. Weak-network and error callbacks report a null
 * PayInfo; server-side failures report the PayInfo back.
 */
package com.chinamobile.mcloud.client.membership.pay.logic;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.membership.pay.Constant;
import com.chinamobile.mcloud.client.membership.pay.logic.request.CreateOrderOperation;
import com.chinamobile.mcloud.client.membership.pay.logic.request.PayOrderOperation;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.chinamobile.mcloud.client.membership.pay.model.WXInfo;
import com.chinamobile.mcloud.client.membership.storage.MyTimeUnit;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.membership.data.CreateOrderOutput;
import com.huawei.mcs.custom.membership.data.OrderItem;
import com.huawei.mcs.custom.membership.data.PayOrderOutput;
import com.huawei.mcs.custom.membership.request.CreateOrder;
import com.huawei.mcs.custom.membership.request.PayOrder;

import java.util.HashMap;
import java.util.List;

/**
 * 本类实现创建订单，支付订单接口请求
 */
public class PayRequestManager {
    private final String TAG = "PayRequestManager";

    private Callback callback;
    private Context context;

    /**
     * The two numbered values stand for server result codes checked in the callbacks. NO_NETWORK
     * comes from weak-network errors, and FAIL covers every other failure.
     */
    public enum PayResultCode {
        SUCCESS, FAIL, FAIL_1809013400, FAIL_1809020006, NO_NETWORK,
    }

    public PayRequestManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 创建订单结果回调
     * @return
     */
    private BaseFileOperation.BaseFileCallBack getCreateOrderCallback() {
        return new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object t) {
                LogUtil.d(TAG, "createOrder onSuccess");
                // A missing or wrongly typed result is reported as FAIL with no PayInfo.
                if (t == null || !(t instanceof CreateOrder)) {
                    LogUtil.e(TAG, "createOrder result invalid");
                    if (callback != null) {
                        callback.onCreateOrderResult(PayResultCode.FAIL, null);
                    }
                    return;
                }
                CreateOrder requestData = (CreateOrder) t;
                CreateOrderOutput output = requestData.output;
                Object tag = requestData.invoker;
                // Without output or a PayInfo invoker there is nothing to report against, so FAIL
                // is sent with a null PayInfo.
                if (output == null || tag == null || !(tag instanceof PayInfo)) {
                    LogUtil.e(TAG, "createOrder result invalid");
                    if (callback != null) {
                        callback.onCreateOrderResult(PayResultCode.FAIL, null);
                    }
                    return;
                }
                PayInfo payInfo = (PayInfo) tag;

                // Success needs both result code "0" and a non-empty orderID. A "0" response
                // without an orderID falls into the else branch and is reported as FAIL.
                if ("0".equals(output.resultCode) && output.createOrderResp != null && output.createOrderResp.order != null && !TextUtils.isEmpty(output.createOrderResp.order.orderID)) {
                    LogUtil.i(TAG, "createOrder done");
                    if (callback != null) {
                        // orderID is written into the PayInfo only when a callback is set, and the
                        // returned PayInfo carries it.
                        payInfo.orderID = output.createOrderResp.order.orderID;
                        callback.onCreateOrderResult(PayResultCode.SUCCESS, payInfo);
                    }
                } else {
                    LogUtil.d(TAG, "createOrder fail: " + output.resultCode);
                    if (callback != null) {
                        // "1809013400" maps to FAIL_1809013400, both "1809020006" and "1809020007"
                        // map to FAIL_1809020006, and any other code maps to FAIL. For example,
                        // "1809020007" gives FAIL_1809020006.
                        if ("1809013400".equals(output.resultCode)) {
                            callback.onCreateOrderResult(PayResultCode.FAIL_1809013400, payInfo);
                        } else if ("1809020006".equals(output.resultCode) || "1809020007".equals(output.resultCode)) {
                            callback.onCreateOrderResult(PayResultCode.FAIL_1809020006, payInfo);
                        } else {
                            callback.onCreateOrderResult(PayResultCode.FAIL, payInfo);
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object t) {
                LogUtil.i(TAG, "createOrder onWeakNetError");
                if (callback != null) {
                    // A weak network is reported as NO_NETWORK without a PayInfo.
                    callback.onCreateOrderResult(PayResultCode.NO_NETWORK, null);
                }
            }

            @Override
            public void onError(Object t) {
                LogUtil.i(TAG, "createOrder onError");
                if (callback != null) {
                    callback.onCreateOrderResult(PayResultCode.FAIL, null);
                }
            }
        };
    }

    /**
     * 支付订单结果回调
     * @return
     */
    private BaseFileOperation.BaseFileCallBack getPayOrderCallback() {
        return new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object t) {
                LogUtil.d(TAG, "payOrder onSuccess");
                // These are the same validity checks as for order creation, each failure reporting
                // FAIL with no PayInfo.
                if (t == null || !(t instanceof PayOrder)) {
                    LogUtil.e(TAG, "payOrder result invalid");
                    if (callback != null) {
                        callback.onPayOrderResult(PayResultCode.FAIL, null);
                    }
                    return;
                }
                PayOrder requestData = (PayOrder) t;
                PayOrderOutput output = requestData.output;
                Object tag = requestData.invoker;
                if (output == null || tag == null || !(tag instanceof PayInfo)) {
                    LogUtil.e(TAG, "payOrder result invalid");
                    if (callback != null) {
                        callback.onPayOrderResult(PayResultCode.FAIL, null);
                    }
                    return;
                }
                PayInfo payInfo = (PayInfo) tag;

                // Only result code "0" counts as success here, with no orderID check.
                if ("0".equals(output.resultCode)) {
                    // Contract validity comes from the first order item's product end time. An
                    // empty item list leaves contractValidity as it was.
                    List<OrderItem> list = output.payOrderResp.order.orderItems;
                    if (list.size() > 0) {
                        payInfo.contractValidity = list.get(0).productOffering.endTime;
                    }
                    // 按支付方式取出付款参数：话费referer和payUrl，微信sign等参数，支付宝orderInfo
                    if (payInfo.payMethod == Constant.PayMethod.CellPhoneAccount) {
                        HashMap<String, String> extInfo = output.payOrderResp.order.extInfo;
                        if (extInfo != null) {
                            // For phone-bill payment the referer is stored only when extInfo
                            // exists, while fetchURL is always stored as the PayUrl.
                            String referer = extInfo.get("referer");
                            payInfo.putExtra(PayInfo.ExtraInfoKey.REFERER, referer);
                        }
                        // 话费支付的payUrl
                        payInfo.putExtra(PayInfo.ExtraInfoKey.PayUrl, output.payOrderResp.fetchURL);
                    } else if (payInfo.payMethod == Constant.PayMethod.WechatPay) {
                        // 微信支付的sign等参数
                        WXInfo wxInfo = new WXInfo();
                        // WeChat fields are copied one by one from extInfo keys, for example
                        // "thirdAppId" into appid, "thirdPartner" into partnerid and
                        // "wechatSDKPrepayId" into prepayid. A key that is absent leaves its field
                        // null.
                        final HashMap<String, String> extInfo = output.payOrderResp.order.extInfo;
                        wxInfo.appid = extInfo.get("thirdAppId");
                        wxInfo.noncestr = extInfo.get("noncestr");
                        wxInfo.packageKey = extInfo.get("package");
                        wxInfo.partnerid = extInfo.get("thirdPartner");
                        wxInfo.prepayid = extInfo.get("wechatSDKPrepayId");
                        wxInfo.sign = extInfo.get("sign");
                        wxInfo.timestamp = extInfo.get("timestamp");
                        payInfo.putExtra(PayInfo.ExtraInfoKey.WechatPay, wxInfo);

                    } else if (payInfo.payMethod == Constant.PayMethod.AliPay) {
                        // Alipay needs only the "orderInfo" string.
                        String orderInfo = output.payOrderResp.order.extInfo.get("orderInfo");
                        payInfo.putExtra(PayInfo.ExtraInfoKey.AliPay, orderInfo);
                    }
                    LogUtil.d(TAG, "payOrder done");
                    if (callback != null) {
                        callback.onPayOrderResult(PayResultCode.SUCCESS, payInfo);
                    }
                } else {
                    LogUtil.e(TAG, "payOrder fail: " + output.resultCode);
                    if (callback != null) {
                        // Unlike order creation, only "1809013400" gets its own code here;
                        // "1809020006" and "1809020007" fall to plain FAIL.
                        if ("1809013400".equals(output.resultCode)) {
                            callback.onPayOrderResult(PayResultCode.FAIL_1809013400, payInfo);
                        } else {
                            callback.onPayOrderResult(PayResultCode.FAIL, payInfo);
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object t) {
                LogUtil.d(TAG, "payOrder onWeakNetError");
                if (callback != null) {
                    callback.onPayOrderResult(PayResultCode.NO_NETWORK, null);
                }
            }

            @Override
            public void onError(Object t) {
                LogUtil.d(TAG, "payOrder onError");
                if (callback != null) {
                    callback.onPayOrderResult(PayResultCode.FAIL, null);
                }
            }
        };
    }

    /**
     * 创建订单入口
     * @param payInfo
     */
    public void createOrder(PayInfo payInfo) {
        // A null PayInfo returns at once without any callback.
        if (payInfo == null) {
            return;
        }
        // Building and starting the request happen on a new thread from ThreadRunner, not on the
        // caller's thread.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                PayInfo newPayInfo = payInfo;
                // When all three conditions hold, the PayInfo stored under MonthlyPayInfo replaces
                // the given one and is forced to phone-bill payment before the order is created.
                // Otherwise the given PayInfo is used unchanged.
                if (payInfo.payMethod == Constant.PayMethod.CellPhoneAccount
                        && payInfo.myTimeUnit == MyTimeUnit.MONTH
                        && payInfo.getExtraInfo(PayInfo.ExtraInfoKey.MonthlyPayInfo) != null) {

                    newPayInfo = (PayInfo) payInfo.getExtraInfo(PayInfo.ExtraInfoKey.MonthlyPayInfo);
                    newPayInfo.payMethod = Constant.PayMethod.CellPhoneAccount;
                }
                CreateOrderOperation operation = new CreateOrderOperation(context, newPayInfo, getCreateOrderCallback());
                operation.doRequest();
            }
        });
    }

    /**
     * 支付入口
     * @param payInfo
     */
    public void payOrder(PayInfo payInfo) {
        LogUtil.d(TAG, "payOrder");
        // Unlike createOrder, there is no null check and no new thread here.
        PayOrderOperation operation = new PayOrderOperation(context, payInfo, getPayOrderCallback());
        operation.doRequest();
    }

    /**
     * Each response produces one call of the matching method, as long as a callback is set.
     */
    public interface Callback {
        void onCreateOrderResult(PayResultCode resultCode, PayInfo payInfo);
        void onPayOrderResult(PayResultCode resultCode, PayInfo payInfo);
    }
}
