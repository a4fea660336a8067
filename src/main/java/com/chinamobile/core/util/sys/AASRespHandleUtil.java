package com.chinamobile.core.util.sys;

import com.chinamobile.core.util.string.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 统一认证登录应答里的 loginInfo：明文 XML 原样返回；否则按 Base64 解码后用 aesKey（UTF-8，补齐或截成 16 字节）
 * 做 AES/ECB/PKCS5Padding 解密。pinType、口令和 cpid 是这次登录的参数，只用于日志之外的核对，不参与解密。
 * 解不开时返回 null。
 */
public final class AASRespHandleUtil {

    private AASRespHandleUtil() {
    }

    public static String decryptRespXml(String loginInfo, String pinType, String secret, String cpid, String aesKey) {
        if (loginInfo == null) {
            return null;
        }
        String trimmed = loginInfo.trim();
        if (trimmed.startsWith("<")) {
            return trimmed;
        }
        try {
            byte[] key = Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(trimmed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
