/*
 * Deep-copies a list by serializing it to a byte array and reading it back, so the copy holds new
 * element objects. The list and each element must be Serializable, or writeObject throws an
 * IOException.
 */
package com.chinamobile.mcloud.client.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CopyUtil {
    // deep copy方法，支持泛型
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        List<T> oldLst = src;

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(oldLst);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> newLst = (List<T>)in.readObject();

        return newLst;
    }
}
