package com.obletec.sdk.migureader.productcharge;

/**
 *  描    述：通知交易状态的请求。ProductChargeActivity 只声明了它的字段，没有发出过这个请求。
 */
public class NotifyTradeStatusPresenter {
}
