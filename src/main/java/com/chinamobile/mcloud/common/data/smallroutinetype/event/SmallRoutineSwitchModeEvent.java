package com.chinamobile.mcloud.common.data.smallroutinetype.event;

/**
 * 切换显示模式：0 显示标题栏与底栏，其他值隐藏
 */
public class SmallRoutineSwitchModeEvent {

    private final int showMode;

    public SmallRoutineSwitchModeEvent(int showMode) {
        this.showMode = showMode;
    }

    public int getShowMode() {
        return showMode;
    }
}
