package com.obletec.sdk.migureader.ui.chapterlist;

import com.obletec.sdk.migureader.model.ChapterListRsp;

/**
 * Fetches a book's chapter list (from the cache or the server), the first part and then the
 * rest.
 */
public interface ChapterListGetterInterface {
    void setCallBack(ChapterListGetterCallBack callBack);

    ChapterListRsp getChapterListRsp(boolean fromCache, int start, int count);

    ChapterListRsp saveRemainChapterList();

    void sendGetRemainChapterList(boolean isLoadMoreAction);

    void refresh();

    void cancelFreshing();

    boolean isFreshing();

    boolean isLoadMoreAction();

    boolean isChapterListLoading();

    boolean isChapterListLoaded();

    boolean isRemainChapterLoading();

    boolean isRemainChapterLoaded();

    int getTotalRecordCount();

    void clear();
}
