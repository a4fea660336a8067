/*
 * Holds the fee and ticket details that Simple XML reads from a feeInfo element, and exposes each
 * value through a plain getter and setter pair. Every scalar arrives as a String, exactly as the
 * text of its child element, with no parsing, trimming or defaults, so callers must convert and
 * null-check amounts, counts and flags themselves. Two nested lists are filled: levelInfoList with
 * LevelInfo objects and payInfoList with PayInfo objects. The deserializer normally builds the
 * object and callers then read it; GetContentProductInfoRsp embeds it under its own feeInfo
 * element.
 */
package com.obletec.sdk.migureader.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip child elements that have no matching field, so extra
 * elements in a response do not make reading fail. A field whose element is absent keeps its
 * initial null.
 */
@Root(name = "feeInfo",strict = false)
public class FeeInfo {
    public String getBindCMCC() {
        return bindCMCC;
    }

    public String getChapter() {
        return chapter;
    }

    public String getChaptersize() {
        return chaptersize;
    }

    public String getComTicketButtonTxt() {
        return comTicketButtonTxt;
    }

    public String getComTicketTipsTxt1() {
        return comTicketTipsTxt1;
    }

    public String getComTicketTipsTxt2() {
        return comTicketTipsTxt2;
    }

    public String getCommonTicketRuleUrl() {
        return commonTicketRuleUrl;
    }

    public String getCommonTicketUrl() {
        return commonTicketUrl;
    }

    public String getConsumeQuatity() {
        return consumeQuatity;
    }

    public String getEffectiveQuatity() {
        return effectiveQuatity;
    }

    public String getEquityPeriod() {
        return equityPeriod;
    }

    public String getFee() {
        return fee;
    }

    public String getIsIncludePresentTicket() {
        return isIncludePresentTicket;
    }

    public String getIsOpenBookTicket() {
        return isOpenBookTicket;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this object. The result is null when the levelInfoList element was absent.
     */
    public ArrayList<LevelInfo> getLevelInfoList() {
        return levelInfoList;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Like getLevelInfoList, this hands out the stored list instance, and it may be null.
     */
    public List<PayInfo> getPayInfoList() {
        return payInfoList;
    }

    public String getProductID() {
        return productID;
    }

    public String getRemainTicket() {
        return remainTicket;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getStartChapter() {
        return startChapter;
    }

    public String getStartVolume() {
        return startVolume;
    }

    public String getTicketEnough() {
        return ticketEnough;
    }

    public String getTopBannerText() {
        return topBannerText;
    }

    public String getTotalPurchaseNum() {
        return totalPurchaseNum;
    }

    public String getUserGuidedText() {
        return userGuidedText;
    }

    public String getUserGuidedUrl() {
        return userGuidedUrl;
    }

    public String getVipFee() {
        return vipFee;
    }

    public String getVolume() {
        return volume;
    }

    public String getWarmTipsText() {
        return warmTipsText;
    }

    /**
     * The setters only assign. Nothing validates or normalises the value, so whatever is set here,
     * null included, comes back unchanged from the matching getter.
     */
    public void setBindCMCC(String bindCMCC) {
        this.bindCMCC = bindCMCC;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setChaptersize(String chaptersize) {
        this.chaptersize = chaptersize;
    }

    public void setComTicketButtonTxt(String comTicketButtonTxt) {
        this.comTicketButtonTxt = comTicketButtonTxt;
    }

    public void setComTicketTipsTxt1(String comTicketTipsTxt1) {
        this.comTicketTipsTxt1 = comTicketTipsTxt1;
    }

    public void setComTicketTipsTxt2(String comTicketTipsTxt2) {
        this.comTicketTipsTxt2 = comTicketTipsTxt2;
    }

    public void setCommonTicketRuleUrl(String commonTicketRuleUrl) {
        this.commonTicketRuleUrl = commonTicketRuleUrl;
    }

    public void setCommonTicketUrl(String commonTicketUrl) {
        this.commonTicketUrl = commonTicketUrl;
    }

    public void setConsumeQuatity(String consumeQuatity) {
        this.consumeQuatity = consumeQuatity;
    }

    public void setEffectiveQuatity(String effectiveQuatity) {
        this.effectiveQuatity = effectiveQuatity;
    }

    public void setEquityPeriod(String equityPeriod) {
        this.equityPeriod = equityPeriod;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIsIncludePresentTicket(String isIncludePresentTicket) {
        this.isIncludePresentTicket = isIncludePresentTicket;
    }

    public void setIsOpenBookTicket(String isOpenBookTicket) {
        this.isOpenBookTicket = isOpenBookTicket;
    }

    /**
     * Declared as ArrayList, while payInfoList uses List, so callers must pass a concrete
     * ArrayList. Changing either type alters the public signature of both its getter and its
     * setter.
     */
    public void setLevelInfoList(ArrayList<LevelInfo> levelInfoList) {
        this.levelInfoList = levelInfoList;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayInfoList(List<PayInfo> payInfoList) {
        this.payInfoList = payInfoList;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setRemainTicket(String remainTicket) {
        this.remainTicket = remainTicket;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setStartChapter(String startChapter) {
        this.startChapter = startChapter;
    }

    public void setStartVolume(String startVolume) {
        this.startVolume = startVolume;
    }

    public void setTicketEnough(String ticketEnough) {
        this.ticketEnough = ticketEnough;
    }

    public void setTopBannerText(String topBannerText) {
        this.topBannerText = topBannerText;
    }

    public void setTotalPurchaseNum(String totalPurchaseNum) {
        this.totalPurchaseNum = totalPurchaseNum;
    }

    public void setUserGuidedText(String userGuidedText) {
        this.userGuidedText = userGuidedText;
    }

    public void setUserGuidedUrl(String userGuidedUrl) {
        this.userGuidedUrl = userGuidedUrl;
    }

    public void setVipFee(String vipFee) {
        this.vipFee = vipFee;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWarmTipsText(String warmTipsText) {
        this.warmTipsText = warmTipsText;
    }

    /**
     * Without a name attribute, Simple XML uses the field name as the element name. Renaming any
     * of these fields therefore changes which XML element it binds to, and the names are matched
     * exactly, including case.
     */
    @Element(required = false)
    private String bindCMCC;
    @Element(required = false)
    private String chapter;
    @Element(required = false)
    private String chaptersize;
    @Element(required = false)
    private String comTicketButtonTxt;
    @Element(required = false)
    private String comTicketTipsTxt1;
    @Element(required = false)
    private String comTicketTipsTxt2;
    @Element(required = false)
    private String commonTicketRuleUrl;
    @Element(required = false)
    private String commonTicketUrl;
    /**
     * This field and effectiveQuatity bind to elements named exactly consumeQuatity and
     * effectiveQuatity, so neither field name can change without breaking the binding. Both stay
     * as text, and no code here treats them as numbers.
     */
    @Element(required = false)
    private String consumeQuatity;
    @Element(required = false)
    private String effectiveQuatity;
    @Element(required = false)
    private String equityPeriod;
    /**
     * Amounts are kept as text. Neither fee nor vipFee is parsed, so their formatting, or their
     * absence, reaches callers as is.
     */
    @Element(required = false)
    private String fee;
    /**
     * Kept as raw text and not converted to a boolean, as are isOpenBookTicket and ticketEnough.
     * Callers decide which string values they treat as set.
     */
    @Element(required = false)
    private String isIncludePresentTicket;
    @Element(required = false)
    private String isOpenBookTicket;
    /**
     * The list is read from a wrapping levelInfoList element whose children become LevelInfo
     * entries. Because required = false, an absent wrapper leaves the field null rather than an
     * empty list, so code that iterates it needs a null check first.
     */
    @ElementList(name = "levelInfoList", required = false)
    private ArrayList<LevelInfo> levelInfoList;
    @Element(required = false)
    private String orderType;
    /**
     * The same wrapping rule as levelInfoList applies: each child of payInfoList is read as a
     * PayInfo, and a missing wrapper leaves null.
     */
    @ElementList(name = "payInfoList", required = false)
    private List<PayInfo> payInfoList;
    @Element(required = false)
    private String productID;
    @Element(required = false)
    private String remainTicket;
    @Element(required = false)
    private String resourceType;
    @Element(required = false)
    private String startChapter;
    @Element(required = false)
    private String startVolume;
    @Element(required = false)
    private String ticketEnough;
    @Element(required = false)
    private String topBannerText;
    @Element(required = false)
    private String totalPurchaseNum;
    @Element(required = false)
    private String userGuidedText;
    @Element(required = false)
    private String userGuidedUrl;
    @Element(required = false)
    private String vipFee;
    @Element(required = false)
    private String volume;
    @Element(required = false)
    private String warmTipsText;

}
