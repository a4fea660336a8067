/*
 * Converts between byte arrays and hex text, decodes hex into UTF-8 strings, and gzip-compresses
 * and decompresses byte arrays in memory. The hex readers take two characters per byte and return
 * null for input of odd length. The gzip helpers print any exception and return null instead of
 * throwing it.
 */
package com.synolor.gegw.aoi.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ByteUtil {

    static final char[] _01234567890abcdef = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * A null array gives an empty string. The output is lowercase hex with two characters per
     * byte.
     */
    public static String bytesToHexstr(byte[] b) {
        if (b == null) {
            return "";
        }
        int i;
        StringBuilder s = new StringBuilder(b.length * 2);
        String hex;
        for (byte aB : b) {
            // toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the last
            // two characters, "ff", are kept. 5 gives "5" and is padded to "05".
            hex = Integer.toHexString(aB);
            if (hex.length() < 2) {
                s.append("0");
                s.append(hex);
            } else if (hex.length() > 2) {
                i = hex.length() - 2;
                s.append(hex.substring(i));
            } else
                s.append(hex);
        }
        return s.toString();
    }

    /**
     * Returns null if compression fails. Calling finish before toByteArray makes sure the gzip
     * trailer is in the output.
     */
    public static byte[] gZip(byte[] b) {
        byte[] d = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bos);
            out.write(b);
            out.finish();
            out.close();
            d = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String hexCodeToString(String bytestring) {
        // With an odd length, the last character is ignored. A pair that is not hex is printed and
        // left as a zero byte instead of stopping the decode.
        byte[] baKeyword = new byte[bytestring.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(bytestring.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding fails, the method returns the original hex text unchanged.
            bytestring = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bytestring;
    }

    public static byte[] hexstrTobytes(String s) {
        return hexstrTobytes2(s);
    }

    public static byte[] hexstrTobytes2(String s) {
        // Non-hex characters are read as 0 and do not cause an error, so "zz" gives a single zero
        // byte.
        if (s.length() % 2 != 0) { return null; }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i += 2) {
            byte high, low;
            switch (s.charAt(i + 0)) {
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '0':
                high = (byte) (s.charAt(i + 0) & 0xf);
                break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
                // For a letter, the low nibble of its character code plus 9 gives its value: 'A'
                // is 0x41, its low nibble is 1, and 1 plus 9 gives 10. 'f' is 0x66, its low nibble
                // is 6, and 6 plus 9 gives 15.
                high = (byte) (9 + ((byte) (s.charAt(i + 0) & 0xf)));
                break;
            default:
                high = (byte) 0;
                break;
            }
            switch (s.charAt(i + 1)) {
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '0':
                low = (byte) (s.charAt(i + 1) & 0xf);
                break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
                low = (byte) (9 + ((byte) (s.charAt(i + 1) & 0xf)));
                break;
            default:
                low = 0;
                break;
            }
            // Example: "3F" gives high=3 and low=15, so the byte is 0x3F, which is 63.
            bytes[i / 2] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    public static byte[] hexstrTobytes3(String s) {
        if (s.length() % 2 != 0) { return null; }
        // The length check uses the string, but the loop uses the bytes from getBytes; these match
        // only when every character encodes to a single byte. A pair that is not hex throws
        // NumberFormatException.
        byte[] byteString = s.getBytes();
        byte[] x = new byte[byteString.length / 2];
        for (int i = 0; i < byteString.length; i += 2) {
            int j;
            j = i / 2;
            x[j] = (byte) Integer.parseInt(s.substring(i, i + 2), 16);
        }
        return x;
    }

    /**
     * Runs the hex conversions on sample input and prints the results.
     */
    public static void main(String args[]) {
        System.out.println(new String(hexstrTobytes("0123456789abcdef")));
        
        System.out.println(bytesToHexstr("ZCAOI:LID=abcd,IMSI=defg".getBytes()));
        
        byte[] bs = hexstrTobytes("5a43414f493a4c49443d653338376564326331656432396461653238353039633663326133396633393830643136663533363562363561656538383061303035333539353261326233353b494d53493d343630303030313930363731383439");
        System.out.println(new String(bs));

        ByteUtil.hexstrTobytes("94f88f5b513de375");
    }

    /**
     * Reads the decompressed data in chunks of 1024 bytes until end of stream. Input that is not
     * gzip data gives null.
     */
    public static byte[] unGZip(byte[] b) {
        byte[] d = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            GZIPInputStream in = new GZIPInputStream(bis);
            byte[] buffer = new byte[1024];
            int count = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((count = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, count);
            }
            d = out.toByteArray();
            out.flush();
            out.close();
            in.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public static void main2(String args[]) {
    }
}
