/*
 * Mutable record for one advert entry. It holds the image URL and digest, title, tips, link, sort
 * key, active and end times, version, two int flags and a boolean flag. Entries are built either
 * through the positional constructor or through the no-argument constructor followed by setters.
 */
package com.chinamobile.core.bean.json.data;

public class AdvertInfosBean {

    private String activeTime;
    private String endTime;
    private String id;
    private String imgDigest;
    private String imgUrl;
    private String sort;
    /**
     * An int, unlike the mostly String fields; the code gives it no range.
     */
    private int ssoToken;
    private String tips;
    private String title;
    private String version;
    private int enableShare;
    private String linkUrl;
    private String lintType;
    private boolean isOldAavert;

    /**
     * The parameter order differs from the field order: id, imgUrl, title, sort, linkUrl,
     * activeTime, tips, endTime, imgDigest, version, then the two ints and lintType. Many String
     * parameters sit next to each other, so passing two of them in swapped order still compiles
     * and silently stores each value in the wrong field.
     */
    public AdvertInfosBean(String id, String imgUrl, String title, String sort, String linkUrl, String activeTime, String tips, String endTime, String imgDigest, String version, int ssoToken, int enableShare, String lintType, boolean isOldAavert) {
        this.activeTime = activeTime;
        this.endTime = endTime;
        this.id = id;
        this.imgDigest = imgDigest;
        this.imgUrl = imgUrl;
        this.sort = sort;
        this.ssoToken = ssoToken;
        this.tips = tips;
        this.title = title;
        this.version = version;
        this.enableShare = enableShare;
        this.linkUrl = linkUrl;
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
     * Returns the same field as isOldAavert(); both names read one value.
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

    /**
     * Second reader of isOldAavert, identical in result to getIsOldAavert().
     */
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

    /**
     * Writes the same field as setOldAavert. Whichever of the two is called last determines the
     * value.
     */
    public void setIsOldAavert(boolean isOldAavert) {
        this.isOldAavert = isOldAavert;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLintType(String lintType) {
        this.lintType = lintType;
    }

    public void setOldAavert(boolean isOldAavert) {
        this.isOldAavert = isOldAavert;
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
     * Leaves every String null, both ints at 0 and isOldAavert false until setters run.
     */
    public AdvertInfosBean() {}
}
