/*
 * Declares the callbacks for an album settings screen: edit, delete, exit and rename results, an
 * edit-permission signal, loading and no-network display, and member list, member limit and member
 * removal results.
 */
package com.chinamobile.fakit.business.cloud.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;

import java.util.List;

public interface IModifyFamilyCloudView extends IBaseView {
    void modifyFamilyCloudSuccess();

    void deleteFamilySuccess();

    void exitFamilySuccess();

    //相册名称修改成功
    void modifyFamilyCloudNickNameSuccess();

    /**
     * 具备编辑权限
     */
    public void showFamilyDelete();

    void showLoadView(String message);

    void hideLoadView();

    void showNotNetView();

    void queryCloudMemberSuccess(QueryCloudMemberRsp data);

    /**
     * Receives only the member count limit, as an int.
     */
    void queryPhotoMemberCntLimit(int memberCntLimit);

    void deletePhotoMember(List<CommonAccountInfo> commonAccountInfos);
}
