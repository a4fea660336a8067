/*
 * String-level AES helpers. A password is hashed with SHA-256 into a 32-byte AES key, text is
 * encrypted as UTF-8 in CBC mode with PKCS7 padding, and the output is Base64 without line breaks.
 * decrypt reverses those steps in the opposite order. The byte-level methods can also be called
 * directly with any key and IV.
 */
package cn.evledex.pns.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{

	/**
	 * A 16-byte IV, one AES block, shared by both string methods so that text encrypted by one
	 * opens with the other.
	 */
	private final static byte[] emptyIv = new byte[16];

	private static SecretKeySpec deriveKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] bytes = password.getBytes("UTF-8");
		digest.update(bytes, 0, bytes.length);
		// SHA-256 always gives 32 bytes, so the key is AES-256 whatever the password length, and
		// the same password always gives the same key.
		byte[] key = digest.digest();
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		return secretKeySpec;
	}

	public static String decrypt(String password, String cipherText) throws GeneralSecurityException
	{
		try
		{
			SecretKeySpec key = deriveKey(password);
			// Reverses encrypt: Base64 decode, then decrypt, then UTF-8 decode; a wrong password
			// or changed text makes doFinal throw.
			byte[] encrypted = Base64.decode(cipherText, Base64.NO_WRAP);
			byte[] decrypted = decryptBytes(key, emptyIv, encrypted);
			return new String(decrypted, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Wrapped so that callers only need to handle GeneralSecurityException.
			throw new GeneralSecurityException(e);
		}
	}

	public static String encrypt(String password, String text) throws GeneralSecurityException
	{
		try
		{
			SecretKeySpec key = deriveKey(password);
			byte[] textBytes = text.getBytes("UTF-8");
			byte[] cipherText = encryptBytes(key, emptyIv, textBytes);
			String base64_cipherText = Base64.encodeToString(cipherText, Base64.NO_WRAP);
			return base64_cipherText;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new GeneralSecurityException(e);
		}
	}

	public static byte[] decryptBytes(SecretKeySpec key, byte[] iv, byte[] encrypted) throws GeneralSecurityException
	{
		// A new Cipher is created on each call, so these methods keep no state between calls.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] textBytes) throws GeneralSecurityException
	{
		// The output is the input rounded up to the next 16-byte multiple: 5 bytes give 16, and 16
		// bytes give 32 because a full padding block is added.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] cipherText = cipher.doFinal(textBytes);
		return cipherText;
	}

}
