/*
 * Response returning the IDs of newly created contents as a list, which is stored and returned by
 * reference without copying.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class CopyContToPhotoDirRsp extends BaseRsp {

    private List<String> newContentIDList;

    public List<String> getNewContentIDList() {
        return newContentIDList;
    }

    public void setNewContentIDList(List<String> newContentIDList) {
        this.newContentIDList = newContentIDList;
    }
}
