/*
 * Carries the medalNotify part of the getMyselfPage reply, read by Simple XML through named,
 * optional elements, so any absent element leaves its string null and unknown elements are
 * skipped.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 用户中心 主页面
 * getMyselfPage
 */
@Root(name = "medalNotify", strict = false)
public class MedalNotify {

    @Element(name = "bigMedalUrl", required = false)
    private String bigMedalUrl;

    @Element(name = "description", required = false)
    private String description;

    /**
     * Separate from the top-level medalHomeUrl in GetMyselfPageResponse; each is read from its own
     * element.
     */
    @Element(name = "medalHomeUrl", required = false)
    private String medalHomeUrl;

    /**
     * The level is kept as a string, so callers have to parse it before comparing levels
     * numerically.
     */
    @Element(name = "medalLevel", required = false)
    private String medalLevel;

    @Element(name = "medalName", required = false)
    private String medalName;

    /**
     * Accessors pass values through unchanged.
     */
    public String getBigMedalUrl() {
        return bigMedalUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getMedalHomeUrl() {
        return medalHomeUrl;
    }

    public String getMedalLevel() {
        return medalLevel;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setBigMedalUrl(String bigMedalUrl) {
        this.bigMedalUrl = bigMedalUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMedalHomeUrl(String medalHomeUrl) {
        this.medalHomeUrl = medalHomeUrl;
    }

    public void setMedalLevel(String medalLevel) {
        this.medalLevel = medalLevel;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }
}
