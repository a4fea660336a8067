/*
 * Describes one collage template: slot count, one placement Rect per slot (null until filled), and
 * an img value.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.graphics.Rect;

/** 每一个模板，都有多少张图片，和每张图片如何摆放 */
class Mould {
    Rect[] rect;
    int size;
    int img;

    public Mould(int size, int img) {
        this.rect = new Rect[size];
        this.size = size;
        this.img = img;
    }

}
