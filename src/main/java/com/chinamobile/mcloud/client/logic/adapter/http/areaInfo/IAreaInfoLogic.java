/*
 * Logic contract for requesting area information with a caller-supplied Android context.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.areaInfo;

import android.content.Context;

import com.chinamobile.mcloud.client.framework.logic.ILogic;

public interface IAreaInfoLogic extends ILogic {
    void getAreaInfo(Context context);
}
