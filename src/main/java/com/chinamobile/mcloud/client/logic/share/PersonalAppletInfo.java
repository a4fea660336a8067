/*
 * Holds the personal-cloud payload that getAppletInfo parses from the decoded JSON. account must
 * equal the signed-in account, and fileID, category and fullpath must be non-empty before
 * ShareLinkDailog opens with this object.
 */
package com.chinamobile.mcloud.client.logic.share;

public class PersonalAppletInfo {
    private String account;
    private String category;
    private String fileID;
    /**
     * linkId and name are not checked by getAppletInfo, so they may be missing from the JSON.
     */
    private String linkId;
    private String name;
    private String fullpath;

    public String getAccount() {
        return account;
    }

    public String getCategory() {
        return category;
    }

    public String getFileID() {
        return fileID;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getName() {
        return name;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }
}
