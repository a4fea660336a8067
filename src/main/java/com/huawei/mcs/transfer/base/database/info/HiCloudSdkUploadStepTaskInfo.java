/*
 * Defines a second upload task table that reuses the parent's column constants and adds partNumber
 * and region. Its own table name and CREATE_TABLE_STR hide the parent's static fields of the same
 * names. Static fields resolve by the class named in the access, so
 * HiCloudSdkUploadStepTaskInfo.UPDATE_TABLE_STR is still the parent's ALTER on
 * HiCloudSdkUploadTask.
 */
package com.huawei.mcs.transfer.base.database.info;

public class HiCloudSdkUploadStepTaskInfo extends HiCloudSdkUploadTaskInfo
{
	public final static String SDK_HICLOUD_TRANSLIST_TABLE = "HiCloudSdkUploadMultiTask";
	
	public final static String PART_NUMBER = "partNumber";
	
	public final static String REGION = "region";
	
	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// Same columns in the same order as the parent's table, followed by partNumber and region,
		// both text.
		CREATE_TABLE_STR.append("create table ")
			.append(SDK_HICLOUD_TRANSLIST_TABLE)
			.append("(")
			.append(ID).append(" INTEGER primary key autoincrement,")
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
			.append(GROUP_ID).append(" text,")
			.append(GROUP_PATH).append(" text,")
			.append(STATE).append(" integer,")
			.append(PART_NUMBER).append(" text,")
			.append(REGION).append(" text")
			.append(")");
	}
}
