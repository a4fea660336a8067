package com.chinamobile.contacts.sdk.utils;

/**
 * 号码比对
 */
public class PhoneNumUtilsEx {

    /**
     * 号码的比对形式：只留数字，去掉 +86/12593/17951 前缀，取后 11 位。null 返回 null。
     */
    public static String getMinMatchNumber(String number) {
        if (number == null) return null;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') digits.append(c);
        }
        String s = digits.toString();
        if (number.trim().startsWith(MergerContactsManager.PHONE_PREFIX1) && s.startsWith("86")) {
            s = s.substring(2);
        } else if (s.startsWith(MergerContactsManager.PHONE_PREFIX2)) {
            s = s.substring(MergerContactsManager.PHONE_PREFIX2.length());
        } else if (s.startsWith(MergerContactsManager.PHONE_PREFIX3)) {
            s = s.substring(MergerContactsManager.PHONE_PREFIX3.length());
        }
        return s.length() > 11 ? s.substring(s.length() - 11) : s;
    }
}
