/*
 * Plain data holder for one purchasable storage plan; the adapter reads its pay price and time
 * unit to label a plan checkbox.
 */
package com.chinamobile.mcloud.client.membership.storage;

import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;

public class StoragePlanBean {
    public String objectId;
    public PayInfo.ChargingType chargingType;
    public long originalPrice;
    /**
     * The adapter divides this by 100 through ArithmeticUtils.div with 2 as the scale argument
     * before display, so 1500 shows as 15.
     */
    public double payPrice;     //实付价格
    public String contractId;
    public String payCode;
    public int capacity;
    public int chargemode;
    /**
     * The adapter switches on this value to pick the label format, so it must be non-null or that
     * switch throws a NullPointerException.
     */
    public MyTimeUnit myTimeUnit;
    public String createTime;
    public String lastUpdateTime;

    public String productImageUrl;
    public String AppId;
    public String ApId;
    public int objectType;
    public int discount;
    public String contractName;
    public int productType;//商品类型
    public int status;
    public String effectiveTime;
    public String expiryTime;
    public String contractDesc;
    public String timeOfEffect;  //生效类型

    public int cycleType; //周期类型
    public int cycleCount;//周期数
    public int cycleDay;//周期日期

}
