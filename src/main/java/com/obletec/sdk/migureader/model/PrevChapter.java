package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: PrevChapter
 * @Description: PrevChapter
 */
@Root(name = "PrevChapter", strict = false)
public class PrevChapter
{
    @Element(required = false)
    private String chapterID;
    @Element(required = false)
    private String chapterName;
    @Element(required = false)
    private String chargeMode;
    @Element(required = false)
    private String fascicleID;
    @Element(required = false)
    private String feeDescription;
    /**
     * Any absent element leaves its field null. Price and chargeMode stay as raw text for the
     * caller to interpret.
     */
    @Element(required = false)
    private String price;
    @Element(required = false)
    private String productId;
    @Element(required = false)
    private String type;

    /**
     * @return the chapterID
     */
    public String getChapterID() {
        return chapterID;
    }

    /**
     * @return the chapterName
     */
    public String getChapterName() {
        return chapterName;
    }

    /**
     * @return the chargeMode
     */
    public String getChargeMode() {
        return chargeMode;
    }

    /**
     * @return the fascicleID
     */
    public String getFascicleID() {
        return fascicleID;
    }

    /**
     * @return the feeDescription
     */
    public String getFeeDescription() {
        return feeDescription;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @return the productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param chapterID the chapterID to set
     */
    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    /**
     * @param chapterName the chapterName to set
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * @param chargeMode the chargeMode to set
     */
    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    /**
     * @param fascicleID the fascicleID to set
     */
    public void setFascicleID(String fascicleID) {
        this.fascicleID = fascicleID;
    }

    /**
     * @param feeDescription the feeDescription to set
     */
    public void setFeeDescription(String feeDescription) {
        this.feeDescription = feeDescription;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @param productId the productId to set
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

}
