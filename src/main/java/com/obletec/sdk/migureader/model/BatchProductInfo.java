/*
 * Maps a BatchProductInfo XML element onto three optional strings: charge text, fee text and a
 * batch count that is kept as text rather than as a number.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BatchProductInfo", strict = false)
public class BatchProductInfo
{
    /**
     * The fields are public as well as reachable through the getters and setters, so callers may
     * change them either way; a missing element leaves a field null.
     */
    @Element(required = false)
    public String chargeDesc;

    @Element(required = false)
    public String feeDescription;
    // 批量购买期数
    @Element(required = false)
    public String serialCount;

    public BatchProductInfo()
    {
    }

    public String getChargeDesc()
    {
        return chargeDesc;
    }

    public String getFeeDescription()
    {
        return feeDescription;
    }

    public String getSerialCount()
    {
        return serialCount;
    }

    public void setChargeDesc(String chargeDesc)
    {
        this.chargeDesc = chargeDesc;
    }

    public void setFeeDescription(String feeDescription)
    {
        this.feeDescription = feeDescription;
    }

    public void setSerialCount(String serialCount)
    {
        this.serialCount = serialCount;
    }

}
