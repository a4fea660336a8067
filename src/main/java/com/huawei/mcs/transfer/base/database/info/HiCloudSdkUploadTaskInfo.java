/*
 * Defines the upload task table: its name, its columns, a CREATE statement and two ALTER
 * statements that add group_id and group_path. All three statements are built once in static
 * blocks when the class is initialized, and HiCloudSdkUploadStepTaskInfo extends this class to
 * take its column names.
 */
package com.huawei.mcs.transfer.base.database.info;

public class HiCloudSdkUploadTaskInfo
{
	public final static String SDK_HICLOUD_TRANSLIST_TABLE = "HiCloudSdkUploadTask";

	public final static String ID = "_id";

	public final static String TYPE = "type";

	public final static String REMOTE_PATH = "remotePath";

	public final static String REMOTE_URL = "remoteUrl";

	public final static String LOCAL_PATH = "localPath";

	public final static String CONTENT_ID = "contentID";

	public final static String PARENT_CATALOGID = "parentCatalogID";

	public final static String TASK_ID = "taskID";

	public final static String CONTENT_NAME = "contentName";

	public final static String CONTENT_SUFFIX = "contentSuffix";

	public final static String SIZE = "size";

	public final static String ETAG = "etag";

	public final static String FILE_VERSION = "fileVersion";

	public final static String DIGEST = "digest";

	public final static String CREATE_TIME = "createTime";

	public final static String CLEAR_TIME = "clearTime";

	public final static String STATE = "state";
	
	public final static String GROUP_ID = "group_id";
	
	public final static String GROUP_PATH = "group_path";

	public final static String C_ID = "cid";

	public final static String SEQ_NO = "seqNo";

	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// group_id and group_path are already in this statement, so a table made from it must not
		// get the ALTER statements below. type, size and state are the integer columns besides
		// _id.
		CREATE_TABLE_STR.append("create table ")
				.append(SDK_HICLOUD_TRANSLIST_TABLE).append("(")
				.append(ID).append(" INTEGER primary key autoincrement,")
				.append(TYPE).append(" integer,").append(REMOTE_PATH).append(" text,")
				.append(REMOTE_URL).append(" text,")
				.append(LOCAL_PATH).append(" text,")
				.append(CONTENT_ID).append(" text,")
				.append(PARENT_CATALOGID).append(" text,")
				.append(TASK_ID).append(" text,")
				.append(CONTENT_NAME).append(" text,")
				.append(CONTENT_SUFFIX).append(" text,")
				.append(SIZE).append(" integer,").append(ETAG).append(" text,")
				.append(FILE_VERSION).append(" text,")
				.append(DIGEST).append(" text,")
				.append(CREATE_TIME).append(" text,")
				.append(CLEAR_TIME).append(" text,")
				.append(GROUP_ID).append(" text,")
				.append(GROUP_PATH).append(" text,")
				.append(STATE).append(" integer").append(")");
	}

	/**
	 * These are two statements rather than one because SQLite's ALTER TABLE adds one column per
	 * statement. Each fails if its column is already present, so each applies only to a table
	 * still lacking it.
	 */
	public final static StringBuffer UPDATE_TABLE_STR = new StringBuffer();
	static
	{
		UPDATE_TABLE_STR.append("ALTER TABLE ")
		.append(SDK_HICLOUD_TRANSLIST_TABLE)
		.append(" ADD COLUMN ")
		.append(GROUP_ID).append(" text");
	}
	
	/**
	 * Adds group_path. It does not depend on group_id existing, so the two ALTERs can run in
	 * either order.
	 */
	public final static StringBuffer UPDATE_TABLE_STR2 = new StringBuffer();
	static
	{
		UPDATE_TABLE_STR2.append("ALTER TABLE ")
		.append(SDK_HICLOUD_TRANSLIST_TABLE)
		.append(" ADD COLUMN ")
		.append(GROUP_PATH).append(" text");
	}
}
