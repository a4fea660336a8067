/*
 * Callbacks through which a refresh view follows a pull from start and movement through release,
 * refresh, completion or error, to reset.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

/**
 * 刷新状态的控制.
 */

public interface RefreshTrigger {

    void onStart(boolean automatic, int FHH, int headerHeight);

    void onMove(boolean automatic, boolean fromTouch, int moveY);

    void onRelease();

    /**
     * 转换状态
     */
    void onRefresh();

    /**
     * @return 可以控制动画显示 , 后显示状态栏
     */
    long onComplete();

    long onError();

    void onReset();
}
