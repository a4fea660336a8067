/*
 * Holds the database file name, schema version, table name and column names that the fast-download
 * helper and its query code share.
 */
package com.chinamobile.mcloud.client.component.core.db.fastdownload;

public final class FastDownloadDBInfo {
	
	private FastDownloadDBInfo() {
	}

    public static final String	DB_NAME	= "fastdownload.db";
    public static final int DB_VERSION	= 1;

	public static final String TABLE_FAST_DOWNLOAD	= "fastdownload";

	public static final String ID	= "_id";
	public static final String DIGEST	= "digest";

	public static final String FILE_NAME	= "filename";
	public static final String LOCAL_PATH	= "localpath";

}
