package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.config.ButtonType;

/**
 * Told by the tool bar's title and bottom bars what was pressed and when it shows or hides.
 */
public interface ToolBarObserver {
    void onTopBarChecked(ButtonType type, boolean isChecked);

    void onBottomBarChecked(ButtonType type);

    void onFullScreenChanged(boolean isFullScreen);

    void onFullScreenChanged(boolean isFullScreen, int animType);

    int getNavigationBarHeight();
}
