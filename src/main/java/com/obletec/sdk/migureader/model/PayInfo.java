package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: PayInfo
 * @Description: PayInfo
 */
@Root(name = "payInfo", strict = false)
public class PayInfo
{
    /**
     * Both prices stay as sent text and are null when the element is missing, so check for null
     * before parsing them as numbers.
     */
    @Element(required = false)
    private String actualPrice;
    @Element(required = false)
    private String actualPriceNoneTicket;
    @Element(required = false)
    private String discountDesc;
    /**
     * Despite the name, this is a String, not a boolean. Compare its text; Simple does not turn it
     * into a flag here.
     */
    @Element(required = false)
    private String isCollapse;
    /**
     * The root is lowercase "payInfo", unlike the capitalised roots of the sibling models, and the
     * match is case-sensitive.
     */
    @Element(required = false)
    private String payType;

    /**
     * @return the actualPrice
     */
    public String getActualPrice() {
        return actualPrice;
    }

    /**
     * @return the actualPriceNoneTicket
     */
    public String getActualPriceNoneTicket() {
        return actualPriceNoneTicket;
    }

    /**
     * @return the discountDesc
     */
    public String getDiscountDesc() {
        return discountDesc;
    }

    /**
     * @return the isCollapse
     */
    public String getIsCollapse() {
        return isCollapse;
    }

    /**
     * @return the payType
     */
    public String getPayType() {
        return payType;
    }

    /**
     * @param actualPrice the actualPrice to set
     */
    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    /**
     * @param actualPriceNoneTicket the actualPriceNoneTicket to set
     */
    public void setActualPriceNoneTicket(String actualPriceNoneTicket) {
        this.actualPriceNoneTicket = actualPriceNoneTicket;
    }

    /**
     * @param discountDesc the discountDesc to set
     */
    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    /**
     * @param isCollapse the isCollapse to set
     */
    public void setIsCollapse(String isCollapse) {
        this.isCollapse = isCollapse;
    }

    /**
     * @param payType the payType to set
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

}
