/*
 * Contract for the upload-mark stores, covering lookup, upload check, saving, deletion and
 * listing. It also holds the column names their tables are built from.
 */
package com.chinamobile.mcloud.client.logic.store.db.uploadMark;

import java.util.Map;

public interface IUploadMarkDao {

	/**
	 * 根据id获取上传记录（本地文件不存在时删除记录）
	 */
	public UploadFile getUploadFileById(String id);

	/**
	 * 判断文件是否已经上传
	 */
	public boolean isUpload(String fp);

	/**
	 * 保存上传文件产生的东西 id/存储路径/修改时间/digest
	 */
	public void saveUploadMark(UploadFile uploadFile);

	/**
	 * 根据文件id删除上传记录
	 */
	public void deleteById(String id);

	/**
	 * 获取所有的本地存储文件
	 */
	public Map<String, UploadFile> getUploadFiles();
	
	/**
	 * Values are SQL column names; CREATE_TABLE and All_Column in each implementation are built
	 * from them.
	 */
	public interface Column {
		/**
		 * 文件Id
		 */
		String _id = "id";
		/**
		 * 文件路径
		 */
		String _path = "path";
		String _digest = "digest";
		/**
		 * 文件修改时间
		 */
		String _modifytime = "modifytime";
		
		String _parentId = "parentId";

		/**
		 * 任务类型
		 */
		String _taskType = "tasktype";
	}
}
