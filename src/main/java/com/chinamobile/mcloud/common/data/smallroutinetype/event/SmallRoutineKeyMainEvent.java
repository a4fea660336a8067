package com.chinamobile.mcloud.common.data.smallroutinetype.event;

import android.view.KeyEvent;

/**
 * 页面未处理的按键交回宿主页，uuid 与转发时相同
 */
public class SmallRoutineKeyMainEvent {

    private final String uuid;

    private final int curPos;

    private final KeyEvent event;

    public SmallRoutineKeyMainEvent(String uuid, int curPos, KeyEvent event) {
        this.uuid = uuid;
        this.curPos = curPos;
        this.event = event;
    }

    public String getUuid() {
        return uuid;
    }
}
