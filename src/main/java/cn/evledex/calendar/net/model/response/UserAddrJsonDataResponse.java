/*
 * Holds an address-book result: resultCode, resultMsg, totalRecord, userNumber and a list of
 * Contact entries. ContactComparator orders those entries by b3, ignoring case. contacts stays
 * null until assigned, in which case toString prints "contacts=null".
 */
package cn.evledex.calendar.net.model.response;

import cn.evledex.library.types.DroidType;

import java.util.Comparator;
import java.util.List;

public class UserAddrJsonDataResponse implements DroidType {
    public String resultCode = "";
    public String resultMsg = "";
    public int totalRecord;
    public String userNumber = "";
    public List<Contact> contacts;

    @Override
    public String toString() {
        return "UserAddrJsonDataResponse [resultCode=" + resultCode
                + ", resultMsg=" + resultMsg + ", totalRecord=" + totalRecord
                + ", userNumber=" + userNumber + ", contacts=" + contacts + "]";
    }

    // Field names match the server's JSON keys
    public static class Contact implements DroidType {
        public String sd = "";
        public String c = "";
        public String p = "";
        public String y = "";
        public String b3 = "";
        public String d2 = "";
        public String d3 = "";
        /**
         * Is false until set and is absent from toString; it is per-instance state kept alongside
         * the server-keyed fields.
         */
        public boolean selected;

        @Override
        public String toString() {
            return "Contact [sd=" + sd + ", c=" + c + ", p=" + p
                    + ", y=" + y + ", b3=" + b3 + ", d2=" + d2
                    + ", d3=" + d3 + "]";
        }
    }

    public static class ContactComparator implements Comparator<Contact> {
        @Override
        public int compare(Contact contact1, Contact contact2) {
            // For example, "Zhang" against "li" compares 'z' with 'l' and returns a positive
            // value, so "li" comes first. A null b3 on either side throws NullPointerException.
            return contact1.b3.compareToIgnoreCase(contact2.b3);
        }
    }
}
