/*
 * Serializable holder for one purchase request: display text, product and subscription ids, what
 * is bought (type, one of the BUY_TYPE_* values) and whether it is a new order or a renewal
 * (opType, one of the BUY_OPERATE_TYPE_* values). The two constructors fill different subsets of
 * fields and leave the rest null or zero.
 */
package com.chinamobile.mcloud.client.logic.model.pay;

import java.io.Serializable;

public class PayInfo implements Serializable{

    public String icon;

    public String name;

    public String desdescribe;
    
    public String diskVolume;//云空间容量
    
    public String unit;//云空间价格单位

    public String productId;

    public String svcSubId;
    
    public String subPubAcc; 
    
    public String contentID;

    /**
     * Holds one of the BUY_TYPE_* constants below, but nothing here rejects other values.
     */
    public int type;

    public final static int BUY_TYPE_SPACE = 1;// 购买空间

    public final static int BUY_TYPE_SUBSCRIBTION_CONTENT = 2;// 订阅内容 

    public final static int BUY_TYPE_SUBSCRIBTION_MONTH = 3;// 包月公众号
    
    /**
     * Holds one of the BUY_OPERATE_TYPE_* constants; no check is made.
     */
    public int opType;
    
    public final static int BUY_OPERATE_TYPE_NEW = 1;// new

    public final static int BUY_OPERATE_TYPE_RENEW = 2;// renew
    
    public PayInfo() {
    }

    /**
     * The ebookId argument is stored in svcSubId. diskVolume, unit, subPubAcc and contentID stay
     * null.
     */
    public PayInfo(String icon, String name, String desdescribe, String productId, String ebookId, int type, int opType) {
        this.icon = icon;
        this.name = name;
        this.desdescribe = desdescribe;
        this.productId = productId;
        this.svcSubId = ebookId;
        this.type = type;
        this.opType = opType;
    }
    
    /**
     * Fills diskVolume and unit but leaves icon, subPubAcc and contentID null.
     */
    public PayInfo(String name, String desdescribe, String productId, String svcSubId, int type, int opType, String diskVolume, String unit) {
        this.name = name;
        this.desdescribe = desdescribe;
        this.productId = productId;
        this.svcSubId = svcSubId;
        this.type = type;
        this.opType = opType;
        this.diskVolume = diskVolume;
        this.unit = unit;
    }
    
    
}
