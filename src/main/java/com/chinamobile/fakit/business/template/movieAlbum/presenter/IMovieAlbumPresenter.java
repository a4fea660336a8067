/*
 * Declares the operations a movie album presenter offers: paged plain and dynamic content queries,
 * delete handling for single items and select-all, back and long-click handling, renaming through
 * a dialog, and inviting.
 */
package com.chinamobile.fakit.business.template.movieAlbum.presenter;

import android.content.Context;

import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

public interface IMovieAlbumPresenter {

	/**
	 * Pages only by number and size and takes no family ID, unlike queryDynamicMoiveContentList
	 * below, which receives it explicitly.
	 */
	void queryMovieContentList(int pageNo, int pageSize);

	void setFamilyCloudID(String familyID);

	void queryDynamicMoiveContentList(String familyID, String timeFrame, int pageNo, int pageSize);

	/**
	 * 处理删除操作
	 * @param isCurrentSelectAll 是否选中全部
	 * @param contentID 单个删除的contentID
	 * @param checkList 选中列表
	 * @param selectPosition 选中相册position
	 * */
	void handleDeleteClick(boolean isCurrentSelectAll, String contentID, List<CloudContent> checkList, List<Integer> selectPosition);

	void handleBackButtonClick(boolean isSelectMode, boolean isSelectAll, String contentID);

	void handleDeleteConfirm(boolean isFamily, boolean isDeleteSingle, String contentID, String timeFrame);

	boolean handleFileLongClick(boolean isSelectMode, int sectionPosition);

	/**
	 * Takes a Context and returns the dialog, so the caller receives the dialog instance.
	 */
	MovieAlbumEditTextDialog handleModifyName(Context context, String displayName, CloudContent cloudContent, String contentId);

	void modifyFileName(String familyID, String newDisplayName, String displayName, String contentId);

	void toInvite();
}
