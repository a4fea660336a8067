/*
 * Maps a GetContentProductInfoRsp XML response that describes a content item's product and
 * charging state. It holds plain text values such as bookName, chargeMode and the equity counts,
 * plus nested objects for the fee configuration, product, fascicle, catalog, stream, batch
 * products and fee details. Simple XML fills each field through its annotation; every element is
 * optional, so one missing from the response leaves its field null, and strict = false skips
 * unknown elements. All accessors are plain and do no conversion, so number-like values such as
 * chapterNum or remainBookEquityNum stay as text for callers to parse and null-check.
 */
package com.obletec.sdk.migureader.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetContentProductInfoRsp", strict = false)
public class GetContentProductInfoRsp {

    /**
     * Each field sits just above its accessor pair. A field without a name attribute binds to an
     * element with the field's own name, so renaming it changes the XML it reads.
     */
    @Element(required = false)
    private String bookName;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Typed as a single String, so whatever the charpterList element holds arrives as one unparsed
     * text value, not a list.
     */
    @Element(required = false)
    private String charpterList;

    public String getCharpterList() {
        return charpterList;
    }

    public void setCharpterList(String charpterList) {
        this.charpterList = charpterList;
    }

    @Element(required = false)
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Element(required = false)
    private String couponInfo;

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * The explicitly named elements here (feeConfig, ProductInfo, FascicleInfo, CatalogInfo,
     * stream) differ in capitalisation. The name attribute, not the field name, decides which
     * element is matched, and the match is case-sensitive.
     */
    @Element(name = "feeConfig", required = false)
    private FeeConfig feeConfig;

    public FeeConfig getFeeConfig() {
        return feeConfig;
    }

    public void setFeeConfig(FeeConfig feeConfig) {
        this.feeConfig = feeConfig;
    }

    @Element(required = false)
    private String isInKindleBlackList;

    public String getIsInKindleBlackList() {
        return isInKindleBlackList;
    }

    public void setIsInKindleBlackList(String isInKindleBlackList) {
        this.isInKindleBlackList = isInKindleBlackList;
    }

    @Element(required = false)
    private String isMixed;

    public String getIsMixed() {
        return isMixed;
    }

    public void setIsMixed(String isMixed) {
        this.isMixed = isMixed;
    }

    @Element(required = false)
    private String isOrdered;

    public String getIsOrdered() {
        return isOrdered;
    }

    public void setIsOrdered(String isOrdered) {
        this.isOrdered = isOrdered;
    }

    /**
     * Bound to the capitalised ProductInfo element, so the element must appear in exactly that
     * case for this field to be filled.
     */
    @Element(name = "ProductInfo", required = false)
    private ProductInfo productInfo;

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    @Element(required = false)
    private String productType;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Element(required = false)
    private String productTypeDesc;

    public String getProductTypeDesc() {
        return productTypeDesc;
    }

    public void setProductTypeDesc(String productTypeDesc) {
        this.productTypeDesc = productTypeDesc;
    }

    /**
     * This count, like remainChapterEquityNum and needDeductibleEquityNum, is a string. Nothing
     * here compares or subtracts them, so any arithmetic belongs to callers after conversion.
     */
    @Element(required = false)
    private String remainBookEquityNum;

    public String getRemainBookEquityNum() {
        return remainBookEquityNum;
    }

    public void setRemainBookEquityNum(String remainBookEquityNum) {
        this.remainBookEquityNum = remainBookEquityNum;
    }

    @Element(required = false)
    private String supportDownloadFlag;

    public String getSupportDownloadFlag() {
        return supportDownloadFlag;
    }

    public void setSupportDownloadFlag(String supportDownloadFlag) {
        this.supportDownloadFlag = supportDownloadFlag;
    }

    @Element(name = "FascicleInfo", required = false)
    private FascicleInfo fascicleInfo;

    public FascicleInfo getFascicleInfo() {
        return fascicleInfo;
    }

    public void setFascicleInfo(FascicleInfo fascicleInfo) {
        this.fascicleInfo = fascicleInfo;
    }

    @Element(name = "CatalogInfo", required = false)
    private CatalogInfo catalogInfo;

    public CatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(CatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    /**
     * The field is named stream but typed StreamAudition. Its accessors follow the field name as
     * getStream and setStream, and its element name is the lower-case stream.
     */
    @Element(name = "stream", required = false)
    private StreamAudition stream;

    public StreamAudition getStream() {
        return stream;
    }

    public void setStream(StreamAudition stream) {
        this.stream = stream;
    }

    /**
     * Both neighbouring chapter ids (prevChapterId and nextChapterId) are optional and may be null
     * independently. Callers that use them to move between chapters must check each one before
     * use.
     */
    @Element(required = false)
    private String prevChapterId;

    public String getPrevChapterId() {
        return prevChapterId;
    }

    public void setPrevChapterId(String prevChapterId) {
        this.prevChapterId = prevChapterId;
    }

    @Element(required = false)
    private String nextChapterId;

    public String getNextChapterId() {
        return nextChapterId;
    }

    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    @Element(required = false)
    private String chapterNum;

    public String getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    /**
     * Stored exactly as received, with no formatting or masking applied anywhere in this class.
     */
    @Element(required = false)
    private String subscribePhone;

    public String getSubscribePhone() {
        return subscribePhone;
    }

    public void setSubscribePhone(String subscribePhone) {
        this.subscribePhone = subscribePhone;
    }

    @Element(required = false)
    private String chargeMode;

    public String getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    @Element(required = false)
    private String chargeText;

    public String getChargeText() {
        return chargeText;
    }

    public void setChargeText(String chargeText) {
        this.chargeText = chargeText;
    }

    @Element(required = false)
    private String mcpId;

    public String getMcpId() {
        return mcpId;
    }

    public void setMcpId(String mcpId) {
        this.mcpId = mcpId;
    }

    @Element(required = false)
    private String feeDescTxt;

    public String getFeeDescTxt() {
        return feeDescTxt;
    }

    public void setFeeDescTxt(String feeDescTxt) {
        this.feeDescTxt = feeDescTxt;
    }

    /**
     * Read from a BatchProductInfoList wrapper element whose children each become a
     * BatchProductInfo. An absent wrapper leaves null rather than an empty list, and the getter
     * hands out the stored list itself, so changes made through it alter this object.
     */
    @ElementList(name = "BatchProductInfoList", required = false)
    private List<BatchProductInfo> batchProductInfoList;

    public List<BatchProductInfo> getBatchProductInfoList() {
        return batchProductInfoList;
    }

    public void setBatchProductInfoList(List<BatchProductInfo> batchProductInfoList) {
        this.batchProductInfoList = batchProductInfoList;
    }

    /**
     * A single nested object, separate from batchProductInfoList. The two are filled
     * independently, so either may be present without the other.
     */
    @Element(name = "BatchFascicleInfo", required = false)
    private BatchFascicleInfo batchFascicleInfo;

    public BatchFascicleInfo getBatchFascicleInfo() {
        return batchFascicleInfo;
    }

    public void setBatchFascicleInfo(BatchFascicleInfo batchFascicleInfo) {
        this.batchFascicleInfo = batchFascicleInfo;
    }

    @Element(required = false)
    private String isMiguAccount;

    public String getIsMiguAccount() {
        return isMiguAccount;
    }

    public void setIsMiguAccount(String isMiguAccount) {
        this.isMiguAccount = isMiguAccount;
    }


    @Element(required = false)
    private String isPrePackFinished;

    public String getIsPrePackFinished() {
        return isPrePackFinished;
    }

    public void setIsPrePackFinished(String isPrePackFinished) {
        this.isPrePackFinished = isPrePackFinished;
    }

    @Element(required = false)
    private String hasAuditionResource;

    public String getHasAuditionResource() {
        return hasAuditionResource;
    }

    public void setHasAuditionResource(String hasAuditionResource) {
        this.hasAuditionResource = hasAuditionResource;
    }

    @Element(required = false)
    private String isUserSDK;

    public String getIsUserSDK() {
        return isUserSDK;
    }

    public void setIsUserSDK(String isUserSDK) {
        this.isUserSDK = isUserSDK;
    }

    /**
     * userLevel and userDiscount arrive as text. No code here ties the discount to the level or to
     * any fee value, so callers combine them as needed.
     */
    @Element(required = false)
    private String userLevel;

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    @Element(required = false)
    private String userDiscount;

    public String getUserDiscount() {
        return userDiscount;
    }

    public void setUserDiscount(String userDiscount) {
        this.userDiscount = userDiscount;
    }

    @Element(required = false)
    private String remainChapterEquityNum;

    public String getRemainChapterEquityNum() {
        return remainChapterEquityNum;
    }

    public void setRemainChapterEquityNum(String remainChapterEquityNum) {
        this.remainChapterEquityNum = remainChapterEquityNum;
    }

    @Element(required = false)
    private String needDeductibleEquityNum;

    public String getNeedDeductibleEquityNum() {
        return needDeductibleEquityNum;
    }

    public void setNeedDeductibleEquityNum(String needDeductibleEquityNum) {
        this.needDeductibleEquityNum = needDeductibleEquityNum;
    }

    @Element(required = false)
    private String showEquityStatus;

    public String getShowEquityStatus() {
        return showEquityStatus;
    }

    public void setShowEquityStatus(String showEquityStatus) {
        this.showEquityStatus = showEquityStatus;
    }

    @Element(required = false)
    private String touristBindButton;

    public String getTouristBindButton() {
        return touristBindButton;
    }

    public void setTouristBindButton(String touristBindButton) {
        this.touristBindButton = touristBindButton;
    }

    @Element(required = false)
    private String transId;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * Matched by the explicit feeInfo name on this field. The nested FeeInfo carries ticket and
     * fee text values and its own levelInfoList and payInfoList.
     */
    @Element(name = "feeInfo", required = false)
    private FeeInfo feeInfo;

    public FeeInfo getFeeInfo() {
        return feeInfo;
    }

    public void setFeeInfo(FeeInfo feeInfo) {
        this.feeInfo = feeInfo;
    }
}
