package com.chinamobile.fakit.business.image.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * Presenter contract for the picture detail screen. Each call starts a request, and results come
 * back through ICheckPictureView.
 */
public interface ICheckPicturePresenter {
	/**
	 * 评论图片
	 * @param contentID
	 *            页面id
	 * @param photoID
	 *            图片id
	 * @param replyForType
	 *            评论类型
	 * @param comment
	 *            评论内容
	 * @param replyID
	 *            被评论Id
	 */
	public void commentPicture(String contentID, String photoID, String replyForType, String comment,
			String replyID);

	/** 查询评论摘要信息*/
	public void getCommentsCount(String photoID);

	/**
	 * 获取评论详情
	 * @param offset
	 *            偏移量
	 * @param count
	 *            一页获取数量
	 * @param contentID
	 *            内容id
	 * @param photoID
	 *            图片Id
	 * @param filter
	 *            过滤类型
	 */
	public void getCommentDetail(String contentID, String photoID, long offset, int count,
			String filter);

	/**
	 * 支持/取消图片
	 * @param contentID
	 *            所在页面Id
	 * @param photoID
	 *            图片Id
	 * @param voteType
	 *            投票类型
	 */
	public void starPicture(String contentID, String photoID, String voteType);

	/** 查询支持图片摘要信息*/
	public void getStarCount(String photoID);

	/**
	 * 查询支持图片详情
	 * @param offset
	 *            偏移量
	 * @param contentID
	 *            内容id
	 * @param photoID
	 *            图片Id
	 * @param voteType
	 *            投票类型
	 */
	public void getStarDetail(String contentID, String photoID, int offset, String voteType);


	/** 删除图片 */
	public void deletePicture(String contentID, String photoID, String cloudID, String view,
			int type, String sourceAccount);

	/** 删除评论 */
	public void deleteComment(String contentID, String photoID, String replyForType, String view,
			String replyID);
	
	/**
	 * 获取下载任务信息
	 * @param linkID    链接id
	 * @param fileType  文件类型
	 * @param photoID   图片id
	 * 
	 */
	public void getDownloadFileUrl(String linkID,final String photoID,
			CommonAccountInfo commonAccountInfo,String fileIds,int fileType,long firstFileSize,String firstFileName,String firstFileETag,int isSaveToFile);
	/**
	 * 修改相片描述
	 * 
	 * @param photoDesc 相片描述
	 * @param contentId 所在页面Id
	 * @param photoId
	 *            图片Id
	 */
	public void modifyContentInfo(String photoDesc,
			String contentId, String photoId,String linkId);

	public void getFileWatchURL(String linkId,String fileId,final String desc,int fileType);

	/**
	 * Java ignores the final modifiers on interface parameters. They place no constraint on an
	 * implementation.
	 */
	public void getFileDownloadUrl(String linkID,final String photoID,final String desc,
			CommonAccountInfo commonAccountInfo,String fileIds,int fileType);
	/**
	 * 内容审核
	 */
	public void contentReView(boolean isSc,String photoID);
}
