/*
 * Turns picture-screen actions into family-album service calls: each public method fills a fresh
 * request object from its arguments plus fixed values, then passes it to the matching
 * FamilyAlbumApi method with the caller's callback unchanged. The class keeps no fields, so calls
 * are independent of one another and may come in any order. Every request except contentReview's
 * is stamped with UserInfoHelper.getCommonAccountInfo(), read at the moment of the call.
 * getDownloadFileUrl also dereferences FamilyCloudCache.getFamilyCloud(), which must therefore
 * return non-null whenever it runs.
 */
package com.chinamobile.fakit.business.image.model;

import android.content.Context;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CommentPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ContentReviewReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileDownloadReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCommentDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCommentSummaryReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryVoteDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryVoteSummaryReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UpdateContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.VotePhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommentPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentReviewRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VotePhotoRsp;

import java.util.List;

import retrofit2.Callback;

public class CheckPictureModel implements ICheckPictureModel {
	@Override
	public void queryStarCount(List<String> contentIds, com.chinamobile.fakit.netapi.FamilyCallback<QueryVoteSummaryRsp> callback) {
		// The whole ID list goes into one request, so a batch of pictures costs a single call; no
		// null or empty-list check is made here.
		QueryVoteSummaryReq req = new QueryVoteSummaryReq();
		req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		req.setContentIDs(contentIds);
		FamilyAlbumApi.queryVoteSummary(req, callback);
	}

	@Override
	public void queryCommentsCount(List<String> contentIds, com.chinamobile.fakit.netapi.FamilyCallback<QueryCommentSummaryRsp> callback) {
		// Same batching as queryStarCount, but the request goes to the comment summary endpoint.
		QueryCommentSummaryReq req = new QueryCommentSummaryReq();
		req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		req.setContentIDs(contentIds);
		FamilyAlbumApi.queryCommentSummary(req, callback);
	}

	@Override
	public void deletePicture(String cloudId, int catalogType, List<String> catalogIdList,
			List<String> contentIdList, List<String> fileIdList, String catalogName,
			FamilyCallback<DeleteContentsRsp> callback) {
		// cloudId, contentIdList, catalogType and catalogName fill the request, with catalogName
		// sent as the path; cloud type is fixed at 1, the value used by every cloud type this
		// class sends.
		DeleteContentsReq deleteCommentReq = new DeleteContentsReq();
		deleteCommentReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		deleteCommentReq.setCloudID(cloudId);
		deleteCommentReq.setCloudType(1);
		deleteCommentReq.setContentIDList(contentIdList);
		deleteCommentReq.setCatalogType(catalogType);
		deleteCommentReq.setPath(catalogName);
		// The request is logged before sending, so its toString output reaches the debug log even
		// if the call then fails.
		TvLogger.d("DeleteContentsReq: " + deleteCommentReq.toString());
		FamilyAlbumApi.deleteContents(deleteCommentReq, callback);
	}

	@Override
	public void getFileDownloadUrl(String contentId, String contentName, CommonAccountInfo commonAccountInfo,
	                               String cloudId, int catalogType,
	                               FamilyCallback<GetFileDownloadRsp> callback) {
		// contentName is sent as the request path, and cloudId together with the fixed cloud type
		// 1 selects the cloud.
		GetFileDownloadReq fileDownloadReq = new GetFileDownloadReq();
		fileDownloadReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		fileDownloadReq.setContentID(contentId);
		fileDownloadReq.setPath(contentName);
		fileDownloadReq.setCloudID(cloudId);
		fileDownloadReq.setCloudType(1);
		fileDownloadReq.setCatalogType(catalogType);
		FamilyAlbumApi.getFileDownLoadURL(fileDownloadReq, callback);
	}

	@Override
	public void getDownloadFileUrl(String contentID, CommonAccountInfo commonAccountInfo,
	                               String catalogId,
	                               int catalogType, long fileVersion, String cloudId,
	                               String contentPath,
	                               int objectType, FamilyCallback<GetDownloadFileURLRsp> callback) {
		// Two accounts go out: the current user's from UserInfoHelper as the common account, and
		// the caller's commonAccountInfo as the member account.
		GetDownloadFileURLReq req = new GetDownloadFileURLReq();
		req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		req.setCommonMemberAccountInfo(commonAccountInfo);
		req.setContentID(contentID);
		req.setEntryShareCatalogID("");
		// catalogType is sent as the operation, cloudId as the path and objectType as the catalog
		// type.
		req.setOperation(catalogType);
		req.setFileVersion(-1);
		req.setPath(cloudId);
		req.setCatalogType(objectType);
		req.setAppName("ph5");
		req.setInline(0);
		// The cloud ID is read from FamilyCloudCache, not taken from the arguments, so the request
		// targets whichever family cloud is cached at call time.
		req.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
		req.setCloudType(1);
		FamilyAlbumApi.getDownloadFileUrl(req, callback);
	}

	@Override
	public void modifyAlbumCover(String contentName, String cloudId, String contentId, String cloudID,
			boolean isDefaultCover, FamilyCallback<ModifyPhotoDirRsp> callback) {
		// contentId is sent as the album's catalog ID and contentName as its name; the path is
		// always Address.ALBUM_PATH, and catalog type and manual-rename flag are both 0.
		ModifyPhotoDirReq modifyPhotoDirReq = new ModifyPhotoDirReq();
		modifyPhotoDirReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		modifyPhotoDirReq.setCatalogID(contentId);
		modifyPhotoDirReq.setCatalogName(contentName);
		modifyPhotoDirReq.setCatalogType(0);
		modifyPhotoDirReq.setManualRename(0);
		modifyPhotoDirReq.setPath(Address.ALBUM_PATH);
		// The parameter cloudId supplies the cover URL and cloudID supplies the cover ID; both are
		// Strings whose names differ only in letter case, so the compiler won't catch them being
		// swapped at a call site.
		modifyPhotoDirReq.setPhotoCoverURL(cloudId);
		modifyPhotoDirReq.setPhotoCoverID(cloudID);
		modifyPhotoDirReq.setDefaultPhotoCover(isDefaultCover);
		TvLogger.d("ModifyPhotoDirReq: " + modifyPhotoDirReq.toString());
		FamilyAlbumApi.modifyPhotoDir(modifyPhotoDirReq, callback);
	}

	@Override
	public void queryVoteDetail(String contentId, String extInfo, int pageNo, String isBasedOnAccount,
	                            FamilyCallback<QueryVoteDetailRsp> callback) {
		// Each request asks for a page of 10 votes, and isBasedOnAccount is forwarded as the
		// string it is.
		QueryVoteDetailReq detailReq = new QueryVoteDetailReq();
		detailReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		detailReq.setContentID(contentId);
		detailReq.setPageSize(10);
		detailReq.setIsBasedOnAccount(isBasedOnAccount);
		FamilyAlbumApi.queryVoteDetail(detailReq, callback);
	}

	@Override
	public void modifyContentInfo(String mOutLinkID, String mParentCatalogID, String contentName, String desc,
	                              FamilyCallback<ModifyContentInfoRsp> callback) {
		// An empty tag array is sent on every update.
		String[] strings = new String[0];
		ModifyContentInfoReq m = new ModifyContentInfoReq();
		m.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		// Values are taken by position: the first argument becomes the content ID, the second the
		// content name, the third the description and the fourth the path.
		m.setContentID(mOutLinkID);
		m.setContentName(mParentCatalogID);
		m.setDesc(contentName);
		m.setPath(desc);
		m.setTagList(strings);
		TvLogger.d("ModifyContentInfoReq: " + m.toString());
		FamilyAlbumApi.modifyContentInfo(m, callback);
	}

	@Override
	public void starPicture(String contentId, String targetOutLinkID,  String extInfo,
	                        FamilyCallback<VotePhotoRsp> callback) {
		// contentId is sent as the content ID, targetOutLinkID as the photo ID and extInfo as the
		// action ID.
		VotePhotoReq starReq = new VotePhotoReq();
		starReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		starReq.setContentID(contentId);
		starReq.setPhotoID(targetOutLinkID);
		starReq.setActionID(extInfo);
		FamilyAlbumApi.votePhoto(starReq, callback);
	}

	@Override
	public void deleteComment(String contentId, String photoId, String commentId,
			String isBasedOnAccount, String mOutLinkID, FamilyCallback<CommentPhotoRsp> callback) {
		// Builds the same CommentPhotoReq as commentPicture, field for field: commentId as the
		// action ID, isBasedOnAccount as the comment text and mOutLinkID as the comment ID; any
		// difference between deleting and commenting comes only from the values passed.
		CommentPhotoReq req = new CommentPhotoReq();
		req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		req.setContentID(contentId);
		req.setPhotoID(photoId);
		req.setActionID(commentId);
		req.setComment(isBasedOnAccount);
		req.setCommentID(mOutLinkID);
		FamilyAlbumApi.commentPhoto(req, callback);
	}

	@Override
	public void commentPicture(String contentId, String photoId,  String commentId,
	                           String isBasedOnAccount, String mOutLinkID, FamilyCallback<CommentPhotoRsp> callback) {
		// Positional mapping: photoId goes to the photo ID, the third argument to the action ID,
		// the fourth to the comment text and the fifth to the comment ID.
		CommentPhotoReq req = new CommentPhotoReq();
		req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		req.setContentID(contentId);
		req.setPhotoID(photoId);
		req.setActionID(commentId);
		req.setComment(isBasedOnAccount);
		req.setCommentID(mOutLinkID);
		FamilyAlbumApi.commentPhoto(req, callback);
	}

	/**
	 * Cuts a path at its last '/', so "a/b/c.mp4" gives "a/b". With no '/', lastIndexOf returns -1
	 * and substring(0, -1) throws StringIndexOutOfBoundsException; a null path throws
	 * NullPointerException.
	 */
	private String getRootPathFromCloudMoviePath(String filePathFromCloud){
		int endIndex = filePathFromCloud.lastIndexOf("/");
		String rootPath = filePathFromCloud.substring(0,endIndex);
		return rootPath;
	}

	@Override
	public void queryCommentDetail(String contentId, String extInfo, long objectId, int pageSize,
	                               String isBasedOnAccount, FamilyCallback<QueryCommentDetailRsp> callback) {
		// objectId and pageSize travel inside a PageInfo rather than as top-level request fields.
		QueryCommentDetailReq detailReq = new QueryCommentDetailReq();
		detailReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		detailReq.setContentID(contentId);
		PageInfo pageInfo = new PageInfo();
		pageInfo.setObjectID(objectId);
		pageInfo.setPageSize(pageSize);
		detailReq.setPageInfo(pageInfo);
		detailReq.setIsBasedOnAccount(isBasedOnAccount);
		FamilyAlbumApi.queryCommentDetail(detailReq, callback);
	}

	public void modifyFileName(final String objectId, final String fileId, final String fileName,
			final String filePath, Callback<ModifyContentInfoRsp> callback) {
		UpdateContentInfoReq req = new UpdateContentInfoReq();
		req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		req.setCloudType("1");
		req.setCatalogType("5");
		req.setCloudID(objectId);
		req.setContentID(fileId);
		req.setContentName(fileName);
		req.setPath(filePath);
		TvLogger.d("ModifyContentInfoReq: " + req.toString());
		FamilyAlbumApi.updateContentInfo(req, callback);
	}

	public CustomEditTextDialog handleModifyName(Context mContext, boolean isAlbum, CloudContent mCloudContent, String contentName) {
		return null;
	}

	@Override
	public void getFileWatchURL(String cloudId, String filePath, String contentId, int catalogType,
	                            com.chinamobile.fakit.netapi.FamilyCallback<GetFileWatchURLRsp> callback) {
		// Sets the same cloud fields as getFileDownloadUrl (cloud ID, cloud type 1, catalog type),
		// but sends filePath as the path, sets the tree-info switch to "1" and calls the V2
		// watch-URL endpoint.
		GetFileWatchURLReq req = new GetFileWatchURLReq();
		req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
		req.setContentID(contentId);
		req.setPath(filePath);
		req.setCloudID(cloudId);
		req.setCloudType(1);
		req.setCatalogType(catalogType);
		req.setTreeInfoSwitch("1");
		FamilyAlbumApi.getFileWatchURLV2(req, callback);
	}

	/**
	 * Delegates to NetworkUtil; no method in this class checks connectivity itself, so callers
	 * have to check before they issue a request.
	 */
	@Override public boolean isNetWorkConnected(Context mContext) {
		return NetworkUtil.isNetWorkConnected(mContext);
	}

	@Override public void contentReview(String content, FamilyCallback<ContentReviewRsp> callback) {
		// The only request in this class built without account info: it carries just the text to
		// review.
		ContentReviewReq req = new ContentReviewReq();
		req.setContent(content);
		TvLogger.d("ContentReviewReq: " + req.toString());
		FamilyAlbumApi.contentReview(req, callback);
	}
}
