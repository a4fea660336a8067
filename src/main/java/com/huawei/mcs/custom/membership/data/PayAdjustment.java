/*
 * Plain holder for one payment adjustment; OrderItem.pack passes lists of these to a Simple XML
 * Persister.
 */
package com.huawei.mcs.custom.membership.data;

public class PayAdjustment {

    /*支付调整类型*/
    public int adjustmentType;

    /*服务编号*/
    public long objectID;

    /*订单编号*/
    public String orderID;

    /*订单项编号*/
    public String orderItemID;
}
