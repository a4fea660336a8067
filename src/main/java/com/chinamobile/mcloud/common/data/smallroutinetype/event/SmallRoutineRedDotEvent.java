package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 刷新传输数红点：count 为传输中的数量，from 为来源页
 */
public class SmallRoutineRedDotEvent {

    private final String count;

    private final int from;

    public SmallRoutineRedDotEvent(String count, int from) {
        this.count = count;
        this.from = from;
    }

    public String getCount() {
        return count;
    }
}
