/*
 * Declares family cloud administration: renaming, deleting and quitting a cloud, listing, adding
 * and removing members, setting the member nickname, hiding a cloud on TV and querying the
 * member-count limit. Each operation reports through a FamilyCallback typed on its response.
 * ModifyFamilyCloudModel implements each one by building a request and passing it to
 * FamilyAlbumApi.
 */
package com.chinamobile.fakit.business.cloud.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.HideFamilyCloudOnTVRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QuitFamilyCloudRsp;

import java.util.List;

public interface IModifyFamilyCloudModel extends IBaseModel {

    public void modifyFamilyCloud(String cloudId, String cloudName, FamilyCallback<ModifyFamilyCloudRsp> callback);

    public void deleteFamilyCloud(String cloudId, FamilyCallback<DeleteFamilyCloudRsp> callback);

    /**
     * lastQueryID is sent as the request's filter value, while paging comes from pageInfo.
     */
    public void queryCloudMember(String cloudId, CommonAccountInfo commonAccountInfo, int
                                 lastQueryID, PageInfo pageInfo, FamilyCallback<QueryCloudMemberRsp> callback);

    public void addFamilyCloudMember(List<String> phoneList, String cloudId, FamilyCallback<AddCloudMemberRsp> callback);

    /**
     * The phone-list form sends nothing when the list is null or empty or cloudId is null, so its
     * callback is never called for those inputs. The account-list overload sends its input without
     * checks.
     */
    public void deleteCloudMember(List<String> phoneList, String cloudId, FamilyCallback<DeleteCloudMemberRsp> callback);

    public void modifyFamilyCloudNickName(String cloudId, String cloudNickName, FamilyCallback<ModifyCloudMemberRsp> callback);

    public void quitFamilyCloud(String cloudId, FamilyCallback<QuitFamilyCloudRsp> callback);

    public void deleteCloudMember(String cloudId, List<CommonAccountInfo> commonAccountInfo, FamilyCallback<DeleteCloudMemberRsp> callback);

    /**
     * Uses the passed account rather than the cached one, and passes hiddenOnTV through as given.
     */
    public void hideFamilyCloudIOnTv(String cloudId, CommonAccountInfo commonAccountInfo, int hiddenOnTV, FamilyCallback<HideFamilyCloudOnTVRsp> callback);

    public void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo, FamilyCallback<QueryPhotoMemberCntLimitRsp> callback);

}
