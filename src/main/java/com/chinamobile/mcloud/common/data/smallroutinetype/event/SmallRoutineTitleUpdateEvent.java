package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 更新标题：名称与成员数
 */
public class SmallRoutineTitleUpdateEvent {

    public String title;

    public int count;

    public SmallRoutineTitleUpdateEvent(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
