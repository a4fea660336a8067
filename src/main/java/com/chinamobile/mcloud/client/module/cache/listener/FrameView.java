/*
 * Takes one frame as a Drawable, with its time value, and shows it.
 */
package com.chinamobile.mcloud.client.module.cache.listener;

import android.graphics.drawable.Drawable;

public interface FrameView {
    // 播放指定帧
    void setFrame(Drawable drawable, Long currentUs);
}
