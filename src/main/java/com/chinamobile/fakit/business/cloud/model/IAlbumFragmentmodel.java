/*
 * Declares cloud photo queries for one cloud, either paged through PageInfo or ordered by a sort
 * type, with results delivered to a FamilyCallback.
 */
package com.chinamobile.fakit.business.cloud.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

public interface IAlbumFragmentmodel extends IBaseModel {

    void queryCloudPhoto(String cloudId, PageInfo pageInfo, FamilyCallback<QueryCloudPhotoRsp> callback);

    void queryCloudPhoto(String cloudId, int sortType, FamilyCallback<QueryCloudPhotoRsp> callback);
}
