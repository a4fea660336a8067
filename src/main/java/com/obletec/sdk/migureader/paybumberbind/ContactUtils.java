/*
 * Reads every phone row from the contacts provider into AddressInfo objects in sort-key order,
 * dropping repeated rows and normalising numbers. getRecentList then reads a JSON list of recent
 * names and phones from the recent_contacts preferences and returns the matching entries from a
 * contact list, newest first. The match compares the stored phone with only its whitespace
 * removed, so the list passed in is expected to come from getContactList.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 读取地址本信息和最近联系人相关类
 */
public class ContactUtils {

	/**
	 * <b>方法说明:</b>读手机通讯录信息
	 *
	 * @param context
	 * @return
	 */
	@SuppressLint("InlinedApi")
	public static ArrayList<AddressInfo> getContactList(final Context context) {
		ArrayList<AddressInfo> contactList = null;
		Cursor cursor = null;
		try {
			// On API level DONUT the method returns null without querying.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.DONUT) {
				return null;
			}
			contactList = new ArrayList<AddressInfo>();

			// Five columns are requested, but only the number, name and photo id are read below.
			String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.PHOTO_ID, Phone.RAW_CONTACT_ID, Phone.SORT_KEY_PRIMARY
			};

			// Sorting by sort key puts rows for the same contact next to each other, which matters
			// because duplicate checking only compares a row with the one before it.
			cursor = context.getContentResolver().query(
					Phone.CONTENT_URI, projection, null, null,
					Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
			cursor.moveToFirst();
			// 旧名字
			String oldName = "";
			// 旧号码
			String oldPhone = "";
			// 遍历所有电话号码
			while (cursor.getCount() > cursor.getPosition()) {
				AddressInfo addressInfo = new AddressInfo(context);
				String phone = cursor.getString(cursor
						.getColumnIndex(Phone.NUMBER));
				String name = cursor.getString(cursor
						.getColumnIndex(Phone.DISPLAY_NAME));
				String photoIdInfo = cursor.getString(cursor
						.getColumnIndex(Phone.PHOTO_ID));

				// The pattern removes all whitespace, so "+86 123 4567" becomes "+861234567".
				String strPhone = phone.replaceAll("\\s*", ""); // 去掉字符串中的空格
				// A row is skipped only when both its name (ignoring case) and its spaced-out
				// number equal the previous row's; for example, "Ann","1 23" after "Ann","123" is
				// dropped.
				if (!name.equalsIgnoreCase(oldName)
						|| !strPhone.equalsIgnoreCase(oldPhone)) {
					addressInfo.setName(name);
					addressInfo.setPhotoId(photoIdInfo);
					// A leading +86 or 86 is cut off, so "+861234567" and "861234567" both become
					// "1234567".
					if (strPhone.startsWith("+86")) {
						strPhone = strPhone.substring(3, strPhone.length());
					} else if (strPhone.startsWith("86")) {
						strPhone = strPhone.substring(2, strPhone.length());
					}
					addressInfo.setPhone(strPhone);
					addressInfo.setHasApp(false);
					addressInfo.setSelected(false);
					contactList.add(addressInfo);
				}
				oldName = name;
				// The previous number is kept before the prefix is cut, to match what the next row
				// is compared with.
				oldPhone = phone.replaceAll("\\s*", "");
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			contactList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactList;
	}

	/**
	 * <b>方法说明:</b>获取最近联系人
	 *
	 * @param context
	 * @param contactlist
	 * @return
	 */
	public static ArrayList<AddressInfo> getRecentList(final Context context,
			final ArrayList<AddressInfo> contactlist) {
		ArrayList<AddressInfo> recentList = new ArrayList<AddressInfo>();
		ArrayList<AddressInfo> contactRecentsList = new ArrayList<AddressInfo>();
		SharedPreferences preferences = context.getSharedPreferences(
				"recent_contacts", Context.MODE_PRIVATE);

		// A missing preference reads as "", so the method returns null rather than an empty list.
		String recents = preferences.getString("recent", "");
		if (recents == null || recents.equalsIgnoreCase("")) {
			return null;
		}

		try {
			// The expected shape is {"recents":[{"name":...,"phone":...},...]}.
			JSONObject recentsJSON = new JSONObject(recents);
			JSONArray recentsArray = new JSONArray();
			recentsArray = recentsJSON
					.getJSONArray("recents");
			int length = recentsArray.length();
			// Walks the array backwards; with a length of 3 it reads indexes 2, 1 and 0, so the
			// last stored entry comes first.
			for (int i = length; i > 0; i--) {
				JSONObject recentUserJSON = recentsArray.getJSONObject(i - 1);
				AddressInfo address = new AddressInfo(context);
				address.setName(recentUserJSON.getString("name"));
				address.setPhone(recentUserJSON.getString("phone"));
				recentList.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each recent entry adds the first contact whose name and phone both match it, ignoring
		// case, so the result keeps the recent order and drops recent entries with no match.
		for (int j = 0; j < recentList.size(); j++) {
			for (int i = 0; i < contactlist.size(); i++) {
				String nameString = recentList.get(j).getName();
				String numberString = recentList.get(j).getPhone()
						.replaceAll("\\s*", "");
				if (contactlist.get(i).getName().equalsIgnoreCase(nameString)
						&& contactlist.get(i).getPhone()
								.equalsIgnoreCase(numberString)) {
					contactRecentsList.add(contactlist.get(i));
					break;
				}
			}
		}
		return contactRecentsList;
	}
}
