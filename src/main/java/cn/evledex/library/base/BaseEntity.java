/*
 * Makes a deep copy of a serializable entity by writing it to an in-memory object stream and
 * reading it back. clone returns that same copy. If serialization or reading back fails, the error
 * is logged and the result is null.
 */
package cn.evledex.library.base;

import cn.evledex.library.util.EvtLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * BaseEntity类
 * （实体需实现Serializable 类，复制实体对象使用 copyEntity 方法）
 */
public abstract class BaseEntity<T> implements Serializable {

    private static final String TAG = "BaseEntity";

    private static final long serialVersionUID = 1L;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The serialized copy replaces Object.clone's shallow field copy, so nested serializable
        // fields are duplicated too; the result is null on failure instead of a thrown exception.
        return copyEntity();
    }

    /**
     * 复制实体（通过序列化和反序列化）
     *
     * @return 复制的实体，失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public T copyEntity() {
        ObjectOutputStream out = null;
        ByteArrayOutputStream byteOut = null;
        T copyObject = null;
        try {
            byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            // The whole reachable object graph is written, so any non-serializable field throws an
            // IOException here and the method returns null.
            out.writeObject(this);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // The cast to T is unchecked at runtime, so a mismatched type argument only fails
            // where the caller uses the result.
            copyObject = (T) in.readObject();
        } catch (IOException e) {
            EvtLog.e(TAG, e);
        } catch (ClassNotFoundException e) {
            EvtLog.e(TAG, e);
        } finally {
            // Each close has its own try so a failure closing one stream still lets the other
            // close.
            try {
                if (byteOut != null) {
                    byteOut.close();
                }
            } catch (IOException e) {
                EvtLog.e(TAG, e);
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                EvtLog.e(TAG, e);
            }
        }

        return copyObject;
    }
}
