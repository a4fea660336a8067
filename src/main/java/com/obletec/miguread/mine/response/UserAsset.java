/*
 * One entry of userAssetList in the getMyselfPage reply, read by Simple XML with element names
 * taken from the field names. It pairs an asset's display data (title, icon, balance) with two
 * links, each with its own type string: one for the asset itself and one for recharging it.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 用户中心 主页面
 * getMyselfPage
 */
@Root(name = "UserAsset", strict = false)
public class UserAsset {

    @Element(required = false)
    private String assetId;

    @Element(required = false)
    private String assetUrl;

    /**
     * Each URL has its own type string; the two are stored separately and this class never
     * compares them.
     */
    @Element(required = false)
    private String assetUrlType;

    /**
     * The balance is kept as text, so whatever number format the reply uses passes through
     * unchanged, and arithmetic needs parsing first.
     */
    @Element(required = false)
    private String balance;

    @Element(required = false)
    private String icon;

    @Element(required = false)
    private String rechargeText;

    @Element(required = false)
    private String rechargeUrl;

    @Element(required = false)
    private String rechargeUrlType;

    @Element(required = false)
    private String title;

    /**
     * Accessors only pass stored values through.
     */
    public String getAssetId() {
        return assetId;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public String getAssetUrlType() {
        return assetUrlType;
    }

    public String getBalance() {
        return balance;
    }

    public String getIcon() {
        return icon;
    }

    public String getRechargeText() {
        return rechargeText;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public String getRechargeUrlType() {
        return rechargeUrlType;
    }

    public String getTitle() {
        return title;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public void setAssetUrlType(String assetUrlType) {
        this.assetUrlType = assetUrlType;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRechargeText(String rechargeText) {
        this.rechargeText = rechargeText;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public void setRechargeUrlType(String rechargeUrlType) {
        this.rechargeUrlType = rechargeUrlType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
