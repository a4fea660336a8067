package com.chinamobile.icloud.im.vcard;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;

/**
 * Writes a device contact (a raw contact of the contacts provider) as a vCard 3.0 text.
 */
public class VCardComposer {
    private final ContentResolver resolver;

    public VCardComposer(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /** The vCard of the raw contact, or null when it has no data rows. */
    public String compose(long rawContactId) {
        Cursor c = resolver.query(Data.CONTENT_URI,
                new String[]{Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4},
                Data.RAW_CONTACT_ID + "=?", new String[]{String.valueOf(rawContactId)}, null);
        if (c == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        int rows = 0;
        try {
            while (c.moveToNext()) {
                rows++;
                String mime = c.getString(0);
                String data1 = c.getString(1);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    // DATA2 is the given name, DATA3 the family name
                    sb.append("N:").append(escape(c.getString(3))).append(';').append(escape(c.getString(2)))
                            .append(";;;\r\n");
                    sb.append("FN:").append(escape(data1)).append("\r\n");
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    sb.append("TEL;TYPE=").append(phoneType(c.getInt(2))).append(':').append(data1).append("\r\n");
                } else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    int type = c.getInt(2);
                    sb.append("EMAIL;TYPE=").append(type == Email.TYPE_WORK ? "WORK" : type == Email.TYPE_HOME ? "HOME" : "INTERNET")
                            .append(':').append(data1).append("\r\n");
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
                    if (data1 != null) {
                        sb.append("ORG:").append(escape(data1)).append("\r\n");
                    }
                    if (c.getString(4) != null) {
                        sb.append("TITLE:").append(escape(c.getString(4))).append("\r\n");
                    }
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
                    sb.append("ADR:;;").append(escape(data1)).append(";;;;\r\n");
                } else if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
                    sb.append("NOTE:").append(escape(data1)).append("\r\n");
                }
            }
        } finally {
            c.close();
        }
        return rows == 0 ? null : sb.append("END:VCARD\r\n").toString();
    }

    private static String phoneType(int type) {
        switch (type) {
            case Phone.TYPE_MOBILE:
                return "CELL";
            case Phone.TYPE_HOME:
                return "HOME";
            case Phone.TYPE_WORK:
                return "WORK";
            case Phone.TYPE_FAX_HOME:
                return "HOME,FAX";
            case Phone.TYPE_FAX_WORK:
                return "WORK,FAX";
            default:
                return "VOICE";
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace(",", "\\,").replace(";", "\\;");
    }
}
