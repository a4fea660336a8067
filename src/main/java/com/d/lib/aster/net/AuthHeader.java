/*
 * Produces request signatures from a millisecond timestamp, a 16-character random string and an
 * uppercase MD5 over the request's parameter string. sign and signNoToken return the same shape,
 * ",<time>,<random>,<SIGN>", through verify and verifyNoToken, which hash identical inputs in the
 * same way.
 */
package com.d.lib.aster.net;

import android.text.TextUtils;

import com.d.lib.aster.aster.base.Params;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;

public class AuthHeader {
    /**
     * 给header签名
     *
     * @param params
     * @return 带上签名信息返回签名
     */
    public static String sign(Params params) {
        long time = getTimeStamp();
        String randomString = getRandomString(16);
        // The same time and randomString values appear in the output and also feed the digest.
        String rs = "," + time + "," + randomString + "," + verify(params, time, randomString);
        return rs;
    }


    public static String signNoToken(Params params) {
        long time = getTimeStamp();
        String randomString = getRandomString(16);
        String rs = "," + time + "," + randomString + "," + verifyNoToken(params, time, randomString);
        return rs;
    }

    private static String verify(Params params, long time, String randomString) {
        String requestParamsString = params.getRequestParamsString();
        // E.g. params "a=1", time 1000 and random r give "a=1&key=" plus the MD5 of "1000:r"; null
        // or empty params leave only "key=..."; that whole string is then hashed and uppercased.
        String paramsStr = (!TextUtils.isEmpty(requestParamsString) ? requestParamsString + "&" : "")
                + "key=" + getMd5(time + ":" + randomString);
        String sign = getMd5(paramsStr).toUpperCase();
        return sign;
    }

    private static String verifyNoToken(Params params, long time, String randomString) {
        String requestParamsString = params.getRequestParamsString();
        String paramsStr = (!TextUtils.isEmpty(requestParamsString) ? requestParamsString + "&" : "")
                + "key=" + getMd5(time + ":" + randomString);
        String sign = getMd5(paramsStr).toUpperCase();
        return sign;
    }

    private static String getMd5(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Hashes the bytes of str in the platform default charset.
        byte[] byteArray = md.digest(str.getBytes());
        StringBuilder md5StrBuff = new StringBuilder(40);
        for (int i = 0; i < byteArray.length; i++) {
            // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a"; the
            // 16 MD5 bytes thus make 32 lowercase hex characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    private static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // The index runs from 0 to 35 over 26 letters and 10 digits; a new Random is created
            // on each call.
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }


    public static long getTimeStamp() {
        // Current wall-clock time in epoch milliseconds.
        return Calendar.getInstance().getTimeInMillis();

    }


}
