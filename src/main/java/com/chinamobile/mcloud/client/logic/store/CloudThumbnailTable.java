/*
 * Keeps a snapshot of cloud file records in the cloud_file SQLite table and reads back those whose
 * cached thumbnail image exists on disk. insertThumbnailTable replaces the whole table with the
 * given list. queryThumbnailTable later filters those rows against files named by content id plus
 * file version, the same naming FileBaseUtil.getCloudImageThumbnail builds.
 */
package com.chinamobile.mcloud.client.logic.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.autosync.db.BaseTable;
import com.chinamobile.mcloud.client.logic.model.CloudThumbnailModel;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 存服务器的一些缩略图
 */
@NBSInstrumented
public class CloudThumbnailTable extends BaseTable {

	public static final String TABLE_NAME = "cloud_file";

	private static final String TAG = "CloudThumbnailTable";

	/**
	 * UPDATE_TIME is a text column although FileBase supplies a long modify time, so
	 * queryThumbnailTable reads the value back as its decimal string.
	 */
	public static final String CREATE_SQL = "create table "
			+ TABLE_NAME
			+ "(" + Column._ID + " INTEGER primary key autoincrement,"
			+ Column.CONTENT_ID + " text,"
			+ Column.UPDATE_TIME + " text,"
			+ Column.DIGEST + " text,"
			+ Column.FILE_VERSION + " integer,"
			+ Column.ROOT_CATALOG_ID + " text,"
			+ Column.BIG_PIC_URL + " text,"
			+ Column.NAME + " text)";



	interface Column extends BaseColumns {

		String CONTENT_ID = "content_id";
		String UPDATE_TIME = "update_time";
		String DIGEST = "digest";
		String FILE_VERSION = "file_version";
		String ROOT_CATALOG_ID = "root_catalog_id";
		String BIG_PIC_URL = "big_pic_url";
		String NAME = "name";//文件名字
	}


	/**将云端的的图片放到数据库
	 * 如果传入的list为null就不再入库
	 **/
	public static long insertThumbnailTable(Context context, List<FileBase> list) {
		// A null list returns -1 before the database is touched, so the previous snapshot
		// survives. An empty list instead leaves an empty table and returns 0.
		if(list == null){
			LogUtil.d(TAG, "正在刷新过程中，数据为无效数据,不记入数据库");
			return -1;
		}
		SQLiteDatabase db = BaseTable.getWritableDatabase(context);

		if (db instanceof SQLiteDatabase){
			// Dropping and recreating the table on each call means rows from earlier calls are
			// never kept alongside the new list.
			NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_NAME);
		}else {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		}
		if (db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL(db, CREATE_SQL);
		}else {
			db.execSQL(CREATE_SQL);
		}

		for (FileBase fileBase : list) {
			ContentValues values = new ContentValues();
			values.put(Column.CONTENT_ID, fileBase.getId());
			values.put(Column.UPDATE_TIME, fileBase.getLastModifyTime());
			values.put(Column.DIGEST, fileBase.getDigest());
			values.put(Column.FILE_VERSION, fileBase.getFileVersion());
			values.put(Column.ROOT_CATALOG_ID, fileBase.getCatalogID());
			values.put(Column.BIG_PIC_URL, fileBase.getPath());//云端图片原图地址
			values.put(Column.NAME, fileBase.getName());

			if (db instanceof SQLiteDatabase){
				NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
			}else {
				db.insert(TABLE_NAME, null, values);

			}

		}


		// The result is the list size, counted regardless of what each insert returned.
		return list.size();
	}


	/**
	 * 取本地云端缩略图目录下的图片,并和数据库对比，判断本地是否有缩略图
	 */
	public static List<CloudThumbnailModel> queryThumbnailTable(Context context) {
		// 云端缩略图目录
		String oldImagePath = GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH;

		// When queryAll gives null or an empty cursor, the result is an empty list. A non-null
		// cursor is closed after the loop.
		Cursor cursor = BaseTable.queryAll(context, TABLE_NAME);
		List<CloudThumbnailModel> models = new ArrayList<CloudThumbnailModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CloudThumbnailModel model = new CloudThumbnailModel();
				model.setContentID(cursor.getString(cursor.getColumnIndex(Column.CONTENT_ID)));
				model.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
				model.setFileVersion(cursor.getLong(cursor.getColumnIndex(Column.FILE_VERSION)));
				model.setRootCatalogId(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
				model.setUpdateTime(cursor.getString(cursor.getColumnIndex(Column.UPDATE_TIME)));
				model.setBigPicUrl(cursor.getString(cursor.getColumnIndex(Column.BIG_PIC_URL)));
				model.setName(cursor.getString(cursor.getColumnIndex(Column.NAME)));

				// 判断数据库中对应的图片是否存在
				boolean b = FileUtil.isFileExist(oldImagePath + model.getContentID() + model.getFileVersion() + ".png");
				if (b) {
					models.add(model);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return models;
	}

}
