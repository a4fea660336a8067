/*
 * Helpers that move bytes between streams and a DataBuffer for the TCP transfer layer. They read
 * an exact byte count, write and flush whole messages, pump an input stream into a buffer until
 * end of stream, and drain one buffer batch to an output stream. Close failures are printed and
 * swallowed. The two buffer helpers log their exceptions instead of throwing them.
 */
package com.chinamobile.mcloud.client.migrate.tcp.utils;

import com.chinamobile.mcloud.client.migrate.tcp.core.DataBuffer;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	/**
	 * 16384 bytes, the largest chunk requested from a stream in one read.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 1024 * 16;
	private static final String TAG = "StreamUtils";

	public static void closeStream(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	public static byte[] readBytesFromInputStream(InputStream inputStream,
			int byteSize) throws IOException {
		// A byteSize of zero or less gives null, not an empty array.
		if (byteSize < 1)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final byte[] buf = new byte[(byteSize <= DEFAULT_BUFFER_SIZE) ? byteSize
				: DEFAULT_BUFFER_SIZE];
		// length counts the bytes still wanted, and len is the next request capped at the buffer
		// size. For byteSize 40000, the requests are 16384, 16384, then 7232 if each read fills
		// its request.
		int count = 0, length = byteSize, len = (length > buf.length) ? buf.length
				: length;
		// read may return fewer bytes than asked, so the loop recomputes len from what is left. If
		// the stream ends early, the returned array is shorter than byteSize.
		while (len > 0 && (count = inputStream.read(buf, 0, len)) != -1) {
			baos.write(buf, 0, count);
			length = length - count;
			len = (length > buf.length) ? buf.length : length;
		}

		return baos.toByteArray();
	}

	public static void sendMessage(OutputStream outputStream, byte[] message)
			throws IOException {
		// Null arguments raise IllegalStateException, not IOException.
		if (outputStream == null)
			throw new IllegalStateException(
					"StreamUtils.sendMessage outputstream is null");

		if (message == null)
			throw new IllegalStateException(
					"StreamUtils.sendMessage message is null");

		writeMessageToOutputStream(outputStream, message);
	}
	
	/**
	 * 将输入流转入缓冲区
	 */
	public static void sendStreamToBuffer(InputStream in,DataBuffer buffer){
		
		try {
			byte[] bits = new byte[DEFAULT_BUFFER_SIZE];
			while(true){
				// The same array is refilled on every pass, so ret tells produce how many leading
				// bytes are valid.
				int ret = in.read(bits, 0, DEFAULT_BUFFER_SIZE);
				if(ret == -1){
					break;
				}
				buffer.produce(bits, ret);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "read bytes to buffer occurs exception:"+e.getMessage());
		} finally{
			// The input stream is closed on every path, including after an exception.
			closeStream(in);
		}
		
	}

	private static void writeMessageToOutputStream(
			OutputStream outputStream, byte[] message)
			throws IOException {
		outputStream.write(message);
		outputStream.flush();
	}
	
	/**
	 * 将buffer缓冲区中数据转入输出流
	 */
	public static void writeStreamFromBuffer(OutputStream out,DataBuffer buffer){
		try {
			// One call moves only the batch that consume returns.
			byte[] bits = buffer.consume();
			
			out.write(bits);
			out.flush();

		} catch (IOException e) {
			LogUtil.e(TAG, "get bytes from buffer occurs exception:"+e.getMessage());
		} 
	}
}
