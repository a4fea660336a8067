/*
 * Holds the display limits (four images, three files) and the dp constants for gaps and side
 * margins, plus public per-instance fields that callers fill with the screen width, margins, gaps
 * and item width; nothing here computes them.
 */
package com.chinamobile.mcloud.client.homepage.view;

/**
 * 用来记录此处用到的参数
 */
public class EqualLayoutParamas {
    public static final int MAX_IMG_DISPLAY_NUM = 4;
    public static final int MAX_FILE_DISPLAY_NUM = 3;

    public static final int DIVIDE_VALUE_DP = 2;
    public float screenWidth;
    /**
     * 线性布局左右间距
     */
    public static final int MARGIN_RIGHT_DP = 9;
    public static final int MARGINLEFT_DP = 9;
    public int imgLinearMarginLeft;
    public int imgLinearMarginright;
    /**
     * 图片间的间隙
     */
    public int imgDivide;
    /**
     * 单张图片的下边距
     */
    public static final int IMG_MARGIN_BOTTOM = 0;
    public int imgMarginBottom;
    /**
     * 单张图片的宽度
     */
    public int imgItemWidth;
}
