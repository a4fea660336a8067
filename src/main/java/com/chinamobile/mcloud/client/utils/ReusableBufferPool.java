package com.chinamobile.mcloud.client.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A bounded pool of equal-sized byte buffers for {@link ReusableBufferPoolOutputStream}. At most
 * maxBuffers buffers are handed out at once through {@link #take()}; further buffers of one stream
 * come from {@link #tryTake()}, which makes a fresh one when the pool is empty.
 */
public class ReusableBufferPool {

    private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
    private static final int DEFAULT_MAX_BUFFERS = 4;

    private final int bufferSize;
    private final BlockingQueue<byte[]> buffers;

    public ReusableBufferPool() {
        this(DEFAULT_BUFFER_SIZE, DEFAULT_MAX_BUFFERS);
    }

    public ReusableBufferPool(int bufferSize, int maxBuffers) {
        this.bufferSize = bufferSize;
        this.buffers = new ArrayBlockingQueue<byte[]>(maxBuffers);
        for (int i = 0; i < maxBuffers; i++) {
            buffers.add(new byte[bufferSize]);
        }
    }

    /**
     * Waits until a pooled buffer is free.
     */
    public byte[] take() throws InterruptedException {
        return buffers.take();
    }

    /**
     * A pooled buffer if one is free, else a new one.
     */
    public byte[] tryTake() {
        byte[] buffer = buffers.poll();
        return buffer != null ? buffer : new byte[bufferSize];
    }

    /**
     * Gives a buffer back; it is dropped when the pool is already full.
     */
    public void release(byte[] buffer) {
        if (buffer != null && buffer.length == bufferSize) {
            buffers.offer(buffer);
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
