/*
 * Defines the folder cache table and seven INSERT statements that seed it with a fixed tree of
 * system folders, all built once in static blocks as the class initializes. CREATE_TABLE_STR must
 * run before any insert. Each insert fills the same nine columns, links its row to a parent
 * through CatalogConstant IDs and extends the parent's path in remoteFullpath. Root sits above
 * Mobile Folder and Mobile Album, and Mobile Folder sits above Photo, Video, Music and Document.
 */
package com.huawei.mcs.transfer.base.database.info;

public class FolderViewFolderCacheTableInfo
{
	public final static String FOLDER_VIEW_FOLDER_CACHE_TABLE = "HiCloudSdkFolderCache";
	
	public final static String ID = "_id";
	
	public final static String CATALOG_ID = "catalogID";
	
	public final static String PARENT_CATALOG_ID = "parentCatalogID";
	
	/**
	 * Integer column, and every seed row sets it to 1.
	 */
	public final static String SYSFLAG = "sysFlag";
	
	public final static String CATALOG_NAME = "catalogName";
	
	public final static String CATALOG_SORT = "catalogSort";
	
	public final static String CATALOG_TYPE = "catalogType";
	
	public final static String UPDATE_TIME = "updateTime";
	
	public final static String CREATE_TIME = "createTime";
	
	public final static String CATALOG_LEVEL = "catalogLevel";
	
	/**
	 * dirEtag, dirEtagOld, syncToken and localUpdateTime are text columns, so under SQLite's text
	 * affinity the seed numbers 0 and -1 are stored as the strings "0" and "-1". As a result,
	 * dirEtag and dirEtagOld start unequal in each seed row.
	 */
	public final static String DIR_ETAG = "dirEtag";

	public final static String SYNC_TOKEN = "syncToken";
	
	public final static String LOCAL_UPDATE_TIME = "localUpdateTime";
	
	public final static String DIR_ETAG_OLD = "dirEtagOld";
	
	/**
	 * Full path from the root, ending in a slash. Each seed row builds it as the parent's path
	 * plus its own name plus "/".
	 */
	public final static String REMOTE_FULLPATH = "remoteFullpath";
	
	public final static StringBuffer CREATE_TABLE_STR = new StringBuffer();
	static
	{
		// This is a plain create table with no unique key on catalogID, so running it twice fails
		// and running a seed insert twice adds a second row with the same ID. Columns the seeds
		// leave out, such as catalogSort, catalogType, updateTime, createTime and catalogLevel,
		// get NULL because none declares a default.
		CREATE_TABLE_STR.append("create table ")
			.append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
			.append("(").append(ID).append(" INTEGER primary key autoincrement,")
			.append(CATALOG_ID).append(" text,")
			.append(PARENT_CATALOG_ID).append(" text,")
			.append(SYSFLAG).append(" integer,")
			.append(CATALOG_NAME).append(" text,")
			.append(CATALOG_SORT).append(" text,")
			.append(CATALOG_TYPE).append(" integer,")
			.append(UPDATE_TIME).append(" text,")
			.append(CREATE_TIME).append(" text,")
			.append(CATALOG_LEVEL).append(" integer,")
			.append(DIR_ETAG).append(" text,")
			.append(SYNC_TOKEN).append(" text,")
			.append(LOCAL_UPDATE_TIME).append(" text,")
			.append(DIR_ETAG_OLD).append(" text,")
			.append(REMOTE_FULLPATH).append(" text")
			.append(")");
	}
	
	/**
	 * Seed row for the tree's top folder, named root with path /root/. Its parent ID is
	 * MY_ROOT_CATALOG_ID, which no seed row uses as its own catalogID.
	 */
	public static final StringBuffer INSERT_ROOT_STR = new StringBuffer();
	static
	{
		// Values follow the column list in order: the ID pair, sysFlag 1, the name,
		// localUpdateTime 0, dirEtag 0, dirEtagOld -1, syncToken 0, then the path. Strings are
		// wrapped in double quotes and numbers are appended bare, so append(1) writes 1.
		INSERT_ROOT_STR.append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
		.append(" ( ").append(CATALOG_ID)
		.append(", ").append(PARENT_CATALOG_ID)
		.append(", ").append(SYSFLAG)
		.append(", ").append(CATALOG_NAME)
		.append(", ").append(LOCAL_UPDATE_TIME)
		.append(", ").append(DIR_ETAG)
		.append(", ").append(DIR_ETAG_OLD)
		.append(", ").append(SYNC_TOKEN)
		.append(", ").append(REMOTE_FULLPATH)
		.append(")")
		.append(" VALUES (")
		.append("\"").append(CatalogConstant.MY_CATALOG_ID).append("\"")
		.append(",").append("\"").append(CatalogConstant.MY_ROOT_CATALOG_ID).append("\"")
		.append(", ").append(1)
		.append(", ").append("\"root\"")
		.append(", ").append(0)
		.append(", ").append(0)
		.append(", ").append(-1)
		.append(", ").append(0)
		.append(" ,").append("\"/root/\"")
		.append(")");
	}
	
	/**
	 * Mobile Folder is a child of the root row, and its path /root/Mobile Folder/ is the root's
	 * /root/ plus its name and a slash.
	 */
	public static final StringBuffer INSERT_ROOT_STRMOBILE = new StringBuffer();
	static
	{
		// The name and path contain a space, which is kept intact inside the quotes. Renaming this
		// folder also means changing the paths of its four children.
		INSERT_ROOT_STRMOBILE.append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
		.append(" ( ").append(CATALOG_ID)
		.append(", ").append(PARENT_CATALOG_ID)
		.append(", ").append(SYSFLAG)
		.append(", ").append(CATALOG_NAME)
		.append(", ").append(LOCAL_UPDATE_TIME)
		.append(", ").append(DIR_ETAG)
		.append(", ").append(DIR_ETAG_OLD)
		.append(", ").append(SYNC_TOKEN)
		.append(", ").append(REMOTE_FULLPATH)
		.append(")")
		.append(" VALUES (")
		.append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
		.append(",").append("\"").append(CatalogConstant.MY_CATALOG_ID).append("\"")
		.append(", ").append(1)
		.append(", ").append("\"Mobile Folder\"")
		.append(", ").append(0)
		.append(", ").append(0)
		.append(", ").append(-1)
		.append(", ").append(0)
		.append(" ,").append("\"/root/Mobile Folder/\"")
		.append(" )");
	}
	
	/**
	 * Mobile Album is the second child of the root row, with path /root/Mobile Album/.
	 */
	public static final StringBuffer INSERT_ROOT_STRMOBILEALBUM = new StringBuffer();
	static
	{
		INSERT_ROOT_STRMOBILEALBUM.append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
		.append(" ( ").append(CATALOG_ID)
		.append(", ").append(PARENT_CATALOG_ID)
		.append(", ").append(SYSFLAG)
		.append(", ").append(CATALOG_NAME)
		.append(", ").append(LOCAL_UPDATE_TIME)
		.append(", ").append(DIR_ETAG)
		.append(", ").append(DIR_ETAG_OLD)
		.append(", ").append(SYNC_TOKEN)
		.append(", ").append(REMOTE_FULLPATH)
		.append(")")
		.append(" VALUES (")
		.append("\"").append(CatalogConstant.MOBILE_ALBUM_CATALOG_ID).append("\"")
		.append(",").append("\"").append(CatalogConstant.MY_CATALOG_ID).append("\"")
		.append(", ").append(1)
		.append(", ").append("\"Mobile Album\"")
		.append(", ").append(0)
		.append(", ").append(0)
		.append(", ").append(-1)
		.append(", ").append(0)
		.append(" ,").append("\"/root/Mobile Album/\"")
		.append(" )");
	}
	
	/**
	 * Photo sits under Mobile Folder: /root/Mobile Folder/ plus Photo plus / gives /root/Mobile
	 * Folder/Photo/.
	 */
	public static final StringBuffer INSERT_ROOT_STRPIC = new StringBuffer();
	static
	{
		// The parent is MOBILE_CATALOG_ID, the catalogID of the Mobile Folder row, not the root.
		INSERT_ROOT_STRPIC.append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
		.append(" ( ").append(CATALOG_ID)
		.append(", ").append(PARENT_CATALOG_ID)
		.append(", ").append(SYSFLAG)
		.append(", ").append(CATALOG_NAME)
		.append(", ").append(LOCAL_UPDATE_TIME)
		.append(", ").append(DIR_ETAG)
		.append(", ").append(DIR_ETAG_OLD)
		.append(", ").append(SYNC_TOKEN)
		.append(", ").append(REMOTE_FULLPATH)
		.append(")")
		.append(" VALUES (")
		.append("\"").append(CatalogConstant.PICTURE_CATALOG_ID).append("\"")
		.append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
		.append(", ").append(1)
		.append(", ").append("\"Photo\"")
		.append(", ").append(0)
		.append(", ").append(0)
		.append(", ").append(-1)
		.append(", ").append(0)
		.append(" ,").append("\"/root/Mobile Folder/Photo/\"")
		.append(")");
	}
	
	/**
	 * Video sits under Mobile Folder, with path /root/Mobile Folder/Video/.
	 */
	public static final StringBuffer INSERT_ROOT_STRVIDEO = new StringBuffer();
	static
	{
		// Shares MOBILE_CATALOG_ID as its parent with the Photo, Music and Document rows.
		INSERT_ROOT_STRVIDEO.append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
		.append(" ( ").append(CATALOG_ID)
		.append(", ").append(PARENT_CATALOG_ID)
		.append(", ").append(SYSFLAG)
		.append(", ").append(CATALOG_NAME)
		.append(", ").append(LOCAL_UPDATE_TIME)
		.append(", ").append(DIR_ETAG)
		.append(", ").append(DIR_ETAG_OLD)
		.append(", ").append(SYNC_TOKEN)
		.append(", ").append(REMOTE_FULLPATH)
		.append(")")
		.append(" VALUES (")
		.append("\"").append(CatalogConstant.VIDEO_CATALOG_ID).append("\"")
		.append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
		.append(", ").append(1)
		.append(", ").append("\"Video\"")
		.append(", ").append(0)
		.append(", ").append(0)
		.append(", ").append(-1)
		.append(", ").append(0)
		.append(" ,").append("\"/root/Mobile Folder/Video/\"")
		.append(")");
	}
	
	/**
	 * Music sits under Mobile Folder, with path /root/Mobile Folder/Music/.
	 */
	public static final StringBuffer INSERT_ROOT_STRMUSIC = new StringBuffer();
	static
	{
		INSERT_ROOT_STRMUSIC.append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
		.append(" ( ").append(CATALOG_ID)
		.append(", ").append(PARENT_CATALOG_ID)
		.append(", ").append(SYSFLAG)
		.append(", ").append(CATALOG_NAME)
		.append(", ").append(LOCAL_UPDATE_TIME)
		.append(", ").append(DIR_ETAG)
		.append(", ").append(DIR_ETAG_OLD)
		.append(", ").append(SYNC_TOKEN)
		.append(", ").append(REMOTE_FULLPATH)
		.append(")")
		.append(" VALUES (")
		.append("\"").append(CatalogConstant.MUSIC_CATALOG_ID).append("\"")
		.append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
		.append(", ").append(1)
		.append(", ").append("\"Music\"")
		.append(", ").append(0)
		.append(", ").append(0)
		.append(", ").append(-1)
		.append(", ").append(0)
		.append(" ,").append("\"/root/Mobile Folder/Music/\"")
		.append(")");
	}
	
	/**
	 * Document sits under Mobile Folder, with path /root/Mobile Folder/Document/.
	 */
	public static final StringBuffer INSERT_ROOT_STRDOC = new StringBuffer();
	static
	{
		// Any new seed folder needs the same nine columns and a path built from its parent's path.
		INSERT_ROOT_STRDOC.append("insert into ").append(FOLDER_VIEW_FOLDER_CACHE_TABLE)
		.append(" ( ").append(CATALOG_ID)
		.append(", ").append(PARENT_CATALOG_ID)
		.append(", ").append(SYSFLAG)
		.append(", ").append(CATALOG_NAME)
		.append(", ").append(LOCAL_UPDATE_TIME)
		.append(", ").append(DIR_ETAG)
		.append(", ").append(DIR_ETAG_OLD)
		.append(", ").append(SYNC_TOKEN)
		.append(", ").append(REMOTE_FULLPATH)
		.append(")")
		.append(" VALUES (")
		.append("\"").append(CatalogConstant.DOCUMENT_CATALOG_ID).append("\"")
		.append(",").append("\"").append(CatalogConstant.MOBILE_CATALOG_ID).append("\"")
		.append(", ").append(1)
		.append(", ").append("\"Document\"")
		.append(", ").append(0)
		.append(", ").append(0)
		.append(", ").append(-1)
		.append(", ").append(0)
		.append(" ,").append("\"/root/Mobile Folder/Document/\"")
		.append(")");
	}
}
