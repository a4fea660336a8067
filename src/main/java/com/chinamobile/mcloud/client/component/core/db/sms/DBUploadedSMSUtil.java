/*
 * Tracks which SMS messages have already been uploaded for a given phone, in the db_sms_upload
 * table, through DBUtils. insert stores a message's fields after passing its address through
 * SMSUtil.fixPhoneNum. getUploadedSMSLists loads the rows back into SMSModel objects keyed by
 * their toString. getUploadedSMSCount counts the rows, and delete removes them by address and
 * phone.
 */
package com.chinamobile.mcloud.client.component.core.db.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.client.component.core.db.DBUtils;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class DBUploadedSMSUtil {
	
	private static final String TAG = "DBUploadedSMSUtil";
	
	
	
	public static void delete(Context context, String address, String phone) {
		// insert stores the fixPhoneNum form of the address, so this exact-match delete removes
		// rows only when address is given in that stored form.
		if (!StringUtils.isEmpty(address) && !StringUtils.isEmpty(phone)) {
			String where = "adress"+"=? "+
			" and "+ "phone"+" = ? ";
			
			String[] whereArgs = { address, phone };
			DBUtils.delete(context, "db_sms_upload", where,
					whereArgs);
		}
	}
	
	
	public static  int getUploadedSMSCount(Context mContext,String phone){
		int count = 0 ;
		StringBuilder sql = new StringBuilder();
		// count(1) is aliased to counts so the column can be found by name below.
		sql.append("select count(1) as counts").append(" from ")
		.append("db_sms_upload").append(" where ")
		.append("phone").append(" = ? ");
		
		Cursor cursor;
		try {
			cursor = DBUtils.query(mContext,sql.toString(), new String[]{phone});
			 if(cursor !=null){
				 if ((cursor.moveToFirst())) {
					 count = cursor.getInt(cursor.getColumnIndex("counts"));
				 }
				 cursor.close();
			 }
		} catch (Exception e) {
			LogUtil.e(TAG, "getUploadedSMSCount Exception.",e);
		}
		if(LogUtil.isDebugEnabled()){
			LogUtil.d(TAG, "getUploadedSMSCount:"+count);
		}
		return count;
		
	}
	
	

	public static Map<String, SMSModel> getUploadedSMSLists(Context context,String phone) {
		Map<String, SMSModel> list_sms = new HashMap<String, SMSModel>();
		try {
			Cursor cursor = DBUtils.query(context,
					"db_sms_upload", null,
					"phone" + "=?", new String[]{phone}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					SMSModel smsModel = new SMSModel();
					// sms_id is read as an int and turned back into a string, so 42 becomes "42".
					smsModel.setId(cursor.getInt(cursor
							.getColumnIndex("sms_id"))+"");
					smsModel.setAddress(cursor.getString(cursor
							.getColumnIndex("adress")));
					smsModel.setBody(cursor.getString(cursor
							.getColumnIndex("body")));
					smsModel.setDate(cursor.getLong(cursor
							.getColumnIndex("date")));
					smsModel.setPerson(cursor.getInt(cursor
							.getColumnIndex("person")));
					smsModel.setProtocol(cursor.getInt(cursor
							.getColumnIndex("protocol")));
					smsModel.setThreadId(cursor.getInt(cursor
							.getColumnIndex("thread_id")));
					smsModel.setType(cursor.getInt(cursor
							.getColumnIndex("type")));
					// Two rows whose SMSModel.toString values match collapse into one entry, and
					// the later row wins.
					list_sms.put(smsModel.toString(), smsModel);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_sms;
	}
	
	public static boolean insert(Context context,SMSModel smsModel,String phone) {
		boolean isSuccess = false;
		// A null model or an empty id skips the insert and returns false.
		if (smsModel != null && !StringUtils.isEmpty(smsModel.getId())) {
			ContentValues values = new ContentValues();
			values.put("adress",
					SMSUtil.fixPhoneNum(smsModel.getAddress()));
			values.put("body", smsModel.getBody());
			values.put("date", smsModel.getDate());
			values.put("sms_id", smsModel.getId());
			values.put("person", smsModel.getPerson());
			values.put("phone", phone);
			values.put("protocol", smsModel.getProtocol());
			values.put("thread_id", smsModel.getThreadId());
			values.put("type", smsModel.getType());
			isSuccess = DBUtils.insert(context,
					"db_sms_upload", values) != -1;
		}
		return isSuccess;
	}

}
