package com.obletec.mgreadsdkbase.misc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Random access by absolute position to the bytes of a stream that is read only as far as
 * needed; a read error counts as the end of the stream. Bytes before the position given to
 * advanceTo are let go.
 */
public class InputStreamBuffer {
    private final InputStream mStream;
    private final boolean mAutoAdvance;
    private byte[] mBuffer;
    /** Absolute position of mBuffer[0]. */
    private long mOffset;
    /** How many bytes of mBuffer are filled. */
    private int mFilled;
    private boolean mEnded;

    public InputStreamBuffer(InputStream stream, int initialSize, boolean autoAdvance) {
        mStream = stream;
        mBuffer = new byte[Math.max(initialSize, 1)];
        mAutoAdvance = autoAdvance;
    }

    /** Whether the stream reaches the given position. */
    public boolean has(long position) {
        if (position < mOffset) {
            throw new IndexOutOfBoundsException("position " + position + " was let go");
        }
        return fill(position);
    }

    /** The byte at the given position; reading past the stream's end throws. */
    public byte get(long position) {
        if (!has(position)) {
            throw new IndexOutOfBoundsException("position " + position + " past the end");
        }
        byte b = mBuffer[(int) (position - mOffset)];
        if (mAutoAdvance) {
            advanceTo(position);
        }
        return b;
    }

    /** Lets go of the bytes before the given position. */
    public void advanceTo(long position) {
        if (position <= mOffset) {
            return;
        }
        fill(position - 1);
        int drop = (int) Math.min(position - mOffset, mFilled);
        System.arraycopy(mBuffer, drop, mBuffer, 0, mFilled - drop);
        mFilled -= drop;
        mOffset += drop;
        if (mFilled == 0) {
            // Past the filled part: the rest is skipped in the stream.
            long skip = position - mOffset;
            try {
                while (skip > 0 && !mEnded) {
                    long n = mStream.skip(skip);
                    if (n <= 0) {
                        mEnded = mStream.read() < 0;
                        n = mEnded ? 0 : 1;
                    }
                    skip -= n;
                    mOffset += n;
                }
            } catch (IOException e) {
                mEnded = true;
            }
        }
    }

    private boolean fill(long position) {
        int index = (int) (position - mOffset);
        while (index >= mFilled && !mEnded) {
            if (mFilled == mBuffer.length) {
                mBuffer = Arrays.copyOf(mBuffer, mBuffer.length * 2);
            }
            int n;
            try {
                n = mStream.read(mBuffer, mFilled, mBuffer.length - mFilled);
            } catch (IOException e) {
                n = -1;
            }
            if (n < 0) {
                mEnded = true;
            } else {
                mFilled += n;
            }
        }
        return index < mFilled;
    }
}
