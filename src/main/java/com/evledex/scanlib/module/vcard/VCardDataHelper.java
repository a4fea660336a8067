package com.evledex.scanlib.module.vcard;

import android.content.Context;

import com.evledex.scanlib.R;
import com.evledex.scanlib.data.bean.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns a business card into its list of fields and back. Each kind of field appears at most
 * once, in a fixed order.
 */
class VCardDataHelper {
    static final int PHONE = 0;
    static final int EMAIL = 1;
    static final int COMPANY = 2;
    static final int TITLE = 3;
    static final int ADDRESS = 4;
    static final int URL = 5;
    private static final int[] NAMES = {R.string.sc_vcard_phone, R.string.sc_vcard_email, R.string.sc_vcard_company,
            R.string.sc_vcard_title, R.string.sc_vcard_address, R.string.sc_vcard_url};

    private final Context context;

    VCardDataHelper(Context context) {
        this.context = context;
    }

    private VCardField field(int type, String value) {
        return new VCardField(type, context.getString(NAMES[type]), value);
    }

    /** Adds a field for each value the card has. */
    void fillFields(ContactInfo info, List<VCardField> fields) {
        String[] values = {info.getPhone(), info.getEmail(), info.getCompany(), info.getTitle(), info.getAddress(),
                info.getUrl()};
        for (int type = 0; type < values.length; type++) {
            if (values[type] != null && values[type].length() > 0) {
                fields.add(field(type, values[type]));
            }
        }
    }

    /** The kinds of field the list does not have yet, empty. */
    ArrayList<VCardField> getAvailableFields(List<VCardField> fields) {
        boolean[] used = new boolean[NAMES.length];
        for (VCardField f : fields) {
            used[f.getType()] = true;
        }
        ArrayList<VCardField> available = new ArrayList<>();
        for (int type = 0; type < NAMES.length; type++) {
            if (!used[type]) {
                available.add(field(type, null));
            }
        }
        return available;
    }

    ContactInfo buildContactInfo(List<VCardField> fields) {
        ContactInfo info = new ContactInfo();
        for (VCardField f : fields) {
            String v = f.getValue();
            switch (f.getType()) {
                case PHONE: info.setPhone(v); break;
                case EMAIL: info.setEmail(v); break;
                case COMPANY: info.setCompany(v); break;
                case TITLE: info.setTitle(v); break;
                case ADDRESS: info.setAddress(v); break;
                default: info.setUrl(v); break;
            }
        }
        return info;
    }

    void sortFields(List<VCardField> fields) {
        Collections.sort(fields, new Comparator<VCardField>() {
            @Override
            public int compare(VCardField a, VCardField b) {
                return a.getType() - b.getType();
            }
        });
    }
}
