package com.obletec.sdk.miguefreader.parser.umd;

/**
 * One compressed text block of a UMD file: where it starts in the file and how long it is.
 */
public class Content {
    private final long mIndex;
    private final long mLength;

    public Content(long index, long length) {
        mIndex = index;
        mLength = length;
    }

    public long getIndex() {
        return mIndex;
    }

    public long getLength() {
        return mLength;
    }
}
