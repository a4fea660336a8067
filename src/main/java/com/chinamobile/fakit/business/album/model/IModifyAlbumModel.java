package com.chinamobile.fakit.business.album.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteOrQuitPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;

import java.util.ArrayList;

/**
 * @desc : 修改相册数据接口
 */
public interface IModifyAlbumModel extends IBaseModel {

    //查询成员上限数
    void queryPhotoMemberCntLimit(FamilyCallback<QueryPhotoMemberCntLimitRsp> callback);

    //相册封面更新
    void modifyAlbumCover(String oldCoverName, String newCoverName, String coverId,
                          String oldCoverId, boolean isDefault, FamilyCallback<ModifyPhotoDirRsp> callback);

    //相册退订
    void exitAlbum(CommonAccountInfo commonAccountInfo, String actionType,
                   String photoID, ArrayList<CommonAccountInfo> memberAccountList,
                   FamilyCallback<DeleteOrQuitPhotoMemberRsp> callback);

    //相册删除
    void deleteAlbum(String familyID, String PSetId, FamilyCallback<DeleteCloudPhotoRsp> callback);

    /**
     * 更新备注
     * @param familyID
     * @param sign 备注
     */
    void modifyAlbumNickname(String familyID, String sign,FamilyCallback<ModifyPhotoMemberRsp> callback);


    /**
     * 重命名云相册相册
     * @param cloudId
     * @param photoName
     */
    void modifyCloudPhoto(String cloudId, String photoName, String photoSetId, FamilyCallback<ModifyCloudPhotoRsp> callback);
}
