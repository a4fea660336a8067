/*
 * Turns album photo selections into a cloud copy request and builds the root-catalog folder model.
 * send reads the destination folder from the intent's "intent_bean" extra. It gathers file ids
 * either from every photo of every batch or from one given id, and passes them with the stored
 * phone number to the IFileManagerLogic set through setLogic, which must be called before send.
 * getInstance caches the first instance, so later contexts are ignored.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.album.BatchInfo;

import java.util.List;

public class AlbumCopyFileUtils {

	private static AlbumCopyFileUtils inStance;

	Context cxt;

	public AlbumCopyFileUtils(Context context) {
		this.cxt = context;
	}

	public static AlbumCopyFileUtils getInstance(Context context) {
		if (inStance == null) {
			inStance = new AlbumCopyFileUtils(context);
		}

		return inStance;
	}

	/**
	 * Root catalog id is the stored user_nd_id value with a fixed suffix appended; unLoadingPhoto
	 * uses it as both the id and the parent id of the root model.
	 */
	private String getRootCatalogId() {
		return ConfigUtil.LocalConfigUtil.getString(cxt,
				"user_nd_id") + "00019700101000000001";
	}

	private String getUserNumber() {
		return ConfigUtil.LocalConfigUtil.getString(cxt,
				"phone_number", "");
	}

	public void send(Intent intent, List<BatchInfo> photoList, boolean isSingleFile,
			String u_fileId) {
		// The destination folder comes from this extra in both branches, so the intent must carry
		// it.
		CloudFileInfoModel mCloudFileInfoModel = (CloudFileInfoModel) intent
				.getSerializableExtra("intent_bean");

		if (!isSingleFile) {
			if (photoList == null || photoList.size() <= 0) {
				return;
			}
			// First pass sizes the array: batches of 3 photos, null and 2 photos give 5 slots, and
			// null or empty batches add nothing.
			int fileModelsSize = 0;
			for (int i = 0; i < photoList.size(); i++) {
				if (photoList.get(i) != null
						&& photoList.get(i).batchInfoPhotoList != null
						&& photoList.get(i).batchInfoPhotoList.size() > 0) {
					fileModelsSize = fileModelsSize
							+ photoList.get(i).batchInfoPhotoList.size();
				}
			}
			String[] fileIds = new String[fileModelsSize];
			// running position in fileIds across all batches
			int index = 0;
			for (int i = 0; i < photoList.size(); i++) {
				if (photoList.get(i) != null
						&& photoList.get(i).batchInfoPhotoList != null
						&& photoList.get(i).batchInfoPhotoList.size() > 0) {
					for (int j = 0; j < photoList.get(i).batchInfoPhotoList
							.size(); j++) {
						// Without a batch path the bare content id is sent; with path "A" and
						// content id "x1" the entry is "A/x1".
						if (photoList.get(i).path == null) {
							fileIds[index++] = photoList.get(i).batchInfoPhotoList
									.get(j).contentId;
						} else {
							fileIds[index++] = photoList.get(i).path
									+ "/"
									+ photoList.get(i).batchInfoPhotoList
											.get(j).contentId;
						}
					}
				}
			}
			// Batch ids go in the first array and the second is empty; the single-file branch
			// below swaps these roles.
			mFileManagerLogic.copyCloudFileIgnoreEnvent(cxt, getUserNumber(),
					fileIds, new String[0], mCloudFileInfoModel.getFileID(), "");
		} else {
			mFileManagerLogic.copyCloudFileIgnoreEnvent(cxt, getUserNumber(),
					new String[0], new String[] { u_fileId },
					mCloudFileInfoModel.getFileID(), "");
		}
	}

	private IFileManagerLogic mFileManagerLogic;

	public void setLogic(IFileManagerLogic mFileManagerLogic) {
		this.mFileManagerLogic = mFileManagerLogic;
	}

	public CloudFileInfoModel unLoadingPhoto() {
		CloudFileInfoModel mRootCloudFileInfoModel;
		mRootCloudFileInfoModel = new CloudFileInfoModel();
		String catalogId = getRootCatalogId();
		mRootCloudFileInfoModel.setParentCatalogID(catalogId);
		mRootCloudFileInfoModel.setFileID(catalogId);
		mRootCloudFileInfoModel.setName(cxt.getString(R.string.root_catalog_name));
		mRootCloudFileInfoModel.setLocalPath("/");
		return mRootCloudFileInfoModel;
	}
}
