/*
 * Holds the parameters of a copy-and-jump request: which account to open, what kind of copy it
 * came from, and the optional file, link, name and pass-through values that go with that kind.
 * Each field is a plain String that is read and written through its own getter and setter, with no
 * validation or defaults, so any field left unset reads back as null.
 */
package com.chinamobile.mcloud.client.ui.logo;

public class CopyJumpInfo {

    private String account ;//  string   是	复制归属账号 , 返回要打开的账号，当账号不存在时，跳转到个人云
    private String category ;// 	string   是	复制类型：ocr:图文识别、doc:文档转换、group:云群、copy:转存到个人、album:相册备份、backup:通讯录备份/小云管家 、other:其他
    private String fileID;//	    string   否	当操作其他时，fileid为必填
    private String linkId;//	    string   否	链接ID：当操作转存和个人时，需要传值 ，可直接覆盖当前账号linkid参数
    private String name  ;//	string	否	云群名称,操作其他时，需要传值 ，可直接覆盖当前账号云朵名称
    private String other ;//	string	否	扩展字段，直接透传，配合公告使用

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

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
