/*
 * Actions the personal-center screen asks of its presenter: change profile info, upload a file,
 * check a task's status, and load user info and membership benefits. All return void, and results
 * come back later.
 */
package com.chinamobile.fakit.business.personal.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;

/**
 * Description:<br> 个人中心Presenter接口
 */
public interface IPersonalCenterPresenter {
    void setUserInfo(SetUserInfoReq imageTaskReq);

    void getUploadFile(String fileName, long fileSize, long fileDate, String hash, String photoType, String id, String filePath, String thumbnailURL, String localPath);

    void checkTaskStatus(String taskId);

    /**
     * 获取用户信息
     *
     * @param req
     */
    void getUserInfo(GetUserInfoReq req);

    void getVipInfo();
}
