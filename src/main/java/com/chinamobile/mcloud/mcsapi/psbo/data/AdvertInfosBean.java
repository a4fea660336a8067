/*
 * Describes a single advertisement: its id, image and digest, title, sort key, link, active and
 * end times, tips, version, two integer flags, link type and an old-advert marker. Values enter
 * through the 14-argument constructor or through setters after the empty constructor, and no
 * accessor validates or converts anything. The old-advert marker has two getters and two setters
 * that all touch the same field.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class AdvertInfosBean {


    private String id;//广告id
    private String imgUrl;//图片地址
    private String title;//标题
    /**
     * The sort key is a String, so comparing two keys as strings would put "10" before "9".
     */
    private String sort;//排序
    private String linkUrl;//跳转地址
    /**
     * Active and end times are raw strings; nothing here checks that endTime follows activeTime.
     */
    private String activeTime;//投放时间
    private String tips;//说明
    private String endTime;//过期时间
    private String imgDigest;
    private String version;//版本
    /**
     * Despite its name this is an int flag, not a token string, and it defaults to 0 when never
     * set.
     */
    private int ssoToken;
    /**
     * enableShare is an int flag rather than a boolean, so any value, not only 0 or 1, can be
     * stored.
     */
    private int enableShare;//是否可分享
    private String lintType;   //链接类型
    /**
     * Defaults to false. Both getIsOldAavert and isOldAavert read it, and both setIsOldAavert and
     * setOldAavert write it.
     */
    private boolean isOldAavert;//是否是旧广告

    /**
     * Assigns each argument to the field of the same name without checks. The order of parameters
     * matches the order of fields.
     */
    public AdvertInfosBean(String id, String imgUrl, String title, String sort, String linkUrl, String activeTime, String tips, String endTime,
                           String imgDigest, String version, int ssoToken, int enableShare, String lintType, boolean isOldAavert) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.title = title;
        this.sort = sort;
        this.linkUrl = linkUrl;
        this.activeTime = activeTime;
        this.tips = tips;
        this.endTime = endTime;
        this.imgDigest = imgDigest;
        this.version = version;
        this.ssoToken = ssoToken;
        this.enableShare = enableShare;
        this.lintType = lintType;
        this.isOldAavert = isOldAavert;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public int getEnableShare() {
        return enableShare;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getImgDigest() {
        return imgDigest;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the same value as isOldAavert().
     */
    public boolean getIsOldAavert() {
        return isOldAavert;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLintType() {
        return lintType;
    }

    public String getSort() {
        return sort;
    }

    public int getSsoToken() {
        return ssoToken;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public boolean isOldAavert() {
        return isOldAavert;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setEnableShare(int enableShare) {
        this.enableShare = enableShare;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgDigest(String imgDigest) {
        this.imgDigest = imgDigest;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsOldAavert(boolean isOldAavert) {
        this.isOldAavert = isOldAavert;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLintType(String lintType) {
        this.lintType = lintType;
    }

    /**
     * Writes the same field as setIsOldAavert, so either setter can be used and the last call
     * wins.
     */
    public void setOldAavert(boolean oldAavert) {
        isOldAavert = oldAavert;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSsoToken(int ssoToken) {
        this.ssoToken = ssoToken;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Leaves the String fields null, the int flags 0 and isOldAavert false until the setters fill
     * them.
     */
    public AdvertInfosBean() {
    }

}
