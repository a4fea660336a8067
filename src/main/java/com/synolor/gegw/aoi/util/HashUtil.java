package com.synolor.gegw.aoi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名摘要（SHA-1）
 */
public final class HashUtil {

	public static byte[] digest(byte[] source) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(source);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
