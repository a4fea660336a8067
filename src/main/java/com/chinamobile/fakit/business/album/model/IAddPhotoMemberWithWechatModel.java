/*
 * Declares the model contract for inviting album members through WeChat. It covers fetching an
 * invitation link for a cloud ID and submitting a WeChat info string, and each call reports back
 * asynchronously through a typed FamilyCallback.
 */
package com.chinamobile.fakit.business.album.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddPhotoMemberWithWechatRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

/**
 * @desc : 账号添加成员数据接口
 */
public interface IAddPhotoMemberWithWechatModel extends IBaseModel {

    void getInviteLink(String cloudId, FamilyCallback<WechatInvitationRsp> callback);

    /**
     * 添加成员
     *
     * @param strWechatInfo
     */
    void addPhotoMemberWithWechat(String strWechatInfo, FamilyCallback<AddPhotoMemberWithWechatRsp> callback);
}
