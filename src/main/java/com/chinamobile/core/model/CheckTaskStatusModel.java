package com.chinamobile.core.model;

import android.content.Context;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.mcloud.mcsapi.psbo.response.TaskStatusRsq;

import retrofit2.Callback;

/**
 * 查询账号的任务状态（红点）
 */
public class CheckTaskStatusModel {

    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    public void checkTaskStatus(String account, Callback<TaskStatusRsq> callback) {
        FamilyAlbumCore.getInstance().getRepository().checkTaskStatus(account, callback);
    }
}
