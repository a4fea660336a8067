/*
 * Encrypts and decrypts byte arrays with single DES in ECB mode and PKCS5 padding, building a new
 * key and cipher on every call. Any failure, such as a bad key or bad padding, is thrown again
 * without change, including checked exceptions, through sneakyThrow.
 */
package com.synolor.gegw.aoi.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class Crypto {

    public static byte[] encrypt(byte[] src, byte[] key) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec needs a key of at least 8 bytes and uses only the first 8. A shorter key
            // throws InvalidKeyException, which reaches the caller through sneakyThrow.
            DESKeySpec dks = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return cipher.doFinal(src);
        } catch (Exception e) {
            // On failure, encrypt also prints a message and the stack trace to stderr before
            // rethrowing; decrypt rethrows without printing.
            System.err.println("DESAlgorithmEncryptError");
            e.printStackTrace();
            throw sneakyThrow(e);
        }
    }

    public static byte[] decrypt(byte[] src, byte[] key) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            // doFinal removes the PKCS5 padding. If the input length is not a multiple of 8 or the
            // padding is wrong, an exception is thrown, which usually means the key was wrong.
            return cipher.doFinal(src);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown as it is.
        // Callers write "throw sneakyThrow(e)" only so the compiler accepts the catch block; the
        // method never returns.
        throw (T) thrown;
    }
}
