/*
 * Converts little-endian byte arrays to Java numbers by reversing them into the big-endian order
 * BigInteger expects. It also swaps adjacent byte pairs in place for 16-bit data.
 */
package com.obletec.sdk.miguefreader.parser.util;

import java.math.BigInteger;

public class IntegerUtil {

    public final static byte[] getBytes(byte[] s) {
        byte[] buf = new byte[s.length];
        for (int i = 0; i < s.length; i++) {
            buf[(s.length - 1) - i] = s[i];
        }
        return buf;
    }

    /**
     * Reverses a copy made by getBytes, so s is untouched, and reads it as signed two's
     * complement; {0x01,0x00} gives 1, {0xFF} gives -1, and intValue keeps only the low 32 bits.
     */
    public final static int getInt(byte[] s) {
        byte[] buf = getBytes(s);
        return (new BigInteger(buf)).intValue();
    }

    /**
     * Swaps each adjacent pair inside the same array and returns it, e.g. {1,2,3,4} becomes
     * {2,1,4,3}.
     */
    public final static byte[] getReverseBytes(byte[] array) {

        if (array != null) {
            int pos = -1;
            int len = array.length;
            byte tmp = 0;

            for (pos = 0; pos < len; pos += 2) {
                tmp = array[pos];
                array[pos] = array[pos + 1];
                array[pos + 1] = tmp;
            }

            return array;
        }

        return null;
    }

    public final static short getShort(byte[] s) {
        byte[] buf = getBytes(s);
        return (new BigInteger(buf)).shortValue();
    }

    public final static void reverseBytes(byte[] array) {

        int pos = -1;
        int len = array.length;
        byte tmp = 0;

        for (pos = 0; pos < len; pos += 2) {
            tmp = array[pos];
            array[pos] = array[pos + 1];
            array[pos + 1] = tmp;
        }

    }

    /**
     * Treats i as unsigned: shifting left then logically right clears the sign-extended high 32
     * bits, so -1 becomes 4294967295.
     */
    public final static long int2long(int i) {
        long l = i;
        if (i < 0) {
            l = l << 32;
            l = l >>> 32;
        }
        return l;
    }
}
