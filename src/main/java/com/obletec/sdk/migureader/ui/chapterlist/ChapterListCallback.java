package com.obletec.sdk.migureader.ui.chapterlist;

/**
 * Told by a chapter list page what the user did: picked a chapter, pulled to refresh or to load
 * more, or asked to reload from the server.
 */
public interface ChapterListCallback {
    void onChapterItemClicked(String chapterId);

    void onLoadMore();

    void onRefresh();

    void reloadDataOnline();
}
