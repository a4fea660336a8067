/*
 * Exposes socket operations that are implemented natively in the "pns" library. create returns an
 * int descriptor, and close, rcvMsg and send each take that descriptor.
 */
package cn.evledex.pns.jni;

import cn.evledex.pns.progurad.NoProgurad;

public class CSocket implements NoProgurad {
    public static native int create(String host, int port);
    public static native boolean close(int fd);
    public static native byte[] rcvMsg(int fd);
    public static native boolean send(int fd, byte[] data);
    public static native boolean isConnect();
    public static native int getLastError();

    static {
        // If loading fails the error is only printed, and every native method below then throws
        // UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("pns");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
