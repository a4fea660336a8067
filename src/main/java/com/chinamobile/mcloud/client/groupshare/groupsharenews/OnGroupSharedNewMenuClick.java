/*
 * Defines the callback used by the latest-activity add button, plus its two type codes.
 * Shared-content taps send type 1 with a null file model.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.support.annotation.IntDef;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 群共享最新动态页点击监听
 *
 */

public interface OnGroupSharedNewMenuClick {

    /**
     * 分享内容
     */
    int SHARED_CONTENT_TYPE = 1;
    /**
     * 分享文件
     */
    int GROUP_SHARED_FILE_Type = 2;

    /**
     * @param type shareType 值
     *             对应：
     *             SHARED_CONTENT_TYPE = 1
     *             GROUP_SHARED_FILE_Type = 2
     * @param infoModel 分享文件类型操作时携带的文件数据
     */
    void onAddMenuClick(@TriggerEventType int type, CloudFileInfoModel infoModel);

    /**
     * SOURCE retention: lint checks the type argument against 1 and 2 at compile time, and nothing
     * is kept at runtime.
     */
    @IntDef(value = {
            SHARED_CONTENT_TYPE,
            GROUP_SHARED_FILE_Type,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface TriggerEventType {
    }
}
