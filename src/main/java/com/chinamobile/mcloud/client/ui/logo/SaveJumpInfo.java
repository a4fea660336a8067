/*
 * Plain holder for four strings (category, file ID, account and another value), each read and
 * written through its own getter and setter with no checks. All four are null until set.
 */
package com.chinamobile.mcloud.client.ui.logo;

/**
 *可以用来保存原素材详情页面跳转的信息
 *
 */
public class SaveJumpInfo {

    private String category;
    private String fileID;
    private String account;
    private String other;

    public String getAccount() {
        return account;
    }

    public String getCategory() {
        return category;
    }

    public String getFileID() {
        return fileID;
    }

    public String getOther() {
        return other;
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

    public void setOther(String other) {
        this.other = other;
    }
}
