package com.chinamobile.icloud.im.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact read from a vCard: name, phones, e-mails, organisation, title, addresses and note,
 * and how to write it into the device's contacts provider.
 */
public class VCardEntry {
    /** Phone or e-mail: value and its ContactsContract type. */
    public static class Item {
        public final int type;
        public final String value;

        Item(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    String familyName;
    String givenName;
    String displayName;
    String organization;
    String title;
    String note;
    final List<Item> phones = new ArrayList<>();
    final List<Item> emails = new ArrayList<>();
    final List<String> addresses = new ArrayList<>();

    public String getDisplayName() {
        if (displayName != null && displayName.length() > 0) {
            return displayName;
        }
        String name = (familyName == null ? "" : familyName) + (givenName == null ? "" : givenName);
        return name.length() > 0 ? name : null;
    }

    public List<Item> getPhoneList() {
        return phones;
    }

    public List<Item> getEmailList() {
        return emails;
    }

    public String getOrganization() {
        return organization;
    }

    /** Inserts the contact as a new raw contact; returns its raw contact Uri, or null on failure. */
    public Uri pushIntoContentResolver(ContentResolver resolver) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.ACCOUNT_TYPE, null).build());
        if (getDisplayName() != null) {
            ops.add(data(StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, getDisplayName())
                    .withValue(StructuredName.FAMILY_NAME, familyName)
                    .withValue(StructuredName.GIVEN_NAME, givenName).build());
        }
        for (Item p : phones) {
            ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, p.value)
                    .withValue(Phone.TYPE, p.type).build());
        }
        for (Item e : emails) {
            ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, e.value)
                    .withValue(Email.TYPE, e.type).build());
        }
        if (organization != null || title != null) {
            ops.add(data(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, organization)
                    .withValue(Organization.TITLE, title).build());
        }
        for (String a : addresses) {
            ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.FORMATTED_ADDRESS, a).build());
        }
        if (note != null) {
            ops.add(data(Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, note).build());
        }
        try {
            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
            return results.length > 0 ? results[0].uri : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    static long idOf(Uri rawContactUri) {
        return rawContactUri == null ? -1 : ContentUris.parseId(rawContactUri);
    }
}
