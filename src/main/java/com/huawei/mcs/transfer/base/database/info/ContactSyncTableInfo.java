/*
 * Names the contact sync table and its columns, and builds once the SQL that creates it with a
 * local ID, a server ID and a phone number per row.
 */
package com.huawei.mcs.transfer.base.database.info;

public class ContactSyncTableInfo
{
	public final static String CONTACT_SYNC_TABLE = "ContactSyncTable";
	
	public final static String ID = "_id";
	
	public final static String LOCALCID = "localcid";
	
	public final static String SERVERCID = "servercid";
	
	// 本地联系人的电话号码
	public final static String PHONENUMBER = "phonenumber";
	
	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// There is no if not exists clause, so SQLite rejects a second run on an existing table.
		CREATE_TABLE_STR.append("create table ")
			.append(CONTACT_SYNC_TABLE)
			.append("(")
			.append(ID).append(" INTEGER primary key autoincrement,")
			.append(LOCALCID).append(" text,")
			.append(SERVERCID).append(" text,")
			.append(PHONENUMBER).append(" text")
			.append(")");
	}
}
