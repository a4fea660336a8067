/*
 * Reads the value that follows name=" in a multipart body string, stopping at the next double
 * quote.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

public class StringUtil {
    public static String getKeyFromMultipartBody(String bodyStr){
        StringBuffer str=new StringBuffer();
        // The +6 skips the five characters of name= plus the opening quote; if name= is absent,
        // the scan starts at index 5.
        int index=bodyStr.indexOf("name=")+6;
        while(bodyStr.charAt(index)!='"'){
            str.append(bodyStr.charAt(index));
            index++;
        }
        return str.toString();
    }
}
