/*
 * Converts between byte arrays and hex text: bytesToHex writes two uppercase hex digits per byte,
 * and hexToBytes reads the string's characters in pairs, high digit first, back into one byte
 * each.
 */
package com.cmic.sso.sdk.util;

import java.util.Locale;

public class HexUtils {

    /**
     * byte->hexString
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < data.length; i++) {
            digital = data[i];
            if (digital < 0) {
                // Maps a negative byte into 0..255, so -1 becomes 255 and prints as FF, not eight
                // digits.
                digital += 256;
            }
            md5str.append(String.format("%02x", digital));
        }
        return md5str.toString().toUpperCase(Locale.getDefault());
    }

    /**
     * hexString->byte
     */
    public static byte[] hexToBytes(String strBytes) {
        byte[] byteBuffer = strBytes.getBytes();
        int strLen = byteBuffer.length;
        byte[] hexByte = new byte[strLen / 2];
        for (int i = 0; i < hexByte.length; i++) {
            byte high = (byte) (Byte.decode("0x" + new String(new byte[]{byteBuffer[i * 2]})) << 4);
            byte low = Byte.decode("0x" + new String(new byte[]{byteBuffer[i * 2 + 1]}));
            hexByte[i] = (byte) (high | low);
        }
        return hexByte;
    }
}
