package com.chinamobile.fakit.common.util.h5;

/**
 * H5 页面回调：动作名和参数
 */
public interface H5Listener {
    void callback(String action, String params);
}
