/*
 * Defines the main transfer list table, whose columns cover remote and local locations, content
 * identity, size, transferred size, state and timing. A static block builds the CREATE statement
 * from the column constants once, when the class is initialized, so the schema and the names
 * callers use come from the same strings.
 */
package com.huawei.mcs.transfer.base.database.info;

public class HiCloudSdkTransListInfo
{
	public final static String SDK_HICLOUD_TRANSLIST_TABLE = "HiCloudSdkTransList";
	
	public final static String ID = "_id";
	
	public final static String TRANS_ID = "transID";
	
	public final static String BATCH_ID = "batchID";
	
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

	public final static String SHARE_PARENT_ID = "shareParentID";
	
	public final static String FILE_VERSION = "fileVersion";
	
	public final static String DIGEST = "digest";
	
	public final static String CREATE_TIME = "createTime";
	
	public final static String CLEAR_TIME = "clearTime";
	
	public final static String URL_EXPIRE_TIME = "URLExpireTime";
	
	public final static String STATE = "state";
	
	public final static String TRANS_SIZE = "transSize";
	
	public final static String PAUSE_TIME = "pauseTime";
	
	public final static String RESUME_TIME = "resumeTime";
	
	public final static String FINISH_TIME = "finishTime";
	
	public final static String QUENE_ORDER = "queneOrder";
	
	public final static String MODE = "mode";

	public final static String PARAM = "param";
	
	public final static String RESERVER1 = "Reserver1";
	public final static String RESERVER2 = "Reserver2";
	public final static String RESERVER3 = "Reserver3";
	public final static String RESERVER4 = "Reserver4";
	public final static String RESERVER5 = "Reserver5";
	public final static String RESERVER6 = "Reserver6";
	public final static String RESERVER7 = "Reserver7";
	public final static String RESERVER8 = "Reserver8";
	public final static String RESERVER9 = "Reserver9";
	
	public final static String LOCAL_THUMB_PATH = "localThumbPath";
	
	public final static String FULL_PATH_IN_ID = "fullPathInID";
	
	public final static String uploadFullPathName = "uploadFullPathName";
	
	public final static String seqNo = "seqNo";
	
	/**
	 * The StringBuffer is final only as a reference, so appending to it elsewhere would change the
	 * statement every caller sees.
	 */
	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// Columns are listed in a different order from the declarations: for example, state comes
		// before URLExpireTime and shareParentID comes near the end, which is the order SELECT *
		// returns. Only type, size, state, transSize, queneOrder and mode are integer columns
		// besides _id. Times are text, which SQLite compares character by character, so "9" sorts
		// after "10". The last column, uploadFullPathName, has no trailing comma, so a column
		// added after it needs one before it.
		CREATE_TABLE_STR.append("create table ")
			.append(SDK_HICLOUD_TRANSLIST_TABLE)
			.append("(")
			.append(ID).append(" INTEGER primary key autoincrement,")
			.append(TRANS_ID).append(" text,")
			.append(BATCH_ID).append(" text,")
			.append(TYPE).append(" integer,")
			.append(REMOTE_PATH).append(" text,")
			.append(REMOTE_URL).append(" text,")
			.append(LOCAL_PATH).append(" text,")
			.append(CONTENT_ID).append(" text,")
			.append(PARENT_CATALOGID).append(" text,")
			.append(TASK_ID).append(" text,")
			.append(CONTENT_NAME).append(" text,")
			.append(CONTENT_SUFFIX).append(" text,")
			.append(SIZE).append(" integer,")
			.append(ETAG).append(" text,")
			.append(FILE_VERSION).append(" text,")
			.append(DIGEST).append(" text,")
			.append(CREATE_TIME).append(" text,")
			.append(CLEAR_TIME).append(" text,")
			.append(STATE).append(" integer,")
			.append(URL_EXPIRE_TIME).append(" text,")
			.append(TRANS_SIZE).append(" integer,")
			.append(PAUSE_TIME).append(" text,")
			.append(RESUME_TIME).append(" text,")
			.append(FINISH_TIME).append(" text,")
			.append(QUENE_ORDER).append(" integer,")
			.append(MODE).append(" integer,")
			.append(PARAM).append(" text,")
			.append(LOCAL_THUMB_PATH).append(" text,")
			.append(FULL_PATH_IN_ID).append(" text,")
			.append(SHARE_PARENT_ID).append(" text,")
			.append(uploadFullPathName).append(" text")
			.append(")");
	}
}
