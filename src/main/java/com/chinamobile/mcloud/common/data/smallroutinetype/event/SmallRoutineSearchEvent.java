package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 搜索按钮点击，curPos 为当前页；无参构造时为 0
 */
public class SmallRoutineSearchEvent {

    public int curPos;

    public SmallRoutineSearchEvent() {
    }

    public SmallRoutineSearchEvent(int curPos) {
        this.curPos = curPos;
    }

    public Integer getCurPos() {
        return curPos;
    }
}
