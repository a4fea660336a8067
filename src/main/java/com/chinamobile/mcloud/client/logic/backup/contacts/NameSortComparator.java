package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.PinyinUtils;

import java.util.Comparator;

/**
 * 联系人姓名排序：以字母或汉字开头的按拼音排在前，以数字开头的其次，其他符号开头的最后；
 * 同一类按小写拼音比较，空名排在最后
 */
public class NameSortComparator implements Comparator<String> {

    private final PinyinUtils mPinyinUtils;

    public NameSortComparator(Context context) {
        mPinyinUtils = PinyinUtils.getInstance(context);
    }

    @Override
    public int compare(String lhs, String rhs) {
        int lr = rank(lhs);
        int rr = rank(rhs);
        if (lr != rr) {
            return lr - rr;
        }
        if (lr == 3) {
            return 0;
        }
        return mPinyinUtils.getPinyin(lhs).compareTo(mPinyinUtils.getPinyin(rhs));
    }

    /**
     * 0 字母或汉字开头，1 数字开头，2 其他符号开头，3 空
     */
    private static int rank(String name) {
        if (name == null || name.length() == 0) {
            return 3;
        }
        if (PinyinUtils.isChineseAtFirst(name) || PinyinUtils.isEnglishAtFirst(name)) {
            return 0;
        }
        if (PinyinUtils.isDigitAtFirst(name)) {
            return 1;
        }
        return 2;
    }
}
