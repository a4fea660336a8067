/*
 * Declares the family-cloud entry operations: creating a cloud by name, listing clouds by page
 * with an optional cloud type, querying content and movie paths, and checking the token against a
 * Context. Results arrive through FamilyCallbacks typed on each response, except for checkToken,
 * which returns nothing.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public interface IFamilyCloudModel extends IBaseModel {

    void createFamilyCloud(String name, FamilyCallback<CreateFamilyCloudRsp> callback);

	void queryContentList(FamilyCallback<QueryContentListRsp> callback);

	void queryFamilyCloud(PageInfo pageInfo, FamilyCallback<QueryFamilyCloudRsp> callback);

	void queryFamilyCloud(String cloudType, PageInfo pageInfo, FamilyCallback<QueryFamilyCloudRsp> callback);

    void queryMoviePath(FamilyCallback<QueryContentListRsp> callback);

    void checkToken(Context context);

}
