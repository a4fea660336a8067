package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 添加面板的一项被点击：from 为来源页（1 相册页，2 影集页），type 为项的编号
 */
public class SmallRoutinePanelClickEvent {

    public int from;

    public int type;

    public SmallRoutinePanelClickEvent(int from, int type) {
        this.from = from;
        this.type = type;
    }
}
