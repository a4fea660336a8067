package com.evledex.scanlib.zxing.contact;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

/**
 * Hands a scanned business card to the contacts app: as a new contact (1) or to add to an
 * existing one (0).
 */
public class ContactSaver {
    private final Activity activity;
    private final ParsedResult result;

    public ContactSaver(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void save(int type) {
        if (!(result instanceof AddressBookParsedResult)) {
            return;
        }
        AddressBookParsedResult card = (AddressBookParsedResult) result;
        Intent intent = type == 1
                ? new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                : new Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        putFirst(intent, ContactsContract.Intents.Insert.NAME, card.getNames());
        putFirst(intent, ContactsContract.Intents.Insert.PHONE, card.getPhoneNumbers());
        putFirst(intent, ContactsContract.Intents.Insert.EMAIL, card.getEmails());
        putFirst(intent, ContactsContract.Intents.Insert.POSTAL, card.getAddresses());
        if (card.getOrg() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, card.getOrg());
        }
        if (card.getTitle() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, card.getTitle());
        }
        activity.startActivity(intent);
    }

    private static void putFirst(Intent intent, String key, String[] values) {
        if (values != null && values.length > 0 && values[0] != null) {
            intent.putExtra(key, values[0]);
        }
    }
}
