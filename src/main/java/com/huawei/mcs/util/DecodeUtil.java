/*
 * Holds static hashing and cipher helpers that share one hex encoding. bytes2Hex turns digest
 * output into uppercase hex for encrypt, sha256Encode and toMD5, and hex2byte does the reverse for
 * decryptAES. Strings are turned into bytes with the platform default charset except the AES key,
 * which uses ASCII.
 */
package com.huawei.mcs.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class DecodeUtil {
  
  private final static char[] HEX = "0123456789ABCDEF".toCharArray();
  
  public static String bytes2Hex(byte[] bytes) {
    char[] hex = new char[2 * bytes.length];
    int index = 0;
    
    for(byte b : bytes) {
      // Masking with 0xFF drops sign extension, so byte -86 becomes 170 and is written as "AA".
      int v = b & 0xFF;
      hex[index++] = HEX[v >> 4 & 0xF];
      hex[index++] = HEX[v & 0xF];
    }
    
    return new String(hex);
  }
  
  public static String decryptAES(String string, String key) throws Exception {
    // The ASCII bytes of key are used directly as the AES key, so key must be 16, 24 or 32
    // characters long.
    byte[] keyB = key.getBytes("ASCII");
    SecretKeySpec keySpec = new SecretKeySpec(keyB, "AES");
    // The bare "AES" name leaves mode and padding to the provider's default for that name.
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, keySpec);
    byte[] content = cipher.doFinal(hex2byte(string));
    return new String(content);
  }
  
  public static String encrypt(String password, String strType) throws NoSuchAlgorithmException {
    byte[] unencodedPassword = password.getBytes();
    java.security.MessageDigest md = null;
    // A null or empty strType means MD5; any other name goes straight to MessageDigest and throws
    // if unknown.
    if (strType == null || strType.equals("")) {
      strType = "MD5";
    }
    md = java.security.MessageDigest.getInstance(strType);
    md.update(unencodedPassword);
    byte[] encodedPassword = md.digest();
    return bytes2Hex(encodedPassword);
  }
  
  public static byte[] hex2byte(String src) {
    byte[] res = null;
    if (src != null) {
      int l = src.length();
      // An odd-length or null string yields null; "0aFF" yields {10, -1}; a non-hex character
      // makes parseInt throw.
      if (l % 2 == 0) {
        res = new byte[l / 2];
        for (int i = 0; i != res.length; i++) {
          res[i] = (byte) (Integer.parseInt(src.substring(i * 2, (i + 1) * 2), 16));
        }
      }
    }
    return res;
  }
  
  public static String sha256Encode(String string) {
    byte[] unencodedPassword = string.getBytes();
    String NEW_ALGORITHM_NAME = "SHA-256";// 定义加密的方式
    MessageDigest md;
    try {
      md = MessageDigest.getInstance(NEW_ALGORITHM_NAME);
      md.update(unencodedPassword);
      byte[] encodedPassword = md.digest();
      return bytes2Hex(encodedPassword);
      
    } catch (NoSuchAlgorithmException e) {
      // Returns null instead of throwing, unlike encrypt and toMD5, which declare the exception.
      return null;
    }
  }
  
  public static String toMD5(String plainText) throws NoSuchAlgorithmException {
    if (null == plainText) {
      return null;
    }
    
    byte[] unencodedPassword = plainText.getBytes();
    java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
    md.update(unencodedPassword);
    byte[] encodedPassword = md.digest();
    return bytes2Hex(encodedPassword);
  }
}
