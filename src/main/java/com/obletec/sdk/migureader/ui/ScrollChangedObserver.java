package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.config.ButtonType;

/**
 * Told by the light panel when its bar moves or a button is pressed.
 */
public interface ScrollChangedObserver {
    void notifyProgressChanging(int progress);

    void notifyButtonPressed(ButtonType type);

    void notifyScrollChange(int value, int progress);
}
