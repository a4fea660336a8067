package com.chinamobile.mcloud.client.ui.logo;

/**
 * 剪贴板口令里的外链分享信息（JSON 解析而来），用于打开外链详情页
 */
public class ShareJumpInfo {

    /** 外链地址 */
    private String link;

    /** 提取码 */
    private String pwd;

    /** 分享归属账号 */
    private String account;

    /** 分享类型 */
    private String category;

    /** 分享的文件名 */
    private String name;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
