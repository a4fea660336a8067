package cn.evledex.pns.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 本地存储内容的编码（Base64，UTF-8）
 */
public class PayloadCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String plain) {
        if (TextUtils.isEmpty(plain)) return "";
        return Base64.encodeToString(plain.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) return "";
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
