/*
 * Callbacks shared by message screens for inviting family members: the member query, the
 * member-count limit, adding members by phone number, the share-link result, and showing or hiding
 * a loading indicator.
 */
package com.chinamobile.fakit.business.message.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;

public interface IMessageCommonView extends IBaseView {

    public void queryCloudMemberSuccess(QueryCloudMemberRsp rsp);

    public void queryPhotoMemberCntLimit(int limitNum);

    public void addCloudMemberSuccess();

    public void addPhotoMemberWithWechatSuccess(String url, String shareId);

    public void addPhotoMemberWithWechatFailed();

    public void showLoadView(String tilte);

    public void hideLoadView();
}
