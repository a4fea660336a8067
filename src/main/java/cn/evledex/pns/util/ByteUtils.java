/*
 * Converts between byte arrays and hex strings, UTF-8 text, and big-endian 16- and 32-bit
 * integers. The writers put the most significant byte at the lowest index, and the readers rebuild
 * values in the same order. A value written by writeInt or intToBytes therefore reads back
 * unchanged through readInt or readIntAt.
 */
package cn.evledex.pns.util;

import java.io.UnsupportedEncodingException;

public class ByteUtils
{
    public static String toHexString(byte[] buf)
    {
        if (buf == null){
            return null;
        }
        StringBuilder sb = new StringBuilder(24);
        for (int i = 0; i < buf.length; i++)
        {
            // Masking with 0xFF maps a negative byte into 0..255, so byte 0xFF gives "ff" rather
            // than "ffffffff". Single-digit results get a leading zero so each byte always takes
            // two characters.
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1)
            {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex)
    {
        if (hex == null) {
            return null;
        }
        // An odd-length string loses its last character, e.g. "abc" yields the single byte 0xab. A
        // non-hex pair raises IllegalArgumentException that quotes the whole input.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            try {
                b[i] = (byte) (Integer.parseInt(hex.substring(i * 2,i * 2 + 2), 16) & 0xFF);
            } catch (Exception e) {
                throw new IllegalArgumentException("Invalid hex string: " + hex, e);
            }

        }
        return b;
    }

    // Writes n most significant byte first, as the big-endian readers below read it.
    public static void writeInt(int n, byte[] buf, int off)
    {
        buf[off + 0] = (byte) (n >> 24);
        buf[off + 1] = (byte) (n >> 16);
        buf[off + 2] = (byte) (n >> 8);
        buf[off + 3] = (byte) n;
    }

    public static int readIntAt(byte[] buf, int off)
    {
        int n =        (buf[off + 3] & 0xFF) <<  0;
        n = n + ((buf[off + 2] & 0xFF) <<  8);
        n = n + ((buf[off + 1] & 0xFF) << 16);
        // The top byte needs no mask because shifting by 24 pushes its sign-extended bits out.
        // Bytes FF FF FF FF sum to -1, and 00 00 01 00 gives 256. The parts never overlap, so
        // adding them equals OR-ing them.
        n = n + ((buf[off + 0]) << 24);
        return n;
    }

    public static void writeShort(int n, byte[] buf, int off)
    {
        buf[off + 0] = (byte) (n >> 8);
        buf[off + 1] = (byte) (n);
    }

    public static byte[] intToBytes(int n)
    {
        byte[] b = new byte[4];
        b[3] = (byte) (n);
        b[2] = (byte) (n >>> 8);
        b[1] = (byte) (n >>> 16);
        // Only the low 8 bits of each shifted value survive the cast, so using >>> rather than >>
        // changes nothing here.
        b[0] = (byte) (n >>> 24);
        return b;
    }

    public static byte[] shortToBytes(short n)
    {        byte[] b = new byte[2];
        b[1] = (byte) (n);
        b[0] = (byte) (n >>> 8);
        return b;
    }

    public static short readShort(byte[] buf)
    {
        // The high byte is sign-extended before the cast, so bytes 0x80 0x00 read as -32768 and
        // 0x01 0x02 as 258.
        short n =        (short) (buf [0] << 8);
        n = (short) (n + ((buf [1] & 0xFF) << 0));
        return n;
    }

    public static int readShortAt(byte[] buf, int off)
    {
        int n =        (buf[off+1] & 0xFF) << 0;
        // The high byte is not masked, so the int result is signed: 0xFF 0xFE gives -2, not 65534.
        n = n + ((buf[off]) << 8);
        return n;
    }

    public static int readInt(byte[] buf)
    {
        int n =        ((buf [3] & 0xFF) <<  0);
        n = n + ((buf [2] & 0xFF) <<  8);
        n = n + ((buf [1] & 0xFF) << 16);
        n = n + ((buf [0]) 		  << 24);
        return n;
    }

    public static byte[] toUtf8Bytes(String content)
    {
        if (content != null)
        {
            byte[] ret;
            try {
                // This path returns null only for null input. UTF-8 is a charset every Java
                // platform must support.
                ret = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                ret = null;
            }
            return ret;
        }else{
            return null;
        }
    }

    public static String toUtf8String(byte[] buf){
        // An empty array gives null rather than an empty string.
        if (buf == null || buf.length == 0) {
            return null;
        }
        try {
            return new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}
