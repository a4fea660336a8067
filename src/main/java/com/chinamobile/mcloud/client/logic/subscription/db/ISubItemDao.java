/*
 * Declares the subItem table, which holds SubItemInfo rows with item ID, content ID, names, public
 * account data, subscription time, thumbnail URLs, path and content type. It also declares a batch
 * save, a paged read and a row count on that table. DBSubHelper creates the table, from the create
 * statement here, both in onCreate and in its version 5 step.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.SubItemInfo;

import java.util.List;

/**
 * 文件版权数据
 * <p/>
 */
public interface ISubItemDao {
	/**
	 * 数据库表
	 */
	public static final String TABLE_NAME = "subItem";

	/**
	 * BaseColumns supplies _ID, the string "_id", which the create statement uses as the
	 * autoincrement key.
	 */
	public interface Column extends BaseColumns {
		public static final String ITEM_ID = "itemId";

		public static final String CONTENT_ID = "contentId";
		public static final String ITEM_NAME = "itemName";
		public static final String PUB_ACCOUNT = "pubAccount";
		public static final String PUB_ACC_NAME = "pubAccName";
		public static final String PUB_ACC_URL = "pubAccUrl";
		public static final String SUB_TIME = "subTime";
		public static final String THUMBNAIL_URL = "thumbnailURL";
		public static final String BIG_THUMBNAIL_URL = "bigthumbnailURL";
		public static final String PATH = "path";
		public static final String CONTENT_TYPE = "contentType";
	}

	/**
	 * The eleven data columns in table order, leaving out _ID; the create statement stores
	 * SUB_TIME as text and CONTENT_TYPE as integer.
	 */
	public static final String[] ALL_COLUMNS = { Column.ITEM_ID,
			Column.CONTENT_ID, Column.ITEM_NAME, Column.PUB_ACCOUNT,
			Column.PUB_ACC_NAME, Column.PUB_ACC_URL, Column.SUB_TIME,
			Column.THUMBNAIL_URL, Column.BIG_THUMBNAIL_URL, Column.PATH,
			Column.CONTENT_TYPE };
	/**
	 * 创建的数据库表SQL
	 * <p>
	 * 整个sql占用很长的行
	 * </p>
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME
			+ "(" + Column._ID + " INTEGER primary key autoincrement,"
			+ Column.ITEM_ID + " text," + Column.CONTENT_ID + " text,"
			+ Column.ITEM_NAME + " text," + Column.PUB_ACCOUNT + " text,"
			+ Column.PUB_ACC_NAME + " text," + Column.PUB_ACC_URL + " text,"
			+ Column.SUB_TIME + " text," + Column.THUMBNAIL_URL + " text,"
			+ Column.BIG_THUMBNAIL_URL + " text," + Column.PATH + " text,"
			+ Column.CONTENT_TYPE + " integer" + ")";

	public boolean saveSubItemInfos(List<SubItemInfo> subItemInfos,
									boolean isAddToEnd);

	public List<SubItemInfo> getSubItemInfos(int count, int startIdx);

	public int getSubItemCount();
}
