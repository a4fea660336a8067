package com.chinamobile.mcloud.client.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An output stream that writes into buffers of a {@link ReusableBufferPool} and can be read back
 * once through {@link #getInputStream()}; closing that input stream hands the buffers back.
 */
public class ReusableBufferPoolOutputStream extends OutputStream {

    private final ReusableBufferPool pool;
    private final List<byte[]> buffers = new ArrayList<byte[]>();
    private byte[] current;
    private int position;
    private int size;

    /**
     * Waits for the first buffer of the pool.
     */
    public ReusableBufferPoolOutputStream(ReusableBufferPool pool) throws InterruptedException {
        this.pool = pool;
        current = pool.take();
        buffers.add(current);
    }

    @Override
    public void write(int b) {
        if (position == current.length) {
            current = pool.tryTake();
            buffers.add(current);
            position = 0;
        }
        current[position++] = (byte) b;
        size++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        while (len > 0) {
            if (position == current.length) {
                current = pool.tryTake();
                buffers.add(current);
                position = 0;
            }
            int n = Math.min(len, current.length - position);
            System.arraycopy(b, off, current, position, n);
            position += n;
            off += n;
            len -= n;
            size += n;
        }
    }

    /**
     * Reads back all that was written.
     */
    public InputStream getInputStream() {
        return new InputStream() {
            private int read;

            @Override
            public int read() {
                if (read >= size) {
                    return -1;
                }
                int bufferSize = pool.getBufferSize();
                byte b = buffers.get(read / bufferSize)[read % bufferSize];
                read++;
                return b & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (len == 0) {
                    return 0;
                }
                if (read >= size) {
                    return -1;
                }
                int bufferSize = pool.getBufferSize();
                int total = 0;
                while (len > 0 && read < size) {
                    int inBuffer = read % bufferSize;
                    int n = Math.min(Math.min(len, bufferSize - inBuffer), size - read);
                    System.arraycopy(buffers.get(read / bufferSize), inBuffer, b, off, n);
                    read += n;
                    off += n;
                    len -= n;
                    total += n;
                }
                return total;
            }

            @Override
            public int available() {
                return size - read;
            }

            @Override
            public void close() throws IOException {
                releaseBuffers();
            }
        };
    }

    private void releaseBuffers() {
        for (byte[] buffer : buffers) {
            pool.release(buffer);
        }
        buffers.clear();
        size = 0;
    }
}
