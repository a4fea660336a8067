/*
 * Declares the callbacks a family cloud detail screen receives from its presenter. They cover
 * loading and no-network display, modifying, renaming, switching, exiting or deleting a family
 * cloud, member and album queries, hiding on TV, member-change sync and member deletion. Some
 * failure callbacks carry details, such as whether the family was deleted, or a bound flag with a
 * message.
 */
package com.chinamobile.fakit.business.manage.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;

import java.util.List;

public interface IFamilyCloudDetailView extends IBaseView {
    void showLoadView(String text);

    void hideLoadView();

    void showNotNetView();

    void modifyFamilyCloudSuccess();

    void modifyFamilyCloudNickNameSuccess();

    void switchFamilyCloudSuccess();

    void switchFamilyCloudFail();

    void exitFamilySuccess();

    void deleteFamilySuccess();

    void queryCloudMemberSuccess(QueryCloudMemberRsp result);

    /**
     * Receives the member limit, the same callback IFamilyMemberManageView uses to gate invites.
     */
    void queryPhotoMemberCntLimit(int memberLimit);

    void showFamilyDelete();

    void checkCloudPhotoSuc(QueryCloudPhotoRsp result);

    void createCloudPhotoSuccess();

    void createCloudPhotoFail(boolean isFamilyDelete);

    void hideFamilyCloudOnTvSuccess();

    void hideFamilyCloudOnTvFailed(boolean hasBound, String msg);

    void queryDiffRelationSuccess(QueryDiffRelationRsp response);

    void queryDiffRelationFail();

    void deletePhotoMember(List<CommonAccountInfo> deleteList);
}
