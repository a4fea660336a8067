package com.chinamobile.icloud.im.vcard;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.List;
import java.util.Map;

/**
 * Builds a VCardEntry from each card and hands it to the handler.
 */
public class VCardEntryConstructor implements VCardInterpreter {

    public interface EntryHandler {
        void onEntryCreated(VCardEntry entry);
    }

    private final EntryHandler handler;
    private VCardEntry current;

    public VCardEntryConstructor(EntryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEntryStarted() {
        current = new VCardEntry();
    }

    @Override
    public void onEntryEnded() {
        if (current != null) {
            handler.onEntryCreated(current);
            current = null;
        }
    }

    @Override
    public void onProperty(String name, Map<String, List<String>> params, String value) {
        if (current == null) {
            return;
        }
        List<String> types = params.get("TYPE");
        switch (name) {
            case "FN":
                current.displayName = unescape(value);
                break;
            case "N": {
                String[] parts = value.split(";", -1);
                current.familyName = parts.length > 0 ? unescape(parts[0]) : null;
                current.givenName = parts.length > 1 ? unescape(parts[1]) : null;
                break;
            }
            case "TEL":
                current.phones.add(new VCardEntry.Item(phoneType(types), value.trim()));
                break;
            case "EMAIL":
                current.emails.add(new VCardEntry.Item(has(types, "WORK") ? Email.TYPE_WORK
                        : has(types, "HOME") ? Email.TYPE_HOME : Email.TYPE_OTHER, value.trim()));
                break;
            case "ORG":
                current.organization = unescape(value.split(";", -1)[0]);
                break;
            case "TITLE":
                current.title = unescape(value);
                break;
            case "NOTE":
                current.note = unescape(value);
                break;
            case "ADR": {
                StringBuilder sb = new StringBuilder();
                for (String part : value.split(";", -1)) {
                    if (part.length() > 0) {
                        sb.append(sb.length() > 0 ? " " : "").append(unescape(part));
                    }
                }
                current.addresses.add(sb.toString());
                break;
            }
            default:
                break;
        }
    }

    private static boolean has(List<String> types, String type) {
        return types != null && types.contains(type);
    }

    static int phoneType(List<String> types) {
        if (has(types, "CELL")) {
            return Phone.TYPE_MOBILE;
        }
        if (has(types, "FAX")) {
            return has(types, "HOME") ? Phone.TYPE_FAX_HOME : Phone.TYPE_FAX_WORK;
        }
        if (has(types, "WORK")) {
            return Phone.TYPE_WORK;
        }
        if (has(types, "HOME")) {
            return Phone.TYPE_HOME;
        }
        return Phone.TYPE_OTHER;
    }

    static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                if (n == 'n' || n == 'N') {
                    sb.append('\n');
                } else if (n == ',' || n == ';' || n == '\\') {
                    sb.append(n);
                } else {
                    sb.append(c).append(n);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
