/*
 * Holds the bookmarks the server reports as not added after a batch add; the list is stored and
 * returned as given.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.model.BookMark;

import java.util.List;

public class AddBatchUserBookmarkRsp {
    List<BookMark> addFailedList;

    public List<BookMark> getAddFailedList() {
        return addFailedList;
    }

    public void setAddFailedList(List<BookMark> addFailedList) {
        this.addFailedList = addFailedList;
    }
}
