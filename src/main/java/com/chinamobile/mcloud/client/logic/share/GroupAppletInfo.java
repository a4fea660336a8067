/*
 * Holds the share-group payload that getAppletInfo parses from the decoded JSON. The dialog opens
 * only when account matches the signed-in account and fileID, category, fullpath, groupId and name
 * are all non-empty.
 */
package com.chinamobile.mcloud.client.logic.share;

public class GroupAppletInfo {
    private String account;
    private String category;
    private String fileID;
    private String name;
    private String fullpath;
    /**
     * isroot is not one of the fields getAppletInfo requires.
     */
    private String isroot;
    private  String groupId;//分享群id


    public String getAccount() {
        return account;
    }

    public String getCategory() {
        return category;
    }

    public String getFileID() {
        return fileID;
    }

    public String getName() {
        return name;
    }

    public String getFullpath() {
        return fullpath;
    }

    public String getIsroot() {
        return isroot;
    }

    public String getGroupId() {
        return groupId;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public void setIsroot(String isroot) {
        this.isroot = isroot;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
