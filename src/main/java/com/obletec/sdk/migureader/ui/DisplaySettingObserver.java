package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.config.ButtonType;

/**
 * Told by the display panel when a theme, font size or flip mode is picked.
 */
public interface DisplaySettingObserver {
    void onCheckTheme(ButtonType type);

    void onCheckFontSize(ButtonType type);

    void onCheckFlipMode(ButtonType type);
}
