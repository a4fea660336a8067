/*
 * Orders ContactEntity items for a contact list. The first pinyin value is compared numerically
 * first. When it ties, non-Chinese names come before Chinese ones. When both of those tie, the
 * natural string order of the sort key decides.
 */
package com.chinamobile.mcloud.client.logic.backup.contacts;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按首字母拼音排序；首字母相同时非汉字在前，汉字在后；最后按sortkey排序。
 */
public class ByNameComparator implements Comparator<ContactEntity> {
    Collator collator = Collator.getInstance(java.util.Locale.CHINA);

    public int compare(ContactEntity contact1, ContactEntity contact2) {
        return comparePinyin(contact1, contact2);
    }

    private int comparePinyin(ContactEntity contact1, ContactEntity contact2) {

        // The first key alone settles any pair whose first pinyin differs; the Chinese check and
        // the sort key are reached only on a tie.
        if (contact1.getFirstPinyin() > contact2.getFirstPinyin()) {
            return 1;
        } else if (contact1.getFirstPinyin() < contact2.getFirstPinyin()) {
            return -1;
        }

        // 汉字在后
        if (contact1.isChinese() && !contact2.isChinese()) {
            return 1;
        } else if (!contact1.isChinese() && contact2.isChinese()) {
            return -1;
        }

        // This is the last tie-breaker, so two contacts equal on all three keys compare as 0.
        int n = contact1.getSortkey().compareTo(contact2.getSortkey());
        return n;
    }

}
