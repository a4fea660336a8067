/*
 * Contract for querying a classification's content, one page at a time within a given cloud, with
 * results delivered through a plain Retrofit Callback.
 */
package com.chinamobile.fakit.business.image.model;

import com.chinamobile.core.bean.json.response.QueryAIClassContentRsp;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import retrofit2.Callback;

public interface ISelectCoverModel extends IBaseModel {
    void queryAIClassContent(String classifyCode, String VCloudId, PageInfo pageInfo, Callback<QueryAIClassContentRsp> callback);
}
