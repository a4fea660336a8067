package com.chinamobile.contacts.sdk.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * 联系人的自定义铃声
 */
public class RingToneUtils {

    /** 该 raw contact 所属联系人的自定义铃声，没有时返回 null */
    public static Uri getRingtoneUri(Context context, int rawContactId) {
        Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                new String[]{ContactsContract.RawContacts.CUSTOM_RINGTONE}, null, null, null);
        if (c == null) return null;
        try {
            if (c.moveToFirst()) {
                String ringtone = c.getString(0);
                return TextUtils.isEmpty(ringtone) ? null : Uri.parse(ringtone);
            }
            return null;
        } finally {
            c.close();
        }
    }
}
