/*
 * Maps a BatchFascicleInfo XML element onto four optional strings for button and fee text, which
 * Simple XML fills through the no-argument constructor and the fields; the getters and setters
 * only read and write those fields.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false the parser skips child elements that have no matching field, and required =
 * false on each field leaves it null when its element is absent.
 */
@Root(name = "BatchFascicleInfo", strict = false)
public class BatchFascicleInfo
{
    @Element(required=false)
    private String bindButton;
    
    @Element(required=false)
    private String touristBindButton;
   
    @Element(required=false)
    private String buttonType;
    
    @Element(required=false)
    private String feeDescription;
    
    public BatchFascicleInfo()
    {
    }

    public String getBindButton()
    {
        return bindButton;
    }

    public String getButtonType()
    {
        return buttonType;
    }

    public String getFeeDescription()
    {
        return feeDescription;
    }

    public String getTouristBindButton()
    {
        return touristBindButton;
    }

    public void setBindButton(String bindButton)
    {
        this.bindButton = bindButton;
    }

    public void setButtonType(String buttonType)
    {
        this.buttonType = buttonType;
    }

    public void setFeeDescription(String feeDescription)
    {
        this.feeDescription = feeDescription;
    }

    public void setTouristBindButton(String touristBindButton)
    {
        this.touristBindButton = touristBindButton;
    }

}
