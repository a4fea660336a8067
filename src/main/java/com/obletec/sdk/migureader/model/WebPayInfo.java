package com.obletec.sdk.migureader.model;

import java.io.Serializable;

/**
 * WebPayInfo. Fields:
 * servType/servCode/cpId/spCode/orderType/vasType/orderId/price/productId/itemId/contentId/
 * channelId/channelClass/campaignid
 */
public class WebPayInfo implements Serializable
{
    /**
     * The fixed UID keeps previously serialized instances readable after fields are added; new
     * fields then come back null. Changing the UID makes stored instances unreadable.
     */
    private static final long serialVersionUID = -5177012839975079926L;
    /**
     * No XML annotations here: this object is filled through its setters and is not bound by the
     * Simple parser. Every value is a String and may be null.
     */
    private String orderType;
    private String servType;
    private String servCode;
    private String cpId;
    private String spCode;
    private String vasType;
    private String orderId;
    /**
     * price is kept as text, so no number formatting or conversion happens in this class.
     */
    private String price;
    private String productId;
    private String itemId;
    private String contentId;
    private String channelId;
    private String channelClass;
    /**
     * The lowercase "i" in campaignid carries into getCampaignid/setCampaignid, so any name-based
     * mapping must use that exact spelling.
     */
    private String campaignid;

    /**
     * @return the campaignid
     */
    public String getCampaignid()
    {
        return campaignid;
    }

    /**
     * @return the channelClass
     */
    public String getChannelClass()
    {
        return channelClass;
    }

    /**
     * @return the channelId
     */
    public String getChannelId()
    {
        return channelId;
    }

    /**
     * @return the contentId
     */
    public String getContentId()
    {
        return contentId;
    }

    /**
     * @return the cpId
     */
    public String getCpId()
    {
        return cpId;
    }

    /**
     * @return the itemId
     */
    public String getItemId()
    {
        return itemId;
    }

    /**
     * Get the orderId.
     * 
     * @return the orderId.
     */
    public String getOrderId()
    {
        return orderId;
    }

    /**
     * @return the orderType
     */
    public String getOrderType()
    {
        return orderType;
    }

    /**
     * @return the price
     */
    public String getPrice()
    {
        return price;
    }

    /**
     * @return the productId
     */
    public String getProductId()
    {
        return productId;
    }

    /**
     * Get the servCode.
     * 
     * @return the servCode.
     */
    public String getServCode()
    {
        return servCode;
    }

    /**
     * Get the servType.
     * 
     * @return the servType.
     */
    public String getServType()
    {
        return servType;
    }

    /**
     * Get the spCode.
     * 
     * @return the spCode.
     */
    public String getSpCode()
    {
        return spCode;
    }

    /**
     * @return the vasType
     */
    public String getVasType()
    {
        return vasType;
    }

    /**
     * @param campaignid
     *            to set.
     */
    public void setCampaignid(String campaignid)
    {
        this.campaignid = campaignid;
    }

    /**
     * @param channelClass
     *            to set.
     */
    public void setChannelClass(String channelClass)
    {
        this.channelClass = channelClass;
    }

    /**
     * @param channelId
     *            to set.
     */
    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    /**
     * @param contentId
     *            to set.
     */
    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    /**
     * @param cpId
     *            to set.
     */
    public void setCpId(String cpId)
    {
        this.cpId = cpId;
    }

    /**
     * @param itemId
     *            to set.
     */
    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    /**
     * Set the orderId.
     * 
     * @param orderId
     *            the orderId to set.
     */
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * @param orderType
     *            to set.
     */
    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    /**
     * @param price
     *            to set.
     */
    public void setPrice(String price)
    {
        this.price = price;
    }

    /**
     * @param productId
     *            to set.
     */
    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * Set the servCode.
     * 
     * @param servCode
     *            the servCode to set.
     */
    public void setServCode(String servCode)
    {
        this.servCode = servCode;
    }

    /**
     * Set the servType.
     * 
     * @param servType
     *            the servType to set.
     */
    public void setServType(String servType)
    {
        this.servType = servType;
    }

    /**
     * Set the spCode.
     * 
     * @param spCode
     *            the spCode to set.
     */
    public void setSpCode(String spCode)
    {
        this.spCode = spCode;
    }

    /**
     * @param vasType
     *            to set.
     */
    public void setVasType(String vasType)
    {
        this.vasType = vasType;
    }
}
