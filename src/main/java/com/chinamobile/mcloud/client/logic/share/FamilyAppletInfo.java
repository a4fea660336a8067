/*
 * Holds the family payload that getAppletInfo parses with GsonParser from the decoded JSON. Before
 * a ShareLinkDailog opens, account must equal the signed-in account, and fileID, category,
 * fullpath, cloudId and cloudName must all be non-empty.
 */
package com.chinamobile.mcloud.client.logic.share;

public class FamilyAppletInfo  {
    private String account;
    private String category;
    private String fileID;
    private String fullpath;
    /**
     * isroot and currentcatalogName are not among the fields getAppletInfo requires, so they may
     * be absent from the JSON.
     */
    private String isroot;
    private String cloudId;
    private String cloudName;
    private String currentcatalogName;


    public String getAccount() {
        return account;
    }

    public String getCategory() {
        return category;
    }

    public String getFileID() {
        return fileID;
    }

    public String getIsroot() {
        return isroot;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getCloudName() {
        return cloudName;
    }

    public String getCurrentcatalogName() {
        return currentcatalogName;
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

    public void setIsroot(String isroot) {
        this.isroot = isroot;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCurrentcatalogName(String currentcatalogName) {
        this.currentcatalogName = currentcatalogName;
    }


    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }
}
