package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 标题点击，curPos 为当前页；无参构造时为 0
 */
public class SmallRoutineTitleClickEvent {

    public int curPos;

    public SmallRoutineTitleClickEvent() {
    }

    public SmallRoutineTitleClickEvent(int curPos) {
        this.curPos = curPos;
    }

    public Integer getCurPos() {
        return curPos;
    }
}
