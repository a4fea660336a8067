package com.cmcc.aoe.push;

import java.io.UnsupportedEncodingException;

/**
 * <br/>类描述:Base32解码
 * <br/>功能详细描述:
 */
public final class Base32Decoder
{
	/**
	 * 解码为utf-8字符串
	 * @param s 字符串
	 * @return 解码字符串
	 * @throws UnsupportedEncodingException e
	 */
	public static String decode(String s) throws UnsupportedEncodingException
	{
		// A null input gives a null result, and an empty string decodes to an empty string.
		return s == null ? null : new String(decodeToBytes(s), "utf-8");
	}

	/**
	 * Code -> Plain text
	 * <br/>功能详细描述:
	 * @param s 字符串
	 * @return 解码字符串
	 * @throws UnsupportedEncodingException e
	 */
	private static byte[] decodeToBytes(String s) throws UnsupportedEncodingException
	{
		// Each char carries 5 bits, so the output is len*5/8 bytes, rounded down. For example, 8
		// chars give 5 bytes, and 3 chars give 1 byte with 7 bits left over.
		int len = s.length();
		// 1 char == 5 bit
		byte[] buffer = new byte[len * 5 / 8];
		
		int cur = 0;// current reading char storage
		int bit = 0;// following bit number of current char
		int index = 0;// current writing byte position
		for(int pos = 0; pos != len; ++pos)
		{
			char c = s.charAt(pos);
			
			// scan the next char
			cur <<= 5;
			// Letters of either case map to 0-25 and digits 2-7 map to 26-31. Anything else,
			// including '=' padding, throws.
			if('a' <= c && 'z' >= c) // is a z.
				c -= 'a';
			else if('2' <= c && '7' >= c) // is 2-7.
				c -= '2' - 26;
			else if('A' <= c && 'Z' >= c) // is A-Z.
				c -= 'A';
			else // is OTHERS.
				throw new UnsupportedEncodingException();
			cur |= c;
			bit += 5;
			
			// read one byte
			if(bit >= 8)
			{
				bit -= 8;
				// Only bits bit..bit+7 of cur are taken, so the high bits that overflow after a
				// few chars are never used.
				buffer[index++] = (byte)(cur >>> bit);
			}
		}
		
		// Any leftover bits that did not fill a byte must be zero, otherwise the input is
		// rejected.
		if((cur & ((1 << bit) - 1)) != 0) throw new UnsupportedEncodingException();
		
		return buffer;
	}
}
