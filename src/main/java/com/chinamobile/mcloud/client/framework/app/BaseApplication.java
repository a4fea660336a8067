package com.chinamobile.mcloud.client.framework.app;

import android.app.Application;
import android.content.Context;

import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;

/**
 * 应用基类：保存应用实例，并在首次使用时创建 Logic 注册中心
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;

    private BaseLogicBuilder mLogicBuilder;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public BaseApplication() {
        sInstance = this;
    }

    /**
     * 应用初始化，由子类实现
     */
    public abstract void init();

    /**
     * 创建本应用的 Logic 注册中心
     */
    protected abstract BaseLogicBuilder createLogicBuilder(Context context);

    public synchronized BaseLogicBuilder getLogicBuilder() {
        if (mLogicBuilder == null) {
            mLogicBuilder = createLogicBuilder(getApplicationContext());
        }
        return mLogicBuilder;
    }
}
