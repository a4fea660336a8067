package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 更多按钮点击，curPos 为当前页；无参构造时为 0
 */
public class SmallRoutineMoreEvent {

    public int curPos;

    public SmallRoutineMoreEvent() {
    }

    public SmallRoutineMoreEvent(int curPos) {
        this.curPos = curPos;
    }

    public Integer getCurPos() {
        return curPos;
    }
}
