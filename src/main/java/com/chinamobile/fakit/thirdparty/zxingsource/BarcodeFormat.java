package com.chinamobile.fakit.thirdparty.zxingsource;

/**
 * 条码格式（当前只生成二维码）
 */
public enum BarcodeFormat {
    QR_CODE
}
