/*
 * Defines a table that caches file entries: its name, its column names and the CREATE statement,
 * which a static block assembles once when the class is initialized. Callers that use these
 * constants get the same spellings as the schema. Changing one renames the column in the statement
 * but not in a table that already exists.
 */
package com.huawei.mcs.transfer.base.database.info;

public class FolderViewFileCacheTableInfo
{
	public final static String FOLDER_VIEW_FILE_CACHE_TABLE = "HiCloudSdkFileCache";
	
	public final static String ID = "_id";
	
	public final static String CONTENT_ID = "contentID";
	
	/**
	 * Spelled the same as the folder cache table's parentCatalogID column.
	 */
	public final static String PARENT_CATALOG_ID = "parentCatalogID";
	
	public final static String CONTENT_NAME = "contentName";
	
	public final static String CONTENT_SORT = "contentSort";
	
	public final static String CONTENT_SIZE = "contentSize";
	
	public final static String CONTENT_TYPE = "contentType";
	
	public final static String THUMBNAIL_URL = "thumbnailURL";
	
	public final static String UPDATE_TIME = "updateTime";
	
	public final static String UPLOAD_TIME = "uploadTime";
	
	public final static String DIGEST = "digest";
	
	public final static String FILE_ETAG = "fileEtag";
	
	public final static String FILE_VERSION = "fileVersion";
	
	public final static String RESERVER1 = "Reserver1";
	public final static String RESERVER2 = "Reserver2";
	public final static String RESERVER3 = "Reserver3";
	public final static String RESERVER4 = "Reserver4";
	public final static String RESERVER5 = "Reserver5";
	public final static String RESERVER6 = "Reserver6";
	public final static String RESERVER7 = "Reserver7";
	public final static String RESERVER8 = "Reserver8";
	public final static String RESERVER9 = "Reserver9";

	public final static String REMOTE_FULLPATH = "remoteFullpath";
	
	/**
	 * The StringBuffer is final only as a reference, so anything appended to it later changes the
	 * statement for every user.
	 */
	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// contentSize and contentType are the only integer columns besides _id. Every column but
		// the last ends with a comma, so a column added at the end needs a comma after
		// remoteFullpath.
		CREATE_TABLE_STR.append("create table ")
			.append(FOLDER_VIEW_FILE_CACHE_TABLE)
			.append("(").append(ID).append(" INTEGER primary key autoincrement,")
			.append(CONTENT_ID).append(" text,")
			.append(PARENT_CATALOG_ID).append(" text,")
			.append(CONTENT_NAME).append(" text,")
			.append(CONTENT_SORT).append(" text,")
			.append(CONTENT_SIZE).append(" integer,")
			.append(CONTENT_TYPE).append(" integer,")
			.append(THUMBNAIL_URL).append(" text,")
			.append(UPDATE_TIME).append(" text,")
			.append(UPLOAD_TIME).append(" text,")
			.append(DIGEST).append(" text,")
			.append(FILE_ETAG).append(" text,")
			.append(FILE_VERSION).append(" text,")
			.append(REMOTE_FULLPATH).append(" text")
			.append(")");
	}
}
