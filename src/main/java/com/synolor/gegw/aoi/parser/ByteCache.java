/*
 * Growable byte buffer for the streaming parser: append adds at the end, delete removes a range
 * and shifts later bytes down, and the parser reads cache, length and last directly.
 */
package com.synolor.gegw.aoi.parser;

import java.util.Arrays;

public class ByteCache {

	public static final int Default_Init_Length = 1024;
	/**
	 * Only indices below length hold data; bytes freed by delete are zeroed.
	 */
	byte cache[];
	int length = 0;
	/**
	 * Scan position owned by ByteBufferedMessageParser; nothing in ByteCache reads or updates it.
	 */
	int last = 0;

	public ByteCache(int initlen) {
		cache = new byte[initlen];
	}

	public ByteCache(){
		this(Default_Init_Length);
	}
	public void append(byte b[]) {
		if (length + b.length > cache.length) {
			int n = cache.length;
			// Capacity doubles until the data fits; e.g. a 1024-byte array holding 1000 bytes
			// grows to 2048 when 100 more are appended.
			while (n < length + b.length) {
				n = n << 1;
			}
			byte[] tmp = new byte[n];
			System.arraycopy(cache, 0, tmp, 0, length);
			cache = tmp;
			tmp = null;
		}
		System.arraycopy(b, 0, cache, length, b.length);
		length += b.length;
	}

	/**
	 * Removes [from, to) and returns it; e.g. with length 10, delete(0,4) returns 4 bytes, shifts
	 * the other 6 down, sets length to 6 and zeroes indices 6 to 9.
	 */
	public byte[] delete(int from, int to) {
		if (from < 0 || to < from || to > length)
			throw new ArrayIndexOutOfBoundsException();

		byte[] b = new byte[to - from];
		System.arraycopy(cache, from, b, 0, b.length);
		System.arraycopy(cache, to, cache, from, length - to);
		length -= b.length;
		Arrays.fill(cache, length, length + b.length, (byte) 0);
		return b;
	}

	public byte[] getBytes() {
		byte[] b = new byte[length];
		System.arraycopy(cache, 0, b, 0, length);
		return b;
	}

	/**
	 * Returns the byte stored at index, checked against length rather than array capacity.
	 */
	public byte indexOf(int index) {
		if (index < 0 || index >= length ) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return cache[index];
	}

	public void append(byte b) {
		if (length + 1 > cache.length) {
			int n = cache.length;
			while (n < length + 1) {
				n = n << 1;
			}
			byte[] tmp = new byte[n];
			System.arraycopy(cache, 0, tmp, 0, length);
			cache = tmp;
			tmp = null;
		}
		cache[length] = b;
		length += 1;
	}

	public int length() {
		return this.length;
	}

}
