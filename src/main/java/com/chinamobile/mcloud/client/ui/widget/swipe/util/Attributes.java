package com.chinamobile.mcloud.client.ui.widget.swipe.util;

/**
 * desc : {swipe的一些属性}
 */
public class Attributes {
    /**
     * {展开时,当前item的模式}
     * 同一时间只能打开一个 or 可以同时打开多个
     */
    public enum Mode {
        Single, Multiple
    }
}
