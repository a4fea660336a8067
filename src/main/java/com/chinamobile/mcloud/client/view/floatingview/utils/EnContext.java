package com.chinamobile.mcloud.client.view.floatingview.utils;

import android.app.Application;

import com.chinamobile.mcloud.client.CCloudApplication;

/**
 * 浮标用的应用级 Context
 */
public class EnContext {

    private EnContext() {
    }

    public static Application get() {
        return (Application) CCloudApplication.getContext().getApplicationContext();
    }
}
