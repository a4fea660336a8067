/*
 * Parses a decimal string into a boxed Long; Long.parseLong throws NumberFormatException on null
 * or malformed text.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

public class StringUtils {
    public static Long toLong(String s){
        Long ret = null;
        ret = Long.parseLong(s);
        return ret;
    }

}
