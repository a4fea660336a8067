package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 传输列表按钮点击，curPos 为当前页；无参构造时为 0
 */
public class SmallRoutineTransferListEvent {

    public int curPos;

    public SmallRoutineTransferListEvent() {
    }

    public SmallRoutineTransferListEvent(int curPos) {
        this.curPos = curPos;
    }

    public Integer getCurPos() {
        return curPos;
    }
}
