/*
 * Declares the two requests behind album selection: paging the photo-directory list, and copying
 * content IDs into a destination cloud and path.
 */
package com.chinamobile.fakit.business.album.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoDirRsp;

public interface ISelectAlbumModel extends IBaseModel {

    void queryPhotoDir(int pageNum, FamilyCallback<QueryPhotoDirRsp> callback);

    void copyContentsMCS(String destCloudID, String destPath, String[] contentArr,
                         FamilyCallback<CopyContentsMCSRsp> callback);
}
