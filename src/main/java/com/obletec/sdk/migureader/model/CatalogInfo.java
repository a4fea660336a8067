/*
 * Maps a CatalogInfo XML element onto sixteen optional string fields that describe a catalog: its
 * id, name and type, app store ids, button and fee texts, prepay texts, a promotion type, a
 * show-prepay value and a url. Simple XML builds it through the no-argument constructor and writes
 * the fields directly. The getters and setters only read and write those same fields, with no
 * parsing, defaults or checks, so every value stays exactly the text the XML carried, or null when
 * the element was absent.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, unknown child elements in the reply are skipped instead of failing the
 * parse, so the reply may carry elements this class does not list.
 */
@Root(name = "CatalogInfo", strict = false)
public class CatalogInfo
{
    @Element(required = false)
    public String appstoreAppId;

    @Element(required = false)
    public String appstoreButton;

    @Element(required = false)
    public String appstoreProductId;

    @Element(required = false)
    public String bindButton;

    @Element(required = false)
    public String buttonType;

    @Element(required = false)
    public String catalogID;

    @Element(required = false)
    public String catalogName;

    @Element(required = false)
    public String catalogType;

    @Element(required = false)
    public String chargeDesc;

    @Element(required = false)
    public String feeDescription;

    @Element(required = false)
    public String prepayButtonDesc;

    @Element(required = false)
    public String prepaySecondConfirmFeeDesc;

    @Element(required = false)
    public String promotionType;

    @Element(required = false)
    public String secondConfirmFeeDesc;

    /**
     * Kept as raw text; any caller that treats it as a flag must do its own comparison, since
     * nothing here converts it to a boolean.
     */
    @Element(required = false)
    public String showPrepay;

    /**
     * Stored as received, with no check that it is a well-formed address.
     */
    @Element(required = false)
    public String url;

    /**
     * The parser needs this no-argument constructor to create an instance before it fills the
     * fields.
     */
    public CatalogInfo()
    {
    }

    public String getAppstoreAppId()
    {
        return appstoreAppId;
    }

    public String getAppstoreButton()
    {
        return appstoreButton;
    }

    public String getAppstoreProductId()
    {
        return appstoreProductId;
    }

    public String getBindButton()
    {
        return bindButton;
    }

    public String getButtonType()
    {
        return buttonType;
    }

    public String getCatalogID()
    {
        return catalogID;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public String getCatalogType()
    {
        return catalogType;
    }

    public String getChargeDesc()
    {
        return chargeDesc;
    }

    public String getFeeDescription()
    {
        return feeDescription;
    }

    public String getPrepayButtonDesc()
    {
        return prepayButtonDesc;
    }

    public String getPrepaySecondConfirmFeeDesc()
    {
        return prepaySecondConfirmFeeDesc;
    }

    public String getPromotionType()
    {
        return promotionType;
    }

    public String getSecondConfirmFeeDesc()
    {
        return secondConfirmFeeDesc;
    }

    public String getShowPrepay()
    {
        return showPrepay;
    }

    public String getUrl()
    {
        return url;
    }

    public void setAppstoreAppId(String appstoreAppId)
    {
        this.appstoreAppId = appstoreAppId;
    }

    public void setAppstoreButton(String appstoreButton)
    {
        this.appstoreButton = appstoreButton;
    }

    public void setAppstoreProductId(String appstoreProductId)
    {
        this.appstoreProductId = appstoreProductId;
    }

    public void setBindButton(String bindButton)
    {
        this.bindButton = bindButton;
    }

    public void setButtonType(String buttonType)
    {
        this.buttonType = buttonType;
    }

    public void setCatalogID(String catalogID)
    {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public void setCatalogType(String catalogType)
    {
        this.catalogType = catalogType;
    }

    public void setChargeDesc(String chargeDesc)
    {
        this.chargeDesc = chargeDesc;
    }

    public void setFeeDescription(String feeDescription)
    {
        this.feeDescription = feeDescription;
    }

    public void setPrepayButtonDesc(String prepayButtonDesc)
    {
        this.prepayButtonDesc = prepayButtonDesc;
    }

    public void setPrepaySecondConfirmFeeDesc(String prepaySecondConfirmFeeDesc)
    {
        this.prepaySecondConfirmFeeDesc = prepaySecondConfirmFeeDesc;
    }

    public void setPromotionType(String promotionType)
    {
        this.promotionType = promotionType;
    }

    public void setSecondConfirmFeeDesc(String secondConfirmFeeDesc)
    {
        this.secondConfirmFeeDesc = secondConfirmFeeDesc;
    }

    public void setShowPrepay(String showPrepay)
    {
        this.showPrepay = showPrepay;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
