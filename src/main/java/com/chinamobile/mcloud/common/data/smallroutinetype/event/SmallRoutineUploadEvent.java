package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 上传按钮点击，curPos 为当前页；无参构造时为 0
 */
public class SmallRoutineUploadEvent {

    public int curPos;

    public SmallRoutineUploadEvent() {
    }

    public SmallRoutineUploadEvent(int curPos) {
        this.curPos = curPos;
    }

    public Integer getCurPos() {
        return curPos;
    }
}
