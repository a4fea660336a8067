package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 添加面板弹出
 */
public class SmallRoutinePanelEvent {
}
