package com.chinamobile.mtkit.upload.event;

/**
 * 分享到群组（EventBus），带张数
 */
public class ShareGroupEvent {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
