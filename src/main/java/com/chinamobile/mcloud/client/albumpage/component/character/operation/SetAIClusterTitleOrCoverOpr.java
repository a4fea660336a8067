/*
 * Sends one request that sets or removes an album cover, or sets the title of a smart clustering
 * album. The caller builds the operation with a callback, then calls set. set copies all five
 * arguments into a new request, stores a new sender in the field and sends it at once, so
 * doRequest works only after set.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.opr.SetAIClusterTitleOrCover;
import com.huawei.mcs.cloud.album.character.opr.SetAIClusterTitleOrCoverReq;

/**
 * 设置和解除封面，智能聚类标题名称接口
 */

public class SetAIClusterTitleOrCoverOpr extends BaseFileOperation {
    /**
     * Holds the sender from the latest set call and is null before the first one.
     */
    private SetAIClusterTitleOrCover setAIClusterTitleOrCover;
    @Override
    public void doRequest() {
        setAIClusterTitleOrCover.send();
    }

    public SetAIClusterTitleOrCoverOpr(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    /**
     * 设置和解除封面，或设置智能聚类标题名称
     *
     * @param user         用户账号
     * @param oprType      操作类型
     * @param classID    相册ID
     * @param classIDTitle 相册标题
     * @param contentID   图片ID
     */
    public void set(String user, Integer oprType, String classID, String classIDTitle, String contentID) {
        // All five values are copied unchecked; oprType is an Integer passed through as is, so
        // null is not rejected here.
        SetAIClusterTitleOrCoverReq setAIClusterTitleOrCoverReq = new SetAIClusterTitleOrCoverReq();
        setAIClusterTitleOrCoverReq.account = user;
        setAIClusterTitleOrCoverReq.classID = classID;
        setAIClusterTitleOrCoverReq.oprType = oprType;
        setAIClusterTitleOrCoverReq.classIDTitle = classIDTitle;
        setAIClusterTitleOrCoverReq.contentID = contentID;
        // A new sender per call means repeated set calls share no request state.
        setAIClusterTitleOrCover = new SetAIClusterTitleOrCover("", this);
        setAIClusterTitleOrCover.input = setAIClusterTitleOrCoverReq;
        doRequest();
    }

}
