package com.evledex.scanlib.provider;

import android.support.v4.content.FileProvider;

/** Shares the scanner's files (e.g. a business card picture) with other apps. */
public class ScanFileProvider extends FileProvider {
    public static String getAuthority(String packageName) {
        return packageName + ".scanlib.fileprovider";
    }
}
