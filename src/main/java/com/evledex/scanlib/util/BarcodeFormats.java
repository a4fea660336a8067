package com.evledex.scanlib.util;

import com.google.zxing.BarcodeFormat;

public class BarcodeFormats {
    /** "QRCODE" for QR codes, else the format's name, as the scan server expects it. */
    public static String toTypeString(BarcodeFormat format) {
        if (format == null) {
            return "";
        }
        return format == BarcodeFormat.QR_CODE ? "QRCODE" : format.name();
    }
}
