/*
 * Defines a transfer list table: its name, its columns, the CREATE statement and an ALTER
 * statement that adds extInfo, each built once in static blocks when the class is initialized.
 * CREATE_TABLE_STR already includes extInfo, so a table made from it needs nothing more, while
 * UPDATE_TABLE_STR fits only a table without that column.
 */
package com.huawei.mcs.transfer.base.database.info;

public class HiCloudSdkTransListCustInfo
{
	public final static String SDK_HICLOUD_TRANSLIST_CUST_TABLE = "HiCloudSdkTransListCust";
	
	public final static String ID = "_id";
	
	public final static String TRANS_ID = "TransID";
	
	public final static String BATCH_ID = "BatchID";
	
	public final static String TYPE = "Type";
	
	public final static String MODE = "Mode";
	
	public final static String CONTENT_ID = "ContentID";
	
	public final static String CONTENT_NAME = "ContentName";
	
	public final static String CONTENT_TYPE = "ContentType";
	
	public final static String SPACE = "Space";
	
	/**
	 * Column names here are mostly capitalized (TransID, BatchID), while the main transfer list
	 * table spells them transID and batchID. SQLite matches column names regardless of case.
	 */
	public final static String AUTO_FLAG = "autoFlag";
	
	public final static String RESERVER1 = "Reserver1";
	public final static String RESERVER2 = "Reserver2";
	public final static String RESERVER3 = "Reserver3";
	public final static String RESERVER4 = "Reserver4";
	public final static String RESERVER5 = "Reserver5";
	public final static String RESERVER6 = "Reserver6";
	public final static String RESERVER7 = "Reserver7";
	public final static String RESERVER8 = "Reserver8";
	public final static String RESERVER9 = "Reserver9";
	
	public final static String EXT_INFO = "extInfo";
	
	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// Type, Mode and autoFlag are the integer columns besides _id, and ContentType and Space
		// are text.
		CREATE_TABLE_STR.append("create table ")
			.append(SDK_HICLOUD_TRANSLIST_CUST_TABLE)
			.append("(")
			.append(ID).append(" INTEGER primary key autoincrement,")
			.append(TRANS_ID).append(" text,")
			.append(BATCH_ID).append(" text,")
			.append(TYPE).append(" integer,")
			.append(MODE).append(" integer,")
			.append(CONTENT_ID).append(" text,")
			.append(CONTENT_NAME).append(" text,")
			.append(CONTENT_TYPE).append(" text,")
			.append(SPACE).append(" text,")
			.append(AUTO_FLAG).append(" integer,")
			.append(EXT_INFO).append(" text")
			.append(")");
	}
	
	public final static StringBuffer UPDATE_TABLE_STR = new StringBuffer();
	static
	{
		// SQLite rejects ADD COLUMN for a column the table already has, so this fails on any table
		// made by CREATE_TABLE_STR above.
		UPDATE_TABLE_STR.append("ALTER TABLE ")
			.append(SDK_HICLOUD_TRANSLIST_CUST_TABLE)
			.append(" ADD COLUMN ")
			.append(EXT_INFO).append(" text");
	}
}
