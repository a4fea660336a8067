/*
 * Hands bytes from a producer thread to a consumer thread through one fixed 16384-byte array
 * guarded by this object's monitor. produce appends and consume drains everything at once, each
 * side waiting until the other frees space or supplies data.
 */
package com.chinamobile.mcloud.client.migrate.tcp.core;

import edu.emory.mathcs.backport.java.util.Arrays;

public class DataBuffer {

	private final byte buffer[] = new byte[16384];

	private int byteCount = 0;

	public DataBuffer() {
	}

	// 获取资源
	public synchronized byte[] consume() {
		byte[] result;
		// 对资源进行判断如果没有资源线程等待
		while (byteCount == 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Returns a copy of all bytes gathered so far; two produce calls of 4000 and 6000 bytes
		// yield one 10000-byte array.
		result = new byte[byteCount];
		System.arraycopy(buffer, 0, result, 0, byteCount);
		// 修改标记
		byteCount = 0;
		Arrays.fill(buffer, (byte) 0);

		notifyAll();

		return result;
	}

	// 生产资源
	public synchronized void produce(byte[] data, int length) {
		// 缓冲区剩余空间不足时线程等待
		while (byteCount > 0 && byteCount + length > buffer.length) {
			// With 10000 bytes held, an 8000-byte write waits here, because 18000 exceeds 16384,
			// until consume empties the array.
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.arraycopy(data, 0, buffer, byteCount, length);
		// 修改标记
		byteCount += length;

		notifyAll();
	}
}
