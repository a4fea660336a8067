/*
 * Describes an order as returned by the server, for Simple XML to fill in; it has no pack method.
 * QueryOrdersResp reads each <order> entry of its list into one of these. Missing elements are
 * allowed: string and object fields stay null and numeric fields stay 0. Order items arrive inside
 * an <orderItems> wrapper with one <orderItem> per entry, each parsed as OrderItem. payType nests
 * a PayType that carries its own channel list.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip any element in <order> that has no field here, so extra
 * elements do not make parsing fail.
 */
@Root(name = "order", strict = false)
public class OrderNormal {

    //订单编号
    @Element(name = "orderID", required = false)
    public String orderID;

    //创建时间
    @Element(name = "createTime", required = false)
    public String createTime;

    //创建用户ID
    @Element(name = "createUserID", required = false)
    public String createUserID;

    //有效时间
    @Element(name = "expireTime", required = false)
    public String expireTime;

    //支付用户ID
    @Element(name = "payUserID", required = false)
    public String payUserID;

    //归属用户ID
    @Element(name = "orderUserID", required = false)
    public String orderUserID;

    //订单金额
    @Element(name = "totalAmount", required = false)
    public long totalAmount;

    //币种
    @Element(name = "currency", required = false)
    public int currency;

    //订单状态
    @Element(name = "status", required = false)
    public int status;

    //代计费标识
    @Element(name = "billingCode", required = false)
    public String billingCode;

    //订单类型
    @Element(name = "orderType",required = false)
    public int orderType;

    //归属对象ID
    @Element(name = "objectID",required = false)
    public long objectID;

    //支付类型
    @Element(name = "payType", required = false)
    public PayType payType;

    //完成时间
    @Element(name = "finishTime", required = false)
    public String finishTime;

    //渠道ID
    @Element(name = "channelID", required = false)
    public String channelID;

    //渠道类型
    @Element(name = "channelType", required = false)
    public String channelType;

    //应用ID
    @Element(name = "appID", required = false)
    public String appID;

    //支付时间
    @Element(name = "payTime", required = false)
    public String payTime;

    //备注
    @Element(name = "comments", required = false)
    public String comments;
    
    //谁发的请求
    @Element(name = "who", required = false)
    public int who;
    
    //订单项
    @ElementList(entry = "orderItem", name = "orderItems",required = false)
    public List<OrderItem> orderItems;

    //支付调整
    @ElementList(name = "payAdjustments",required = false)
    public List<PayAdjustment> payAdjustments;

    //门户类型
    @Element(name = "portalType", required = false)
    public String portalType;
}
