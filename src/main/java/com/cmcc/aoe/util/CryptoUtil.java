/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using one fixed
 * 24-byte key and 8-byte IV held in static fields, and computes hex-encoded message digests.
 * encrypt returns the ciphertext as lowercase hex and decrypt expects that hex form, so text sent
 * through encrypt and then decrypt comes back unchanged when both run with the same platform
 * charset. Each call builds its own key and cipher, so no cipher state is shared between calls.
 */
package com.cmcc.aoe.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class CryptoUtil {

	/**
	 * Initialization vector for CBC; DES-based ciphers need exactly 8 bytes here.
	 */
	private static byte[] iv = new byte[] { 'I', 'V', '_', 'P', 'L', 'A',
			'C', 'E' };
	/**
	 * Triple DES key material; DESedeKeySpec reads its first 24 bytes and rejects a shorter array
	 * with InvalidKeyException.
	 */
	private static byte[] key = new byte[] { 'K', 'E', 'Y', '_', 'P', 'L',
			'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', '2', '4', '_',
			'B', 'Y', 'T', 'E', 'S' };

	/**
	 * Digests the string's bytes in the platform default charset; see digest for the algorithm
	 * choice.
	 */
	public static String hash(final String srcStr, final String optName) {
		return digest(srcStr.getBytes(), optName);
	}

	public static String decrypt(String str)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, DecoderException {
		String hexStr = str;
		char[] charArray = hexStr.toCharArray();
		// Input must be an even-length hex string; an odd length or a non-hex character throws
		// DecoderException before any decryption.
		byte[] decode = Hex.decodeHex(charArray);

		SecureRandom sr = new SecureRandom();
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		IvParameterSpec iv = new IvParameterSpec(CryptoUtil.iv);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv, sr);
		return new String(cipher.doFinal(decode));
	}

	private static String digest(byte[] data, final String optName) {
		try {
			String digest = "MD5";
			// A null or empty algorithm name falls back to MD5; any other name goes to
			// MessageDigest as given.
			if (optName != null && !optName.equals("")) {
				digest = optName;
			}
			MessageDigest messageDigest = MessageDigest.getInstance(digest);
			messageDigest.update(data);
			byte[] resultByte = messageDigest.digest();
			String rv = "";
			for (int i = 0; i < resultByte.length; i++) {
				// Masking with 0xFF maps a negative byte to 0-255; a value below 16, such as 0x0A,
				// gives "a", so a 0 is prefixed to keep two digits per byte, and an MD5 result is
				// always 32 characters.
				String c = Integer.toHexString(resultByte[i] & 0xFF);
				if (c.length() == 1) {
					rv += "0";
				}
				rv += c;
			}
			return rv;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// An unknown algorithm name yields null instead of an exception, so callers must check
			// for null.
			return null;
		}


	}

	public static String encrypt(String decodeStr)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		
		SecureRandom sr = new SecureRandom();
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		IvParameterSpec iv = new IvParameterSpec(CryptoUtil.iv);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv, sr);
		// The plaintext is taken in the platform default charset, and the ciphertext is returned
		// as hex so it can be stored as text.
		return new String(Hex.encodeHex(cipher.doFinal(decodeStr.getBytes())));

	}

}
