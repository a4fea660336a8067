/*
 * Wraps the family-relationship query behind the IBaseModel interface: callers check connectivity
 * with isNetWorkConnected, then call queryDiffRelation, whose result arrives only through the
 * supplied callback.
 */
package com.chinamobile.fakit.business.manage.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryDiffRelationReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;

public class MemberManagerModel implements IBaseModel {

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * Copies the account info and cloud ID out of familyCloud into a fresh request, logs it, and
     * passes the caller's callback straight to FamilyAlbumApi; familyCloud must be non-null
     * because it is dereferenced at once.
     */
    public void queryDiffRelation(FamilyCloud familyCloud, FamilyCallback<QueryDiffRelationRsp> callBack) {
        QueryDiffRelationReq req = new QueryDiffRelationReq();
        req.commonAccountInfo = familyCloud.getCommonAccountInfo();
        req.cloudID = familyCloud.getCloudID();
        TvLogger.d(req.toString());
        FamilyAlbumApi.queryDiffRelation(req, callBack);
    }
}
