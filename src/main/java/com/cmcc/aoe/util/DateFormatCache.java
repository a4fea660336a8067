package com.cmcc.aoe.util;

import java.text.SimpleDateFormat;

/**
 * 日期格式类.
 *
 */
final class DateFormatCache extends ThreadLocal {

    /**日期格式.*/
    final String pattern;

    /**
     * 构造.
     * @param pPattern 格式
     */
    DateFormatCache(final String pPattern) {
        pattern = pPattern;
    }

    /**
     * 初始化Value.
     *
     * @return result
     */
    @Override
    protected final Object initialValue() {
        return new SimpleDateFormat(pattern);
    }

}
