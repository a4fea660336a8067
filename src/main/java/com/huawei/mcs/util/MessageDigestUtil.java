package com.huawei.mcs.util;

import com.huawei.tep.utils.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File digests for uploads; hashing a large file can be stopped between blocks. */
public final class MessageDigestUtil {
    private static final String TAG = "MessageDigestUtil";
    private static final int BUFFER_SIZE = 64 * 1024;

    /** Asked between blocks whether hashing must stop. */
    public interface Interceptor {
        boolean needInterception();
    }

    private MessageDigestUtil() {
    }

    /**
     * Upper-case hex MD5 of the file at path, or null when it can't be read or the interceptor
     * stops it. A low-priority run yields the CPU between blocks.
     */
    public static String MD5(String path, Interceptor interceptor, boolean isLowPriority) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (interceptor != null && interceptor.needInterception()) {
                    Logger.i(TAG, "MD5 intercepted: " + path);
                    return null;
                }
                digest.update(buffer, 0, len);
                if (isLowPriority) {
                    Thread.yield();
                }
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.e(TAG, "MD5 failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString().toUpperCase();
    }
}
