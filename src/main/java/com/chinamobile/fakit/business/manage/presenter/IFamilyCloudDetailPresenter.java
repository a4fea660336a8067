package com.chinamobile.fakit.business.manage.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

/**
 * Operations on one family cloud: renaming, deleting or quitting it, hiding it on TV, querying and
 * removing members, and creating or checking its family photo album.
 */
public interface IFamilyCloudDetailPresenter {
    /**
     * 修改别名
     * @param cloudID
     * @param nickName
     */
    void modifyFamilyCloudNickName(String cloudID, String nickName);

    /**
     * 修改云名
     * @param cloudID
     * @param cloudName
     */
    void modifyFamilyCloudName(String cloudID, String cloudName);

    /**
     * 删除亲情云
     * @param cloudID
     */
    void deleteFamilyCloud(String cloudID);

    /**
     * 退出亲情云
     * @param cloudID
     */
    void quitFamilyCloud(String cloudID);

    /**
     * 查询关系
     * @param familyCloud
     */
    void queryDiffRelation(FamilyCloud familyCloud);

    /**
     * 显示/隐藏亲情云
     *
     * @param cloudId
     * @param accountInfo
     * @param hide
     */
    void hideFamilyCloudOnTv(String cloudId, CommonAccountInfo accountInfo, int hide);

    /**
     * 查询可选成员数量
     *
     * @param commonAccountInfo
     */
    void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo);

    /**
     * 用户信息获取
     */
    void getUserInfo();
    /**
     * 创建亲情相册
     */
    void createCloudPhoto(String cloudId);
    /**
     * 查询成员
     *
     * @param cloudId
     */
    void queryCloudMember(String cloudId, CommonAccountInfo accountInfo, int type, PageInfo pageInfo);

    /**
     * 删除成员
     *
     * @param cloudId
     */
    void deleteCloudMember(List<CommonAccountInfo> commonAccountInfoList,String cloudId);

    /**
     * 查询亲情相册信息
     *
     * @param cloudId
     */
    void checkCloudPhoto(String cloudId);
}
