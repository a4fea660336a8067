/*
 * Binds one <payChannel> element, as listed under PayType.payChannels, to a channel type, pay ID,
 * amount and currency.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element is optional, so an absent one leaves payID null and the numeric fields at 0.
 */
@Root(name="payChannel", strict=false)
public class PayChannel {

    /*渠道类型*/
    @Element(name = "channelType", required = false)
    public int channelType;

    /*支付编号*/
    @Element(name = "payID", required = false)
    public String payID;

    /*支付金额*/
    @Element(name = "payAmount", required = false)
    public long payAmount;

    /*币种*/
    @Element(name = "currency", required = false)
    public int currency;
}
