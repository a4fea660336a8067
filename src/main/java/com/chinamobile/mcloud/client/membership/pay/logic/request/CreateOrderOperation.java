/*
 * Builds and sends a create-order request from a PayInfo. doRequest fills a CreateOrderInput from
 * the PayInfo's account, charging type, amount, currency code and items, and marks the order as
 * submitted. It then sends the request, with this operation passed along and the callback set in
 * the constructor.
 */
package com.chinamobile.mcloud.client.membership.pay.logic.request;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.huawei.mcs.custom.membership.data.CreateOrderInput;
import com.huawei.mcs.custom.membership.request.CreateOrder;

public class CreateOrderOperation extends BaseFileOperation {
    private final int STATUS_SUMMITTED = 1; //已提交
    private PayInfo payInfo;

    public CreateOrderOperation(Context context, PayInfo payInfo, BaseFileCallBack callback) {
        super(context);
        this.payInfo = payInfo;
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        // The PayInfo and this operation are handed to the request, and the input must be filled
        // before send is called.
        CreateOrder createOrder = new CreateOrder(payInfo, this);
        createOrder.input = new CreateOrderInput();
        createOrder.input.who = 11;
        createOrder.input.userID = payInfo.getUserAccount();
        createOrder.input.status = STATUS_SUMMITTED;
        createOrder.input.chargingType = payInfo.getChargingType();
        createOrder.input.totalAmount = payInfo.getTotalAmount(); //金额
        createOrder.input.currencyType = payInfo.getCurrencyType();
        createOrder.input.orderItems = payInfo.getOrderItems();
        createOrder.send();
    }
}
