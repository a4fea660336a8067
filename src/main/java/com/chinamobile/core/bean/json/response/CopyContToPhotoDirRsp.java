/*
 * Carries the list of new content IDs on top of BaseRsp's fields.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

/**
 * 复制内容到相册目录Rsp
 */
public class CopyContToPhotoDirRsp extends BaseRsp {

    /**
     * 复制成功后的新内容ID
     */
    private List<String> newContentIDList;

    /**
     * 获取newContentIDList
     * @return 返回newContentIDList值
     */
    public List<String> getNewContentIDList() {
        // Returns the stored list itself, so changes made through it show in this object; null if
        // never set.
        return newContentIDList;
    }

    /**
     * 设置newContentIDList
     * @param newContentIDList 要设置的newContentIDList
     */
    public void setNewContentIDList(List<String> newContentIDList) {
        // Keeps the caller's list reference, not a copy.
        this.newContentIDList = newContentIDList;
    }

}
