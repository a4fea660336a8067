/*
 * Response holding the IDs of newly created contents.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class CopyContentToPhotoDirRsp extends BaseRsp {

    /**
     * Has no access modifier, so classes in the same package can read and write it directly,
     * bypassing the setter.
     */
    List<String> newContentIDList;

    public List<String> getNewContentIDList() {
        return newContentIDList;
    }

    public void setNewContentIDList(List<String> newContentIDList) {
        this.newContentIDList = newContentIDList;
    }
}
