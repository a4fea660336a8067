package com.obletec.sdk.migureader.ui;

import com.obletec.mgreadsdkbase.model.BookMark;

/**
 * Told when the user confirms deleting a bookmark.
 */
public interface BookMarkOperateObserver {
    void deleteBookMark(BookMark bookMark);
}
