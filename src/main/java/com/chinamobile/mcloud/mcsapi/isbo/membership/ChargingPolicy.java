package com.chinamobile.mcloud.mcsapi.isbo.membership;

/**
 * 会员具体权益
 */

public class ChargingPolicy {
    /**
     * 计费关联产品ID，如4或者5
     */
    public int cycleType;
    /**
     * 会员收费类型。2-插天表，3-每月收费，6-每季度收费，7-每半年收费，8-每年收费，12-自由订购周期
     */
    public int chargeType;
    /**
     * 会员时长
     */
    public int periodNum;
    /**
     * 合同id
     */
    public String contractID;
    /**
     * 订单id
     */
    public String orderID;
    /**
     * 子渠道id
     */
    public int subChannel;
    /**
     * 合同价格，单位分
     */
    public int contractPrice;
    /**
     * 会员权益开始时间
     */
    public String effectiveTime;
    /**
     * 会员权益结束时间
     */
    public String expiredTime;
    /**
     * 来电动态会员标记，goToneType 为1： 来电基础包；<br>
     * goToneType 为0： 非来电基础包
     */
    public int goToneType;
    /**
     * 商品描述
     */
    public String prodName;
    /**
     * 商品详情
     */
    public String prodDesc;
    /**
     * 商品购买产品ID 1-个人基础会员；5-个人来电会员；2-个人流量月包；3-个人流量季包；4-个人流量年包；9-来电季包
     */
    public String objectID;
    /**
     * 会员免流标志：region为0时，这里一定是0-不免流 region为1和5时：0-不免流 1-来电会员区域免流 2-88,99增送流量 3-来电全国免流
     */
    public int isFreeFlow;
    /**
     * 会员权益详情页地址
     */
    public String mbDescUrl;

}
