/*
 * Chooses which codes a scan looks for: both kinds, barcodes only, or QR codes only.
 */
package com.evledex.scanlib.model;

public enum ScanMode {
    /************** 同时扫二维码和条形码 **************/
    ALL_MODE,
    /************** 扫描条形码 **************/
    BARCODE_MODE,
    /************** 扫描二维码 **************/
    QRCODE_MODE;
}
