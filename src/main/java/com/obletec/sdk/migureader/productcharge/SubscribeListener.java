package com.obletec.sdk.migureader.productcharge;

import android.content.Intent;

import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;

/**
 * Told how buying a chapter went.
 */
public interface SubscribeListener {
    void onSubscribeSuccess(String contentId, String chapterId, ChapterInfo2Rsp chapter);

    void onSubscribeFail(String contentId, String chapterId, String errorMsg);

    void onSubscribeAbort(String contentId, String chapterId);

    void onStartProductActivity();

    void onProductActivityResult(int resultCode, Intent data);
}
