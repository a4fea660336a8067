/*
 * Builds request objects for the family album service and hands them to FamilyAlbumApi together
 * with the caller's callback, so results arrive asynchronously rather than as return values. Each
 * request is stamped with the current account info from UserInfoHelper. The class also wraps the
 * connectivity check that the presenter runs before each request.
 */
package com.chinamobile.fakit.business.template.createMovie.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UpdateContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;

import retrofit2.Callback;

public class CreateMovieModel {
	/**
	 * Fills a watch-URL request from the given content ID, path and cloud ID, plus fixed cloud
	 * type, catalog type and tree-info switch values, then sends it through the V2 endpoint; the
	 * response reaches only the callback.
	 */
	public void getFileWatchURL(String contentID, String path, String cloudID, FamilyCallback<GetFileWatchURLRsp> callback ){
		GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
		getFileWatchURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		getFileWatchURLReq.setContentID(contentID);
		getFileWatchURLReq.setPath(path);
		getFileWatchURLReq.setCloudID(cloudID);
		getFileWatchURLReq.setCloudType(1);
		getFileWatchURLReq.setCatalogType(5);
		getFileWatchURLReq.setTreeInfoSwitch("0");
		FamilyAlbumApi.getFileWatchURLV2(getFileWatchURLReq, callback);
	}

	public boolean isNetWorkConnected(Context context){
		return NetworkUtil.isNetWorkConnected(context);
	}
	/**
	 *
	 * @function 修改文件名称
	 * @param cloudID
	 * @param contentID
	 * @param contentName
	 * @param path
	 */
	public  void modifyFileName(String cloudID , String contentID , String contentName , String path , Callback<ModifyContentInfoRsp> callback){
		// Unlike the watch-URL request, cloud type and catalog type are set here as strings, and
		// the request is logged before it is sent.
		UpdateContentInfoReq updateContentInfoReq=new UpdateContentInfoReq();
		updateContentInfoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		updateContentInfoReq.setCloudType("1");
		updateContentInfoReq.setCatalogType("5");
		updateContentInfoReq.setCloudID(cloudID);
		updateContentInfoReq.setContentID(contentID);
		updateContentInfoReq.setContentName(contentName);
		updateContentInfoReq.setPath(path);
		TvLogger.d("UpdateContentInfoReq: " + updateContentInfoReq.toString());
		FamilyAlbumApi.updateContentInfo(updateContentInfoReq , callback);
	}
}
