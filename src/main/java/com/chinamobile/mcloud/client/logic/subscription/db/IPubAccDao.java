/*
 * Declares the pubacc table for public accounts: its name, column names, the column list used for
 * reads, the create statement, and the operations a PubAccInfo store provides. The column list and
 * the create statement both end with the eight pricing columns that DBSubHelper adds in its
 * version 5 step, written here as string literals rather than constants. Single-account operations
 * take a pubAccID string, and the two insert-or-update calls carry a userInit flag marking first
 * initialization.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 公共账号缓存
 *
 */
public interface IPubAccDao {

	/**
	 * DBSubHelper.updatePubAcc uses this constant to name the table in its ALTER TABLE statements,
	 * while DBSubHelper's create and index SQL spell "pubacc" out, so a rename has to change those
	 * too.
	 */
	public static final String TABLE_NAME = "pubacc";

	/**
	 * Column inherits from ProductColumns, yet the pricing columns are still written as literals
	 * below. The string values, such as "descrition" and "readstuts", are the names stored in
	 * existing databases, so changing one breaks reads of those databases.
	 */
	public interface Column extends ProductColumns {
		public static final String PUB_ACCOUNT = "pubaccount";
		public static final String NAME = "name";
		public static final String DESC = "descrition";
		public static final String STATUS = "status";
		public static final String SUFFIX_URL = "suffix_url";
		public static final String CATALOG_ID = "catalogID";
		public static final String PATH = "path";
		public static final String SHARE_LEVEL = "sharelevel";
		public static final String RECOMM_FLAG = "recommflag";
		public static final String CONTENT_LABEL = "cntlabel";
		public static final String LOGO_BIG = "logo_b";
		public static final String LOGO_SMALL = "logo_s";
		public static final String AGREE_FLAG = "agreeflag";
		public static final String SUBS_FLAG = "subflag";
		public static final String FANS_NUM = "fansnum";
		public static final String TWO_DIM_CODE = "twodimcode";
		public static final String HIDE = "hide";
		public static final String PROV_CODE = "provcode";
		public static final String READ_STUTS = "readstuts";

		public static final String LATEST_FOLDER = "lastfolder";
	}

	/**
	 * All 28 data columns in table order, 20 from Column and eight pricing columns, leaving out
	 * _id.
	 */
	public static final String[] ALL_COLUMNS = {
			Column.PUB_ACCOUNT, Column.NAME, Column.DESC, Column.STATUS,
			Column.SUFFIX_URL, Column.CATALOG_ID, Column.PATH,
			Column.SHARE_LEVEL, Column.RECOMM_FLAG, Column.CONTENT_LABEL,
			Column.LOGO_BIG, Column.LOGO_SMALL, Column.AGREE_FLAG,
			Column.SUBS_FLAG, Column.FANS_NUM, Column.TWO_DIM_CODE,
			Column.HIDE, Column.PROV_CODE, Column.READ_STUTS,Column.LATEST_FOLDER,
			"productId", "origDispPrice", "payed",
			"origRealPrice", "discount", "discountDesc",
			"discountBeginTime", "discountEndTime"
	};

	/**
	 * 创建的数据库表SQL
	 * <p>
	 * 整个sql占用很长的行
	 * </p>
	 */
	public static final String CREATE_TABLE = "create table "
			+ TABLE_NAME + "(" + "_id"
			+ " INTEGER primary key autoincrement,"
			+ Column.PUB_ACCOUNT + " text,"
			+ Column.NAME + " text,"
			+ Column.DESC + " text,"
			+ Column.STATUS + " integer,"
			+ Column.SUFFIX_URL + " text,"
			+ Column.CATALOG_ID + " text,"
			+ Column.PATH + " text,"
			+ Column.SHARE_LEVEL + " integer,"
			+ Column.RECOMM_FLAG + " integer,"
			+ Column.CONTENT_LABEL + " text,"
			+ Column.LOGO_BIG + " text,"
			+ Column.LOGO_SMALL + " text,"
			+ Column.AGREE_FLAG + " integer,"
			+ Column.SUBS_FLAG + " integer,"
			+ Column.FANS_NUM + " integer,"
			+ Column.TWO_DIM_CODE + " text,"+
			Column.HIDE + " text,"
			+ Column.PROV_CODE + " integer,"
			+ Column.READ_STUTS + " integer,"
			+ Column.LATEST_FOLDER + " text,"
			+ "productId" + " text,"
			+ "origDispPrice" + " text,"
			+ "payed" + " integer,"
			+ "origRealPrice" + " integer,"
			+ "discount" + " integer default 100,"
			+ "discountDesc" + " text,"
			+ "discountBeginTime" + " text,"
			+ "discountEndTime" + " text"
			+ ")";

	/**
	 * 
	 * @param pubAccInfo
	 * @param userInit
	 *            是否是首次初始化。
	 * @return
	 */
	public boolean insertOrUpdatePubAccInfo(PubAccInfo pubAccInfo,
											boolean userInit);

	/**
	 * 
	 * @param pubAccInfoList
	 * @param userInit
	 *            是否首次初始化
	 * @return
	 */
	public boolean insertOrUpdatePubAccInfos(List<PubAccInfo> pubAccInfoList,
											 boolean userInit);

	public PubAccInfo getPubAccInfo(String pubAccID);

	public List<PubAccInfo> getAllPubAccInfos();

	public HashMap<String, String> getAllPubAccLastUpdates();

	public boolean deletePubAccInfo(String pubAccID);

	public boolean contains(String pubAccID);

	public boolean updateReadFlag(String pubAccID, int readFlag);

	public boolean clearTable();
}
