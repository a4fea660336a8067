/*
 * Carries the memberCard part of the getMyselfPage reply. Unlike the other reply classes, its
 * annotations give no name, so Simple XML uses each Java field name as the element name, and
 * renaming a field here changes which element is read. Every element is optional and the root is
 * non-strict, so absent elements leave null values and unknown ones are skipped.
 */
package com.obletec.miguread.mine.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 用户中心 主页面
 * getMyselfPage
 */
@Root(name = "memberCard", strict = false)
public class MemberCard {

    @Element(required = false)
    private String atomsId;

    @Element(required = false)
    private String buttonUrl;

    @Element(required = false)
    private String cardUrl;

    /**
     * Kept as a raw string flag; this class does not interpret its values.
     */
    @Element(required = false)
    private String couponButtonFlag;

    @Element(required = false)
    private String couponButtonImgUrl;

    @Element(required = false)
    private String mainTitle;

    @Element(required = false)
    private String memberCardType;

    @Element(required = false)
    private String memberLabel;

    @Element(required = false)
    private String subtitle;

    /**
     * A list of strings under a subtitleList wrapper element, kept apart from the single subtitle
     * value; a missing wrapper leaves it null rather than empty.
     */
    @ElementList(required = false)
    private List<String> subtitleList;

    public String getAtomsId() {
        return atomsId;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getCouponButtonFlag() {
        return couponButtonFlag;
    }

    public String getCouponButtonImgUrl() {
        return couponButtonImgUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getMemberCardType() {
        return memberCardType;
    }

    public String getMemberLabel() {
        return memberLabel;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getSubtitleList() {
        return subtitleList;
    }

    /**
     * Setters assign values as given, without checks.
     */
    public void setAtomsId(String atomsId) {
        this.atomsId = atomsId;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setCouponButtonFlag(String couponButtonFlag) {
        this.couponButtonFlag = couponButtonFlag;
    }

    public void setCouponButtonImgUrl(String couponButtonImgUrl) {
        this.couponButtonImgUrl = couponButtonImgUrl;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setMemberCardType(String memberCardType) {
        this.memberCardType = memberCardType;
    }

    public void setMemberLabel(String memberLabel) {
        this.memberLabel = memberLabel;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitleList(List<String> subtitleList) {
        this.subtitleList = subtitleList;
    }
}
