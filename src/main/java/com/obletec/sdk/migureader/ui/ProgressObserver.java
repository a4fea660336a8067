package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.config.ButtonType;

/**
 * Told by the progress panel when its bar moves, a button is pressed or a chapter is sought.
 */
public interface ProgressObserver {
    void notifyProgressChanging(int progress);

    void notifyButtonPressed(ButtonType type);

    void notifyScrollChange(int start, int end);

    void seekToChapter(String chapterId, int chapterIndex, int progress);
}
