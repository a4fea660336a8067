/*
 * The first get on each thread calls initialValue, which builds a SimpleDateFormat for pattern in
 * the default locale.
 */
package cn.evledex.pns.util;

import java.text.SimpleDateFormat;

/** 
 * Holds one SimpleDateFormat per thread for the given pattern.
 */
final class DateFormatThreadLocal extends ThreadLocal {
    
    final String pattern;
    
    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat(pattern);
    }
    
    DateFormatThreadLocal(String pattern) {
        super();
        this.pattern = pattern;
    }
    
    @Override
    protected Object initialValue() {
        return createFormat();
    }
}
