/*
 * The contract FamilyAlbumPresenter fulfils: a paged member query, album checking and creation,
 * and actions for upload, camera and more. In that implementation, checkCloudPhoto falls back to
 * createCloudPhoto.
 */
package com.chinamobile.fakit.business.family.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public interface IFamilyAlbumPresenter {
    void queryCloudMember(String cloudId, CommonAccountInfo mainInvite,
                          int queryAllMember, PageInfo pageInfo);
    void toUpload();
    void createCloudPhoto(String cloudId);
    void checkCloudPhoto(String cloudId);
    void toMore();
    void toCamera();

}
