/*
 * Callbacks through which results and UI changes reach the movie album screen. They come in
 * success and failure pairs for the content and dynamic list queries, renaming and batch tasks,
 * plus delete confirmation and result, selection state, loading and no-network views. Extending
 * IBaseView means implementers also take on that base contract.
 */
package com.chinamobile.fakit.business.template.movieAlbum.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;

public interface IMovieAlbumView extends IBaseView {

	void queryDynamicContentListSuc(QueryDynamicContentListRsp queryDynamicContentListRsp);

	void queryDynamicContentListFailed(String desc);

	void queryContentListSuc(QueryContentListRsp queryContentListRsp);

	void queryContentListFailed(String desc);

	void showDeleteConfirm(boolean isSingleSelect, String contentName, String albumID);

	void refreshActivity();

	void backActivity();

	void isHideSelectMenu(boolean selectMenuVisible);

	/**
	 * Overloaded by showDeleteResult(DeleteContentsRsp) at the end; this one gets a flag and a
	 * count, the other the raw response.
	 */
	void showDeleteResult(boolean isDeleteSuc, int deleteCount);

	void updateSelectModeAndPosition(boolean isSelectRight, int position);

	void updateSelectCount();

	void showNotNetView();

	void hideNotNetView();

	void modifyFileNameSuccess(String newName);

	void modifyFileNameFail(String desc);

	void createBatchOprTaskSuccess(String taskID);

	/**
	 * Carries an int code, while queryBatchOprTaskDetailFailure below carries a String code and a
	 * message, so one handler cannot serve both.
	 */
	void createBatchOprTaskFailure(int errorCode);

	void queryBatchOprTaskDetailSuccess(BatchOprTask task);

	void queryBatchOprTaskDetailFailure(String errorCode, String errorMsg);

	void showDownloadSuccess(String taskID);

	void hideLoadingView();

	void showLoadingView(String tipsContent);

	void showDeleteResult(DeleteContentsRsp deleteContentsRsp);
}
