/*
 * Looks up phone contacts through the Android contacts provider: the display name for one number,
 * a map from every stored number to its name, and a contact photo for a number. Numbers are
 * compared after removing '-' and spaces, with extra variants for the +86 prefix, so differently
 * formatted copies of one number match. Each query's cursor is closed before returning, and query
 * errors are logged or printed instead of thrown.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public final class ContactUtils {
	private ContactUtils() {
	}

	/**
	 * 根据号码获取联系人姓名，查不到时返回原号码
	 */
	public static String getContactName(Context context, String number) {
		// The outer catch turns an unexpected error into null, while an unmatched number still
		// returns the number itself.
		try {
			String name = number;
			Uri uri = Phone.CONTENT_URI;
			String selector = getSelector(number);
			// Null or empty input yields no selector, so the input comes back without a query.
			if (StringUtils.isEmpty(selector)) {
				return number;
			}

			Cursor c = null;
			try {
				c = context.getContentResolver().query(uri, null, selector, null, null);

				// Only the first matching row's name is used when several contacts share the
				// number.
				if (c != null && c.moveToFirst()) {
					name = c.getString(c.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
				}
			} catch (Exception e) {
				LogUtil.e("ContactUtils", "exception occurs", e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return name;
		} catch (Exception e) {
			return null;
		}
	}

	// 同一个人的不同电话号码，返回不同的对象
	public static Map<String, String> getContactAll(Context context) {
		// 得到内容解析者对象
		// 内容提供者 --》 内容提供者已经写死了我们是访问联系人的数据库。
		String[] projection = new String[] {
				// 内容提供者暴露的外部数据库中的字段名称
				// 姓名
				Contacts.DISPLAY_NAME,
				// 号码
				CommonDataKinds.Phone.NUMBER };
		// Each stored number appears under three keys with the same name; e.g. '+86 138-0000 0000'
		// is stored as '13800000000', '+8613800000000' and '1252013800000000'.
		Map<String, String> map = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			// 指定我们检索数据的字段
			cursor = context.getContentResolver().query(
					// 表
					Phone.CONTENT_URI,
					// 查找的字段
					projection,
					// 条件
					null,
					// 条件
					null, null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String contactName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				String strPhoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				if (strPhoneNumber != null) {
					strPhoneNumber = strPhoneNumber.replaceAll("-", "").replaceAll(" ", "");
					// If '+86' occurs and the number is longer than three characters, the first
					// three characters are dropped; a leading '86' left after that is dropped too.
					if (strPhoneNumber.length() > 3 && strPhoneNumber.indexOf("+86") != -1)
						strPhoneNumber = strPhoneNumber.substring(3);
					if (strPhoneNumber.length() > 2 && strPhoneNumber.substring(0, 2).equals("86"))
						strPhoneNumber = strPhoneNumber.substring(2);

				}
				// The first row for a normalized number wins; later contacts with that number keep
				// the earlier name.
				if (strPhoneNumber != null && !map.containsKey(strPhoneNumber)) {// 先去掉重复的
					map.put(strPhoneNumber, contactName);
					map.put("+86" + strPhoneNumber, contactName);
					map.put("12520" + strPhoneNumber, contactName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭游标
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}

	/**
	 * Decodes the photo blob of the contact's first photo-type data row; the empty initial array
	 * makes the no-row case return null, as does a null or empty blob.
	 */
	private static Bitmap getContactPhoto5(Context context, long contactId) {

		byte[] photoData = new byte[0];

		Uri uri = Uri.parse("content://com.android.contacts/data");

		Cursor cursor = context.getContentResolver().query(uri, null, Data.CONTACT_ID + " = " + contactId + " AND "
				+ Data.MIMETYPE + " ='" + Photo.CONTENT_ITEM_TYPE + "'", null, null);

		if (cursor != null && cursor.moveToFirst()) {

			photoData = cursor.getBlob(cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO));

		}

		if (cursor != null) {

			cursor.close();

		}

		if (photoData != null && photoData.length != 0) {

			return NBSBitmapFactoryInstrumentation.decodeByteArray(photoData, 0, photoData.length);
		}
		return null;
	}

	/**
	 * 获取单个用户头像
	 * 
	 * @param context
	 * @param phoneNum
	 * @return
	 */
	public static Bitmap getHeadImg(Context context, String phoneNum) {
		Bitmap contactPhoto = null;
		Cursor cursor = null;
		Uri uri = null;
		try {
			// The filter URI matches by phone number; the first match's contact ID selects the
			// photo, and null comes back when nothing matches or a query fails.
			uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNum);
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				Long idContact = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
				if (idContact != null) {
					contactPhoto = getContactPhoto5(context, idContact);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactPhoto;
	}

	// 按号码（忽略 '-' 与空格，兼容 +86 前缀）匹配的查询条件
	private static String getSelector(String num) {
		// Example: '138 0000 0000' yields a condition matching stored '138-0000-0000' or '+86
		// 13800000000', since SQLite strips '-' and spaces from the column before comparing.
		if (StringUtils.isEmpty(num)) {
			return null;
		}
		String strPhoneNumber = num.replaceAll("-", "").replaceAll(" ", "");
		StringBuilder sb = new StringBuilder();
		sb.append("replace(replace(" + Phone.NUMBER + ", '-', ''), ' ', '')" + "=")
				.append(DatabaseUtils.sqlEscapeString(strPhoneNumber));
		sb.append(" or ");
		sb.append("replace(replace(" + Phone.NUMBER + ", '-', ''), ' ', '')" + "=")
				.append(DatabaseUtils.sqlEscapeString("+86" + strPhoneNumber));
		// Input containing '+' also matches without its first three characters, e.g.
		// '+8613800000000' against '13800000000'.
		if (strPhoneNumber.indexOf('+') != -1 && strPhoneNumber.length() > 3) {
			sb.append(" or ");
			sb.append("replace(replace(" + Phone.NUMBER + ", '-', ''), ' ', '')" + "=")
					.append(DatabaseUtils.sqlEscapeString(strPhoneNumber.substring(3)));
		}

		return sb.toString();
	}

}
