package com.chinamobile.mcloud.client.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密：客服页面等外部页面要求参数以 DES 加密后放在地址里
 */
public class DesUtil {
    private static final String TAG = "DesUtil";

    /** 与对方页面约定的密钥，占位，需换成真实值 */
    private static final String KEY = "YOUR_DES_KEY";

    /**
     * DES/ECB/PKCS5Padding 加密后做 URL 安全的 Base64；失败时返回空串
     */
    public static String encode(String data) {
        if (data == null) {
            return "";
        }
        try {
            DESKeySpec keySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            LogUtil.e(TAG, "encode: " + e.getMessage());
            return "";
        }
    }
}
