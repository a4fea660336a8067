/*
 * Widens the movie album view contract with callbacks for deleting albums, fetching download URLs
 * as two response types, editing descriptions and content review. The @Override lines redeclare
 * inherited methods with the same signatures, so they add no new obligation for implementers.
 */
package com.chinamobile.fakit.business.template.movieAlbum.view;

import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;

public interface MovieAlumViewImp extends IMovieAlbumView {

	/**
	 * Receives only a contentID, whereas deleteMovieAlbumSuccess below receives the whole
	 * DeleteContentsRsp.
	 */
	void deleteMovieAlbumListSuccess(String contentID);

	/**
	 * Differs from getFileDownloadUrlSuccess only in response type, GetDownloadFileURLRsp here and
	 * GetFileDownloadRsp there; both pass contentID and displayName.
	 */
	void getDownLoadFileUrlSuccess(String contentID, String displayName, GetDownloadFileURLRsp getDownloadFileURLRsp);

	void deleteMovieAlbumFailure(int errorCode);

	void getFileDownloadUrlSuccess(String contentID, String displayName, GetFileDownloadRsp rsp);

	void deleteMovieAlbumSuccess(DeleteContentsRsp deleteContentsRsp);

	void modifyDescSuc(ModifyContentInfoRsp rsp);

	void modifyDescFail(String desc);

	/**
	 * The flag given on success has no counterpart on contentReviewFail, which takes no arguments.
	 */
	void contentReViewSuc(boolean isDynamicInfo);

	void contentReviewFail();

	/**
	 * Overloads the inherited three-argument showDeleteConfirm, so implementers must provide both.
	 */
	void showDeleteConfirm(boolean isDynamicInfo, String title);

	@Override
	void backActivity();

	@Override
	void createBatchOprTaskFailure(int errorCode);

	@Override
	void createBatchOprTaskSuccess(String taskID);

	@Override
	void hideLoadingView();

	@Override
	void isHideSelectMenu(boolean selectMenuVisible);

	@Override
	void modifyFileNameFail(String desc);

	@Override
	void modifyFileNameSuccess(String newName);

	@Override
	void queryBatchOprTaskDetailFailure(String errorCode, String errorMsg);

	@Override
	void queryBatchOprTaskDetailSuccess(BatchOprTask task);

	@Override
	void refreshActivity();

	@Override
	void showDeleteResult(boolean isDeleteSuc, int deleteCount);

	@Override
	void showDownloadSuccess(String taskID);

	@Override
	void showLoadingView(String tipsContent);

	@Override
	void updateSelectCount();

	@Override
	void updateSelectModeAndPosition(boolean isSelectRight, int position);

}
