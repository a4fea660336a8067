package com.chinamobile.mcloud.client.view.refreshlayout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.SpinnerStyle;

/**
 * 头部与底部共有的回调
 */
public interface RefreshInternal {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * 拖动或回弹时的位置变化；percent 为 offset 与 height 之比
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 刷新或加载结束；返回收起前还需停留的毫秒数
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success, boolean flag1, boolean flag2);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
