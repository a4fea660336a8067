package com.chinamobile.mcloud.client.start.tasks.launch;

import android.util.DisplayMetrics;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化全局变量：屏幕宽高
 */
public class InitVariableTask extends Task {
    @Override
    public void run() {
        DisplayMetrics dm = CCloudApplication.getContext().getResources().getDisplayMetrics();
        CCloudApplication.deviceWidth = dm.widthPixels;
        CCloudApplication.deviceHeight = dm.heightPixels;
    }
}
