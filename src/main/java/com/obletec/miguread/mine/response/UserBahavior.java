/*
 * One entry of userBehaviorList in the getMyselfPage reply, read by Simple XML under the root name
 * UserBahavior with element names taken from the field names. Each entry carries a title,
 * description and icon, a link with its type, an action type and a red mark value, all as optional
 * strings that stay null when absent.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 用户中心 主页面
 * getMyselfPage
 */
@Root(name = "UserBahavior", strict = false)
public class UserBahavior {

    @Element(required = false)
    private String actionType;

    @Element(required = false)
    private String behaviorUrl;

    @Element(required = false)
    private String behaviorUrlType;

    /**
     * Because the element name comes from the field name, the element read is behavorId with this
     * spelling; renaming the field changes the element looked up.
     */
    @Element(required = false)
    private String behavorId;

    @Element(required = false)
    private String description;

    @Element(required = false)
    private String icon;

    /**
     * Stored as a string, not a boolean, so deciding whether the mark is set is left to callers.
     */
    @Element(required = false)
    private String redMark;

    @Element(required = false)
    private String title;

    /**
     * Accessors pass values through without conversion.
     */
    public String getActionType() {
        return actionType;
    }

    public String getBehaviorUrl() {
        return behaviorUrl;
    }

    public String getBehaviorUrlType() {
        return behaviorUrlType;
    }

    public String getBehavorId() {
        return behavorId;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getRedMark() {
        return redMark;
    }

    public String getTitle() {
        return title;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBehaviorUrl(String behaviorUrl) {
        this.behaviorUrl = behaviorUrl;
    }

    public void setBehaviorUrlType(String behaviorUrlType) {
        this.behaviorUrlType = behaviorUrlType;
    }

    public void setBehavorId(String behavorId) {
        this.behavorId = behavorId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRedMark(String redMark) {
        this.redMark = redMark;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
