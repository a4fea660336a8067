package com.chinamobile.mcloud.client.view.guide.interfaces;

/**
 * 引导高亮显示第 index 个、以及全部关闭时的回调
 */
public interface OnLighterListener {
    void onShow(int index);

    void onDismiss();
}
