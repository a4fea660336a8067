package com.huawei.mcs.contact.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.huawei.mcs.contact.data.PhoneLocalAccountBean;
import com.huawei.mcs.contact.data.PhoneLocalContactBean;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the phone's contacts (the Contacts provider) for contact backup: each raw
 * contact becomes one PhoneLocalContactBean whose luid is the raw contact id.
 */
public class LocalContactDbHelper {
    private static final String TAG = "LocalContactDbHelper";

    private final ContentResolver resolver;

    public LocalContactDbHelper(Context context) {
        this.resolver = context.getContentResolver();
    }

    /** Every contact that is not deleted, with names, numbers, mails, company, address, note, birthday and accounts. */
    public ArrayList<PhoneLocalContactBean> queryAll() {
        Map<String, PhoneLocalContactBean> contacts = new LinkedHashMap<String, PhoneLocalContactBean>();
        Cursor cursor = resolver.query(Data.CONTENT_URI, null, RawContacts.DELETED + "=0", null,
                Data.RAW_CONTACT_ID);
        if (cursor == null) {
            return new ArrayList<PhoneLocalContactBean>();
        }
        try {
            while (cursor.moveToNext()) {
                String luid = string(cursor, Data.RAW_CONTACT_ID);
                PhoneLocalContactBean bean = contacts.get(luid);
                if (bean == null) {
                    bean = new PhoneLocalContactBean();
                    bean.luid = luid;
                    contacts.put(luid, bean);
                }
                fill(bean, cursor);
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<PhoneLocalContactBean>(contacts.values());
    }

    private static void fill(PhoneLocalContactBean bean, Cursor c) {
        String mime = string(c, Data.MIMETYPE);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
            bean.displayName = string(c, StructuredName.DISPLAY_NAME);
            bean.firstName = string(c, StructuredName.GIVEN_NAME);
            bean.familyName = string(c, StructuredName.FAMILY_NAME);
            bean.middleName = string(c, StructuredName.MIDDLE_NAME);
            bean.prefix = string(c, StructuredName.PREFIX);
            bean.suffix = string(c, StructuredName.SUFFIX);
        } else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
            String number = string(c, Phone.NUMBER);
            switch (integer(c, Phone.TYPE)) {
                case Phone.TYPE_MAIN:
                    bean.numberMain = number;
                    break;
                case Phone.TYPE_MOBILE:
                    bean.numberMobile = add(bean.numberMobile, number);
                    break;
                case Phone.TYPE_WORK:
                    bean.numberWork = add(bean.numberWork, number);
                    break;
                case Phone.TYPE_WORK_MOBILE:
                    bean.numberWorkMobile = add(bean.numberWorkMobile, number);
                    break;
                case Phone.TYPE_HOME:
                    bean.numberHome = add(bean.numberHome, number);
                    break;
                case Phone.TYPE_FAX_WORK:
                    bean.numberFaxWork = add(bean.numberFaxWork, number);
                    break;
                case Phone.TYPE_FAX_HOME:
                    bean.numberFaxHome = add(bean.numberFaxHome, number);
                    break;
                case Phone.TYPE_OTHER_FAX:
                    bean.numberOtherFax = add(bean.numberOtherFax, number);
                    break;
                default:
                    bean.numberOther = add(bean.numberOther, number);
                    break;
            }
        } else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
            String address = string(c, Email.ADDRESS);
            switch (integer(c, Email.TYPE)) {
                case Email.TYPE_HOME:
                    bean.emailHomes = add(bean.emailHomes, address);
                    break;
                case Email.TYPE_WORK:
                    bean.emailWorks = add(bean.emailWorks, address);
                    break;
                case Email.TYPE_MOBILE:
                    bean.emailMobile = add(bean.emailMobile, address);
                    break;
                case Email.TYPE_CUSTOM:
                    bean.emailCustom = add(bean.emailCustom, address);
                    break;
                default:
                    bean.emailOther = add(bean.emailOther, address);
                    break;
            }
        } else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
            bean.orgCompany = string(c, Organization.COMPANY);
            bean.orgDepartment = string(c, Organization.DEPARTMENT);
            bean.orgTitle = string(c, Organization.TITLE);
            bean.orgDescription = string(c, Organization.JOB_DESCRIPTION);
            bean.orgLocation = string(c, Organization.OFFICE_LOCATION);
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
            bean.pobox = string(c, StructuredPostal.POBOX);
            bean.neighborhood = string(c, StructuredPostal.NEIGHBORHOOD);
            bean.street = string(c, StructuredPostal.STREET);
            bean.city = string(c, StructuredPostal.CITY);
            bean.region = string(c, StructuredPostal.REGION);
            bean.postcode = string(c, StructuredPostal.POSTCODE);
            bean.country = string(c, StructuredPostal.COUNTRY);
        } else if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
            bean.note = string(c, Note.NOTE);
        } else if (Event.CONTENT_ITEM_TYPE.equals(mime) && integer(c, Event.TYPE) == Event.TYPE_BIRTHDAY) {
            bean.birthday = string(c, Event.START_DATE);
        } else if (Im.CONTENT_ITEM_TYPE.equals(mime)) {
            PhoneLocalAccountBean account = new PhoneLocalAccountBean();
            account.value = string(c, Im.DATA);
            int protocol = integer(c, Im.PROTOCOL);
            if (protocol == Im.PROTOCOL_GOOGLE_TALK) {
                account.name = "GTALK";
                bean.accountGTALK = addAccount(bean.accountGTALK, account);
            } else if (protocol == Im.PROTOCOL_MSN) {
                account.name = "MSN";
                bean.accountMSN = addAccount(bean.accountMSN, account);
            } else {
                account.name = protocol == Im.PROTOCOL_CUSTOM ? string(c, Im.CUSTOM_PROTOCOL) : String.valueOf(protocol);
                bean.accountOther = addAccount(bean.accountOther, account);
            }
        }
    }

    /** Deletes the given contacts (by luid) at once. */
    public void deleteCantact(List<PhoneLocalContactBean> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (PhoneLocalContactBean bean : contacts) {
            operations.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI)
                    .withSelection(RawContacts._ID + "=?", new String[] {bean.luid}).build());
        }
        apply(operations);
    }

    /**
     * The operations that insert one contact; backRef is the index its raw contact insert will
     * have in the batch they are added to.
     */
    public ArrayList<ContentProviderOperation> buildOperations(PhoneLocalContactBean bean, int backRef) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
        ops.add(data(backRef, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, bean.displayName)
                .withValue(StructuredName.GIVEN_NAME, bean.firstName)
                .withValue(StructuredName.FAMILY_NAME, bean.familyName)
                .withValue(StructuredName.MIDDLE_NAME, bean.middleName)
                .withValue(StructuredName.PREFIX, bean.prefix)
                .withValue(StructuredName.SUFFIX, bean.suffix).build());
        if (bean.numberMain != null) {
            ops.add(phone(backRef, bean.numberMain, Phone.TYPE_MAIN));
        }
        phones(ops, backRef, bean.numberMobile, Phone.TYPE_MOBILE);
        phones(ops, backRef, bean.numberWork, Phone.TYPE_WORK);
        phones(ops, backRef, bean.numberWorkMobile, Phone.TYPE_WORK_MOBILE);
        phones(ops, backRef, bean.numberHome, Phone.TYPE_HOME);
        phones(ops, backRef, bean.numberFaxWork, Phone.TYPE_FAX_WORK);
        phones(ops, backRef, bean.numberFaxHome, Phone.TYPE_FAX_HOME);
        phones(ops, backRef, bean.numberOtherFax, Phone.TYPE_OTHER_FAX);
        phones(ops, backRef, bean.numberOther, Phone.TYPE_OTHER);
        emails(ops, backRef, bean.emailHomes, Email.TYPE_HOME);
        emails(ops, backRef, bean.emailWorks, Email.TYPE_WORK);
        emails(ops, backRef, bean.emailMobile, Email.TYPE_MOBILE);
        emails(ops, backRef, bean.emailCustom, Email.TYPE_CUSTOM);
        emails(ops, backRef, bean.emailOther, Email.TYPE_OTHER);
        if (bean.orgCompany != null || bean.orgDepartment != null || bean.orgTitle != null
                || bean.orgDescription != null || bean.orgLocation != null) {
            ops.add(data(backRef, Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.COMPANY, bean.orgCompany)
                    .withValue(Organization.DEPARTMENT, bean.orgDepartment)
                    .withValue(Organization.TITLE, bean.orgTitle)
                    .withValue(Organization.JOB_DESCRIPTION, bean.orgDescription)
                    .withValue(Organization.OFFICE_LOCATION, bean.orgLocation).build());
        }
        if (bean.street != null || bean.city != null || bean.region != null || bean.postcode != null
                || bean.country != null || bean.pobox != null || bean.neighborhood != null) {
            ops.add(data(backRef, StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.POBOX, bean.pobox)
                    .withValue(StructuredPostal.NEIGHBORHOOD, bean.neighborhood)
                    .withValue(StructuredPostal.STREET, bean.street)
                    .withValue(StructuredPostal.CITY, bean.city)
                    .withValue(StructuredPostal.REGION, bean.region)
                    .withValue(StructuredPostal.POSTCODE, bean.postcode)
                    .withValue(StructuredPostal.COUNTRY, bean.country).build());
        }
        if (bean.note != null) {
            ops.add(data(backRef, Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, bean.note).build());
        }
        if (bean.birthday != null) {
            ops.add(data(backRef, Event.CONTENT_ITEM_TYPE).withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
                    .withValue(Event.START_DATE, bean.birthday).build());
        }
        accounts(ops, backRef, bean.accountGTALK, Im.PROTOCOL_GOOGLE_TALK);
        accounts(ops, backRef, bean.accountMSN, Im.PROTOCOL_MSN);
        accounts(ops, backRef, bean.accountOther, Im.PROTOCOL_CUSTOM);
        if (bean.photo != null) {
            ops.add(data(backRef, Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, bean.photo).build());
        }
        return ops;
    }

    public void executeInserts(ArrayList<ContentProviderOperation> operations) {
        apply(operations);
    }

    /** The luids of the contacts that have a photo. */
    public List<String> queryAllPhotoLuid() {
        List<String> luids = new ArrayList<String>();
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] {Data.RAW_CONTACT_ID},
                Data.MIMETYPE + "=? AND " + Photo.PHOTO + " IS NOT NULL", new String[] {Photo.CONTENT_ITEM_TYPE}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    luids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return luids;
    }

    /** The photo of the contact luid, or null. */
    public byte[] queryPhotoByLuid(String luid) {
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] {Photo.PHOTO},
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[] {luid, Photo.CONTENT_ITEM_TYPE}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void apply(ArrayList<ContentProviderOperation> operations) {
        if (operations == null || operations.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            Logger.e(TAG, "applyBatch failed", e);
        }
    }

    private static ContentProviderOperation.Builder data(int backRef, String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, backRef).withValue(Data.MIMETYPE, mimeType);
    }

    private static ContentProviderOperation phone(int backRef, String number, int type) {
        return data(backRef, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number).withValue(Phone.TYPE, type).build();
    }

    private static void phones(List<ContentProviderOperation> ops, int backRef, List<String> numbers, int type) {
        if (numbers != null) {
            for (String number : numbers) {
                ops.add(phone(backRef, number, type));
            }
        }
    }

    private static void emails(List<ContentProviderOperation> ops, int backRef, List<String> mails, int type) {
        if (mails != null) {
            for (String mail : mails) {
                ops.add(data(backRef, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, mail).withValue(Email.TYPE, type).build());
            }
        }
    }

    private static void accounts(List<ContentProviderOperation> ops, int backRef, List<PhoneLocalAccountBean> accounts, int protocol) {
        if (accounts != null) {
            for (PhoneLocalAccountBean account : accounts) {
                int p = protocol;
                if (protocol == Im.PROTOCOL_CUSTOM && account.name != null && account.name.matches("-?\\d{1,9}")) {
                    p = Integer.parseInt(account.name);
                }
                ContentProviderOperation.Builder b = data(backRef, Im.CONTENT_ITEM_TYPE)
                        .withValue(Im.DATA, account.value).withValue(Im.PROTOCOL, p);
                if (p == Im.PROTOCOL_CUSTOM) {
                    b.withValue(Im.CUSTOM_PROTOCOL, account.name);
                }
                ops.add(b.build());
            }
        }
    }

    private static ArrayList<String> add(ArrayList<String> list, String value) {
        ArrayList<String> result = list == null ? new ArrayList<String>() : list;
        result.add(value);
        return result;
    }

    private static ArrayList<PhoneLocalAccountBean> addAccount(ArrayList<PhoneLocalAccountBean> list, PhoneLocalAccountBean value) {
        ArrayList<PhoneLocalAccountBean> result = list == null ? new ArrayList<PhoneLocalAccountBean>() : list;
        result.add(value);
        return result;
    }

    private static String string(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    private static int integer(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getInt(index);
    }
}
