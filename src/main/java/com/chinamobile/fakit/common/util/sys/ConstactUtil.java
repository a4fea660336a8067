/*
 * Builds a name-to-mobile-number map from the device's phone contacts, reading number and display
 * name from the Contacts provider and keeping only numbers that StringUtil accepts as mobile
 * numbers after normalisation.
 */
package com.chinamobile.fakit.common.util.sys;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.chinamobile.core.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ConstactUtil {

    /**
     * get phone's contacts
     */
    public static Map<String, String> getSystemContactInfos(Context mContext) {
        // An empty map is returned when the query yields no cursor, so callers never get null.
        Map<String, String> infos = new HashMap<String, String>();
        // information name
        String[] phoneNumProjection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        // 分开，代表从哪儿读取数据
        Cursor phoneNumberCursor = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                phoneNumProjection, null, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " DESC");
        if (null != phoneNumberCursor) {
            try {
            while (phoneNumberCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneNumberCursor.getString(phoneNumberCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // 得到联系人名称
                String contactName = phoneNumberCursor.getString(phoneNumberCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Normalisation example: "+86 138-1234-5678" becomes "13812345678". replace
                // removes every occurrence of a pattern, not only a leading one.
                phoneNumber = phoneNumber.replace(" ", "");
                phoneNumber = phoneNumber.replace("+86", "");
                phoneNumber = phoneNumber.replace("-", "");
                phoneNumber = phoneNumber.trim();
                // 不需要重复的数据
                if (!infos.containsKey(contactName)) {
                    if (StringUtil.isMobileNumber(phoneNumber))
                        infos.put(contactName, phoneNumber);
                }
            }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                phoneNumberCursor.close();
            }
        }
        return infos;
    }
}
