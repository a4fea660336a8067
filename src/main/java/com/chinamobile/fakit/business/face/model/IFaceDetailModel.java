/*
 * Contract for the face-detail data layer: a network check inherited from IBaseModel plus one
 * asynchronous query for a page of AI category content, answered through a Retrofit callback.
 */
package com.chinamobile.fakit.business.face.model;

import com.chinamobile.core.bean.json.response.QueryAIClassContentRsp;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import retrofit2.Callback;

public interface IFaceDetailModel extends IBaseModel{
    /**
     * 查询AI分类类容
     *
     * @param classID
     * @param cloudID
     * @param pageInfo
     */
    void queryAIClassContent(String classID, String cloudID, PageInfo pageInfo, Callback<QueryAIClassContentRsp> callback);


}
