/*
 * Decrypts byte arrays with AES using a key made from a password string: its UTF-8 bytes are cut
 * or zero-padded to 16 to form an AES-128 key. The key and a decrypt-mode Cipher are built on the
 * first decrypt and reused after that, so each instance keeps one Cipher for all its calls.
 */
package cn.evledex.pns.crypto;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *         解密
 *
 */
public class AesDecryptor
{

	private byte[] keyBytes;

	private int blockSize = 16;

	private int halfBlockSize = blockSize / 2;
	private Key key;
	private Cipher cipher;
	
	public AesDecryptor(String privateKey)
	{
		// Null, empty or whitespace-only keys are rejected here, before any key is built.
		if (privateKey == null || "".equals(privateKey.trim()))
		{
			throw new IllegalArgumentException("Private Key Cannot Be Empty.");
		}
		this.keyBytes = toUtf8Bytes(privateKey);
	}

	private byte[] toUtf8Bytes(String str)
	{
		try
		{
			return str.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	private Key getKey()
	{
		if (this.key == null)
		{
			this.key = buildKey(blockSize, "AES");
		}
		return this.key;
	}

	public byte[] decrypt(byte[] encryptedData)
	{
		if (encryptedData == null || encryptedData.length == 0)
		{
			// Null or empty input comes back unchanged, and no cipher is created for it.
			return encryptedData;
		}
		try
		{
			byte[] decryptedData = getCipher().doFinal(encryptedData);
			return decryptedData;
		}
		catch (Exception ex)
		{
			// Any crypto failure, such as bad padding, comes out as an unchecked RuntimeException.
			throw new RuntimeException(ex);
		}
	}
	

	private Cipher getCipher() throws Exception
	{
		if (cipher == null)
		{
			// Plain "AES" leaves the mode and padding to the provider's defaults.
			Cipher newCipher = Cipher.getInstance("AES");
			newCipher.init(Cipher.DECRYPT_MODE, getKey());
			cipher = newCipher;
		}
		return cipher;
	}

	private Key buildKey(int keSize, String keyAlgorithm)
	{
		byte[] kBytes = new byte[keSize];
		byte[] rawBytes = keyBytes;

		int rawLen = rawBytes.length;
		int keLen = keSize;
		// e.g. a 20-byte key keeps its first 16 bytes, and a 5-byte key gets 11 zero bytes
		// appended.
		if (rawLen >= keLen)
		{
			System.arraycopy(rawBytes, 0, kBytes, 0, keSize);
		}
		else
		{
			int pad = keLen - rawLen;
			System.arraycopy(rawBytes, 0, kBytes, 0, rawLen);
			for (int i = 0; i < pad; i++)
			{
				kBytes[rawLen++] = ((byte) 0);
			}
		}
		Key k = new SecretKeySpec(kBytes, keyAlgorithm);
		return k;
	}
}
