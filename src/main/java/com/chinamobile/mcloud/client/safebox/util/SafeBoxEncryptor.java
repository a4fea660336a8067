/*
 * Hashes a string with SHA-256, appends a 14-digit GMT timestamp and AES-CBC encrypts the result
 * under a random 16-digit IV. The IV is prepended to the ciphertext and the whole is
 * Base64-encoded without line wraps. decrypt reverses that layout: it splits off the first 16
 * bytes as the IV, decrypts the rest and drops the trailing 14 characters. Both return "" on empty
 * input or any thrown error.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.huawei.mcs.util.DecodeUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 安全加密算法类。
 */
public class SafeBoxEncryptor {
    /**
     * Matches the AES block size. encrypt builds the IV from this many ASCII digits, and decrypt
     * splits this many bytes off the front.
     */
    public static final int IV_LENGTH = 16;
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    private static final String SKEY = "SKEY_PLACEHOLDER";
    private static final String PKEY = "PKEY_PLACEHOLDER";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

    public static String getRandomNum(int length) {
        // A negative length gives an empty string; Math.max keeps the capacity argument from going
        // negative.
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Always 14 characters for the current GMT time; decrypt relies on this exact width when it
     * strips the suffix.
     */
    private static String system2UTC() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        return sdf.format(new Date());
    }

    public static String decrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] src = Base64.decode(str, Base64.NO_WRAP);
            byte[] sKey = PKEY.getBytes("UTF-8");
            byte[] b = new byte[IV_LENGTH];
            // Decoded input shorter than 16 bytes makes this size negative; the exception is
            // caught and "" returned.
            byte[] e = new byte[src.length - b.length];
            System.arraycopy(src, 0, b, 0, b.length);
            System.arraycopy(src, b.length, e, 0, e.length);
            String data = AES.decrypt(e, sKey, b);
            // 去掉末尾14位时间戳
            return data.substring(0, data.length() - 14);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            String tm = system2UTC();
            String shaVal = DecodeUtil.sha256Encode(str);
            // The plaintext is the hash plus the timestamp, so the original string cannot be
            // recovered from the output; at most the hash can.
            byte[] clearBytes = (shaVal + tm).getBytes("UTF-8");
            byte[] sKey = SKEY.getBytes("UTF-8");
            // 16 random decimal digits encoded as ASCII give exactly IV_LENGTH bytes.
            byte[] b = getRandomNum(IV_LENGTH).getBytes("UTF-8");
            byte[] cipherBytes = AES.encrypt(clearBytes, sKey, b);
            byte[] encodeBytes;
            // A null cipher result falls through to the "" return.
            if (cipherBytes != null) {
                encodeBytes = byteMerger(b, cipherBytes);
                return Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static class AES {
        static public byte[] encrypt(byte[] content, byte[] password, byte[] iv) throws Exception {
            // The key bytes must have a valid AES length (16, 24 or 32), or init throws; both
            // callers catch that.
            SecretKeySpec skeySpec = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            byte[] result = cipher.doFinal(content);
            Log.d("cryptor", "---> encrypt end.");
            return result;
        }

        static public String decrypt(byte[] content, byte[] password, byte[] iv)
                throws Exception {
            SecretKeySpec skeySpec = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            byte[] result = cipher.doFinal(content);
            Log.d("cryptor", "---> decrypt end.");
            // The bytes become a String in the platform default charset.
            return result != null ? new String(result) : "";
        }
    }
}
