/*
 * Random-access byte source read at absolute positions, with a total size and a close.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;
    long getSize() throws IOException;
    void close() throws IOException;
}
