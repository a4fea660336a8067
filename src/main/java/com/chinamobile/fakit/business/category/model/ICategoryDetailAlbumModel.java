/*
 * Contract for fetching one page of a things class's content in a cloud album, ordered by
 * sortType. The result is delivered through a FamilyCallback.
 */
package com.chinamobile.fakit.business.category.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsContentRsp;

public interface ICategoryDetailAlbumModel extends IBaseModel {
    void queryThingsContent(String cloudID, String classId, int pageNo, int sortType
            , FamilyCallback<QueryThingsContentRsp> callback);
}
