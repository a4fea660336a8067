package com.chinamobile.mcloud.client.view.refreshlayout.constant;

/**
 * 头部/底部随拖动的变化方式：Translate 为随内容一起平移
 */
public enum SpinnerStyle {
    Translate
}
