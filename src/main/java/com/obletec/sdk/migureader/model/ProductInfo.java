package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName: ProductInfo
 * @Description: ProductInfo
 */
@Root(name = "ProductInfo", strict = false)
public class ProductInfo
{
    @Element(required = false)
    private String bindButton;
    @Element(required = false)
    private String buttonType;
    @Element(required = false)
    private String chargeDesc;
    @Element(required = false)
    private String feeDescription;
    /**
     * price is raw text and null when absent; parse it only after a null check.
     */
    @Element(required = false)
    private String price;
    @Element(required = false)
    private String productID;

    /**
     * @return the bindButton
     */
    public String getBindButton() {
        return bindButton;
    }

    /**
     * @return the buttonType
     */
    public String getButtonType() {
        return buttonType;
    }

    /**
     * @return the chargeDesc
     */
    public String getChargeDesc() {
        return chargeDesc;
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
     * @return the productID
     */
    public String getProductID() {
        return productID;
    }

    /**
     * @param bindButton the bindButton to set
     */
    public void setBindButton(String bindButton) {
        this.bindButton = bindButton;
    }

    /**
     * @param buttonType the buttonType to set
     */
    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * @param chargeDesc the chargeDesc to set
     */
    public void setChargeDesc(String chargeDesc) {
        this.chargeDesc = chargeDesc;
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
     * @param productID the productID to set
     */
    public void setProductID(String productID) {
        this.productID = productID;
    }

}
