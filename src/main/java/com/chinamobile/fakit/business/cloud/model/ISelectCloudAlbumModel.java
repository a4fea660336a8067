/*
 * Declares photo listing for a catalog and copying of contents. A copy goes either by catalog and
 * cloud ID, or from a source to a destination cloud with a name array alongside the IDs.
 */
package com.chinamobile.fakit.business.cloud.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

public interface ISelectCloudAlbumModel extends IBaseModel {

    void queryCloudPhoto(String catalogId, FamilyCallback<QueryCloudPhotoRsp> callback);

    public void copyContentsMCS(String catalogId, String cloudId, String[] contentId, FamilyCallback<CopyContentsMCSRsp>
            callback);

    public void copyContentsMCS(String srcCloudId, String dstCloudId, String[] contentIDList, String[] contentName,
                                FamilyCallback<CopyContentsMCSRsp> callback);
}
