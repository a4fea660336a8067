/*
 * Same shape as CopyContToPhotoDirRsp; the list field has package access, so classes in this
 * package can also reach it without the accessors.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

//copy 文件到家庭云相簿目录
public class CopyContentToPhotoDirRsp extends BaseRsp {

    /**
     * 复制成功后的新内容ID
     */
    List<String> newContentIDList;

    public List<String> getNewContentIDList() {
        return newContentIDList;
    }

    public void setNewContentIDList(List<String> newContentIDList) {
        this.newContentIDList = newContentIDList;
    }
}
