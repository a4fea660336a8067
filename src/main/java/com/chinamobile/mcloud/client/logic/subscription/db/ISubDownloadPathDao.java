/*
 * Declares the DownloadPath_TB table, which maps an ID string to a DownloadFile's path, digest,
 * parent ID and preview path, along with the get, save and delete-by-ID operations on those
 * records.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;

public interface ISubDownloadPathDao {
	public static final String _tableName = "DownloadPath_TB";
	
	public interface Column {
		/**
		 * The key column is named "id", not Android's "_id", and is a text primary key, so each ID
		 * can appear only once.
		 */
		public static final String _id = "id";
		public static final String _digest = "digest";
		public static final String _parentId = "parentId";
		public static final String _path = "path";
		public static final String _preview_path = "preview_path";
		
	}

	/**
	 * Same five columns, in the same order, as CREATE_TABLE.
	 */
	public static final String[] All_Column = { 
		 Column._id,
		Column._path, Column._digest,Column._parentId,Column._preview_path
	};

	/**
	 * Uses "if not exists", so DBSubHelper can run it from both onCreate and upgradeVersion2
	 * without failing when the table is present.
	 */
	public static final String CREATE_TABLE ="CREATE TABLE IF NOT EXISTS "+_tableName+" ("+
			                                  Column._id + " Text PRIMARY KEY,"+
			                                  Column._path + " Text,"+
			                                  Column._digest + " Text,"+
											  Column._parentId + " Text,"+
			                                  Column._preview_path + " Text"+")";
	/**
	 * 获取下载文件
	 * @param id
	 * @return
	 */
	public DownloadFile getDownloadFile(String id);
	
	/*
	 * 保存/更新
	 * @param downloadFile
	 */
	public void saveDownloadFile(DownloadFile downloadFile);
	
	/**
	 * 清除
	 * @param id
	 */
	void deleteById(String id);
}
