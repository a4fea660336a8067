package com.chinamobile.icloud.im.sync.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.chinamobile.contacts.sdk.utils.MergerContactsManager;

/**
 * 本机通讯录的读取；SIM 卡联系人不参与
 */
public class ContactAccessor {

    /** 常见机型上 SIM 卡联系人的账户类型 */
    private static final String[] SIM_ACCOUNT_TYPES = {
            "com.android.contacts.sim", "vnd.sec.contact.sim", "com.android.sim"
    };

    private static ContactAccessor instance;

    public static synchronized ContactAccessor getInstance() {
        if (instance == null) instance = new ContactAccessor();
        return instance;
    }

    public static String[] getSimSelectionArgs() {
        return SIM_ACCOUNT_TYPES.clone();
    }

    /** 本机（非 SIM、未删除）联系人数 */
    public int getLocalContactsCount(Context context) {
        String[] args = getSimSelectionArgs();
        Cursor c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID}, MergerContactsManager.getSelectionSIM(false, args),
                args, null);
        if (c == null) return 0;
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
