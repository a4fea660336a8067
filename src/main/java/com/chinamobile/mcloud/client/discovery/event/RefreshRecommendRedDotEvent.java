package com.chinamobile.mcloud.client.discovery.event;

/**
 * 刷新“推荐”红点的事件（EventBus）：isShow 为 true 时显示红点
 */
public class RefreshRecommendRedDotEvent {
    private final boolean mShow;

    public RefreshRecommendRedDotEvent(boolean show) {
        mShow = show;
    }

    public boolean isShow() {
        return mShow;
    }
}
