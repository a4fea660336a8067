/*
 * Provides static DES, hex, MD5 and random-digit helpers, and the class keeps no mutable state.
 * decryptPIN runs decrypt, then hex2byte to build a block from the card number, XORs the two
 * blocks and reads the digits back with byte2hex. checkCVV encrypts part of a barcode with
 * encrypt, turns hex letters into digits and compares the result with another part of the barcode.
 */
package com.obletec.mgreadsdkbase.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil
{
    /**
     * Used by the key factory, the key generator and encrypt's cipher. As a bare cipher name it
     * leaves mode and padding to the provider's default.
     */
    private static final String DES = "DES";

    /**
     * generateRandomNumber picks from these ten characters with nextInt(10), so each digit is
     * equally likely.
     */
    private static final String numberChar = "0123456789";

    /**
     * @param b b
     * @return String
     */
    public static String byte2hex(byte[] b)
    {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        // A null array ends the loop at once, so null gives an empty string.
        for (int n = 0; b != null && n < b.length; n++)
        {
            // 整数转成十六进制表示
            tmp = Integer.toHexString(b[n] & 0XFF);
            // Masking with 0xFF maps negative bytes to 0..255, so (byte)-1 becomes "ff". Values
            // under 16 give one digit, so 10 becomes "a" and then "0a". The final result is
            // uppercase, "0A".
            if (tmp.length() == 1)
            {
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase(); // 转成大写

    }

    /**
     * @param barCode barCode
     * @return true : success;<br>
     *         false : fail
     * @throws Exception Exception
     */
    public static boolean checkCVV(String barCode) throws Exception
    {
        // The substrings below read up to index 34. Null or shorter input returns false before any
        // encryption runs.
        if (barCode == null || barCode.length() < 34)
        {
            return false;
        }

        // Characters 26..33 hold the expected code, and characters 8..15 are the text that gets
        // encrypted.
        String yzm = barCode.substring(26, 34);

        String imsi = barCode.substring(8, 16);
        // The ciphertext bytes are decoded as UTF-8 text. substring(0, 8) needs at least eight
        // characters of that text, or a StringIndexOutOfBoundsException propagates.
        String imsiDES = new String(encrypt(imsi.getBytes(), "CVV_KEY_PLACEHOLDER".getBytes()), "utf-8");
        imsiDES = imsiDES.substring(0, 8);// 取前八位
        byte[] imsiArr = imsiDES.getBytes();
        // Uppercase A..F become 1..6 and other bytes stay as they are, so "A3F0" becomes "1360".
        // Lowercase letters are not mapped.
        for (int i = 0; i < imsiArr.length; i++)
        {
            if (imsiArr[i] == 'A')
            {
                imsiArr[i] = '1';
            }
            if (imsiArr[i] == 'B')
            {
                imsiArr[i] = '2';
            }
            if (imsiArr[i] == 'C')
            {
                imsiArr[i] = '3';
            }
            if (imsiArr[i] == 'D')
            {
                imsiArr[i] = '4';
            }
            if (imsiArr[i] == 'E')
            {
                imsiArr[i] = '5';
            }
            if (imsiArr[i] == 'F')
            {
                imsiArr[i] = '6';
            }
        }

        String imsiRe = new String(imsiArr);
        if (yzm.equals(imsiRe))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /* 解密 */
    public static byte[] decrypt(byte[] src, byte[] key) throws Exception
    {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 创建一个密钥工厂，然后用它把DESKeySpec转换成 一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        // DESKeySpec reads the first 8 bytes of key and throws InvalidKeyException for fewer. With
        // NoPadding, src must be a multiple of 8 bytes.
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 正式执行解密操作
        return cipher.doFinal(src);
    }

    /**
     * @param pinBlock pinBlock
     * @param pinKey pinKey
     * @param pan pan
     * @return String
     * @throws Exception Exception
     */
    public static String decryptPIN(byte[] pinBlock, String pan, byte[] pinKey) throws Exception
    {
        // DES解密
        byte[] des3DesOut = decrypt(pinBlock, pinKey);

        // 卡密异或
        byte[] pan12 = hex2byte(("0000" + pan.substring(3, 15)).getBytes());

        // pan12 is the hex decoding of "0000" plus characters 3..14 of pan, which gives 8 bytes.
        // pan needs at least 15 hex characters.
        byte[] xorOut = new byte[8];

        for (int i = 0; i < 8; i++)
        {
            xorOut[i] = (byte) (des3DesOut[i] ^ pan12[i]);
        }

        // The first XORed byte is the PIN digit count.
        byte pinLength = xorOut[0];

        // Eight bytes give 16 hex characters, and 14 remain after the length byte, so longer
        // lengths return null.
        if (pinLength > 14)
        {
            return null;
        }

        // Skips the two hex characters of the length byte. With length 6 and bytes 06 12 34 56
        // FF..., the result is "123456".
        return byte2hex(xorOut).substring(2, pinLength + 2);
    }

    /**
     * @param info info
     * @return String
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    public static String encodeMD5(byte[] info) throws NoSuchAlgorithmException
    {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] output = md.digest(info);
        // MD5 gives 16 bytes, so the result is 32 uppercase hex characters.
        return byte2hex(output);
    }

    /* 加密 */
    public static byte[] encrypt(byte[] src, byte[] key) throws Exception
    {

        // 可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 给定原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 生成密钥工厂实例
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        // 将 DESKeySpec 转换成SecretKey
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(DES);

        // Unlike decrypt, which fixes ECB with no padding, this uses the provider's default
        // transformation for "DES".
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        // 正式执行加密操作
        return cipher.doFinal(src);
    }

    /**
     * @return SecretKey
     * @throws Exception Exception
     */
    public static SecretKey generateDESKey() throws Exception
    {
        // Returns a fresh random key and stores nothing.
        return KeyGenerator.getInstance(DES).generateKey();
    }

    /**
     * @param n n
     * @return String
     */
    public static String generateRandomNumber(int n)
    {
        StringBuffer str = new StringBuffer();
        Random r = new Random();
        // An n of zero or less gives an empty string.
        for (int i = 0; i < n; i++)
        {
            str.append(numberChar.charAt(r.nextInt(numberChar.length())));
        }
        return str.toString();
    }

    /**
     * 把指定的数组转换为字节数据
     * 
     * @param data data
     * @return byte[]
     */
    public static byte[] hex2byte(byte[] data)
    {
        // Each output byte needs two characters, so odd lengths throw IllegalArgumentException.
        if ((data.length % 2) != 0)
        {
            throw new IllegalArgumentException();
        }
        byte[] bys = new byte[data.length / 2];
        for (int i = 0; i < data.length; i += 2)
        {
            String tempS = new String(data, i, 2);
            // "3F" parses to 63, and "FF" parses to 255, which the cast turns into -1. Non-hex
            // characters throw NumberFormatException.
            bys[i / 2] = (byte) Integer.parseInt(tempS, 16);
        }
        return bys;
    }

    /**
     * @param strKey strKey
     * @return SecretKey
     * @throws Exception Exception
     */
    public static SecretKey generateDESKey(String strKey) throws Exception
    {
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(strKey.getBytes());

        // 创建一个密钥工厂，然后用它把DESKeySpec转换 成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        // strKey is encoded with the platform default charset and needs at least 8 bytes.
        SecretKey securekey = keyFactory.generateSecret(dks);
        return securekey;
    }

}
