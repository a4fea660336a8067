/*
 * Names the preset folder table and its columns, and builds its CREATE statement once in a static
 * block.
 */
package com.huawei.mcs.transfer.base.database.info;

public class HiCloudSdkFolderPresetInfo
{
	public final static String SDK_HICLOUD_FOLDER_PRESET_TABLE = "HiCloudSdkFolderPreset";
	
	public final static String ID = "_id";
	
	public final static String CATALOG_ID = "CatalogID";
	
	public final static String PARENT_CATALOG_ID = "ParentCatalogID";
	
	public final static String PRESET_ID = "PresetID";
	
	public final static String SYS_FLAG = "SysFlag";
	
	public final static String CATALOG_NAME = "CatalogName";
	
	public final static String CATALOG_TYPE = "CatalogType";
	
	public final static String CATALOG_LEVEL = "CatalogLevel";
	
	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// The if not exists clause makes a repeat run a no-op on an existing table. PresetID comes
		// second in the column list although it is declared after ParentCatalogID, which sets the
		// column order seen by SELECT * and by inserts that give no column list.
		CREATE_TABLE_STR.append("create table if not exists ")
			.append(SDK_HICLOUD_FOLDER_PRESET_TABLE)
			.append("(")
			.append(ID).append(" INTEGER primary key autoincrement,")
			.append(PRESET_ID).append(" text,")
			.append(CATALOG_ID).append(" text,")
			.append(PARENT_CATALOG_ID).append(" text,")
			.append(SYS_FLAG).append(" integer,")
			.append(CATALOG_NAME).append(" text,")
			.append(CATALOG_TYPE).append(" integer,")
			.append(CATALOG_LEVEL).append(" integer")
			.append(")");
	}
}
