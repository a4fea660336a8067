/*
 * Maps a FascicleInfo XML element to four optional string fields through Simple XML annotations.
 * strict = false makes the parser skip unknown child elements, and required = false on each field
 * leaves that field null when its child element is missing.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 爆款套餐 了解更多支付页面
 */

@Root(name = "FascicleInfo", strict = false)
public class FascicleInfo
{
    /**
     * Simple XML matches each child element by the field name, so renaming a field changes which
     * element it reads unless the annotation gives a name.
     */
    @Element(required = false)
    private String fascicleID;// ID,如包月ID

    @Element(required = false)
    private String feeDescription; // 一键付费,如跳转开通咪咕好书悦读服务包月套餐，仅3元，无需添加手机），和接口差异化文字。

    @Element(required = false)
    private String chargeDesc; // 计费描述

    @Element(required = false)
    private String productID; // 商品Id

    public String getFascicleID()
    {
        return fascicleID;
    }

    public void setFascicleID(String fascicleID)
    {
        this.fascicleID = fascicleID;
    }

    public String getFeeDescription()
    {
        return feeDescription;
    }

    public void setFeeDescription(String feeDescription)
    {
        this.feeDescription = feeDescription;
    }

    public String getChargeDesc()
    {
        return chargeDesc;
    }

    public void setChargeDesc(String chargeDesc)
    {
        this.chargeDesc = chargeDesc;
    }
    
    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }
}
