/*
 * Callbacks through which the picture screen's presenter reports the results of comment, vote,
 * delete, download, description and review requests; many of them pass the server response object
 * straight through.
 */
package com.chinamobile.fakit.business.image.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommentPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCommentSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryVoteSummaryRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VotePhotoRsp;

public interface ICheckPictureView extends IBaseView {
	public void exitAlbum();

	/** 显示加载动画 */
	public void showLoadView(String loadMes);

	/** 隐藏加载动画 */
	public void hideLoadingView();

	/** 无网络 */
	public void showNotNetView();

	/** 评论成功 */
	public void commentSuccess(CommentPhotoRsp response);

	/** 评论数量获取成功 */
	public void getCommentsCountSuccess(QueryCommentSummaryRsp response);

	/** 评论详情获取成功 */
	public void getCommentDetailSuccess(QueryCommentDetailRsp response);

	/** 评论详情获取失败 */
	public void getCommentDetailFail();

	/** 点赞成功 */
	public void StarSuccess(VotePhotoRsp response);


	/** 点赞失败 */
	public void Starfailed();

	/** 点赞数量获取成功 */
	public void getStarCountSuccess(QueryVoteSummaryRsp response);

	/** 点赞详情获取成功 */
	public void getStarDetailSuccese(QueryVoteDetailRsp response);

	/** 删除照片成功 */
	public void deletePictureSuccess(DeleteContentsRsp response);

	/** 删除评论成功 */
	public void deleteCommentSuccess(CommentPhotoRsp response);
	
	/** 获取下载任务信息 */
	public void getDownLoadFileUrlSuccess(String photoID,String desc, GetDownloadFileURLRsp response);

	/**
	 * Failure of a file-preview URL request, delivered with an error message.
	 */
	public void getFileWatchUrlFail(String msg);

	/**
	 * Success of a file-preview URL request, delivered as a CloudContent rather than a raw
	 * response.
	 */
	public void getFileWatchUrlSuc(CloudContent cloudContent);

	/**
	 * Carries the photo ID and description, which the matching presenter call also takes,
	 * alongside the response.
	 */
	public void getFileDownloadUrlSuccess(String photoID,String desc, GetFileDownloadRsp response);

	public void modifyDescSuc(ModifyContentInfoRsp response);

	/**
	 * Receives only an error message, whereas the success path gets the full response.
	 */
	public void modifyDescFail(String errMsg);

	public void contentReviewFail();
	/**
	 * Takes a boolean flag named like the first parameter of ICheckPicturePresenter.contentReView;
	 * the failure path carries no data.
	 */
	public void contentReViewSuc(boolean isSc);
	
}
