/*
 * Orders contacts for the invite list by first letter. Under the same letter it places non-Chinese
 * names before Chinese ones, and then compares by sort key.
 */
package com.chinamobile.fakit.business.invite.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ByNameComparator implements Comparator<ContactEntity> {
    Collator collator = Collator.getInstance(Locale.CHINA);

    public ByNameComparator() {
    }

    /**
     * Assumes setDisplayName has run on both contacts, since sortkey is dereferenced when letter
     * and language flag tie.
     */
    private int comparePinyin(ContactEntity c1, ContactEntity c2) {
        if (c1.getFirstPinyin() > c2.getFirstPinyin()) {
            return 1;
        }

        if (c1.getFirstPinyin() < c2.getFirstPinyin()) {
            return -1;
        }


        // For the same letter, the key "AMY" sorts ahead of a Chinese name whose pinyin key starts
        // with A.
        if (c1.isChinese() && !c2.isChinese()) {
            return 1;
        } else if (!c1.isChinese() && c2.isChinese()) {
            return -1;
        }

        return c1.getSortkey().compareTo(c2.getSortkey());
    }

    @Override
    public int compare(ContactEntity c1, ContactEntity c2) {
        return comparePinyin(c1, c2);
    }

}
