/*
 * Keeps a snapshot of each raw contact's version so later scans can tell whether the device
 * contacts changed. The constructor loads the snapshot at once, and isContactChanged rescans and
 * updates it. onChange only forwards provider notifications to the ContactOperator.
 */
package com.chinamobile.mcloud.client.component.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;

public class ContactObserver extends ContentObserver {
    private static final String TAG = "ContactObserver";
    private Context context;
    /**
     * Maps raw contact _ID to the VERSION last seen.
     */
    private HashMap<Long, Long> hashMap;
    private ContactOperator operator;
    public ContactObserver(Context context, Handler handler, ContactOperator operator) {
        super(handler);
        this.context = context;
        this.operator = operator;
        initHashMap();
    }

    /**
     * A new map replaces the old one, so calling this again rebases the snapshot. If the query
     * throws midway, the rows read so far stay in the map and the rest count as new on the next
     * scan.
     */
    public void initHashMap(){
        hashMap = new HashMap<Long, Long>();
        ContentResolver resolver = context.getContentResolver();
        Cursor rawContactsCursor = null;
        try {
            rawContactsCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null,
                    null, null, null);
            while (rawContactsCursor != null && rawContactsCursor.moveToNext()) {
                Long contactId = rawContactsCursor.getLong(rawContactsCursor.getColumnIndex(ContactsContract.RawContacts._ID));
                long rawVersion = rawContactsCursor.getLong(rawContactsCursor.getColumnIndex(ContactsContract.RawContacts.VERSION));
                hashMap.put(contactId, rawVersion);
            }
        } catch(Exception e){
            LogUtil.w(TAG,
                    "Class:ContactObserver-----Method:initHashMap\n"
                            + "initHashMap() called" + e.getMessage());
        } finally {
            if (rawContactsCursor != null){
                rawContactsCursor.close();
            }
        }

    }

    public boolean isContactChanged() {
        boolean changed = false;
        ContentResolver resolver = context.getContentResolver();
        Cursor rawContactsCursor = null;
        try {
            rawContactsCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
            // The loop does not stop at the first difference, so every row updates the map. For
            // example, map {5:2} with rows (5,3) and (7,1) returns true and leaves {5:3, 7:1}, and
            // a repeat call over the same rows returns false.
            while (rawContactsCursor != null && rawContactsCursor.moveToNext()) {
                Long contactId = rawContactsCursor.getLong(rawContactsCursor.getColumnIndex(ContactsContract.RawContacts._ID));
                long rawVersion = rawContactsCursor.getLong(rawContactsCursor.getColumnIndex(ContactsContract.RawContacts.VERSION));

                if (hashMap.containsKey(contactId)){
                    // The stored Long is unboxed here, so this compares values and not references.
                    if(hashMap.get(contactId) != rawVersion){
                        hashMap.put(contactId, rawVersion);
                        changed = true;
                    }
                } else {
                    changed = true;
                    hashMap.put(contactId, rawVersion);
                }
            }
        } catch(Exception e){
            LogUtil.w(TAG,
                    "Class:ContactObserver-----Method:isContactChanged\n"
                            + "isContactChanged() called" + e.getMessage());
        } finally {
            if (rawContactsCursor != null){
                rawContactsCursor.close();
            }
        }
        // Entries whose rows no longer appear stay in the map and do not set changed.
        return changed;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LogUtil.i(TAG,"onChange");
        // Every notification triggers a refresh without consulting isContactChanged.
        operator.refresh();
    }
}
