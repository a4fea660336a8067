/*
 * Stream-style I/O contract: open a URL, read into a buffer, seek with an offset and whence, then
 * close.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer.misc;

import java.io.IOException;

public interface IAndroidIO {
    public int open(String url) throws IOException;
    public int read(byte[] buffer, int size) throws IOException;
    public long seek(long offset, int whence) throws IOException;
    public int close() throws IOException;
}
