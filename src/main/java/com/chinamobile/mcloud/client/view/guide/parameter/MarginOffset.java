package com.chinamobile.mcloud.client.view.guide.parameter;

/**
 * 提示布局相对高亮区域的偏移（像素）
 */
public class MarginOffset {
    public final int leftOffset;
    public final int rightOffset;
    public final int topOffset;
    public final int bottomOffset;

    public MarginOffset(int leftOffset, int rightOffset, int topOffset, int bottomOffset) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }
}
