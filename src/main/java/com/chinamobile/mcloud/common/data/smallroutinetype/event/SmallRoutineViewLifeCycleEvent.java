package com.chinamobile.mcloud.common.data.smallroutinetype.event;

import java.util.Map;

/**
 * 页面生命周期：curPos 页进入 cycleType 状态（0 显示，1 隐藏，2 销毁），extras 为附带参数
 */
public class SmallRoutineViewLifeCycleEvent {

    public int curPos;

    public int cycleType;

    public Map<String, Object> extras;

    public SmallRoutineViewLifeCycleEvent(int curPos, int cycleType) {
        this(curPos, cycleType, null);
    }

    public SmallRoutineViewLifeCycleEvent(int curPos, int cycleType, Map<String, Object> extras) {
        this.curPos = curPos;
        this.cycleType = cycleType;
        this.extras = extras;
    }

    public Integer getCurPos() {
        return curPos;
    }
}
