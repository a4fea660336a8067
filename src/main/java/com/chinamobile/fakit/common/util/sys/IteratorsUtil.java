package com.chinamobile.fakit.common.util.sys;

import java.util.Collection;
import java.util.Iterator;

/**
 * 迭代器工具
 */
public class IteratorsUtil {

    /** 元素个数；null 为 0 */
    public static int size(Iterable<?> iterable) {
        if (iterable == null) {
            return 0;
        }
        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).size();
        }
        return size(iterable.iterator());
    }

    /** 剩下的元素个数（会走完这个迭代器） */
    public static int size(Iterator<?> iterator) {
        int count = 0;
        if (iterator != null) {
            while (iterator.hasNext()) {
                iterator.next();
                count++;
            }
        }
        return count;
    }
}
