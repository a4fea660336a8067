/*
 * Makes a deep copy of a Serializable object by writing it with Java serialization into a stream
 * backed by a buffer pool, then reading the bytes back as a new object graph. copyOf writes and
 * flushes the value, then passes the same stream to readObject, which deserializes from that
 * stream's input view. Each stage closes its own object stream in a finally block and ignores
 * errors from closing.
 */
package com.chinamobile.mcloud.client.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Creates a deep copy of an object, by serializing it into a buffer then
 * deserializing back into an object graph.
 */
public class DeepCopier {

    /**
     * Pool behind every copy made by this instance; the no-argument constructor gives each copier
     * a new pool of its own.
     */
    private ReusableBufferPool bufferPool;

    public DeepCopier() {
        this(new ReusableBufferPool());
    }

    public DeepCopier(ReusableBufferPool bufferPool) {
        this.bufferPool = bufferPool;
    }

    public <T extends Serializable> T copyOf(T value)
            throws InterruptedException, IOException {
        ObjectOutputStream objectOutputStream = null;
        try {
            ReusableBufferPoolOutputStream out = new ReusableBufferPoolOutputStream(bufferPool);
            objectOutputStream = new ObjectOutputStream(out);
            objectOutputStream.writeObject(value);

            // Flushing pushes any bytes still buffered in the ObjectOutputStream into the
            // pool-backed stream, so readObject sees the whole serialized value.
            objectOutputStream.flush();

            // The copy is read before the finally block closes the output side.
            return readObject(out);

        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException closeException) {
                    // ignore
                }
            }
        }
    }

    private <T extends Serializable> T readObject(ReusableBufferPoolOutputStream out)
            throws IOException {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(out.getInputStream());
            // Unchecked cast: the deserialized object has the class of the value that was written,
            // so it matches the caller's T.
            return (T) in.readObject();
        } catch (ClassNotFoundException cnfException) {
            // Wrapped unchecked because copyOf declares only IOException and InterruptedException.
            throw new RuntimeException(cnfException);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    // ignore
                }
            }
        }
    }
}
