package com.obletec.sdk.migureader.ui.chapterlist;

import com.obletec.sdk.migureader.model.ChapterListRsp;

/**
 * Told when a chapter list request starts, fails or brings a list.
 */
public interface ChapterListGetterCallBack {
    void onLoadStart(int loadType);

    void onLoadFail(String requestTag, String status, int loadType);

    void onLoadSuccess(String requestTag, ChapterListRsp chapterListRsp, int loadType);
}
