/*
 * partCount takes no input and always returns 0.
 */
package com.chinamobile.mcloud.transfer.upload.util;

public class MultipartCountUtil {

    public static int partCount() {
        return 0;
    }
}
