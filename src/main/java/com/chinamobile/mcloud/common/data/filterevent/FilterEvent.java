package com.chinamobile.mcloud.common.data.filterevent;

/**
 * 筛选菜单的打开（1）与关闭（0）
 */
public class FilterEvent {

    public int state;

    public FilterEvent(int state) {
        this.state = state;
    }
}
