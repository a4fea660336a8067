package com.obletec.sdk.migureader.page;

import android.graphics.Canvas;

/**
 * The strip under a page: reading percent, time, battery and a share line.
 */
public interface FooterArea {
    void setLayoutScale(int width, int height, float marginLeft, float marginRight);

    void setTheme(int bookTextColor, int footerTextColor);

    void setPercent(String percent);

    void setTime(String time);

    void setBatteryLevel(int level);

    void setShare(String text);

    boolean isEnable();

    void setEnable(boolean enable);

    int getWidth();

    int getHeight();

    void paint(Canvas canvas, boolean isNeedCacl);

    void clear();
}
