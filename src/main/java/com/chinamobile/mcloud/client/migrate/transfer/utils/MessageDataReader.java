/*
 * Sequential big-endian reader over a byte array. Each read takes bytes at the cursor, advances
 * the cursor and adds to a separate count of bytes consumed. Numbers are decoded by MessageUtils
 * and strings as UTF-8, while skip moves only the cursor and does not add to the count.
 */
package com.chinamobile.mcloud.client.migrate.transfer.utils;

import java.io.UnsupportedEncodingException;

/**
 * 报文数据读取类
 */
public class MessageDataReader {

    /**
     * Counts bytes read since construction or the last resetReadedBytes, ignoring the start
     * position and skips. For example, starting at 4 in a 20-byte array, readInt then readShort
     * leaves position 10, readedBytes 6 and restBytes 10.
     */
    private int readedBytes;

    private byte[] data;

    private int position;

    public MessageDataReader(byte[] data) {
        super();
        this.data = data;
    }

    public MessageDataReader(byte[] data, int startPosition) {
        super();
        this.data = data;
        this.position = startPosition;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return the readedBytes
     */
    public int getReadedBytes() {
        return readedBytes;
    }

    public byte readByte() {
        // There is no bounds check: reading past the end throws ArrayIndexOutOfBoundsException
        // before position moves, and restBytes turns negative after skipping past the end.
        byte b = this.data[position];
        this.position += 1;
        this.readedBytes += 1;
        return b;
    }

    public int readInt() {
        int b = MessageUtils.get4BytesToInt(this.data, this.position);
        this.position = this.position + 4;
        this.readedBytes += 4;
        return b;
    }

    public long readLong() {
        long b = MessageUtils.get8BytesToLong(this.data, this.position);
        this.position += 8;
        this.readedBytes += 8;
        return b;
    }

    public short readShort() {
        short b = MessageUtils.get2BytesToShort(this.data, this.position);
        this.position += 2;
        this.readedBytes += 2;
        return b;
    }

    public String readString(int length) {
        byte[] valueByte = new byte[length];
        System.arraycopy(this.data, this.position, valueByte, 0, length);
        this.position += length;
        this.readedBytes += length;
        String value;
        try {
            value = new String(valueByte, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // 不可能
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage());
        }
        return value;
    }

    public void resetReadedBytes() {
        this.readedBytes = 0;
    }

    public int restBytes() {
        return this.data.length - this.position;
    }

    public void skip(int length) {
        this.position += length;
    }
}
