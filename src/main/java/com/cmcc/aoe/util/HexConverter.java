/*
 * Turns a hex string into bytes two characters at a time, returning null for null or empty input.
 */
package com.cmcc.aoe.util;

public final class HexConverter {
   

    public static byte[] hexToBytes(String s) {
		if (s == null || s.equals("")) {
			return null;
		}
		// An odd length drops the last character, so "abc" gives one byte.
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				baKeyword[i] = (byte) (0xff & Integer.parseInt(
						s.substring(i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
				// invalid hex pairs are left as zero
			}
		}
		return baKeyword;
	}

}
