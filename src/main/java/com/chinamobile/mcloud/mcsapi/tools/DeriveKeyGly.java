/*
 * Derives key bytes from a password and salt with HmacSHA1. For each 20-byte block it MACs the
 * salt plus the big-endian block index, then repeatedly MACs the previous output and XORs each
 * result into the block. Blocks are copied in order into the derived key until keyLength bytes are
 * filled.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DeriveKeyGly {
    private DeriveKeyGly() {
    }

    // PBKDF2 with HmacSHA1 (20-byte blocks).
    public static byte[] execute(int keyLength, byte[] password, int passwordLength, byte[] salt, int saltLength, int iterations) throws InvalidKeyException, NoSuchAlgorithmException {
        // A non-positive keyLength or a null array returns null; lengths out of range fall back to
        // the whole array, and a non-positive iteration count becomes 2048.
        if (keyLength <= 0 || password == null || salt == null) {
            return null;
        }
        if (passwordLength <= 0 || passwordLength > password.length) {
            passwordLength = password.length;
        }
        if (saltLength <= 0 || saltLength > salt.length) {
            saltLength = salt.length;
        }
        if (iterations <= 0) {
            iterations = 2048;
        }
        byte[] derivedKey = new byte[keyLength];
        // keyLength 16 gives blockCount 0 and remainder 16, so one block is copied in part;
        // keyLength 40 gives two full blocks, with lastBlockLength set to 20.
        int blockCount = keyLength / 20;
        int lastBlockLength = keyLength % 20;
        if (lastBlockLength != 0) {
            blockCount++;
        } else {
            lastBlockLength = 20;
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(password, 0, passwordLength, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKeySpec);
        int offset = 0;
        for (int block = 1; block <= blockCount; block++) {
            mac.update(salt, 0, saltLength);
            byte[] result = mac.doFinal(intToByteArray(block));
            byte[] previous = result;
            for (int iteration = 1; iteration < iterations; iteration++) {
                // doFinal resets the Mac, so each step is a fresh HMAC of only the previous
                // output.
                previous = mac.doFinal(previous);
                for (int j = 0; j < 20; j++) {
                    result[j] = (byte) (result[j] ^ previous[j]);
                }
            }
            // Only the final block is cut short, which keeps offset within derivedKey.
            int copyLength = block < blockCount ? 20 : lastBlockLength;
            int j = 0;
            while (j < copyLength) {
                derivedKey[offset] = result[j];
                j++;
                offset++;
            }
            mac.reset();
        }
        return derivedKey;
    }

    /**
     * Big-endian 4-byte form: 1 gives {0, 0, 0, 1}.
     */
    private static byte[] intToByteArray(int value) {
        return new byte[]{(byte) ((value >> 24) & 255), (byte) ((value >> 16) & 255), (byte) ((value >> 8) & 255), (byte) (value & 255)};
    }
}
