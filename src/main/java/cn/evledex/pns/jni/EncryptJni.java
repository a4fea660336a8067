/*
 * Loads the "pns" library and then reads the key and iv from native code once, during static
 * initialization. encrypt and decrypt give AesCipher the Base64 text of that key along with the
 * input. Empty or null input, or any exception from AesCipher, yields an empty string instead.
 */
package cn.evledex.pns.jni;

import android.text.TextUtils;
import android.util.Base64;

import cn.evledex.pns.crypto.AesCipher;
import cn.evledex.pns.progurad.NoProgurad;

/**
 * 加密的JNI
 */
public class EncryptJni implements NoProgurad {

    static byte[] iv;
    static byte[] key;
    private static native byte[] getIv();
    private static native byte[] getKey();
    private static native String doEncrypt(byte[] bytes);
    private static native String doDesrypt(String decrypt);
    private static final Object lock = new Object();

    static {
        try {
            System.loadLibrary("pns");
            // init has to follow loadLibrary because getIv and getKey are native. If loading
            // fails, init is skipped and key stays null.
            init();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private static void init () {
        iv = getIv();
        key = getKey();
    }

    public static String encrypt(String string) {
        if (TextUtils.isEmpty(string)) return "";

        try {
            // Encrypting and decrypting both encode the key with Base64.DEFAULT, so AesCipher
            // receives the identical key string in both directions.
            return AesCipher.encrypt(Base64.encodeToString(key,Base64.DEFAULT),string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String string) {
        if (TextUtils.isEmpty(string)) return "";

        try {
            return AesCipher.decrypt(Base64.encodeToString(key, Base64.DEFAULT), string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
