/*
 * Sends a pay-order request for an order that already carries an orderID. doRequest copies the
 * order ID and user account from the PayInfo, maps its payMethod to a numeric pay channel, then
 * sends the request with this operation passed along.
 */
package com.chinamobile.mcloud.client.membership.pay.logic.request;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.huawei.mcs.custom.membership.data.PayOrderInput;
import com.huawei.mcs.custom.membership.request.PayOrder;

public class PayOrderOperation extends BaseFileOperation {
    private PayInfo payInfo;
    private final int PAY_CHANNEL_WE_CHAT_PAY = 55;
    private final int PAY_CHANNEL_ALI_PAY = 44;
    private final int PAY_CHANNEL_CELL_PHONE_ACCOUNT = 2;

    public PayOrderOperation(Context context, PayInfo payInfo, BaseFileCallBack callback) {
        super(context);
        this.payInfo = payInfo;
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        PayOrder payOrder = new PayOrder(payInfo, this);
        payOrder.input = new PayOrderInput();
        payOrder.input.who = 11;
        payOrder.input.orderID = payInfo.orderID;
        payOrder.input.userID = payInfo.getUserAccount();
        // A null payMethod makes this switch throw NullPointerException; a method other than the
        // three listed leaves payChannelID untouched here.
        switch (payInfo.payMethod) {
            case CellPhoneAccount:
                payOrder.input.payChannelID = PAY_CHANNEL_CELL_PHONE_ACCOUNT;
                break;
            case AliPay:
                payOrder.input.payChannelID = PAY_CHANNEL_ALI_PAY;
                break;
            case WechatPay:
                payOrder.input.payChannelID = PAY_CHANNEL_WE_CHAT_PAY;
                // Only the WeChat channel also sets weixinPayType, to "1".
                payOrder.input.weixinPayType = "1";
                break;
        }
        payOrder.send();
    }
}
