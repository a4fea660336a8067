/*
 * Groups the column names of an upload record as string constants; nothing creates, queries or
 * checks a table here, so callers use these names to build their own SQL or ContentValues.
 */
package com.chinamobile.mcloud.client.logic.transfer.db;

public final class UploadInfo {
	
	/**
	 * The private constructor stops instances from being made, so the constants are only reached
	 * statically.
	 */
	private UploadInfo() {
	}

	/**
	 * "_id" follows the Android convention for a row id column, which CursorAdapter requires in a
	 * cursor.
	 */
	public static final String UPLOAD_MANAGER_ID = "_id";
	
	public static final String UPLOAD_MANAGER_TASKID = "taskID";
	
	public static final String UPLOAD_MANAGER_CONTENTID = "contentID";

	public static final String UPLOAD_MANAGER_FNAME = "fName";

	public static final String UPLOAD_MANAGER_FILEVERSION = "fileVersion";

	public static final String UPLOAD_MANAGER_FILEETAG = "fileEtag";

	public static final String UPLOAD_MANAGER_FILEPATH = "filePath";

	public static final String UPLOAD_MANAGER_THUMBNAILPATH = "thumbnailPath";
	
	public static final String UPLOAD_MANAGER_PREVIEWPATH = "previewPath";

	public static final String UPLOAD_MANAGER_UPLOADEDSIZE = "uploadedSize";
	
	public static final String UPLOAD_MANAGER_TOTALSIZE = "totalSize";

	public static final String UPLOAD_MANAGER_PHONENUMBER = "phoneNumber";
	
	public static final String UPLOAD_MANAGER_PARENTCATALOGID = "parentCatalog";
	
	public static final String UPLOAD_MANAGER_UPLOADURL = "uploadURL";
	
	public static final String UPLOAD_MANAGER_ISAUTO = "isAuto";

	public static final String UPLOAD_MANAGER_STATUS = "status";

	public static final String UPLOAD_MANAGER_EXCUTETIMES = "excuteTimes";

	public static final String UPLOAD_MANAGER_TYPE = "type";
	
	public static final String UPLOAD_MANAGER_SPEED = "speed";

	public static final String UPLOAD_MANAGER_CREATETIME= "createTime";

	public static final String UPLOAD_MANAGER_UPDATETIME= "updateTime";

	public static final String UPLOAD_MANAGER_COMPLETETIME= "completeTime";
	
	public static final String UPLOAD_MANAGER_DURATIONTIME= "durationTime";
	
	public static final String UPLOAD_MANAGER_COMPRESSQUALITY= "compressQuality";

	
}
