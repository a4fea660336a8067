package com.chinamobile.mcloud.client.ui.store.bottombar.interfaces;

/**
 * 将底部栏操作独立出来，代表一个具体的action。
 */
public interface IBottomAction {
    /**
     * 实现Action接口去完成具体操作。
     */
    void handle();
}
