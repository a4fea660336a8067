/*
 * Static helpers that convert between primitives and big-endian bytes at a given offset. They also
 * encode strings either as UTF-8 or as GBK, falling back to the platform default charset. The
 * reader and writer in this package use them for numeric fields, and the response classes use the
 * GBK form for their JSON bodies.
 */
package com.chinamobile.mcloud.client.migrate.transfer.utils;

import java.io.UnsupportedEncodingException;

/**
 * 消息字节转换
 */
public class MessageUtils {

    public static final String DEFAULT_CHAR_SET = "gbk";

    public static short get2BytesToShort(byte[] bytes, int pos) {
        int H = 0;
        int L = 0;
        // Masking with 0xff stops sign extension; for bytes 0xFF 0xFE the OR gives 0xFFFE, which
        // the short cast turns into -2.
        H = bytes[pos] & 0xff;
        H = H << 8;
        L = bytes[pos + 1] & 0xff;
        return (short) (H | L);
    }

    public static int get4BytesToInt(byte[] bytes, int pos) {
        // Most significant byte first: bytes 00 00 01 02 give 258, and pos+3 must lie inside the
        // array.
        int B3 = bytes[pos] & 0xff;
        B3 = B3 << 24;
        int B2 = bytes[pos + 1] & 0xff;
        B2 = B2 << 16;
        int B1 = bytes[pos + 2] & 0xff;
        B1 = B1 << 8;
        int B0 = bytes[pos + 3] & 0xff;
        return (B3 | B2 | B1 | B0);
    }

    public static long get8BytesToLong(byte[] bytes, int pos) {
        // Each masked byte is widened to long before shifting, so the top byte can reach bit 56
        // without the overflow of an int shift.
        long B7 = bytes[pos] & 0xff;
        B7 = B7 << 56;
        long B6 = bytes[pos + 1] & 0xff;
        B6 = B6 << 48;
        long B5 = bytes[pos + 2] & 0xff;
        B5 = B5 << 40;
        long B4 = bytes[pos + 3] & 0xff;
        B4 = B4 << 32;
        long B3 = bytes[pos + 4] & 0xff;
        B3 = B3 << 24;
        long B2 = bytes[pos + 5] & 0xff;
        B2 = B2 << 16;
        long B1 = bytes[pos + 6] & 0xff;
        B1 = B1 << 8;
        long B0 = bytes[pos + 7] & 0xff;
        return (B7 | B6 | B5 | B4 | B3 | B2 | B1 | B0);
    }

    public static byte[] getStringBytes(String value) {
        byte[] valueByte;
        try {
            valueByte = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // 不可能
            throw new IllegalStateException(e.getMessage());
        }
        return valueByte;
    }

    public static byte[] getStringToBytes(String value) {
        byte[] valueByte = null;
        try {
            // Produces GBK bytes; if that charset is unavailable it falls back to the platform
            // default, so body lengths depend on that fallback.
            valueByte = value.getBytes(DEFAULT_CHAR_SET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            valueByte = value.getBytes();
        }
        return valueByte;
    }

    public static int getStringToBytesLength(String value) {
        return getStringToBytes(value).length;
    }

    public static void writeIntToBytes(int value, byte[] data, int position) {
        data[position] = (byte) ((value >> 24) & 0xFF);
        data[position + 1] = (byte) ((value >> 16) & 0xFF);
        data[position + 2] = (byte) ((value >> 8) & 0xFF);
        data[position + 3] = (byte) (value & 0xFF);
    }

    public static void writeShortToBytes(short value, byte[] data, int position) {
        data[position] = (byte) ((value >> 8) & 0xFF);
        data[position + 1] = (byte) (value & 0xFF);
    }

    /**
     * Returns the number of bytes copied; data must have that much room from position, or
     * arraycopy throws.
     */
    public static int writeStringToBytes(String value, byte[] data, int position) {
        byte[] valueByte = null;
        try {
            valueByte = value.getBytes(DEFAULT_CHAR_SET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            valueByte = value.getBytes();
        }
        System.arraycopy(valueByte, 0, data, position, valueByte.length);
        return valueByte.length;
    }
}
