/*
 * Keeps a record of SMS messages that failed, in the db_sms_fail table, stored with a message id,
 * a phone value, a type, a description and an operation type. Every method goes through DBUtils.
 * Inserts need a non-empty sms id, and reads rebuild FailSMS objects for one operation type and
 * phone. The remove overloads delete by id and phone, by id, phone and type, or by operation type
 * alone.
 */
package com.chinamobile.mcloud.client.component.core.db.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.client.component.core.db.DBUtils;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class DBSMSFailUtil {
	
	private DBSMSFailUtil() {
	}

	public static boolean delete(Context context, SMSModel mSMSModel,
			String phone) {
		// True only when DBUtils reports at least one row removed, so an id and phone pair with no
		// stored row returns false.
		boolean isSuccess = false;
		int row = 0;
		String where = "sms_id" + "=?" + " and "
				+ "sms_phone" + "=?";
		String[] whereArgs = { mSMSModel.getId(), phone };
		row = DBUtils.delete(context, "db_sms_fail", where, whereArgs);
		isSuccess = (row > 0);

		return isSuccess;
	}

	/**
	 * Clears every failed entry stored under this phone, whatever its id or operation type.
	 */
	public static void deleteAll(Context context, String phone) {
		String where = "sms_phone" + "=?";
		String[] whereArgs = { phone };
		DBUtils.delete(context, "db_sms_fail", where,
				whereArgs);
	}

	public static List<FailSMS> getSMSFailLists(Context context, int opType,
			String phone) {
		List<FailSMS> list_sms = new ArrayList<FailSMS>();
		String sql = "sms_op_type" + "=?" + " and "
				+ "sms_phone" + "=?";
		// opType is bound as text, so 2 becomes "2".
		String[] selectionArgs = new String[] { String.valueOf(opType), phone };
		Cursor cursor = DBUtils.query(context, "db_sms_fail", null,
				sql, selectionArgs, null, null, null);
		// A null or empty cursor gives an empty list, and getColumnIndexOrThrow fails at once if a
		// column is missing.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				FailSMS fSMSImpl = new FailSMS();
				fSMSImpl.setSmsId(cursor.getString(cursor
						.getColumnIndexOrThrow("sms_id")));
				fSMSImpl.setType(cursor.getInt(cursor
						.getColumnIndexOrThrow("sms_type")));
				fSMSImpl.setDescription(cursor.getString(cursor
						.getColumnIndexOrThrow("sms_description")));
				fSMSImpl.setOpType(cursor.getInt(cursor
						.getColumnIndexOrThrow("sms_op_type")));
				list_sms.add(fSMSImpl);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return list_sms;
	}

	public static boolean insert(Context context, FailSMS faileSMS, String phone) {
		boolean isSuccess = false;
		// A null entry or an empty sms id is rejected without touching the database.
		if (faileSMS != null && !StringUtils.isEmpty(faileSMS.getSmsId())) {
			ContentValues values = new ContentValues();
			values.put("sms_id", faileSMS.getSmsId());
			values.put("sms_type", faileSMS.getType());
			values.put("sms_phone", phone);
			values.put("sms_description",
					faileSMS.getDescription());
			values.put("sms_op_type", faileSMS.getOpType());
			// A return of -1 from DBUtils.insert counts as failure.
			isSuccess = DBUtils.insert(context, "db_sms_fail",
					values) != -1;
			return isSuccess;
		} else {
			return false;
		}
	}

	public static void remove(Context context, String smsId, String phone) {
		// An empty id or phone makes this a no-op, so the delete can never match on only one of
		// the two.
		if (!StringUtils.isEmpty(smsId) && !StringUtils.isEmpty(phone)) {
			String where = "sms_id" + "=?" + " and "
					+ "sms_phone" + "=?";
			String[] whereArgs = { smsId, phone };
			DBUtils.delete(context, "db_sms_fail",
					where, whereArgs);
		}
	}
	
	/**
	 * Deletes the matching rows for every phone, not just one.
	 */
	public static void remove(Context context, int opType) {
		String where =  "sms_op_type" + "=?";
		String[] whereArgs = { String.valueOf(opType) };
		DBUtils.delete(context, "db_sms_fail",
				where, whereArgs);
	}
	
	public static void remove(Context context, String smsId, String phone,
			int type) {
		if (!StringUtils.isEmpty(smsId) && !StringUtils.isEmpty(phone)) {
			String where = "sms_id" + "=?" + " and "
					+ "sms_phone" + "=?" + " and "
					+ "sms_type" + "=?";
			String[] whereArgs = { smsId, phone, String.valueOf(type) };
			DBUtils.delete(context, "db_sms_fail",
					where, whereArgs);
		}
	}

}
