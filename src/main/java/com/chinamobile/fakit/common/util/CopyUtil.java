/*
 * Makes deep copies by writing an object graph to an in-memory byte array with Java serialization
 * and reading it straight back, so every reachable object comes out as a new instance. Nothing is
 * shared with the source afterwards.
 */
package com.chinamobile.fakit.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CopyUtil {

    /**
     * 实现深拷贝（仅对list集合）
     *
     * @param src 源数据
     * @param <T> 泛型指定集合中的实际元素类型
     * @return 与源数据完全相同的副本
     */
    public static <T> List<T> deepCopy(List<T> src)
            throws IOException, ClassNotFoundException {

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // Every element and everything it references must be Serializable, or writeObject throws
        // NotSerializableException, which reaches the caller as IOException.
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The cast is unchecked; the copy has the same concrete list class as src, e.g. an
        // ArrayList copies to an ArrayList.
        List<T> dest = (List<T>) in.readObject();

        return dest;
    }


    /**
     * 实现深拷贝
     *
     * @param src 源数据
     * @return 可被强转为实际类型的Object
     */
    public static Object deepCopy(Object src) throws IOException, ClassNotFoundException {

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        ObjectOutputStream out = new ObjectOutputStream(byteOut);

        out.writeObject(src);  //将对象写入到缓冲区

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The caller must cast the result; a null src round-trips to null.
        return in.readObject();

    }

}
