package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 切换到指定标签页
 */
public class SmallRoutineChangeTabEvent {

    public int curTab;
}
