/*
 * Fetches the content of one classification: queryAIClassContent fills a QueryAIClassContentReq
 * with the current account, the class code, the cloud ID and the caller's PageInfo, fixes the sort
 * settings, logs the request and passes it to FamilyAlbumApi with the caller's Retrofit callback.
 * isNetWorkConnected simply wraps NetworkUtil.
 */
package com.chinamobile.fakit.business.image.model;

import android.content.Context;

import com.chinamobile.core.bean.json.request.QueryAIClassContentReq;
import com.chinamobile.core.bean.json.response.QueryAIClassContentRsp;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import retrofit2.Callback;

public class SelectCoverModel implements ISelectCoverModel {
	@Override
	public boolean isNetWorkConnected(Context mActivity) {
		return NetworkUtil.isNetWorkConnected(mActivity);
	}

	@Override
	public void queryAIClassContent(String classCode, final String VCloudID, PageInfo pageInfo,
			Callback<QueryAIClassContentRsp> callback) {
		QueryAIClassContentReq queryAIClassContentReq = new QueryAIClassContentReq();
		queryAIClassContentReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		queryAIClassContentReq.setClassID(classCode);
		queryAIClassContentReq.setPageInfo(pageInfo);
		queryAIClassContentReq.setCloudID(VCloudID);
		// Sorting is not under the caller's control: type 0 and direction 1 are set on every
		// query, while paging is whatever the caller's PageInfo holds.
		queryAIClassContentReq.setSortType(0);
		queryAIClassContentReq.setSortDirection(1);
		TvLogger.d(queryAIClassContentReq);
		TvLogger.d("QueryAIClassContentReq " + queryAIClassContentReq.toString());
		FamilyAlbumApi.queryAIClassContent(queryAIClassContentReq, callback);
	}
}
