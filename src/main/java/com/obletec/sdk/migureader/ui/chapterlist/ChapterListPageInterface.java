package com.obletec.sdk.migureader.ui.chapterlist;

import com.obletec.sdk.migureader.model.ChapterListRsp;

/**
 * A page listing a book's chapters, a page of them at a time.
 */
public interface ChapterListPageInterface {
    void setContentParams(String productId, String contentId, String bigLogo, String authorName,
            String bookName);

    void setCallBack(ChapterListCallback callback);

    void updateData(ChapterListRsp rsp, boolean isOnline, boolean isBookFinished, boolean isFascicle);

    void notifyDataSetChanged();

    void resetToFirstItem();

    boolean setCurChapter(String chapterId);

    void setCurPageIndex(int curPageIndex);

    int getCurPageIndex();

    int getTotalPageCount();

    void setTotalPageCount(int totalPageCount);

    boolean isSinglePage();

    boolean isChildViewTop();

    void onLoaded(int result);

    void hideFooter();

    void clear();
}
