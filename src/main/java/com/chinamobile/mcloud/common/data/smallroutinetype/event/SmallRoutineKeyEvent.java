package com.chinamobile.mcloud.common.data.smallroutinetype.event;

import android.view.KeyEvent;

/**
 * 宿主页转发给当前页的按键；页面未处理时以同一 uuid 回复 SmallRoutineKeyMainEvent
 */
public class SmallRoutineKeyEvent {

    private final String uuid;

    private final int curPos;

    private final KeyEvent event;

    public SmallRoutineKeyEvent(String uuid, int curPos, KeyEvent event) {
        this.uuid = uuid;
        this.curPos = curPos;
        this.event = event;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getCurPos() {
        return curPos;
    }

    public KeyEvent getEvent() {
        return event;
    }
}
